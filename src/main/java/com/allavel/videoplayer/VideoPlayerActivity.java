package com.allavel.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.allavel.R;
import com.allavel.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the clips of the "urls" extra one after another, each with its page as the Referer
 * ("referers", parallel to urls, or one "referer" for all), showing its title ("titles").
 * Finishes after the last clip.
 */
public class VideoPlayerActivity extends Activity {

	private static final String TAG = "VideoPlayerActivity";

	private ArrayList<String> urls;
	private ArrayList<String> referers;
	private ArrayList<String> titles;
	private String referer;
	private int current;
	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer_activity);
		urls = getIntent().getStringArrayListExtra("urls");
		referers = getIntent().getStringArrayListExtra("referers");
		titles = getIntent().getStringArrayListExtra("titles");
		referer = getIntent().getStringExtra("referer");
		if (savedInstanceState != null) {
			// Resumes at the saved clip after recreation; that clip restarts from the beginning.
			current = savedInstanceState.getInt("current");
		}
		videoView = (VideoView) findViewById(R.id.VideoView01);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Each finished clip moves on, and passing the last one finishes the activity.
				current++;
				play();
			}
		});
		play();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current", current);
	}

	private void play() {
		// A missing "urls" extra closes the player at once.
		if (urls == null || current >= urls.size()) {
			finish();
			return;
		}
		// A missing or short titles list shows an empty title. Clip index 1 of 3 reads "title
		// (2/3)".
		String title = titles != null && current < titles.size() ? titles.get(current) : "";
		((TextView) findViewById(R.id.video_subject)).setText(title + " (" + (current + 1) + "/" + urls.size() + ")");
		// A per-clip referer wins, then the single one. With neither, no Referer header is sent.
		String page = referers != null && current < referers.size() ? referers.get(current) : referer;
		Map<String, String> headers = new HashMap<String, String>();
		if (page != null) {
			headers.put("Referer", page);
		}
		Log.v(TAG, "playing " + urls.get(current) + " referer " + page);
		videoView.setVideoURI(Uri.parse(urls.get(current)), headers);
		videoView.start();
	}
}
