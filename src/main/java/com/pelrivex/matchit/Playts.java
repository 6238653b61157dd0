/*
 * Runs a drag-to-match round: five labels on the left side are paired with five shuffled color
 * swatches on the right. onCreate resolves the level into the shared application's counter,
 * setupLevel loads that game's string array into the parallel entries and colorNames arrays, and
 * loadTiles fills the views with the next page of five. pressOnLeft and then dropOnRight handle a
 * drag from a label to a swatch, and checkMatch compares the two tags. A correct or wrong answer
 * updates the counts, the star rating and the streak that completes a level after five matches.
 * Counts and page position live on the application object and are saved on every page load.
 */
package com.pelrivex.matchit;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.InterstitialAdHelper;
import ui.MenuCallback;

public class Playts extends AppCompatActivity implements Animation.AnimationListener, MenuCallback {
    TextView selectedLabel;
    LinearLayout leftSide;
    LinearLayout rightSide;
    FingerLineti fingerLine;
    ImageView correctImage;
    ImageView wrongImage;
    ImageView starsImage;

    MainMyApplication game;
    InterstitialAdHelper adHelper;
    RateDialog completionDialog;
    Animation shakeAnimation;

    /**
     * Tag of the swatch under the last drop: a color name, or "XX" once that swatch is matched.
     */
    String selectedKey;
    /**
     * Tag of the pressed label, "color#spoken" until checkMatch cuts it to the color part, or "YY"
     * once matched.
     */
    String currentTag;

    /**
     * Set by a press on an unmatched label and cleared by every drop, so a drop without a fresh
     * press is ignored.
     */
    boolean dragPending = false;

    Boolean dragHit = false;
    float offsetX = 0F;

    /**
     * Parallel arrays built by setupLevel: entries hold "label#color#spoken" and colorNames the
     * color at the same index.
     */
    String[] entries;
    String[] colorNames;

    String levelMode = "1";

    int totalItems = 0;
    int correctCount;
    int wrongCount;
    /**
     * Index of the first entry of the next page to load; loadTiles advances it by five.
     */
    int pageIndex;
    int level;
    /**
     * Correct matches since the last reset; wrong answers do not reset it.
     */
    int streak;
    /**
     * Integer rating from correct answers times five divided by all answers.
     */
    int stars;
    int totalAnswers;
    /**
     * Raised on each correct and lowered on each wrong answer and passed to submitRating;
     * setupLevel starts it at 1, replacing the constructor's 5.
     */
    float score;

    public Playts() {
        this.stars = 0;
        this.streak = 0;
        this.totalItems = 0;
        this.pageIndex = 0;
        this.score = 5;
    }

    /**
     * Saves the counts and the current page start before the page advances, then takes five
     * consecutive entries from pageIndex, fills labels and swatches, and advances pageIndex by
     * five.
     */
    private void loadTiles() {
        completionDialog = new RateDialog(this, this, "Completed", "You are doing good", "Next Level", "Main Menu");
        game.saveStats(correctCount, wrongCount, pageIndex);

        TextView[] labels = new TextView[]{
                findViewById(R.id.a1), findViewById(R.id.a2), findViewById(R.id.a3),
                findViewById(R.id.a4), findViewById(R.id.a5)
        };

        ImageView[] swatches = new ImageView[]{
                findViewById(R.id.b1), findViewById(R.id.b2), findViewById(R.id.b3),
                findViewById(R.id.b4), findViewById(R.id.b5)
        };

        String[] selectedItems = new String[5];
        String[] selectedColors = new String[5];
        for (int i = 0; i < 5; i++) {
            // idx does not change inside the loop, so the wrap can only trigger on the first pass:
            // with 12 entries and pageIndex 10, 14 >= 12 resets to 0 and entries 0 to 4 are shown.
            int idx = pageIndex + 4;
            // wrap around to the first page when the page's last entry runs past the end
            if (idx >= entries.length) {
                pageIndex = 0;
            }
            selectedItems[i] = entries[pageIndex + i];
            selectedColors[i] = colorNames[pageIndex + i];
        }

        pageIndex += 5;

        List<String> items = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        Collections.addAll(items, selectedItems);
        Collections.addAll(colors, selectedColors);

        // The two lists are shuffled independently, so the swatch beside a label is usually not
        // its match.
        Collections.shuffle(items);
        Collections.shuffle(colors);

        for (int i = 0; i < 5; i++) {
            // An entry "Apple#Red#red apple" shows "Apple" and tags the label "Red#red apple"; the
            // swatch in the same row gets whichever color the shuffled list holds there.
            String[] parts = items.get(i).split("#");
            String keyword = parts[0];
            String value = parts[1] + "#" + parts[2];

            // Every mode rewrites label text and swatch images, so what shows matches the tags.
            labels[i].setText(keyword);
            // Drawable names are the lowercased color, while the swatch tag keeps the array's
            // case.
            int drawableId = getResources().getIdentifier(colors.get(i).toLowerCase(), "drawable", getPackageName());
            swatches[i].setImageResource(drawableId);
            labels[i].setTag(value);
            swatches[i].setTag(colors.get(i));
        }
    }

