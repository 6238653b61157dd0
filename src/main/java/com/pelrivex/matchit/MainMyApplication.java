/*
 * Holds state shared across activities for the whole process: sound and speech settings, the
 * selected game id and its statistics. Each value is stored in the default SharedPreferences.
 * onCreate loads the asset font, the sound and more-apps flags, and a SoundPool. An activity must
 * call attachActivity before speak is used, because that call creates the speech engine and
 * applies the stored speed. Preference keys are built from gameId: "Game<id>-<level>" for
 * completed levels and "<id>Correct", "<id>Wrong" and "<id>GameCtr" for statistics, so changing
 * gameId changes which records are read and written.
 */
package com.pelrivex.matchit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import tts.SpeechEngine;

public class MainMyApplication extends Application {

	private static final String COLOR = "COLOR";
	private static final String CURRENT_TV = "CURRENT_TV";
	private static final String SPEECHSPEED = "SPEECHSPEED";
	private static final String AWAKE = "AWAKE";

	boolean moreAppsVisible = true;

	boolean soundEnabled = true;
	boolean keepAwake = false;
	float speechRate = 1;
	String gameId = "1";
	String levelName;
	int correctCount = 0;
	int wrongCount = 0;
	int gameCounter = 0;
	Typeface font;


	Activity activity;
	private SoundPool soundPool;
	private int soundId;
	float volume;
	float maxVolume;
	AudioManager audioManager;
	int streamId;
	boolean soundLoaded = false;

	boolean soundPlayed = false;


	SpeechEngine speech;

	/**
	 * Most methods fetch the preferences again into this field; loadStats reads it without
	 * fetching, so it depends on loadSettings having run in onCreate.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Copies the pixels into a new ARGB_8888 bitmap, so the result does not share storage with the
	 * drawing cache it came from.
	 */
	private Bitmap copyBitmap(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		dst.setPixels(pixels, 0, w, 0, 0, w, h);

		return dst;
	}

