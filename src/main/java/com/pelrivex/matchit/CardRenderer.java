/*
 * Inflates one card layout once and reuses it for every bitmap. Each renderBitmap call rewrites
 * the two images and the label, forces an exact measure and layout at the fixed size, and draws
 * into a new bitmap. Calls share the one view, so they must not overlap.
 */
package com.pelrivex.matchit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Draws an off-screen Learn card, two images and a text, into a bitmap of the size given at
 * construction.
 */
public class CardRenderer {
    private final int width;
    private final int height;
    private final View view;
    private final ImageView firstImage;
    private final ImageView secondImage;
    private final TextView label;

    CardRenderer(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        // A null parent means the XML root's layout_ sizes are not applied; the explicit measure
        // below sets the size instead.
        view = LayoutInflater.from(context).inflate(R.layout.view_card, null);
        firstImage = view.findViewById(R.id.img_card1);
        secondImage = view.findViewById(R.id.img_card2);
        label = view.findViewById(R.id.tv_card);
    }

    public Bitmap renderBitmap(int drawableId1, int drawableId2, String text) {
        firstImage.setImageResource(drawableId1);
        secondImage.setImageResource(drawableId2);
        label.setText(text);

        // The view is never attached to a window, so it would have no size and draw nothing
        // without this measure and layout. EXACTLY makes the card fill width by height whatever
        // its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        // ARGB_8888 takes four bytes per pixel, so a 300 by 200 card holds 240,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