    private void playSpeech(String words) {
        if (!game.soundEnabled) {
            return;
        }
        game.speak(words);
    }

    /**
     * Restores page position and counts from the application object and loads the level array for
     * the game number. Versions 5 and 7 both use GameLevel7 and differ only in levelMode; any
     * other number not listed leaves the arrays empty.
     */
    private void setupLevel(int gameVersion) {
        score = 1;
        correctImage = findViewById(R.id.correctans);
        wrongImage = findViewById(R.id.wrongans);
        starsImage = findViewById(R.id.subtitle);

        Resources resources = this.getResources();

        pageIndex = game.gameCounter;
        correctCount = game.correctCount;
        wrongCount = game.wrongCount;

        if (wrongCount < 0) {
            wrongCount = 0;
        }

        totalAnswers = correctCount + wrongCount;
        List<String> levelEntries = new ArrayList<>();
        if (gameVersion == 1) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel1));
        }
        if (gameVersion == 2) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel2));
        }
        if (gameVersion == 3) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel3));
        }
        if (gameVersion == 4) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel4));
        }
        if (gameVersion == 5) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel7));
            levelMode = "5";
        }
        if (gameVersion == 7) {
            Collections.addAll(levelEntries, resources.getStringArray(R.array.GameLevel7));
            levelMode = "7";
        }

        entries = new String[levelEntries.size()];
        colorNames = new String[levelEntries.size()];

        totalItems = levelEntries.size();
        for (int i = 0; i < totalItems; i++) {
            // Each array item is comma-separated as label, color and spoken text, rejoined with
            // "#" so loadTiles can split on that.
            String[] parts = levelEntries.get(i).split(",");
            entries[i] = parts[0] + "#" + parts[1] + "#" + parts[2];
            colorNames[i] = parts[1];
        }

        ImageView soundButton = findViewById(R.id.sound);
        if (game.soundEnabled) {
            soundButton.setImageResource(R.drawable.ic_volume_on);
        } else {
            soundButton.setImageResource(R.drawable.ic_volume_off);
        }

        TextView levelTitle = findViewById(R.id.title);
        levelTitle.setText(game.levelName);
    }

    /**
     * Compares the pressed label's color with the dropped-on swatch's tag ignoring case. Matched
     * tiles are refused before recordAction or the answer count are touched. A correct answer
     * speaks the label's text, plays a sound and raises score and streak; the fifth submits the
     * rating, marks the level completed and moves to the next level number.
     */
    private Boolean checkMatch() {
        // "XX" and "YY" mark tiles that were already matched
        if (selectedKey.equals("XX")) {
            return false;
        }

        if (currentTag.equals("YY")) {
            return false;
        }

        adHelper.recordAction();

        // Splitting "Red#red apple" gives the color to compare and the text to speak; currentTag
        // keeps only the color afterwards.
        String[] parts = currentTag.split("#");

        currentTag = parts[0];
        String spokenText = parts[1];

        // Counted before updateScore runs, so the star ratio includes this answer.
        totalAnswers++;
        if (currentTag.equalsIgnoreCase(selectedKey)) {
            playSpeech(spokenText);
            game.loadSound(R.raw.correct);
            score++;
            streak++;
            if (streak >= 5) {
                streak = 0;
                completionDialog.submitRating(score);
                game.markLevelCompleted(level);
                level++;
            }
            updateScore(true);
            return true;
        } else {
            game.loadSound(R.raw.wrong);
            score--;
            updateScore(false);
            return false;
        }
    }

    // Fills the rect with the view's on-screen bounds including its translation
    private static void setBounds(View view, Rect bounds) {
        // All four previous values of the rect are overwritten.
        bounds.left = (int) (view.getLeft() + view.getTranslationX());
        bounds.top = (int) (view.getTop() + view.getTranslationY());
        bounds.right = bounds.left + view.getWidth();
        bounds.bottom = bounds.top + view.getHeight();
    }

    /**
     * After confirmation, zeroes the counts and page position in memory and in storage, redraws
     * both count images and loads a new first page through ShowHint, which also turns the hint
     * view.
     */
    public void ResetScore(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Reset Score");
        dialogBuilder.setMessage("Would you like to reset score for this game?");
        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                correctCount = 0;
                wrongCount = 0;
                totalAnswers = 0;
                pageIndex = 0;
                game.saveStats(0, 0, 0);
                View nxt = findViewById(R.id.hint);
                correctImage.setImageBitmap(game.renderText(String.valueOf(correctCount), R.color.black, 1, 20));
                wrongImage.setImageBitmap(game.renderText(String.valueOf(wrongCount), R.color.black, 1, 20));
                ShowHint(nxt);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Flips the shared sound setting and shows the matching icon.
     */
    public void SetSound(View v) {
        ImageView soundButton = findViewById(R.id.sound);
        game.setSoundEnabled(!game.soundEnabled);
        if (game.soundEnabled) {
            soundButton.setImageResource(R.drawable.ic_volume_on);
        } else {
            soundButton.setImageResource(R.drawable.ic_volume_off);
        }
    }

    /**
     * Loads the next page, resetting the streak and clearing drawn lines; the hint view turns
     * another 20 degrees on each call.
     */
    public void ShowHint(View v) {
        streak = 0;
        fingerLine.setLineActive(false);
        dragHit = false;
        fingerLine.clearLines();
        loadTiles();
        v.setRotation(v.getRotation() + 20f);
    }

    @Override
    public void onRetry() {
        finish();
    }

    /**
     * Loads the next page like ShowHint but leaves the streak as it is and does not turn the hint
     * view.
     */
    @Override
    public void onNextLevel() {
        fingerLine.setLineActive(false);
        dragHit = false;
        fingerLine.clearLines();
        loadTiles();
    }

    public void updateScore(Boolean isCorrect) {
        if (isCorrect) {
            correctCount += 1;
        } else {
            wrongCount += 1;
        }

        if (totalAnswers > 0) {
            // Integer division: 7 correct of 10 answers gives 35 / 10 = 3.
            stars = correctCount * 5 / totalAnswers;
        }

        correctImage.setImageBitmap(game.renderText(String.valueOf(correctCount), R.color.black, 1, 20));
        wrongImage.setImageBitmap(game.renderText(String.valueOf(wrongCount), R.color.black, 1, 20));

        // The checks run in order and later ones overwrite earlier, so the highest threshold
        // reached wins; 0 and 1 both show stars1.
        if (stars <= 1) {
            starsImage.setImageResource(R.drawable.stars1);
        }
        if (stars >= 2) {
            starsImage.setImageResource(R.drawable.stars2);
        }
        if (stars >= 3) {
            starsImage.setImageResource(R.drawable.stars3);
        }
        if (stars >= 4) {
            starsImage.setImageResource(R.drawable.stars4);
        }
        if (stars >= 5) {
            starsImage.setImageResource(R.drawable.stars5);
        }
    }

    /**
     * Runs only after a press on an unmatched label. Each right-side child whose bounds hold the
     * drop point is checked; a match tags the swatch "XX" and the label "YY" so neither can match
     * again, and a miss shakes the swatch. The line is then shown as accepted or rejected by
     * dragHit, and dragPending is cleared.
     */
    public void dropOnRight(float x, float y) {
        if (!dragPending) {
            return;
        }
        dragHit = false;
        // offsetX stays 0 until layout has given widths, so it is computed on the first drop and
        // then cached: a 300-wide left side and a 40-wide gap put x = 350 at 10 inside the right
        // side.
        if (offsetX <= 0) {
            LinearLayout spaceLayout = findViewById(R.id.llgap);
            offsetX = (leftSide.getWidth() + spaceLayout.getWidth());
        }
        int childCount = rightSide.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = rightSide.getChildAt(i);
            // The starting values are replaced by setBounds; only the child's bounds matter.
            Rect boundsTemp = new Rect(0, 0, (int) x + 5, (int) y + 5);
            setBounds(childView, boundsTemp);
            // x is relative to the whole area, shift it into the right side's coordinates
            if (boundsTemp.contains((int) (x - offsetX), (int) y)) {
                selectedKey = childView.getTag().toString();
                ImageView iv = (ImageView) childView;
                if (checkMatch()) {
                    childView.setTag("XX");
                    selectedLabel.setTag("YY");
                    dragHit = true;
                } else {
                    dragHit = false;
                    fingerLine.setLineActive(false);
                    fingerLine.setLineRejected(true);
                    iv.setAnimation(shakeAnimation);
                    iv.startAnimation(shakeAnimation);
                }
            }
        }
        fingerLine.setLineActive(dragHit);
        fingerLine.setLineRejected(!dragHit);
        dragPending = false;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the rating dialog with the current score; the default back handling is
        // not called here.
        completionDialog.submitRating(score);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the level extra must set gameCounter before setupLevel copies it into
        // pageIndex, and setupLevel must fill entries before loadTiles reads them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_ti);

        game = (MainMyApplication) getApplication();
        adHelper = new InterstitialAdHelper(this, this, 16);

        leftSide = findViewById(R.id.leftside);
        rightSide = findViewById(R.id.rightside);

        fingerLine = findViewById(R.id.linearea);
        fingerLine.setup(this, game.getLineColor());

        // An empty game id falls back to game 1 so parseInt below gets a number.
        if (game.gameId.equals("")) {
            game.gameId = "1";
        }
        // The extra is zero-based: level 2 sets the counter to 10, and the line after
        // setupLevel turns that into level 3.
        level = getIntent().getIntExtra("level", -1);
        if (level > -1) {
            game.gameCounter = level * 5;
        }

        setupLevel(Integer.parseInt(game.gameId));
        level = game.gameCounter / 5 + 1;
        loadTiles();

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shakeme);
        shakeAnimation.setAnimationListener(this);

        ImageView soundButton = findViewById(R.id.sound);
        if (game.soundEnabled) {
            soundButton.setImageResource(R.drawable.ic_volume_on);
        } else {
            soundButton.setImageResource(R.drawable.ic_volume_off);
        }

        if (game.isKeepAwake()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        game.attachActivity(this);
    }

    /**
     * Finds the left-side label under the press, applying no x offset, unlike dropOnRight. A label
     * already tagged "YY" stops the search and hides the line without arming a drop; otherwise the
     * label becomes selectedLabel, its tag becomes currentTag, and dragPending is set for
     * dropOnRight.
     */
    public void pressOnLeft(float x, float y) {
        dragHit = false;
        int childCount = leftSide.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = leftSide.getChildAt(i);
            Rect boundsTemp = new Rect((int) x, (int) y, (int) x + 5, (int) y + 5);
            setBounds(childView, boundsTemp);
            if (boundsTemp.contains((int) x, (int) y)) {
                currentTag = childView.getTag().toString();
                if (currentTag.equals("YY")) {
                    fingerLine.setLineActive(false);
                    dragHit = false;
                    return;
                }
                fingerLine.setLineActive(true);
                dragHit = true;
                dragPending = true;
                selectedLabel = (TextView) childView;
            }
        }

        fingerLine.setLineActive(dragHit);
    }

    /**
     * The shake animation's listener callbacks do nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
