package com.allavel.shortvideo.yule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.Log;
import com.allavel.common.asynchronous.AsyncCallback;
import com.allavel.common.asynchronous.AsyncExceptionHandle;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;

import java.util.Map;

/**
 * Posts a text of up to 140 characters to the signed-in micro blog account; closes itself once posted.
 */
public class MicroBlogUpdateActivity extends Activity {
	private static final String TAG = "MicroBlogUpdateActivity";
	private static final int MAX_LENGTH = 140;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microblogupdate);
		Button sendButton = (Button) findViewById(R.id.updatecontentbtn);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed before the checks, so the limit counts the trimmed text, and the trimmed
				// text is what gets posted.
				String content = ((EditText) findViewById(R.id.mbupdatetxt)).getText().toString().trim();
				if (content.length() == 0) {
					toast(R.string.mb_nullstr);
				} else if (content.length() > MAX_LENGTH) {
					toast(R.string.mb_toolong);
				} else {
					update(content);
				}
			}
		});
	}

	private void update(final String content) {
		Asynchronous asynchronous = new Asynchronous(this);
		asynchronous.setLoadingMsg("发送中,请稍等...");
		asynchronous.asyncProcess(new AsyncProcess() {
			@Override
			public int process(Context c, Map<String, Object> in) {
				// The status is null when not signed in or when the post failed; both show
				// mb_failed.
				setCallbackParameter("status", MicroBlogOAuth.getInstance().update(content));
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback() {
			@Override
			public void callback(Context c, Map<String, Object> out, Message m) {
				Log.v(TAG, "posted: " + (out.get("status") != null));
				if (out.get("status") != null) {
					toast(R.string.mb_success);
					// Closes only on success, so the text stays in the field for another try.
					finish();
				} else {
					toast(R.string.mb_failed);
				}
			}
		});
		asynchronous.asyncExceptionHandle(new AsyncExceptionHandle() {
			@Override
			public void handle(Context c, Exception e, Message m) {
				// An exception during posting gets the same message as a failed post.
				toast(R.string.mb_failed);
			}
		});
		asynchronous.start();
	}

	private void toast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}
}
