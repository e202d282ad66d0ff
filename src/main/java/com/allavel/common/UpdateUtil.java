/*
 * The check runs in two halves through Asynchronous. The background half fetches and parses an XML
 * answer, and puts versionname and downloadpage into the callback map only when the server's
 * versioncode beats the installed one. The main-thread half shows a dialog only when that map
 * holds a page. The context must be an Activity, because the callback casts it to check
 * isFinishing. No exception handler is set, so a failed fetch or parse shows the user nothing.
 */
package com.allavel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.preference.PreferenceManager;

import com.allavel.R;
import com.allavel.common.asynchronous.AsyncCallback;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;

import org.w3c.dom.Document;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the maker's server for the newest version of the app and, when it is newer than the
 * installed one, offers its download page. The settings screen can turn the check off.
 */
public class UpdateUtil {

	private static final String TAG = "UpdateUtil";

	/** The settings key of the "check for updates" switch (res/xml/preferencesetting_activity.xml). */
	public static final String PREF_CHECK_UPDATE = "checkUpdate";

	public static void checkUpdate(final Context context) {
		// The default is true, so the check runs until the user switches it off.
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_CHECK_UPDATE, true)) {
			return;
		}
		final String url = context.getString(R.string.appUpdateUrl) + "?"
				+ StatisticsUtil.appParams(context, null);
		Asynchronous asynchronous = new Asynchronous(context);
		asynchronous.asyncProcess(new AsyncProcess() {
			public int process(Context c, Map<String, Object> in) throws Exception {
				// parse(String) takes a URI, so this one call both fetches the answer and parses
				// it.
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url);
				int versioncode = Integer.parseInt(text(doc, "versioncode"));
				Log.v(TAG, "newest version " + versioncode);
				// Example: the server says 5 and 4 is installed, so both keys are set and the
				// dialog shows; with 4 against 4, nothing is set and the callback returns.
				if (versioncode > StatisticsUtil.versionCode(c)) {
					setCallbackParameter("versionname", text(doc, "versionname"));
					setCallbackParameter("downloadpage", text(doc, "downloadpage"));
				}
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback() {
			public void callback(Context c, Map<String, Object> out, Message m) {
				final String page = (String) out.get("downloadpage");
				// The answer can arrive after the user has left the screen; no dialog is shown on
				// an activity that is closing.
				if (page == null || ((Activity) c).isFinishing()) {
					return;
				}
				new AlertDialog.Builder(c)
						.setTitle(R.string.updater_dialog_title)
						.setMessage("发现新版本" + out.get("versionname") + "，是否下载？")
						.setPositiveButton(R.string.updater_dialog_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
							}
						})
						.setNegativeButton(R.string.updater_dialog_cancel, null)
						.show();
			}
		});
		asynchronous.start();
	}

	private static String text(Document doc, String tag) {
		// Reads the first element with the tag; a missing tag makes item(0) null and throws, which
		// Asynchronous catches as a failed process.
		return doc.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
