package com.pelrivex.matchit;

import android.content.Context;
import android.widget.TextView;

/**
 * A level button of MenuLevels, made in code from a context that carries no AppCompat theme.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }
}
