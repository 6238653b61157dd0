/*
 * Tab fragment that inflates the learn layout and wires five image tiles. Each tile writes its
 * game id into the application object and then opens the Learn activity. The id travels through
 * shared application state, not through Intent extras, and stays there until another tap
 * overwrites it.
 */
package ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrivex.matchit.Learn;
import com.pelrivex.matchit.MainMyApplication;
import com.pelrivex.matchit.R;

public class LearnFragment extends Fragment {
    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static LearnFragment newInstance() {
        return new LearnFragment();
    }

    /**
     * Both fields stay null until onActivityCreated assigns them; the click listeners rely on them
     * being set.
     */
    Activity activity;
    MainMyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_learn, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The cast requires the app's Application class to be MainMyApplication; otherwise it
        // throws ClassCastException.
        app = (MainMyApplication) activity.getApplication();
        // Lookups go through the activity, which works once the fragment's view is attached. If
        // the layout lacks one of these ids, the result is null and the listener setup below
        // throws NullPointerException.
        ImageView tvl_1 = activity.findViewById(R.id.tvl_1);
        ImageView tvl_2 = activity.findViewById(R.id.tvl_2);
        ImageView tvl_3 = activity.findViewById(R.id.tvl_3);
        ImageView tvl_4 = activity.findViewById(R.id.tvl_4);
        // Tiles exist only for game ids 1 to 4 and 7.
        ImageView tvl_7 = activity.findViewById(R.id.tvl_7);

        tvl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is written before the Intent starts, so it is already in place when the
                // Learn activity is created.
                app.setGameId("1");
                Intent i = new Intent(activity, Learn.class);
                startActivity(i);
            }
        });

        tvl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("2");
                Intent i = new Intent(activity, Learn.class);
                startActivity(i);
            }
        });

        tvl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("3");
                Intent i = new Intent(activity, Learn.class);
                startActivity(i);
            }
        });

        tvl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("4");
                Intent i = new Intent(activity, Learn.class);
                startActivity(i);
            }
        });

        tvl_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("7");
                Intent i = new Intent(activity, Learn.class);
                startActivity(i);
            }
        });
    }
}
