/*
 * Tests the Learn screen for word level 7. Rows appear one by one on a timer, each tagged with a
 * field of its GameLevel7 entry, and the first row's text is spoken. Each card bitmap is rendered
 * at its ImageView's width. Next and prev move through the entries six rows at a time. A second
 * test covers the exit dialog reached by back and by the menu button.
 */
package com.pelrivex.matchit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    private static Learn openWords() {
        MainActivity main = Screens.launch();
        Screens.tab(main, R.id.action_learn);
        return Screens.open(main, R.id.tvl_7, Learn.class);
    }

    /**
     * Splits an entry on commas and returns the third field; for "a,b,c" that is "c".
     */
    private static String text(Learn learn, int entry) {
        return learn.getResources().getStringArray(R.array.GameLevel7)[entry].split(",")[2];
    }

    @Test
    public void rowsSlideInSpokenAndNextAndPrevTurnThePage() {
        Learn learn = openWords();
        View next = learn.findViewById(R.id.tv_next);
        // At 2400 ms the first row is still hidden. By 2600 ms it is shown and spoken, which pins
        // the reveal between those two times.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.ll_row1).getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(text(learn, 0), shadowOf(speech).getSpokenTextList().get(0));
        assertTrue(next.isEnabled());
        int[] rows = {R.id.ll_row1, R.id.ll_row2, R.id.ll_row3, R.id.ll_row4, R.id.ll_row5, R.id.ll_row6};
        int[] cards = {R.id.quiz1, R.id.quiz2, R.id.quiz3, R.id.quiz4, R.id.quiz5, R.id.quiz6};
        for (int row = 0; row < 6; row++) {
            assertEquals(View.VISIBLE, learn.findViewById(rows[row]).getVisibility());
            assertEquals(text(learn, row), learn.findViewById(rows[row]).getTag());
            ImageView card = learn.findViewById(cards[row]);
            // Each card bitmap must be as wide as the ImageView that shows it.
            assertEquals(card.getWidth(), ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        }

        // Next advances one page of six entries, so row 1 then shows entry 6. Prev brings back
        // entry 0.
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(learn, 6), learn.findViewById(R.id.ll_row1).getTag());
        learn.findViewById(R.id.tv_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text(learn, 0), learn.findViewById(R.id.ll_row1).getTag());
    }

    @Test
    public void backAsksBeforeLeavingAndMenuLeaves() {
        Learn learn = openWords();
        learn.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the activity stays.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(learn.isFinishing());

        // Lets the timed row reveals run out before the menu tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        learn.findViewById(R.id.tv_menu).performClick();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(learn.isFinishing());
    }
}