	public int getCurrentTv() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getInt(CURRENT_TV, 0);
	}

	public String getLineColor() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString(COLOR, "#FF000000");

	}

	public int getSpeechSpeed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getInt(SPEECHSPEED, 5);

	}

	public boolean isKeepAwake() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		keepAwake = prefs.getBoolean(AWAKE, false);
		return keepAwake;

	}

	public void markLevelCompleted(int level) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		StringBuilder strBuilder = new StringBuilder();
		// For example, gameId "2" and level 4 give the key "Game2-4"; isLevelCompleted reads the
		// same key from a string level.
		strBuilder.append("Game").append(gameId).append("-")
				.append(String.valueOf(level));

		prefsEditor.putBoolean(strBuilder.toString(), true);
		prefsEditor.apply();

	}

	public void saveTheme(String color, int curtv) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		prefsEditor.putString(COLOR, color);
		prefsEditor.putInt(CURRENT_TV, curtv);
		prefsEditor.apply();
	}

	public int setSpeechSpeed(int spd) {
		// Maps steps 0 to 10 onto rates from 0.1 to 3.0, with 5 giving 1.0, the stored default;
		// for example step 7 gives 1.5.
		if (spd == 0) {
			speechRate = .1f;
		} else if (spd == 1) {
			speechRate = 0.15f;
		} else if (spd == 2) {
			speechRate = .25f;
		} else if (spd == 3) {
			speechRate = .5f;
		} else if (spd == 4) {
			speechRate = .75f;
		} else if (spd == 5) {
			speechRate = 1f;
		} else if (spd == 6) {
			speechRate = 1.25f;
		} else if (spd == 7) {
			speechRate = 1.5f;
		} else if (spd == 8) {
			speechRate = 2f;
		} else if (spd == 9) {
			speechRate = 2.5f;
		} else if (spd == 10) {
			speechRate = 3.0f;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Out-of-range steps leave speechRate unchanged but are still stored.
		prefsEditor.putInt(SPEECHSPEED, spd);
		prefsEditor.apply();

		// Returns 0 when no activity has attached a speech engine yet; the step is saved either
		// way.
		if (speech == null)
			return 0;
		speech.setRate(speechRate);

		return spd;
	}

	public boolean setKeepAwake(boolean awake) {
		keepAwake = awake;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(AWAKE, keepAwake);
		prefsEditor.apply();
		return keepAwake;
	}

	public void loadStats() {
		String[] str = new String[] { "Correct", "Wrong", "GameCtr" };
		String s = gameId + str[0];
		// For gameId "2" these read 2Correct, 2Wrong and 2GameCtr, each defaulting to 0.
		correctCount = prefs.getInt(s, 0);

		s = gameId + str[1];
		wrongCount = prefs.getInt(s, 0);
		s = gameId + str[2];
		gameCounter = prefs.getInt(s, 0);

	}

	public void initSounds() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// SoundPool volume starts at the music stream's maximum volume value.
		volume = maxVolume;
		streamId = 0;

		// Up to 10 simultaneous streams on the music stream; the last argument is the sample-rate
		// quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						soundLoaded = true;
						// Every finished load plays right away, so loadSound both loads a sound
						// and plays it.
						playSound();
					}
				});

	}

	public Boolean isLevelCompleted(String level) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("Game").append(gameId).append("-")
				.append(level);
		return prefs.getBoolean(strBuilder.toString(), false);

	}

	public void loadSound(int rid) {
		if (!soundEnabled) {
			return;
		}
		// soundId is overwritten on each load, so playSound plays the most recently loaded sound.
		soundId = soundPool.load(this, rid, 1);

	}

	public void playSound() {
		if (!soundLoaded)
			return;
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
		soundPlayed = true;

	}

	public void loadSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		soundEnabled = prefs.getBoolean("SOUND", true);
		moreAppsVisible = prefs.getBoolean("MoreAPPS", true);

	}

	public void onCreate() {
		super.onCreate();


		font = Typeface.createFromAsset(getAssets(), "fonts/kidsarial.ttf");
		loadSettings(this);
		initSounds();

	}

	public void attachActivity(Activity act) {
		activity = act;

		// Each call builds a new engine bound to the given activity and replaces the previous one.
		speech = new SpeechEngine(act);
		setSpeechSpeed(getSpeechSpeed());

	}

	/**
	 * levelName is set only for ids 1 to 5 and 7; any other id keeps the previous name, while the
	 * statistics are still reloaded for the new id.
	 */
	public void setGameId(String id) {
		gameId = id;
		if (id.equals("1")) {
			levelName = "Learn Alphabets";
		}
		if (id.equals("2")) {
			levelName = "Learn Numbers";
		}

		if (id.equals("3")) {
			levelName = "Learn Shapes";
		}

		if (id.equals("4")) {
			levelName = "Learn Colors";
		}

		if (id.equals("5")) {
			levelName = "Learn Time";
		}

		if (id.equals("7")) {
			levelName = "Learn Words";
		}

		loadStats();
	}

	public void saveStats(int cor, int wrong, int ctr) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		String[] str = new String[] { "Correct", "Wrong", "GameCtr" };
		String s = gameId + str[0];
		prefsEditor.putInt(s, cor);
		s = gameId + str[1];
		prefsEditor.putInt(s, wrong);
		s = gameId + str[2];
		prefsEditor.putInt(s, ctr);
		prefsEditor.apply();

	}

	public void setSoundEnabled(boolean enabled) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		soundEnabled = enabled;
		prefsEditor.putBoolean("SOUND", soundEnabled);
		prefsEditor.apply();

	}

	public void speak(String wrd) {
		if (soundEnabled) {
			// Fails with a NullPointerException if attachActivity has not been called yet.
			speech.speak(wrd);
		}

	}

	/**
	 * color is a color resource id, textSize is in scaled pixels, and font 1 selects the asset
	 * font loaded in onCreate.
	 */
	public Bitmap renderText(String text, int color, int font, int textSize) {

		/* Render text with TextView and SetDrawingCache. */

		TextView myTextView;
		myTextView = new TextView(getBaseContext());
		myTextView.setText(text);
		if (font == 1)
			myTextView.setTypeface(this.font);

		myTextView.setTextSize(textSize);
		myTextView.setTextColor(this.getResources().getColor(color));
		myTextView.setDrawingCacheEnabled(true);
		// UNSPECIFIED in both directions lets the view take the natural size of its text, and the
		// layout call applies that size before the drawing cache is built.
		myTextView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		myTextView.layout(0, 0, myTextView.getMeasuredWidth(),
				myTextView.getMeasuredHeight());

		myTextView.destroyDrawingCache();
		myTextView.buildDrawingCache();

		// Get a bitmap that's a copy of the text view's drawing cache
		return copyBitmap(myTextView.getDrawingCache());

	}

}
