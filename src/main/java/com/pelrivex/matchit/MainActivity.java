/*
 * Hosts the bottom navigation and swaps the fragment in fragment_frame to match the selected tab.
 * currentTab records which tab is shown, so selecting that tab again rebuilds nothing. The name is
 * saved in onSaveInstanceState and read back in onCreate, where the fragment manager has already
 * restored the fragment. A result with request code 0 and RESULT_OK finishes this activity.
 */
package com.pelrivex.matchit;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import ui.BaseAdActivity;
import ui.LearnFragment;
import ui.PlayFragment;

public class MainActivity extends BaseAdActivity {

	MainMyApplication mainApp;
	boolean settingsOpen = false;
	/**
	 * One of "Play", "Learn", "Quiz" or "Settings"; it must match the fragment in the frame,
	 * because selection handling compares against it.
	 */
	String currentTab = "Play";

	private void showPlayTab() {
		PlayFragment fragment;
		fragment = PlayFragment.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_frame, fragment);
		fragmentTransaction.commit();

	}

	private void showQuizTab() {

	}

	private void showSettingsTab() {
		SettingsFragment fragment;
		fragment = SettingsFragment.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_frame, fragment);
		fragmentTransaction.commit();
		// Set only here; the navigation listener clears it at the start of each selection event.
		settingsOpen = true;
	}

	private void showLearnTab() {
		LearnFragment fragment;
		fragment = LearnFragment.newInstance();
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_frame, fragment);
		fragmentTransaction.commit();
	}

	private void setupNavigation() {
		BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
		navigation
				.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						settingsOpen = false;
						switch (item.getItemId()) {
							case R.id.action_play: {
								// Reselecting the current tab still returns true, so the item
								// stays highlighted, but the fragment is not replaced.
								if (currentTab.equals("Play"))
									return true;
								currentTab = "Play";
								showPlayTab();
								return true;
							}
							case R.id.action_learn: {
								if (currentTab.equals("Learn"))
									return true;
								currentTab = "Learn";
								showLearnTab();
								return true;
							}
							case R.id.action_quizzes: {
								if (currentTab.equals("Quiz"))
									return true;
								currentTab = "Quiz";
								// showQuizTab has an empty body, so this only records the tab name
								// and leaves the previous fragment in the frame.
								showQuizTab();
								return true;
							}
							case R.id.action_settings: {
								if (currentTab.equals("Settings"))
									return true;
								currentTab = "Settings";
								showSettingsTab();
								return true;
							}
							default:
								break;
						}
						// Returning false for an unknown item leaves the navigation's selected
						// item unchanged.
						return false;
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; any other result code leaves this activity open.
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
				finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainApp = (MainMyApplication) getApplication();
		setupNavigation();
		// After recreation the fragment manager restores the last fragment, so the Play tab is
		// added only on a fresh start and the restored tab's name is read back.
		if (savedInstanceState == null) {
			showPlayTab();
		} else {
			currentTab = savedInstanceState.getString("currentTab", currentTab);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentTab", currentTab);
	}

}
