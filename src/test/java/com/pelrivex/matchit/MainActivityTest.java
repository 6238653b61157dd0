/*
 * Tests the main screen. It checks that the app font loads and that Play is the first tab. Each
 * tab must show its fragment, and a reselected fragment must stay the same instance. A recreated
 * screen must keep its tab. The tests check which activity each image starts and the game id it
 * stores. Finally, the settings must survive a reload of the app object and a fresh launch.
 */
package com.pelrivex.matchit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ui.LearnFragment;
import ui.PlayFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThePlayTab() {
        MainActivity main = Screens.launch();
        assertNotNull(main.mainApp.font);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_frame) instanceof PlayFragment);
    }

    @Test
    public void eachTabShowsItsFragmentAndReselectingKeepsIt() {
        MainActivity main = Screens.launch();
        Fragment play = main.getFragmentManager().findFragmentById(R.id.fragment_frame);
        // Reselecting Play returns the very same fragment instance.
        assertSame(play, Screens.tab(main, R.id.action_play));
        assertTrue(Screens.tab(main, R.id.action_learn) instanceof LearnFragment);
        Fragment settings = Screens.tab(main, R.id.action_settings);
        assertTrue(settings instanceof SettingsFragment);
        // Choosing the quizzes tab leaves the settings fragment in place.
        assertSame(settings, Screens.tab(main, R.id.action_quizzes));
        assertTrue(Screens.tab(main, R.id.action_play) instanceof PlayFragment);
    }

    @Test
    public void playCanBeChosenAgainAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        Screens.tab(controller.get(), R.id.action_learn);
        // After recreation the Learn fragment is restored, and Play can still be chosen.
        MainActivity main = controller.recreate().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_frame) instanceof LearnFragment);
        assertTrue(Screens.tab(main, R.id.action_play) instanceof PlayFragment);
    }

    @Test
    public void playImagesStartTheGamesAndLevelImagesTheLevelMenu() {
        MainActivity main = Screens.launch();
        Play2 game = Screens.open(main, R.id.tvp_2, Play2.class);
        // The game id is stored as a String, so "2" and not 2.
        assertEquals("2", game.app.gameId);

        MenuLevels menu = Screens.open(main, R.id.iv_level7, MenuLevels.class);
        assertEquals("7", menu.app.gameId);
        // iv_level7 opens a level menu with 12 levels and a txtimg of 1. iv_level5, by contrast,
        // starts Play2 directly.
        assertEquals(12, menu.totallevels);
        assertEquals(1, menu.txtimg);

        game = Screens.open(main, R.id.iv_level5, Play2.class);
        assertEquals("5", game.app.gameId);
    }

    @Test
    public void learnImagesStartLearn() {
        MainActivity main = Screens.launch();
        Screens.tab(main, R.id.action_learn);
        Learn learn = Screens.open(main, R.id.tvl_3, Learn.class);
        assertEquals(3, learn.level);
    }

    @Test
    public void settingsAreSavedAndReadBackAfterARestart() {
        MainActivity main = Screens.launch();
        Screens.tab(main, R.id.action_settings);
        ((Switch) main.findViewById(R.id.sw_sound)).setChecked(false);
        ((Switch) main.findViewById(R.id.sw_awake)).setChecked(true);
        ((SeekBar) main.findViewById(R.id.sb_speed)).setProgress(8);
        View swatch = ((ViewGroup) main.findViewById(R.id.ll_colors)).getChildAt(2);
        swatch.performClick();

        // soundEnabled is forced to true before onCreate runs again. The false read afterwards
        // therefore proves the value came back from storage.
        MainMyApplication app = main.mainApp;
        app.soundEnabled = true;
        app.onCreate();
        assertFalse(app.soundEnabled);
        assertTrue(app.isKeepAwake());
        assertEquals(8, app.getSpeechSpeed());
        assertEquals(swatch.getTag(), app.getLineColor());

        // A new launch must show the saved values on the controls themselves.
        main = Screens.launch();
        Screens.tab(main, R.id.action_settings);
        assertFalse(((Switch) main.findViewById(R.id.sw_sound)).isChecked());
        assertTrue(((Switch) main.findViewById(R.id.sw_awake)).isChecked());
        assertEquals(8, ((SeekBar) main.findViewById(R.id.sb_speed)).getProgress());
        ViewGroup colors = main.findViewById(R.id.ll_colors);
        // The tapped swatch, child 2, is at full scale with zero tolerance, and the others are
        // smaller.
        assertEquals(1f, colors.getChildAt(2).getScaleX(), 0);
        assertTrue(colors.getChildAt(0).getScaleX() < 1f);
    }
}
