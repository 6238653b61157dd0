/*
 * Builds the settings screen from fragment_settings. It reads each current value from the
 * MainMyApplication instance and passes every change straight back to that object's setters. Each
 * initial setChecked or setProgress runs before its listener is attached, so loading the screen
 * writes nothing back. Each child of the colour row is a swatch whose tag holds a colour string. A
 * tap hands that tag and the swatch's position to saveTheme, then markChosen rescales the row from
 * getCurrentTv.
 */
package com.pelrivex.matchit;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

/**
 * Settings: sound, keeping the screen on, the speech speed and the colour of the finger line, each
 * shown with its saved value and saved on change.
 */
public class SettingsFragment extends Fragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    MainMyApplication app;
    LinearLayout colorRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // The application must be a MainMyApplication, or this cast throws ClassCastException.
        app = (MainMyApplication) getActivity().getApplication();

        Switch sound = root.findViewById(R.id.sw_sound);
        sound.setChecked(app.soundEnabled);
        sound.setOnCheckedChangeListener((button, checked) -> app.setSoundEnabled(checked));

        Switch awake = root.findViewById(R.id.sw_awake);
        awake.setChecked(app.isKeepAwake());
        awake.setOnCheckedChangeListener((button, checked) -> app.setKeepAwake(checked));

        SeekBar speed = root.findViewById(R.id.sb_speed);
        speed.setProgress(app.getSpeechSpeed());
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a drag writes every intermediate value, not only the
                // final one.
                app.setSpeechSpeed(progress);
            }

            // Left empty because only the progress value is stored.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorRow = root.findViewById(R.id.ll_colors);
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            // The child's position is copied into a final local so the lambda can pass it to
            // saveTheme.
            final int index = i;
            colorRow.getChildAt(i).setOnClickListener(swatch -> {
                // Every swatch needs a tag, or toString throws. MainActivityTest expects this tag
                // to come back from getLineColor.
                app.saveTheme(swatch.getTag().toString(), index);
                markChosen();
            });
        }
        // Shows the stored choice before any tap.
        markChosen();
        return root;
    }

    /** The chosen swatch is shown full size, the others smaller. */
    private void markChosen() {
        int chosen = app.getCurrentTv();
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            // For example, if chosen is 2, child 2 stays at 1.0 and all the others shrink to 0.6.
            // An index outside the row leaves no swatch full size.
            float scale = i == chosen ? 1f : 0.6f;
            colorRow.getChildAt(i).setScaleX(scale);
            colorRow.getChildAt(i).setScaleY(scale);
        }
    }
}
