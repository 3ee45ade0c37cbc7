/*
 * Reads the play extras into fields, shows a title and the stream address, and offers a button
 * that hands the page address and program details to MediaPlayWebActivity, then closes.
 * getPlayTitle builds the title from the live or on-demand fields, chosen by ENTRY. onResume and
 * onPause wrap the visible time in a begin and an end analytics event.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import io.vov.vitamio.LibsChecker;

/**
 * 本地视频播放：直播（ENTRY=true，标题为频道名）或点播（标题为节目名加集数）。
 * Extras: url (stream), defurl (page for the web player), vid (String), EPISODES, PROGRAM_NAME,
 * channelName, ENTRY (boolean), TYPE (int, the play-page type). The player view comes from the
 * player SDK; where it plays nothing, the web button hands the page over to MediaPlayWebActivity.
 */
public class MediaPlayerActivity extends Activity {
	private static final String TAG = "MediaPlayerActivity";
	private TextView mTitleView, mStatusView;
	private String url, defurl, vid, episodes, programName, channelName;
	private boolean isEntry;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkVitamioLibs returns false while the player's native libraries are not ready;
		// onCreate then stops before any view or field is set.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		setContentView(R.layout.activity_media_player);
		mTitleView = (TextView) findViewById(R.id.media_player_title);
		mStatusView = (TextView) findViewById(R.id.media_player_status);
		findViewById(R.id.media_player_back).setOnClickListener(mOnClickListener);
		View web = findViewById(R.id.media_player_web);
		web.setOnClickListener(mOnClickListener);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		defurl = intent.getStringExtra("defurl");
		vid = intent.getStringExtra("vid");
		episodes = intent.getStringExtra("EPISODES");
		programName = intent.getStringExtra("PROGRAM_NAME");
		channelName = intent.getStringExtra("channelName");
		isEntry = intent.getBooleanExtra("ENTRY", false);
		// -1 stands for a missing TYPE, and that value is passed to the web player unchanged.
		type = intent.getIntExtra("TYPE", -1);
		Log.i(TAG, "url:" + url + " vid:" + vid + " type:" + type);

		mTitleView.setText(getPlayTitle());
		mStatusView.setText(Utility.isEmpty(url) ? "No stream address" : url);
		// 没有网页地址时隐藏网页播放按钮
		web.setVisibility(Utility.isEmpty(defurl) ? View.GONE : View.VISIBLE);
	}

	/** 直播："频道  节目"；点播："节目  第 N 集" */
	private String getPlayTitle() {
		String name = Utility.isEmpty(programName) ? "" : programName;
		if (isEntry) {
			// For example, channel A and program B give "A  B"; with no channel name the title is
			// only B.
			return Utility.isEmpty(channelName) ? name : channelName + "  " + name;
		}
		// For example, program B with EPISODES 3 gives "B  第 3 集"; a null program name is first
		// turned into an empty one.
		return Utility.isEmpty(episodes) ? name : name + "  第 " + episodes + " 集";
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onEventBegin(this, "live_detail_livein");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onEventEnd(this, "live_detail_liveout");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.media_player_back:
				onBackPressed();
				break;
			case R.id.media_player_web:
				Intent intent = new Intent(MediaPlayerActivity.this, MediaPlayWebActivity.class);
				// defurl, not url, becomes the web player's url extra; the button is visible only
				// when defurl is not empty.
				intent.putExtra("url", defurl);
				intent.putExtra("vid", vid);
				intent.putExtra("EPISODES", episodes);
				intent.putExtra("PROGRAM_NAME", programName);
				intent.putExtra("TYPE", type);
				startActivity(intent);
				// Finishing here replaces this screen with the web player, so Back does not return
				// to it.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
