/*
 * Draws an analog clock face off-screen: the constructor inflates view_clock once and measures it
 * at a fixed size, and each render call rotates the two hand images and draws the view into a new
 * ARGB_8888 bitmap of that size.
 */
package com.pelrivex.matchit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

class ClockTile {
    private Context context;
    private View view;
    private ImageView hourHand;
    private ImageView minuteHand;

    private int width;
    private int height;

    ClockTile(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.view_clock, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        hourHand = view.findViewById(R.id.hourhand1);
        minuteHand = view.findViewById(R.id.minhand1);
    }

    // Draws a clock face for a time given as "hours:minutes"
    Bitmap render(String time) {
        // Expects "H:M" with both parts numeric; a missing colon fails on parts[1] and a
        // non-number fails in parseInt.
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);

        minuteHand.setRotation(minute * 6);
        // The minute hand turns 6 degrees per minute, and the hour hand 30 per hour plus half a
        // degree per minute with integer division: "3:40" gives 240 and 90 + 20 = 110, while
        // minute 0 becomes 1 and 1 / 2 is 0, leaving the hour hand at 90.
        hourHand.setRotation(hour * 30 + (minute == 0 ? 1 : minute) / 2);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }
}
