/*
 * Robolectric tests that play the match boards with a finger through the Screens helpers. Each
 * test opens a board from the main screen and draws lines between tiles. It then checks the
 * counters, the tile tags, the spoken text and how many lines FingerLine keeps. A matched left
 * tile's tag becomes "YY". Dialogs are answered by clicking a button and idling the main looper.
 */
package com.pelrivex.matchit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Taps a game image on a freshly launched main screen and requires that tap to start Play2.
     */
    private static Play2 play(int imageId) {
        return Screens.open(Screens.launch(), imageId, Play2.class);
    }

    /**
     * Counts the drawLine calls that the shadow canvas records. After a finished gesture,
     * FingerLine only draws the lines it kept, so this equals the number of kept matches.
     */
    private static int linesDrawn(View fingerLine) {
        Canvas canvas = new Canvas();
        fingerLine.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    /**
     * Idling runs the work posted by the click before the caller's assertions.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the text last given to the newest TextToSpeech instance.
     */
    private static String lastSpoken() {
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(speech).getLastSpokenText();
    }

    @Test
    public void aWholeBoardWonWithTheFingerCompletesTheLevel() {
        Play2 game = play(R.id.tvp_1);
        View first = game.leftSide.getChildAt(0);
        // The tag reads "word#spoken". The spoken part is read before the match, because the match
        // replaces the tag with "YY".
        String spoken = first.getTag().toString().split("#")[1];
        Screens.drawLine(game, first, Screens.partner(game, first));
        assertEquals("YY", first.getTag());
        assertEquals(spoken, lastSpoken());
        assertEquals(1, linesDrawn(game.fingerLine));

        Screens.winBoard(game);
        // Five correct answers and five kept lines mean this board holds five pairs.
        assertEquals(5, game.correctCount);
        assertEquals(5, linesDrawn(game.fingerLine));
        assertTrue(game.app.isLevelCompleted("1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After the positive button, the lines are gone and a new board is dealt. The stored
        // "1Correct" and "1GameCtr" values still read 5.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, linesDrawn(game.fingerLine));
        assertNotEquals("YY", game.leftSide.getChildAt(0).getTag());
        assertEquals(5, game.app.prefs.getInt("1Correct", 0));
        assertEquals(5, game.app.prefs.getInt("1GameCtr", 0));
    }

    @Test
    public void aWrongPairShakesAndItsLineGoes() {
        Play2 game = play(R.id.tvp_2);
        View left = game.leftSide.getChildAt(0);
        View partner = Screens.partner(game, left);
        // Uses right tile 0 unless that tile is the partner, in which case it uses tile 1, so the
        // pair is always wrong.
        View wrong = game.rightSide.getChildAt(partner == game.rightSide.getChildAt(0) ? 1 : 0);
        Screens.drawLine(game, left, wrong);
        assertEquals(1, game.wrongCount);
        assertEquals(0, game.correctCount);
        // A non-null animation on the wrongly chosen tile is the shake.
        assertNotNull(wrong.getAnimation());
        assertNotEquals("YY", left.getTag());
        // A mismatched line is not kept, so nothing is drawn.
        assertEquals(0, linesDrawn(game.fingerLine));
    }

    @Test
    public void theColourAndClockBoardsAreDrawn() {
        Play2 colours = play(R.id.tvp_4);
        ImageView bucket = (ImageView) colours.leftSide.getChildAt(0);
        // The left tiles of the colour board are bitmaps 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) bucket.getDrawable()).getBitmap().getWidth());
        // getIdentifier returns 0 for a missing resource, so the partner's tag must name a colour
        // resource "col_" plus the tag.
        assertNotEquals(0, colours.getResources().getIdentifier("col_" + Screens.partner(colours, bucket).getTag(),
                "color", colours.getPackageName()));

        Play2 clocks = play(R.id.tvp_5);
        ImageView clock = (ImageView) clocks.leftSide.getChildAt(0);
        assertEquals(100, ((BitmapDrawable) clock.getDrawable()).getBitmap().getHeight());
        // A clock tag is digits, a colon, then exactly two digits, for example "3:05".
        assertTrue(Screens.partner(clocks, clock).getTag().toString().matches("\\d+:\\d\\d"));
    }

    @Test
    public void aWordGameMatchesLabelsWithSwatchesAndBackShowsTheScore() {
        Playts game = Screens.open(Screens.launch(), R.id.tvp_7, Playts.class);
        TextView label = (TextView) game.leftSide.getChildAt(0);
        // On a word board the tag's first field names the colour, and the matching swatch must be
        // drawn from the drawable of that name.
        String colour = label.getTag().toString().split("#")[0];
        assertEquals(game.getResources().getIdentifier(colour, "drawable", game.getPackageName()),
                shadowOf(((ImageView) Screens.partner(game, label)).getDrawable()).getCreatedFromResId());
        Screens.drawLine(game, label, Screens.partner(game, label));
        assertEquals(1, game.correctCount);
        assertEquals("YY", label.getTag());

        TextView other = (TextView) game.leftSide.getChildAt(1);
        // Pairs tile 1 with tile 2's partner, a deliberate wrong match made before the reset.
        Screens.drawLine(game, other, Screens.partner(game, game.leftSide.getChildAt(2)));
        game.findViewById(R.id.reset).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        label = (TextView) game.leftSide.getChildAt(0);
        Screens.drawLine(game, label, Screens.partner(game, label));
        // After the confirmed reset the earlier miss no longer counts, so one clean match shows
        // the five-star image.
        assertEquals(R.drawable.stars5, shadowOf(game.starsImage.getDrawable()).getCreatedFromResId());

        game.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // On the dialog that back opens, the negative button ends the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theOtherWordGameShowsEachPagesWordsAndSwatches() {
        MainActivity main = Screens.launch();
        // Playts is built without extras, so it must take its game from the id stored on the app.
        main.mainApp.setGameId("5");
        Playts game = Robolectric.buildActivity(Playts.class).setup().get();
        for (int i = 0; i < 5; i++) {
            TextView label = (TextView) game.leftSide.getChildAt(i);
            String[] tag = label.getTag().toString().split("#");
            String colour = tag[0];
            // The label's visible text must be non-empty and contained in the tag's second field.
            assertTrue(label.length() > 0 && tag[1].contains(label.getText()));
            assertEquals(game.getResources().getIdentifier(colour, "drawable", game.getPackageName()),
                    shadowOf(((ImageView) Screens.partner(game, label)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void countsComeBackOnTheNextStartAndResetClearsThem() {
        Play2 game = play(R.id.tvp_3);
        View left = game.leftSide.getChildAt(0);
        Screens.drawLine(game, left, Screens.partner(game, left));
        View other = game.leftSide.getChildAt(1);
        Screens.drawLine(game, other, Screens.partner(game, game.leftSide.getChildAt(2)));
        // Tapping hint saves the counts. Reopening the same board must restore one right, one
        // wrong and a tileOffset of 10.
        game.findViewById(R.id.hint).performClick();

        game = play(R.id.tvp_3);
        assertEquals(1, game.correctCount);
        assertEquals(1, game.wrongCount);
        assertEquals(10, game.tileOffset);

        game.findViewById(R.id.reset).performClick();
        // A confirmed reset zeroes the counts both in memory and in what the next start reads
        // back.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, game.correctCount);
        game = play(R.id.tvp_3);
        assertEquals(0, game.correctCount);
        assertEquals(0, game.wrongCount);
    }
}
