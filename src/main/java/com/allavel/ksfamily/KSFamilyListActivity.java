/*
 * Loads the family list once, on create, through CommonListActivity. buildData runs on a
 * background thread: it fetches XML from the server, passing this app's package name, and turns
 * each app element into a KSApp. Any failure returns null, which RowListActivity turns into
 * errorGetData. The progress view that beforeGetData shows is hidden again on both outcomes. Each
 * row reads the installed version when it is drawn, so a row redrawn after an install shows the
 * new status.
 */
package com.allavel.ksfamily;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.R;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.CommonResultSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The maker's apps, from its server: each row shows the app's name and whether it is installed,
 * installed in an older version, or not installed; tapping a row opens its download page.
 */
public class KSFamilyListActivity extends CommonListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksfamily_activity);
		// With append false, a reload replaces the rows; with the transcript mode disabled, new
		// rows do not scroll the list to the bottom.
		initList(this, new ArrayList<KSApp>(), R.layout.ksapp_row, false, ListView.TRANSCRIPT_MODE_DISABLED);
		getData();
	}

	@Override
	protected CommonResultSet buildData() {
		try {
			// The package name tells the server which app is asking.
			String url = getString(R.string.ksapplistIF) + "?packagename=" + getPackageName();
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url)
					.getElementsByTagName("app");
			List<KSApp> apps = new ArrayList<KSApp>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				KSApp app = new KSApp();
				app.setPackagename(e.getAttribute("packagename"));
				app.setAppname(e.getAttribute("appname"));
				// In DOM an absent attribute reads as "", so a missing versioncode makes parseInt
				// throw; the catch below then fails the whole list, not just that app.
				app.setVersioncode(Integer.parseInt(e.getAttribute("versioncode")));
				app.setDownloadpage(e.getAttribute("downloadpage"));
				apps.add(app);
			}
			CommonResultSet results = new CommonResultSet();
			results.setResults(apps);
			// The whole list arrives in one piece, so the total equals the number of rows.
			results.setNumFound(apps.size());
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null ends in errorGetData, the same as an exception thrown out of build
			// would.
			return null;
		}
	}

	@Override
	protected void beforeGetData() {
		findViewById(R.id.ksfamily_statusProgress).setVisibility(View.VISIBLE);
	}

	@Override
	protected void afterGetData(BaseAdapter ba, CommonResultSet ars) {
		findViewById(R.id.ksfamily_statusProgress).setVisibility(View.GONE);
	}

	@Override
	protected void errorGetData() {
		// Hidden on failure too; otherwise the spinner would keep turning behind the toast.
		findViewById(R.id.ksfamily_statusProgress).setVisibility(View.GONE);
		Toast.makeText(this, R.string.network_problem, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected View buildRow(Object rowObj, int position, View v, ViewGroup parent) {
		KSApp app = (KSApp) rowObj;
		((TextView) v.findViewById(R.id.appname)).setText(app.getAppname());
		int status;
		try {
			// Example: with 3 installed and 4 listed, the row shows update; with 4 or 5 installed,
			// it shows installed; if the app is absent, NameNotFoundException makes it show
			// install.
			int installed = getPackageManager().getPackageInfo(app.getPackagename(), 0).versionCode;
			status = (installed < app.getVersioncode()) ? R.string.ksappstatus_update : R.string.ksappstatus_installed;
		} catch (PackageManager.NameNotFoundException e) {
			status = R.string.ksappstatus_install;
		}
		((TextView) v.findViewById(R.id.ksappstatus)).setText(status);
		// The view may be a recycled row, so both texts are set every time and no stale status is
		// left behind.
		return v;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		KSApp app = (KSApp) getItemObject(position);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadpage())));
	}
}
