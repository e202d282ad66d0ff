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

import weibo4j.User;

/**
 * Signs the micro blog account in with a name and password; closes itself once signed in.
 */
public class MicroBlogLoginActivity extends Activity {
	private static final String TAG = "MicroBlogLoginActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microbloglogin);
		Button loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is trimmed but the password is not, so spaces in the password count.
				String name = ((EditText) findViewById(R.id.username_edit)).getText().toString().trim();
				String password = ((EditText) findViewById(R.id.password_edit)).getText().toString();
				// The name is checked first, so when both are empty only the name message shows.
				if (name.length() == 0) {
					toast(R.string.mb_login_null);
				} else if (password.length() == 0) {
					toast(R.string.mb_pwd_null);
				} else {
					login(name, password);
				}
			}
		});
	}

	private void login(final String name, final String password) {
		Asynchronous asynchronous = new Asynchronous(this);
		asynchronous.setLoadingMsg(getString(R.string.str_logining));
		asynchronous.asyncProcess(new AsyncProcess() {
			@Override
			public int process(Context c, Map<String, Object> in) {
				// A null user means the name or password was refused; the earlier login stays in
				// place then.
				User user = MicroBlogOAuth.getInstance().login(name, password);
				Log.v(TAG, "login " + name + ": " + (user != null));
				setCallbackParameter("user", user);
				// Answers 0 either way. Success is decided in the callback by whether "user" is
				// null.
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback() {
			@Override
			public void callback(Context c, Map<String, Object> out, Message m) {
				if (out.get("user") != null) {
					toast(R.string.str_login_success);
					// Closes only on success, so after a failure the fields stay filled for
					// another try.
					finish();
				} else {
					toast(R.string.str_login_failed);
				}
			}
		});
		asynchronous.asyncExceptionHandle(new AsyncExceptionHandle() {
			@Override
			public void handle(Context c, Exception e, Message m) {
				// An exception during login gets the same message as a refusal.
				toast(R.string.str_login_failed);
			}
		});
		asynchronous.start();
	}

	private void toast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}
}
