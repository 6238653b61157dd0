/*
 * Runs a matching board where the player drags a line from one of five left tiles to one of five
 * right tiles, drawing pairs from a string-array category chosen by the application object.
 * onCreate sets the starting offset and category. loadLevel splits each comma-separated entry into
 * a key and a word. setupBoard takes the next five pairs, shuffles each column separately and tags
 * every tile. pressOnLeft arms a drag, dropOnRight hit-tests the right column, and checkMatch
 * compares tags, plays sounds and updates score and streak. After five correct matches a rating
 * goes to the end dialog and the level number advances.
 */
package com.pelrivex.matchit;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.Collections;

import ui.InterstitialAdHelper;
import ui.MenuCallback;

/**
 * The AnimationListener callbacks are empty; MenuCallback supplies onNextLevel and onRetry.
 */
public class Play2 extends androidx.appcompat.app.AppCompatActivity implements Animation.AnimationListener, MenuCallback {

    ImageView correctView;
    ImageView wrongView;
    ImageView starsView;
    LinearLayout leftSide;
    LinearLayout rightSide;
    /**
     * Left tile grabbed by the last pressOnLeft; a correct match retags it "YY" so it can't be
     * grabbed again.
     */
    ImageView selectedView;
    FingerLine fingerLine;

    RateDialog endDialog;
    /**
     * Zero means not yet measured; dropOnRight computes it on first use and keeps it.
     */
    float gapWidth = 0;
    ClockTile clockTiles;
    AlphabetTile colorTiles;
    MainMyApplication app;
    Animation shakeAnim;
    Animation bounceAnim;

    String leftTag;
    String rightTag;
    /**
     * "1" covers categories 1 to 3, which use drawable tiles; loadLevel switches to "4" or "5".
     */
    String gameMode = "1";

    Boolean lineActive = false;
    /**
     * Index into pairKeys of the first pair on the next board; setupBoard advances it by five per
     * board.
     */
    int tileOffset = 0;
    /**
     * Counts correct matches since the last board refresh; a wrong answer doesn't lower it.
     */
    int streakCount = 0;
    int correctCount = 0;
    int wrongCount = 0;
    int starLevel = 0;
    int attemptCount = 0;
    /**
     * Set by pressOnLeft and always cleared at the end of dropOnRight, so each grab gets one drop.
     */
    boolean touchPending = false;

    String[] pairKeys;
    String[] wordNames;
    /**
     * Passed to the end dialog's rating; loadLevel resets it to 1.
     */
    float score = 5;
    int levelNumber;

    InterstitialAdHelper adHelper;

    private void setupBoard(){
        endDialog = new RateDialog(Play2.this, this, "Completed", "You are doing good", "Next Level", "Main Menu");
        // Saved before the offset advances, so the stored counter is the offset of the board about
        // to be shown.
        app.saveStats(correctCount, wrongCount, tileOffset);
        int[] leftIds = {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5};
        int[] rightIds = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5};
        ImageView[] leftTiles = new ImageView[leftIds.length];
        ImageView[] rightTiles = new ImageView[leftIds.length];
        for(int i = 0; i < leftIds.length; i++){
            leftTiles[i] = findViewById(leftIds[i]);
            rightTiles[i] = findViewById(rightIds[i]);
        }

        String[] keyNames = new String[5];
        String[] pageWords = new String[5];

        for(int i = 0; i<leftIds.length;i++){
            // Wrapping happens mid-loop. With 12 pairs and offset 10, tiles take indexes 10 and
            // 11, then the offset becomes 0 and the rest take 2, 3 and 4.
            if(i + tileOffset >= pairKeys.length)
                tileOffset = 0;
            keyNames[i] = pairKeys[i + tileOffset];
            pageWords[i] = wordNames[i + tileOffset];
        }
        tileOffset +=5;

        ArrayList<String> randomKeys = new ArrayList<String>();
        ArrayList<String> randomWords = new ArrayList<String>();
        Collections.addAll(randomKeys, keyNames);
        Collections.addAll(randomWords, pageWords);
        // The columns are shuffled independently, so a left tile and the right tile in the same
        // row usually aren't a pair.
        Collections.shuffle(randomKeys);
        Collections.shuffle(randomWords);

