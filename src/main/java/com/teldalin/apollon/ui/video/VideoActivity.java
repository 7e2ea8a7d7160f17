/*
 * Hosts a video feed for one label. It reads the label ID and name from the intent, shows the name
 * in the title bar and puts a VideoFeedFragment in the container. Back presses go to
 * VideoPlayerHelper first, and the player helper is released when the activity is destroyed.
 */
package com.teldalin.apollon.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.fragment.VideoFeedFragment;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.util.LogConfig;
import com.teldalin.athena.video.VideoPlayerHelper;

public class VideoActivity extends FragmentActivity implements View.OnClickListener {
	private String labelId;
	private String labelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout inflates with the chosen theme.
		setTheme(ThemeManager.getThemeResId());
		setContentView(R.layout.activity_video_label);
		loadLabelExtras();

		TextView titleView = (TextView) findViewById(R.id.txt_title_bar_title);
		titleView.setText(labelName);

		findViewById(R.id.img_title_bar_back).setOnClickListener(this);

		// Either extra is null if the caller left it out, and is passed on as given.
		VideoFeedFragment fragment = VideoFeedFragment.newInstance("80000002", labelName, 15, labelId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}

	public void loadLabelExtras() {
		Intent intent = getIntent();
		this.labelId = intent.getStringExtra("labelId");
		this.labelName = intent.getStringExtra("labelName");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_title_bar_back:
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogConfig.debug(getClass(), "configuration orientation=" + newConfig.orientation);
	}

	@Override
	public void onBackPressed() {
		// handleBack returns true when it consumed the press; only otherwise does the default back
		// run.
		if (!VideoPlayerHelper.handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-out exit on every finish, including the one from the title bar back
		// button.
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Frees the helper's player for this activity before the base teardown.
		VideoPlayerHelper.release(this);
		super.onDestroy();
	}
}
