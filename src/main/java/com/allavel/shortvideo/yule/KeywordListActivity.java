/*
 * Shows a list of keywords read from an XML feed and opens KeywordDetailActivity for the one
 * tapped. onCreate builds the layout and an empty list, and onResume starts a load only when the
 * list is missing or empty. The hooks beforeGetData, buildData, afterGetData and errorGetData
 * override CommonListActivity. Together they show a spinner, fetch and parse the feed with
 * KeywordSaxHandler, and then either report the count or show a network error with a retry button.
 * Any failure in buildData makes it return null rather than a partial result.
 */
package com.allavel.shortvideo.yule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.Log;
import com.allavel.common.MobclickAgentWrapper;
import com.allavel.common.StatisticsUtil;
import com.allavel.common.UpdateUtil;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.CommonResultSet;
import com.allavel.other.PreferenceSettingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class KeywordListActivity extends CommonListActivity {

    /**
     * Shown at the start of onCreate and dismissed at its end, so it only covers the synchronous
     * layout setup.
     */
    private ProgressDialog v_ProgressDialog = null;
    private KeywordListActivity context = this;
    private static String TAG = "KeywordListActivity";
    
    @Override
    protected void onResume() {
    		// Loading only when there is no adapter or it has no rows means a resume after a good
    		// load does not fetch again. A load that gave zero keywords is retried on every
    		// resume.
    		if (getListAdapter() == null||getListAdapter().getCount()==0) {
    			getData();
    		}
    	
    	UpdateUtil.checkUpdate(this);
    	StatisticsUtil.updateCount(this);
    	super.onResume();
    	MobclickAgentWrapper.onResume(this);  
    }
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgentWrapper.onPause(this);
	}
    /** Menu handling */
    @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 super.onCreateOptionsMenu(menu);
		 MenuInflater mi = getMenuInflater();
		 mi.inflate(R.menu.settingmenu, menu);
		 return true;
	 } 
	 
	 /**
	  * Shared by the options menu, which calls onClick directly; the view argument is ignored, so
	  * any view can be passed.
	  */
	 View.OnClickListener settingListener = new View.OnClickListener() {
		 public void onClick(View v) { 
			 Intent intent = new Intent(); 
			 intent.setClass(KeywordListActivity.this, PreferenceSettingActivity.class);        	
			 startActivity(intent);
		 } 
	 };
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result = true;
		 switch (item.getItemId()) {
		 	case R.id.menu_setting:
		 		settingListener.onClick(getListView());
		 		break;
		 	default:
		 		result = super.onOptionsItemSelected(item);
		 		break;
		 }
		 return result;
	}
	 @Override
		protected void beforeGetData() {
			Log.v(TAG,"beforeGetData");
		   	 // Hides the retry button while loading; errorGetData shows it again.
		   	 ProgressBar statusProgress = (ProgressBar) findViewById(R.id.statusProgress);
			 statusProgress.setVisibility(View.VISIBLE);
			 TextView loadingView = (TextView) findViewById(R.id.Loading);
			 loadingView.setText(getString(R.string.getdata));
			 Button moredata = (Button) findViewById(R.id.moreData);
			 moredata.setVisibility(View.GONE);
		}
		@Override
		protected void afterGetData(BaseAdapter adapter,CommonResultSet results) {
			Log.v(TAG,"afterGetData");
			TextView text = (TextView) findViewById(R.id.Status);
			// The count comes from results.getSize(); with 12 parsed keywords the status reads
			// "加载了12个话题" ("loaded 12 topics").
			text.setText("加载了"+results.getSize() + "个话题");
			ProgressBar statusProgress = (ProgressBar) findViewById(R.id.statusProgress);
			statusProgress.setVisibility(View.GONE);
			TextView loadingView = (TextView) findViewById(R.id.Loading);
			loadingView.setText("");
			
		}
		@Override
		protected void errorGetData() {
			ProgressBar statusProgress = (ProgressBar) findViewById(R.id.statusProgress);
			statusProgress.setVisibility(View.GONE);
			TextView loadingView = (TextView) findViewById(R.id.Loading);
			loadingView.setText("");
			// The empty text set just before is replaced at once by the network error message.
			loadingView.setText(R.string.network_problem);
			 Button moredata = (Button) findViewById(R.id.moreData);
			 // Shown again so the user can retry; its listener in onCreate calls getData.
			 moredata.setVisibility(View.VISIBLE);
		}
		 @Override
		 protected View buildRow(Object rowObj,int itemPosition, View v, ViewGroup parent) {
				// Rows are expected to hold Keyword objects; any other type throws
				// ClassCastException here.
				Keyword keyword = (Keyword) rowObj;
				TextView tt = (TextView) v.findViewById(R.id.id_keyword);
				if (tt != null) {
					tt.setText(keyword.getKeyword());
				}
				return v;
			}

		@Override
		protected CommonResultSet buildData() {
			CommonResultSet keywordResults = new CommonResultSet();
			KeywordSaxHandler keywordSaxHandler = new KeywordSaxHandler();
			InputStream inputStream = null;
			try {
					String searchQueryUrl = getString(R.string.keywordQueryUrl);

					// URL.getContent normally yields an InputStream for an HTTP response. Any
					// other type makes the cast throw, which the catch below turns into a null
					// result.
					inputStream = (InputStream) fetch(searchQueryUrl);
					if (inputStream == null) {
						// A null stream is turned into an exception so it takes the same failure
						// path as network and parse errors.
						throw new IOException("inputStream is null:" + searchQueryUrl);
					}
					SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
					sp.parse(inputStream, keywordSaxHandler);
					List<Keyword>  keywords = keywordSaxHandler.getKeywords();
				
					
					keywordResults.setResults(keywords);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any error (network, cast, parser or handler) discards everything and returns
				// null rather than a partial list.
				keywordResults = null;
			} finally {
				// Closed in finally so the connection stream is released on both success and
				// failure.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		
			return keywordResults;
		}
		
		protected Object fetch(String address) throws MalformedURLException,IOException {
			Log.v(TAG,"Fetching  " + address);
			// A malformed address throws MalformedURLException to the caller; buildData catches it
			// along with the other errors.
			URL url = new URL(address);
			Object content = url.getContent();
			return content;
		}
		 
	 @Override
    public void onCreate(Bundle savedInstanceState) {
    	v_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.keywordlist);
        TextView text = (TextView) findViewById(R.id.Status);
        if(text !=null) {
        	// The status view is null-checked, but moreData below is not and must exist in the
        	// keywordlist layout.
        	text.setText(getString(R.string.retrieving));
        }
        Button moredata = (Button) findViewById(R.id.moreData);
        moredata.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				getData();
			}
		});
      
        NavigationBar.setup(this);
        
		List<Keyword> keywords = new ArrayList<Keyword>();
		// Starts with an empty list; the rows come later from buildData through the base class.
		initList(context,keywords,R.layout.keywordrow,false,ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        	
   
        getListView().setTextFilterEnabled(true);
        v_ProgressDialog.dismiss();
    }
    
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 // The tapped row's keyword text goes to the detail screen as the "keyword" string extra.
		 Keyword kw = (Keyword)getItemObject(position);
		 Intent intent = new Intent(); 
		 intent.setClass(this, KeywordDetailActivity.class);
         intent.putExtra("keyword", kw.getKeyword());
         startActivity(intent); 
    }
    
}
