package com.pelrivex.matchit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts screens the way the app does and plays them with a finger. */
class Screens {

    /** Starts the manifest's launcher activity. */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelrivex.matchit");
        return start(launcher, MainActivity.class);
    }

    static <T extends Activity> T start(Intent intent, Class<T> expected) {
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("started " + intent.getComponent());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Selects a tab of the bottom navigation and returns the fragment it shows. */
    static Fragment tab(MainActivity main, int item) {
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return main.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** Taps a view of the host and opens the screen that the tap started. */
    static <T extends Activity> T open(Activity host, int viewId, Class<T> expected) {
        host.findViewById(viewId).performClick();
        return start(shadowOf(host).getNextStartedActivity(), expected);
    }

    /** Draws a line with a finger from a left tile to a right tile of a board. */
    static void drawLine(Activity board, View left, View right) {
        View line = board.findViewById(R.id.linearea);
        float rightShift = board.findViewById(R.id.leftside).getWidth()
                + board.findViewById(R.id.llgap).getWidth();
        float x = left.getLeft() + left.getWidth() / 2f;
        float y = left.getTop() + left.getHeight() / 2f;
        touch(line, MotionEvent.ACTION_DOWN, x, y);
        x = rightShift + right.getLeft() + right.getWidth() / 2f;
        y = right.getTop() + right.getHeight() / 2f;
        touch(line, MotionEvent.ACTION_MOVE, x, y);
        touch(line, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The right tile whose tag is the left tile's word (a left tag reads "word#spoken"). */
    static View partner(Activity board, View left) {
        String word = left.getTag().toString().split("#")[0];
        ViewGroup right = board.findViewById(R.id.rightside);
        for (int i = 0; i < right.getChildCount(); i++)
            if (right.getChildAt(i).getTag().equals(word))
                return right.getChildAt(i);
        throw new AssertionError("no partner for " + left.getTag());
    }

    /** Matches every pair of the board that is not matched yet ("YY"). */
    static void winBoard(Activity board) {
        ViewGroup left = board.findViewById(R.id.leftside);
        for (int i = 0; i < left.getChildCount(); i++)
            if (!left.getChildAt(i).getTag().equals("YY"))
                drawLine(board, left.getChildAt(i), partner(board, left.getChildAt(i)));
    }
}