        for(int idx = 0; idx < leftIds.length;idx++){
            // Each key is "image#word#spoken", so the left tag becomes "word#spoken" and the right
            // tag is the bare word.
            String[] parts = randomKeys.get(idx).split("#");
            String fileName = parts[0];
            String rightKey = parts[1] + "#" + parts[2];

            if(gameMode.equals("5")){
                leftTiles[idx].setImageBitmap(clockTiles.render(fileName));
                Bitmap label = app.renderText(" " + randomWords.get(idx) +"  ", R.color.red, 1, 20);
                rightTiles[idx].setImageBitmap(label);
            }
            else if(gameMode.equals("4")){
                String tint = "col_" + randomWords.get(idx);
                // Looks up a color resource named col_ plus the word, used to tint a text label.
                int tintId = getResources().getIdentifier(tint, "color", getPackageName());
                leftTiles[idx].setImageBitmap(colorTiles.render(fileName));
                // Words with an underscore are drawn as a color swatch rather than as text.
                if(randomWords.get(idx).contains("_")){
                    Bitmap swatch = colorTiles.render(randomWords.get(idx));
                    rightTiles[idx].setImageBitmap(swatch);
                }
                else{
                    Bitmap label = app.renderText(" " + randomWords.get(idx) +"  ", tintId, 1, 20);
                    rightTiles[idx].setImageBitmap(label);
                }
            }
            else{
                // Categories 1 to 3 name drawable resources directly, for both the left image and
                // the right word.
                int resourceId = getResources().getIdentifier(fileName, "drawable", getPackageName());
                leftTiles[idx].setImageResource(resourceId);
                int rightId = getResources().getIdentifier(randomWords.get(idx), "drawable", getPackageName());
                rightTiles[idx].setImageResource(rightId);
            }
            leftTiles[idx].setTag(rightKey);
            rightTiles[idx].setTag(randomWords.get(idx));
        }
    }

    private void speakWord(String word){
        if(!app.soundEnabled) return;
        app.speak(word);
    }

    private void resetProgress(DialogInterface dialog, int id){
        correctCount = 0;
        wrongCount = 0;
        tileOffset = 0;
        attemptCount = 0;
        // Clears the stored stats as well as the fields; score and starLevel keep their values.
        app.saveStats(0,0,0);
        View helpTile = findViewById(R.id.hint);
        correctView.setImageBitmap(app.renderText(String.valueOf(correctCount), R.color.black, 1, 20));
        wrongView.setImageBitmap(app.renderText(String.valueOf(wrongCount), R.color.black, 1, 20));
        // Rebuilds the board through ShowHint, which also turns the hint view another 20 degrees.
        ShowHint(helpTile);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int id){
        dialog.dismiss();
    }

    private void loadLevel(int categoryId){
        score = 1.0f;
        correctView = findViewById(R.id.correctans);
        wrongView = findViewById(R.id.wrongans);
        starsView = findViewById(R.id.subtitle);
        Resources resources = getResources();
        // Restores progress from the application object so the board resumes where the last
        // session stopped.
        tileOffset = app.gameCounter;
        correctCount = app.correctCount;
        wrongCount = app.wrongCount;
        if(wrongCount < 0) wrongCount = 0;
        // Rebuilt from the two counts so the star ratio in updateScore continues from the saved
        // totals.
        attemptCount = correctCount + wrongCount;
        ArrayList<String> pairList = new ArrayList<String>();

        if(categoryId == 1){
            String[] entries = resources.getStringArray(R.array.GameLevel1);
            Collections.addAll(pairList, entries);
        }
        else if(categoryId == 2){
            String[] entries = resources.getStringArray(R.array.GameLevel2);
            Collections.addAll(pairList, entries);
        }
        else if(categoryId == 3){
            String[] entries = resources.getStringArray(R.array.GameLevel3);
            Collections.addAll(pairList, entries);
        }
        else if(categoryId ==4){
            colorTiles = new AlphabetTile(this, 100, 100);
            String[] entries = resources.getStringArray(R.array.GameLevel4);
            Collections.addAll(pairList, entries);
            gameMode = "4";
        }
        else if(categoryId ==5){
            clockTiles = new ClockTile(this, 100,100);
            String[] entries = resources.getStringArray(R.array.GameLevel5);
            Collections.addAll(pairList, entries);
            gameMode = "5";
        }

        pairKeys = new String[pairList.size()];
        wordNames = new String[pairList.size()];
        // An entry such as "img,cat,kitty" gives the key "img#cat#kitty" and the word "cat".
        for(int idx = 0; idx < pairList.size(); idx++){
            String[] chunks = pairList.get(idx).split(",");
            pairKeys[idx] = chunks[0] + "#" + chunks[1] + "#" + chunks[2];
            wordNames[idx] = chunks[1];
        }

        ImageView speakerIcon = findViewById(R.id.sound);
        if(app.soundEnabled){
            speakerIcon.setImageResource(R.drawable.ic_volume_on);
        }
        else{
            speakerIcon.setImageResource(R.drawable.ic_volume_off);
        }

        TextView levelLabel = findViewById(R.id.title);
        levelLabel.setText(app.levelName);
    }

    private Boolean checkMatch(){
        // Tiles already matched carry "XX" or "YY". They return false without counting an attempt,
        // changing score or playing a sound, but dropOnRight still shakes the tile.
        if(rightTag.equals("XX")) return false;
        if(leftTag.equals("YY")) return false;

        adHelper.recordAction();
        // Splitting "cat#kitty" leaves leftTag as "cat" to compare and keeps "kitty" as the word
        // to speak.
        String[] parts = leftTag.split("#");
        leftTag = parts[0];
        String wordName = parts[1];
        attemptCount++;
        if(leftTag.equalsIgnoreCase(rightTag)){
            speakWord(wordName);
            app.loadSound(R.raw.correct);
            score = score+1;
            streakCount++;
            // One board holds five pairs, so the fifth correct match ends it: the streak resets,
            // the rating is submitted and the level is marked complete.
            if(streakCount >= 5){
                streakCount = 0;
                endDialog.submitRating(score);
                app.markLevelCompleted(levelNumber);
                levelNumber++;
            }
            updateScore(true);
            return true;
        }
        else{
            app.loadSound(R.raw.wrong);
            score = score-1;
            updateScore(false);
            return false;
        }
    }

    private static void computeBounds(View ref, Rect outRect){
        // Every edge is overwritten from the view's layout position plus its translation, in its
        // parent's coordinates, so the values the caller's Rect held don't matter.
        outRect.left = (int) (ref.getLeft() + ref.getTranslationX());
        outRect.top = (int) (ref.getTop() + ref.getTranslationY());
        outRect.right = outRect.left + ref.getWidth();
        outRect.bottom = outRect.top + ref.getHeight();
    }

    public void ShowHint(View v){
        streakCount = 0;
        fingerLine.setDrawing(false);
        lineActive = false;
        fingerLine.clear();
        setupBoard();
        v.setRotation(v.getRotation() + 20);
    }

    @Override
    public void onNextLevel() {
        fingerLine.setDrawing(false);
        lineActive = false;
        fingerLine.clear();
        setupBoard();
    }

    public void updateScore(Boolean correct){
        if(correct)
            correctCount++;
        else
            wrongCount++;
        if(attemptCount > 0){
            // Integer division gives 0 to 5. For example, 7 correct in 10 attempts gives 35 / 10 =
            // 3, which shows stars3.
            starLevel = (correctCount * 5) / (attemptCount);
        }
        correctView.setImageBitmap(app.renderText(String.valueOf(correctCount), R.color.black, 1, 20));
        wrongView.setImageBitmap(app.renderText(String.valueOf(wrongCount), R.color.black, 1, 20));
        // The checks run in sequence, so the highest one that passes sets the image; a level of 0
        // or 1 shows stars1.
        if(starLevel <= 1)
            starsView.setImageResource(R.drawable.stars1);
        if(starLevel >= 2)
            starsView.setImageResource(R.drawable.stars2);
        if(starLevel >= 3)
            starsView.setImageResource(R.drawable.stars3);
        if(starLevel >= 4)
            starsView.setImageResource(R.drawable.stars4);
        if(starLevel >= 5)
            starsView.setImageResource(R.drawable.stars5);
    }

    public void ResetScore(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reset Score");
        builder.setMessage("Would you like to reset score for this game?");
        // YES wipes all progress and rebuilds the board; NO only closes the dialog.
        builder.setPositiveButton("YES", (dialog, which) -> resetProgress(dialog, which));
        builder.setNegativeButton("NO", (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void SetSound(View v){
        ImageView speakerIcon = findViewById(R.id.sound);
        app.setSoundEnabled(!app.soundEnabled);
        if(app.soundEnabled){
            speakerIcon.setImageResource(R.drawable.ic_volume_on);
        }
        else{
            speakerIcon.setImageResource(R.drawable.ic_volume_off);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play2);
        app = (MainMyApplication) getApplication();
        leftSide = findViewById(R.id.leftside);
        rightSide = findViewById(R.id.rightside);

        fingerLine = findViewById(R.id.linearea);
        fingerLine.setup(this, app.getLineColor());
        adHelper = new InterstitialAdHelper(this, this, 16);
        // parseInt in loadLevel needs a numeric id, so an empty id falls back to category 1.
        if(app.gameId.equals("")) app.gameId= "1";

        levelNumber = getIntent().getIntExtra("level", -1);
        if(levelNumber > -1) {
            // Each level spans five pairs, so level 2 starts at offset 10.
            app.gameCounter = levelNumber*5;
        }
        loadLevel(Integer.parseInt(app.gameId));
        // Derived from the offset, so an extra of 2 gives offset 10 and levelNumber 3, and with no
        // extra the saved offset decides it.
        levelNumber = app.gameCounter/5 + 1;

        setupBoard();

        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shakeme);
        shakeAnim.setAnimationListener(this);
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounceAnim.setAnimationListener(this);

        ImageView speakerIcon = findViewById(R.id.sound);
        if(app.soundEnabled)
            speakerIcon.setImageResource(R.drawable.ic_volume_on);
        else
            speakerIcon.setImageResource(R.drawable.ic_volume_off);

        if(app.isKeepAwake()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        app.attachActivity(this);
    }

    /**
     * Acts only after pressOnLeft has grabbed an unmatched left tile. Each grab gets one attempt.
     */
    public void dropOnRight(float x, float y){
        if(!touchPending) return;
        lineActive = false;
        // horizontal offset of the right column: left column plus the gap between them
        if(gapWidth <= 0){
            LinearLayout midDivider = findViewById(R.id.llgap);
            // Touch x is in the left column's frame, so subtracting this width maps it into the
            // right column's frame. y is used unchanged.
            gapWidth = leftSide.getWidth() + midDivider.getWidth();
        }
        int rightCount = rightSide.getChildCount();
        for(int index = 0; index < rightCount;index++){
            View current = rightSide.getChildAt(index);
            Rect target = new Rect(0,0, (int) x+5, (int) y+5);
            computeBounds(current, target);
            // The loop doesn't stop at the first hit, and each tile under the shifted point is
            // checked.
            if(target.contains((int) (x-gapWidth), (int) y)){
                rightTag = current.getTag().toString();
                ImageView tile = (ImageView) current;
                if(checkMatch()){
                    // Both tiles are marked so checkMatch and pressOnLeft reject them from now on.
                    tile.setTag("XX");
                    selectedView.setTag("YY");
                    lineActive = true;
                }
                else{
                    lineActive = false;
                    fingerLine.setDrawing(false);
                    fingerLine.setDiscard(true);
                    current.setAnimation(shakeAnim);
                    current.startAnimation(shakeAnim);
                }
            }
        }
        // The line stays on screen only when the drop made a correct match; otherwise it is
        // discarded.
        fingerLine.setDrawing(lineActive);
        fingerLine.setDiscard(!lineActive);
        touchPending = false;
    }

    /**
     * Records the left tile under the point and arms dropOnRight. A tile already marked "YY" stops
     * the line and leaves dropOnRight disarmed.
     */
    public void pressOnLeft(float x, float y){
        lineActive = false;
        int leftCount = leftSide.getChildCount();
        // There is no break, so if tiles overlap the point, the last one found becomes
        // selectedView.
        for(int index = 0; index < leftCount; index++){
            View current = leftSide.getChildAt(index);
            Rect target = new Rect((int) x, (int) y, (int) x+5, (int) y+5);
            computeBounds(current, target);
            if(target.contains((int) x, (int) y)){
                leftTag = current.getTag().toString();
                if(leftTag.equals("YY")){
                    fingerLine.setDrawing(false);
                    lineActive = false;
                    return;
                }
                // Arms dropOnRight and remembers the tile so a match can mark it.
                fingerLine.setDrawing(true);
                lineActive = true;
                touchPending = true;
                selectedView = (ImageView) current;
            }
        }
        fingerLine.setDrawing(lineActive);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onRetry() {
        // Leaves the screen through the activity's normal back handling.
        onBackPressed();
    }
}
