/*
 * Builds a scrolling grid of numbered level buttons, five per row, with the count taken from the
 * "Totallevels" extra. Clicking a button opens Playts when the "Text-Image" extra is 1 and Play2
 * otherwise, and passes the button's 0-based index as "level". onResume colours each button by
 * whether the application has a completion record for its 1-based number. Clicking the title
 * finishes the activity.
 */
package com.pelrivex.matchit;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

public class MenuLevels extends AppCompatActivity implements
		View.OnClickListener {


	CustomTextView levels[];
	int totallevels = 100;
	int scrh, scrw;

	int buttonSize;
	int rowheight;
	float density;

	ScrollView sv;

	Resources resources;
	MainMyApplication app;
	int txtimg=0;

	/**
	 * Divides by xdpi over 160; for example 216 px at an xdpi of 320 gives 108.
	 */
	private int pxToDp(int px) {
		return Math.round(px
				/ (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	private void buildLevelGrid() {

		// Ceiling division: 12 levels give 12 / 5 = 2, and because 10 is less than 12 this becomes
		// 3 rows, the last with two buttons.
		int rows = totallevels / 5;
		if (rows * 5 < totallevels)
			rows++;
		sv.removeAllViews();
		LinearLayout llg = new LinearLayout(getBaseContext());
		llg.setOrientation(LinearLayout.VERTICAL);
		llg.setGravity(Gravity.CENTER);
		sv.addView(llg);

		LinearLayout[] ll = new LinearLayout[rows];
		levels = new CustomTextView[totallevels];
		int x = 0;
		for (int a = 0; a < rows; a++) {
			ll[a] = new LinearLayout(getBaseContext());
			ll[a].setOrientation(LinearLayout.HORIZONTAL);
			ll[a].setGravity(Gravity.CENTER);
			ll[a].setLayoutParams(new ViewGroup.LayoutParams(scrw, buttonSize));
			llg.addView(ll[a]);

			// x keeps counting across rows, so it indexes levels directly and stops the final row
			// early.
			for (int b = 0; b < 5 && x < totallevels; b++, x++) {
				levels[x] = new CustomTextView(getBaseContext());
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(levels[x],
						2, 25,
						15, 3);

				// View ids start at 1 for each button; onClick tells the title apart by its
				// resource id.
				levels[x].setId(x + 1);
				levels[x].setText(String.valueOf(x + 1));
				levels[x].setTextColor(ContextCompat.getColor(this,
						R.color.light_font));
				levels[x].setBackgroundResource(R.drawable.butn_selector_levels);
				levels[x].setGravity(Gravity.CENTER);
				// Since buttonSize is a fifth of the screen width, the text size is a quarter of
				// that width after pxToDp.
				int f = pxToDp(buttonSize) / 4;
				levels[x].setTextSize(f);

				levels[x].setLayoutParams(new ViewGroup.LayoutParams(buttonSize,
						buttonSize));
				ll[a].addView(levels[x]);
				levels[x].setOnClickListener(this);
				// The 0-based tag is what onClick sends as "level", while the label and the
				// completion check use x + 1.
				levels[x].setTag(x);

			}

		}

	}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.title)
			{finish();return;}
		
		int y = Integer.parseInt(v.getTag().toString());
		
		Intent intent;
		
		// The target activity is chosen only by the "Text-Image" extra; 1 opens Playts and any
		// other value opens Play2.
		if(txtimg==1)	
			intent = new Intent(MenuLevels.this,
				Playts.class);
		else	
			intent = new Intent(MenuLevels.this, Play2.class);
		
		intent.putExtra("level", y);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MainMyApplication) getApplication();
		resources = getBaseContext().getResources();

		setContentView(R.layout.menulevels);

		sv = findViewById(R.id.scrview);
		sv.setBackgroundResource(R.drawable.ract_blue);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = getBaseContext().getResources().getDisplayMetrics().density;
		scrh = metrics.heightPixels;
		scrw = metrics.widthPixels;
		rowheight = scrh / 4;
		buttonSize = scrw / 5;
		// Replaces the field's default of 100; without the extra there are 10 levels.
		totallevels = getIntent().getIntExtra("Totallevels", 10);
		txtimg=getIntent().getIntExtra("Text-Image", 0);
		
		
		TextView title=findViewById(R.id.title);
		title.setOnClickListener(this);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title,
				2, 25,
				15, 3);

		
		
		
		buildLevelGrid();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	
	

	@Override
	protected void onRestart() {
	
		super.onRestart();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs after onCreate has built the buttons, so levels holds totallevels entries; the
		// colours refresh each time the activity returns to the front.
		for (int a = 0; a < totallevels; a++) {

			if (app.isLevelCompleted(String.valueOf(a + 1))) {

				levels[a].setTextColor(getResources().getColor(R.color.yellow));

			} else {
				levels[a].setTextColor(getResources().getColor(
						R.color.light_font));
			}
		}

	}

}
