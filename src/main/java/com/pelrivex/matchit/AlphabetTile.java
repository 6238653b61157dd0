/*
 * Renders a colored alphabet tile off-screen into a bitmap. The constructor inflates view_alphabet
 * once and measures it at the fixed width and height. Each render call swaps the tile images by
 * word prefix, tints the front image with a color resource named after the word, and draws the
 * whole view into a new bitmap. The same inflated view is reused across calls, so images chosen by
 * one call stay for the next unless a prefix replaces them.
 */
package com.pelrivex.matchit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

public class AlphabetTile {
    private Context context;

    private View view;
    private ImageView baseImage;
    private ImageView frontImage;
    private TextView label;

    private int width;
    private int height;

    AlphabetTile(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.view_alphabet, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        baseImage = view.findViewById(R.id.img_base);
        frontImage = view.findViewById(R.id.img_front);
        label = view.findViewById(R.id.tv_text);
        // Turns on auto-sizing for the label with default bounds, though render clears its text.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(label, 1);
    }

    public Bitmap render(String word) {
        if (word.contains("bkt_")) {
            word = word.replace("bkt_", "");
            baseImage.setImageResource(R.drawable.test_paintb);
            frontImage.setImageResource(R.drawable.test_paint);
        }
        if (word.contains("flw_")) {
            word = word.replace("flw_", "");
            baseImage.setImageResource(R.drawable.test_flwb);
            frontImage.setImageResource(R.drawable.test_flw);
        }
        // After the prefix is stripped, "bkt_red" looks up col_red; getIdentifier returns 0 when
        // no such color resource exists.
        String colorName = "col_" + word;
        int colorId = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        label.setText("");

        // MULTIPLY keeps the image's own shading while tinting it with the looked-up color.
        frontImage.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.MULTIPLY);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }
}
