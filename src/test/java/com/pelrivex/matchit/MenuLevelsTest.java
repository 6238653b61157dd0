/*
 * Tests the level menu reached from iv_level1. It has 20 level buttons and a grid with four
 * children. Winning level 2 turns that level's button yellow once the menu goes through stop,
 * restart and resume, while level 3 keeps the light colour. The level-7 menu starts Playts at
 * level 2, and its title closes the menu.
 */
package com.pelrivex.matchit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuLevelsTest {

    @Test
    public void aCompletedLevelTurnsYellowOnReturnAndButtonsStartTheirLevel() {
        MainActivity main = Screens.launch();
        main.findViewById(R.id.iv_level1).performClick();
        ActivityController<MenuLevels> controller =
                Robolectric.buildActivity(MenuLevels.class, shadowOf(main).getNextStartedActivity()).setup();
        MenuLevels menu = controller.get();
        ViewGroup grid = (ViewGroup) ((ScrollView) menu.findViewById(R.id.scrview)).getChildAt(0);
        assertEquals(4, grid.getChildCount());
        assertEquals(20, menu.levels.length);

        // Opens the view whose id is 2; that game's board must start at tileOffset 10.
        Play2 game = Screens.open(menu, 2, Play2.class);
        assertEquals(10, game.tileOffset);
        Screens.winBoard(game);
        controller.pause().stop().restart().start().resume();
        // levels is zero-based, so levels[1] is the button for level 2.
        assertEquals(ContextCompat.getColor(menu, R.color.yellow), menu.levels[1].getCurrentTextColor());
        assertEquals(ContextCompat.getColor(menu, R.color.light_font), menu.levels[2].getCurrentTextColor());

        main.findViewById(R.id.iv_level7).performClick();
        menu = Screens.start(shadowOf(main).getNextStartedActivity(), MenuLevels.class);
        Playts words = Screens.open(menu, 2, Playts.class);
        assertEquals(2, words.level);
        menu.findViewById(R.id.title).performClick();
        assertTrue(menu.isFinishing());
    }
}
