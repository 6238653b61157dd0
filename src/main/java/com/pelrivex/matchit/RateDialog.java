package com.pelrivex.matchit;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import ui.MenuCallback;

/**
 * A dialog with a title, a message, a rating shown as stars and two buttons: the first calls the
 * callback's onNextLevel, the second its onRetry.
 */
public class RateDialog {
    private final Activity activity;
    private final MenuCallback callback;
    private final String title;
    private final String message;
    private final String firstButton;
    private final String secondButton;

    public RateDialog(Activity activity, MenuCallback callback, String title, String message,
                      String firstButton, String secondButton) {
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    /** Shows the dialog with the rating out of five stars. */
    public void submitRating(float rating) {
        RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setIsIndicator(true);
        stars.setRating(rating);
        // wrapped, so that the bar keeps its five stars instead of stretching to the dialog
        LinearLayout holder = new LinearLayout(activity);
        holder.setGravity(Gravity.CENTER);
        holder.addView(stars);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(holder)
                .setPositiveButton(firstButton, (dialog, which) -> callback.onNextLevel())
                .setNegativeButton(secondButton, (dialog, which) -> callback.onRetry())
                .show();
    }
}
