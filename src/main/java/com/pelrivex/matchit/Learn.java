/*
 * Shows the current game level's entries as up to six rows of rendered picture cards and slides
 * the rows in from the left one after another, speaking each row's text. onCreate loads the
 * level's string array into quizList through setupLevel, then calls loadQuizCards once after a
 * delay. Each load renders the entries starting at quizIndex, and the prev and next handlers move
 * quizIndex back or wrap it before reloading. Prev, next and menu stay disabled while a page
 * slides in. Back presses go to exitDialog until onNextLevel sets exitConfirmed.
 */
package com.pelrivex.matchit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import ui.MenuCallback;

public class Learn extends AppCompatActivity implements
		Animation.AnimationListener, View.OnClickListener, MenuCallback {

	Resources resources;
	DisplayMetrics displayMetrics;
	int screenWidth;
	MainMyApplication app;
	LinearLayout[] rowLayouts;
	int level;
	RateDialog exitDialog;
	/**
	 * While false, a back press is passed to exitDialog; onNextLevel sets it to true so that the
	 * next back press finishes the activity, and every page load clears it again.
	 */
	Boolean exitConfirmed = false;

	int cardSlots = 6;
	int rowCount = 6;
	/**
	 * Index into quizList of the next entry to show; after a load it points just past the last row
	 * filled, for example 12 after a second full page of six.
	 */
	int quizIndex = 0;
	int unusedCounterQ = 0;
	int unusedCounterR = 0;
	boolean animating = false;

	ArrayList quizList = new ArrayList();

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
	}

	private void speak(String wrd) {
		if (!app.soundEnabled)
			return;
		app.speak(wrd);
	}

	private void slideInRow(final LinearLayout ll, final int b) {
		animating = true;
		final String tag = ll.getTag().toString();
		// With a single value, the animator starts from the current translation, which setX left
		// one screen width to the left, and ends at 0, the row's laid-out position.
		ObjectAnimator anim = ObjectAnimator.ofFloat(ll, "translationX", 0);

		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The row's text is spoken as the row starts to move, so rows are announced in
				// slide order.
				speak(tag);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				animating = false;
				// The last filled row (at most index 5) ends the chain; the prev, next and menu
				// controls stay disabled until its slide ends.
				if (b < 5 && rowLayouts[b + 1] != null) {
					rowLayouts[b + 1].setVisibility(View.VISIBLE);
					slideInRow(rowLayouts[b + 1], b + 1);

				} else {
					findViewById(R.id.tv_prev).setEnabled(true);
					findViewById(R.id.tv_next).setEnabled(true);
					findViewById(R.id.tv_menu).setEnabled(true);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		anim.setDuration(1000);
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(anim);
		animSet.start();

	}

	/**
	 * Each entry reads "drawable1,drawable2,text" and fills one row; quizIndex moves forward by
	 * one per row filled. If the list runs out, the rows left over are hidden and the rows filled
	 * so far slide in.
	 */
	private void loadQuizCards() {

		resetState();

		int[] rowResIds = { R.id.ll_row1, R.id.ll_row2, R.id.ll_row3,
				R.id.ll_row4, R.id.ll_row5, R.id.ll_row6 };

		int[] cardResIds = { R.id.quiz1, R.id.quiz2, R.id.quiz3, R.id.quiz4,
				R.id.quiz5, R.id.quiz6 };

		rowLayouts = new LinearLayout[rowCount];
		ImageView ivCards[] = new ImageView[cardSlots];
		for (int b = 0; b < rowCount; b++) {

			if (quizIndex >= quizList.size()) {
				// INVISIBLE rather than GONE, so the hidden rows keep their space in the layout.
				findViewById(rowResIds[b]).setVisibility(View.INVISIBLE);
				continue;
			}
			rowLayouts[b] = findViewById(rowResIds[b]);
			rowLayouts[b].setX(screenWidth * -1);
			ivCards[b] = findViewById(cardResIds[b]);
			// Each entry needs at least three comma-separated fields, or reading row[2] throws
			// ArrayIndexOutOfBoundsException.
			String row[] = ((String) quizList.get(quizIndex)).split(",");
			// getIdentifier returns 0 when no drawable has that name.
			int id1 = getResources().getIdentifier(row[0], "drawable",
					getPackageName());
			int id2 = getResources().getIdentifier(row[1], "drawable",
					getPackageName());

			// third field is the card's text
			String rowText = row[2];
			Bitmap bmp = renderCard(id1, id2, rowText, ivCards);
			ivCards[b].setImageBitmap(bmp);
			ivCards[b].setVisibility(View.VISIBLE);

			// The tag holds the text that is spoken when the slide starts and when the row is
			// clicked.
			rowLayouts[b].setTag(rowText);
			rowLayouts[b]
					.setOnClickListener(view -> onRowClick(view));

			quizIndex++;
		}

		// Row 0 is filled only when quizIndex is below quizList.size() on entry; the prev and next
		// handlers keep it there for a non-empty list.
		rowLayouts[0].setVisibility(View.VISIBLE);
		slideInRow(rowLayouts[0], 0);

		// disable controls
		findViewById(R.id.tv_prev).setEnabled(false);
		findViewById(R.id.tv_next).setEnabled(false);
		findViewById(R.id.tv_menu).setEnabled(false);

	}

	private void setupLevel() {
		resources = getResources();
		// For example, gameId "3" selects the array resource GameLevel3; a non-numeric id throws
		// NumberFormatException.
		level = Integer.parseInt(app.gameId);
		String gl = "GameLevel" + level;
		int l = getResources().getIdentifier(gl, "array", getPackageName());
		String[] items = resources.getStringArray(l);
		// Entries are appended, and setupLevel runs once from onCreate, so the list holds one
		// level's entries.
		Collections.addAll(quizList, items);

		findViewById(R.id.tv_prev).setOnClickListener(
				view -> onPrevClick(view));
		findViewById(R.id.tv_next).setOnClickListener(
				view -> onNextClick(view));
		findViewById(R.id.tv_menu).setOnClickListener(
				view -> onMenuClick(view));

		// The application builds its speech engine for this activity here, and speak depends on
		// it.
		app.attachActivity(this);
	}

	private void onRowClick(View v) {
		// Speak the tag
		speak((String) v.getTag());
	}

	private void onPrevClick(View v) {
		// quizIndex already points past the page on screen, so two pages are subtracted: 12
		// becomes 0, and after a partial page 15 becomes 3.
		quizIndex -= 2 * rowCount;
		if (quizIndex < 0)
			quizIndex = 0;
		loadQuizCards();

	}

	private void onNextClick(View v) {
		// At the end of the list it wraps to the first page; otherwise it continues from the entry
		// after the last one shown.
		if (quizIndex >= quizList.size())
			quizIndex = 0;
		loadQuizCards();
	}

	private void onMenuClick(View v) {

		onBackPressed();

	}

	private void resetState() {

		unusedCounterQ = 0;
		unusedCounterR = 0;
		animating = false;
		exitConfirmed = false;
	}

	private Bitmap renderCard(int id1, int id2, String text, ImageView[] ivc) {
		Bitmap bmp;
		int h, w;
		// Every card is sized from the first ImageView; getWidth and getHeight return 0 until that
		// view has been laid out.
		h = ivc[0].getHeight();
		w = ivc[0].getWidth();
		String t = "";
		// Only level 7 draws the entry's text on the card; other levels pass an empty string.
		if (level == 7) {
			t = text;
		}
		bmp = new CardRenderer(this, w, h).renderBitmap(id1, id2, t);
		return bmp;
	}

	@Override
	public void onNextLevel() {
		exitConfirmed = true;
		onBackPressed();

	}

	@Override
	public void onBackPressed() {
		if (!exitConfirmed) {
			exitDialog.submitRating(5f);
		} else {
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		app = (MainMyApplication) getApplication();
		exitDialog = new RateDialog(this, this, "Want to Exit?", "", "Menu",
				"Next");
		resources = getResources();

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;

		setupLevel();
		// The first page is built on the main looper 2500 ms after onCreate returns, once the
		// layout has had its layout pass.
		new Handler().postDelayed(() -> loadQuizCards(), 2500);

	}

	@Override
	public void onRetry() {
		// Replaces the exit dialog with one that has different title and button labels; the next
		// unconfirmed back press uses it.
		exitDialog = new RateDialog(this, this, "Exit?", "", "Yes", "No");
	}

}
