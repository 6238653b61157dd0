/*
 * Tab fragment that inflates the play layout and wires two rows of images. The tvp_ images start a
 * game directly. Games 1 to 5 open Play2 and game 7 opens Playts. The iv_level images mostly open
 * MenuLevels with the category's level count as an extra. Every tap first writes its game id into
 * the shared application object, so the next screen finds the id there rather than in the Intent.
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

import com.pelrivex.matchit.MainMyApplication;
import com.pelrivex.matchit.MenuLevels;
import com.pelrivex.matchit.Play2;
import com.pelrivex.matchit.Playts;
import com.pelrivex.matchit.R;

public class PlayFragment extends Fragment {

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static PlayFragment newInstance() {
        return new PlayFragment();
    }

    /**
     * Both fields stay null until onActivityCreated assigns them; every click listener relies on
     * them.
     */
    Activity activity;
    MainMyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The cast requires the app's Application class to be MainMyApplication; otherwise it
        // throws ClassCastException.
        app = (MainMyApplication) activity.getApplication();
        // Lookups go through the activity, so the fragment's view must already be attached. A
        // missing id gives null, and the matching setOnClickListener call throws
        // NullPointerException.
        ImageView tvp_1 = activity.findViewById(R.id.tvp_1);
        ImageView tvp_2 = activity.findViewById(R.id.tvp_2);
        ImageView tvp_3 = activity.findViewById(R.id.tvp_3);
        ImageView tvp_4 = activity.findViewById(R.id.tvp_4);
        ImageView tvp_5 = activity.findViewById(R.id.tvp_5);
        ImageView tvp_7 = activity.findViewById(R.id.tvp_7);
        // Level-menu images exist for categories 1 to 5 and 7; category 6 has none.
        ImageView cat1 = activity.findViewById(R.id.iv_level1);
        ImageView cat2 = activity.findViewById(R.id.iv_level2);
        ImageView cat3 = activity.findViewById(R.id.iv_level3);
        ImageView cat4 = activity.findViewById(R.id.iv_level4);
        ImageView cat5 = activity.findViewById(R.id.iv_level5);
        ImageView cat7 = activity.findViewById(R.id.iv_level7);


        tvp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is set before startActivity, so it is already stored when Play2 is
                // created.
                app.setGameId("1");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        tvp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("2");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        tvp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("3");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        tvp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("4");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        tvp_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("5");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        // Game 7 is the only direct tile that opens Playts instead of Play2.
        tvp_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("7");
                Intent i = new Intent(activity, Playts.class);
                startActivity(i);
            }
        });

        // Level counts passed per category are 20, 14, 14, 12 and 12 for categories 1, 2, 3, 4 and
        // 7. For example, tapping iv_level2 stores id "2" and opens MenuLevels with Totallevels
        // 14.
        cat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("1");
                Intent i = new Intent(activity, MenuLevels.class);
                // The extra key is a case-sensitive string, so the receiving screen must read
                // exactly "Totallevels" to get the count.
                i.putExtra("Totallevels", 20);
                startActivity(i);
            }
        });

        cat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("2");
                Intent i = new Intent(activity, MenuLevels.class);
                i.putExtra("Totallevels", 14);
                startActivity(i);
            }
        });

        cat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("3");
                Intent i = new Intent(activity, MenuLevels.class);
                i.putExtra("Totallevels", 14);
                startActivity(i);
            }
        });

        cat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("4");
                Intent i = new Intent(activity, MenuLevels.class);
                i.putExtra("Totallevels", 12);
                startActivity(i);
            }
        });

        // Category 5 skips the level menu and starts Play2 directly, the same as tapping tvp_5.
        cat5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("5");
                Intent i = new Intent(activity, Play2.class);
                startActivity(i);
            }
        });

        cat7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.setGameId("7");
                // Category 7 is the only one that also sends the "Text-Image" extra, set to 1,
                // alongside its level count of 12.
                Intent i = new Intent(activity, MenuLevels.class);
                i.putExtra("Totallevels", 12);
                i.putExtra("Text-Image", 1);
                startActivity(i);
            }
        });
    }

}
