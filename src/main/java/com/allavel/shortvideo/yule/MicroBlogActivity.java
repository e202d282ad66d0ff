/*
 * Shows a list of microblog posts fetched as XML from a URL, with buttons and menu items to log
 * in, compose, refresh and open settings. getData starts a worker thread that builds the request
 * URL, parses the response with MicroBlogSaxHandler and posts a Message to myViewUpdateHandler.
 * The handler fills MicroBlogAdapter on the main thread. validDataThreadId is shared between the
 * main thread and the workers so that only the most recently started fetch can deliver results.
 * onCreate must set asyncImageLoader and the adapter before getData runs, since rows load avatars
 * through the loader and the handler reads the adapter.
 */
package com.allavel.shortvideo.yule;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AsyncImageLoader;
import com.allavel.common.Log;
import com.allavel.common.MobclickAgentWrapper;
import com.allavel.common.StringUtil;
import com.allavel.other.PreferenceSettingActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MicroBlogActivity extends ListActivity{
    public static final int DIALOG_YES_NO_BINDING = 1;
    public static final int DIALOG_LOGIN = 2;
    protected ArrayAdapter<CharSequence> mAdapter;  
    private static String TAG = "MicroBlogActivity";
    /**
     * Message codes for myViewUpdateHandler; MSG_REFRESH_LIST replaces the rows, while MSG_LIST
     * appends.
     */
    private final int MSG_LIST = 0;
    private final int MSG_REFRESH_LIST = 1;
    private final int MSG_NETWORK_PROBLEM = 2;
    private ProgressDialog v_ProgressDialog = null;
	/**
	 * Id of the newest fetch thread, set in getData on the main thread; -1 until the first fetch.
	 */
	private long validDataThreadId = -1;
	/**
	 * Assigned in onCreate before the adapter is created, because getView uses it for every row.
	 */
	private AsyncImageLoader asyncImageLoader = null;
    
    private final Activity context = this;
    
    private class MicroBlogAdapter extends ArrayAdapter<MicroBlog> {

        public MicroBlogAdapter(Context context, int textViewResourceId, ArrayList<MicroBlog> items) {
                super(context, textViewResourceId, items);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Reuses the recycled row view when there is one and inflates microblogrow only
                // when there is not.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.microblogrow, null);
                }
                MicroBlog o = getItem(position);
                if (o != null) {
                        TextView tt = (TextView) v.findViewById(R.id.mbname);
                        if (tt != null) {
                        	// The text is escaped by HtmlCode, then marked up by TwitterCode, then
                        	// rendered with Html.fromHtml. LinkMovementMethod makes the links
                        	// tappable, and setFocusable(false) keeps the row itself clickable in
                        	// the list.
                        	tt.setText(Html.fromHtml(StringUtil.TwitterCode(StringUtil.HtmlCode(o.getContent_text()))));
                        	tt.setMovementMethod(LinkMovementMethod.getInstance());
                        	tt.setFocusable(false);
                        }
                        
						// Each post needs at least one user; an empty user list throws
						// IndexOutOfBoundsException here.
						MicroBlogUser mbu = o.getMicroBlogUsers().get(0);
                        TextView ut = (TextView) v.findViewById(R.id.mbusername);
                        if (ut != null) {
                        	ut.setText(mbu.getName());
                        	ut.setFocusable(false);
                        }
                        
                        final ImageView thumbnailImage = (ImageView) v.findViewById(R.id.mbithumbnailmage);
                        if (thumbnailImage != null) {
                        	String url = mbu.getProfile_image_url();
                        	thumbnailImage.setTag(url);
        					// The callback compares the tag, so a late load does not show in a row
        					// already reused for another post.
        					asyncImageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
        						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
        							if (imageUrl.equals(thumbnailImage.getTag())) {
        								thumbnailImage.setImageDrawable(imageDrawable);
        							}
        						}
        					});
        				}
                }
                return v;
        }
    }
    
    /**
     * Created as a field while the activity is built, so it is bound to the main thread's looper
     * and may touch views.
     */
    Handler myViewUpdateHandler = new Handler() {
            public void handleMessage(Message msg) {
            		// Get views from the current layout
				   	 ProgressBar statusProgress = (ProgressBar) findViewById(R.id.statusProgress);
				   	 // Every message hides the progress views, including the network error case.
				   	 statusProgress.setVisibility(View.GONE);
				   	 
					 TextView loadingView = (TextView) findViewById(R.id.Loading);
					 loadingView.setVisibility(View.GONE);
				 
					 MicroBlogAdapter myAdapter = (MicroBlogAdapter)getListAdapter();
            	
		            switch (msg.what) {
		               case MSG_REFRESH_LIST:
		            	   // No break here, on purpose: a refresh clears the adapter and then
		            	   // falls into MSG_LIST to add the new posts, so it replaces the list
		            	   // while MSG_LIST appends.
		            	   myAdapter.clear();
		               case MSG_LIST:
		            	   MicroBlogResults microBlogResults = (MicroBlogResults)msg.obj;
		            	   // obj is null for the empty message sent by getData, so nothing is
		            	   // added and only the list is told to redraw.
		            	   if (microBlogResults != null) {
		            		   for (int i=0; i<microBlogResults.getSize(); i++) {
		            			   myAdapter.add(microBlogResults.get(i));
		            		   }
		            	   }
		            	   ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		            	   break;
		               case MSG_NETWORK_PROBLEM:
		            	   // On a network failure the rows already shown are kept.
		            	   Toast.makeText(MicroBlogActivity.this,MicroBlogActivity.this.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
		            	   break;
	           	   	}
		       super.handleMessage(msg);
            }
    };
    
    View.OnClickListener refreshListener = new View.OnClickListener() {
       	public void onClick(View v) {
       		// true makes the handler clear the old rows before adding the fetched ones.
       		getData(true);
       	}
    };
    
    View.OnClickListener settingListener = new View.OnClickListener() {
    	public void onClick(View v) { 
    		Intent intent = new Intent(); 
    		intent.setClass(MicroBlogActivity.this, PreferenceSettingActivity.class);        	
    		startActivity(intent);
    	} 
    };
    
    /**
     * Fetches and parses a post list, returning null on any failure (bad URL, non-stream content,
     * null stream or parse error) instead of partial results.
     */
    private MicroBlogResults getMicroBlogResults(String weiboListUrl) {
		MicroBlogSaxHandler microBlogSaxHandler = new MicroBlogSaxHandler();
		
		Log.v(TAG,"weiboListUrl  " + weiboListUrl);
		MicroBlogResults microBlogResults = null;
		InputStream inputStream = null;
		try {
				inputStream = (InputStream) fetch(weiboListUrl);
				if (inputStream == null) {
					// A null stream is turned into an exception so it shares the catch below.
					throw new IOException("inputStream is null:" + weiboListUrl);
				}
				SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
				sp.parse(inputStream, microBlogSaxHandler);
				microBlogResults = microBlogSaxHandler.getMicroBlogResults();
		} catch (Exception e) {
			e.printStackTrace();
			microBlogResults = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return microBlogResults;
	}
    
    /**
     * Joins lines without separators, so "a\nb" becomes "ab"; it decodes with the platform default
     * charset.
     */
    String inputStream2String(InputStream is) throws Exception {
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		StringBuffer buf =new StringBuffer();
	    String line;
	    while(null!=(line=br.readLine())) {
	         buf.append(line);
	     }
	    return buf.toString();
	}
    
    private Object fetch(String address) throws MalformedURLException,IOException {
		Log.v(TAG,"Fetching  " + address);
		URL url = new URL(address);
		// URL.getContent opens the connection and returns whatever object the content handler
		// produces; callers cast it to InputStream.
		Object content = url.getContent();
		return content;
	}
    
    /**
     * Called on the main thread because it touches views; the network work runs in the thread
     * below.
     */
    protected synchronized void getData(final boolean refresh) {
    	Log.v(TAG,"refresh/isGettingData" + refresh);
		ProgressBar statusProgress = (ProgressBar) findViewById(R.id.statusProgress);
		statusProgress.setVisibility(View.VISIBLE);
		TextView loadingView = (TextView) findViewById(R.id.Loading);
		loadingView.setText(getString(R.string.microBlogloading));
		// Read on the main thread, before the new results are fetched.
		final int currentCount = ((MicroBlogAdapter)getListAdapter()).getCount();
		Thread validDataThread = new Thread() {
			public void run() {
				// The base URL comes from a string resource, and the app's package name is
				// appended as a packagename query parameter. If the lookup fails, the bare URL is
				// used.
				String searchQueryUrl = getString(R.string.microblogurl);
				
				try{
					String pkgName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).packageName;
					searchQueryUrl += "?packagename=" + pkgName;
				}
				catch (PackageManager.NameNotFoundException e){
					e.printStackTrace();
				}
				
				// Blocking network call, done here off the main thread.
				MicroBlogResults microBlogResults = getMicroBlogResults(searchQueryUrl);

				Message m = null;
				if (microBlogResults != null) {
					ArrayList<MicroBlog> microBlogs = microBlogResults.getMicroBlogs();
					// Example: an empty response whose totalcount is 20 while the adapter holds 20
					// only hides the progress. An empty response whose totalcount is 25 still
					// sends a list message, which adds nothing.
					Log.v(TAG,"microBlogResults size: " + microBlogs.size() + " currentCount: " + currentCount);
					// When the response is empty and the count already matches the total, the list
					// stays as it is and only the progress is hidden.
					if (microBlogs.size() != 0 || currentCount != microBlogResults.getTotalcount()) {
						// only the most recently started thread may update the list
						if(validDataThreadId == getId()) {
							// The message type follows the refresh flag, so the same results
							// either replace the rows or are appended to them.
							m = Message.obtain(myViewUpdateHandler);
							if (refresh)
								m.what = MSG_REFRESH_LIST;
							else
								m.what = MSG_LIST;
							m.obj = microBlogResults;
							m.sendToTarget();
						}
					} else if (validDataThreadId == getId()) {
						// An empty message with no obj, so the handler only hides the progress and
						// redraws.
						myViewUpdateHandler.sendEmptyMessage(MSG_LIST);
					}
				}
				else {
					// Unlike the success path, this is sent without checking the thread id, so an
					// older failing fetch still shows the error toast.
					m = Message.obtain(myViewUpdateHandler);
					m.what = MSG_NETWORK_PROBLEM;
					m.sendToTarget();
				}
			}
		};
		// Recorded before start so the new thread matches its own id. If getData runs again before
		// it finishes, the older thread no longer matches and its results are dropped.
		validDataThreadId = validDataThread.getId();
		Log.v(TAG,"Change DataThreadId to " + validDataThreadId);
		validDataThread.start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	v_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
    	super.onCreate(savedInstanceState);
    	// Must come before setListAdapter and getData, since row building uses the loader.
    	asyncImageLoader = AsyncImageLoader.instance();
        setContentView(R.layout.microblogmain);
   
        setButtons();
        NavigationBar.setup(this);
        
        MicroBlogAdapter microBlogAdapter = new MicroBlogAdapter(this,R.layout.microblogrow,new ArrayList<MicroBlog>());
        setListAdapter(microBlogAdapter);

        // The first load appends to the empty adapter rather than refreshing it.
        getData(false);
        getListView().setTextFilterEnabled(true);
        v_ProgressDialog.dismiss();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	return null;
    }
    
    private void setButtons() {
		// Both this button and the login menu item call init on the shared MicroBlogOAuth before
		// opening the login screen.
		Button loginMicroBlogButton = (Button) findViewById(R.id.loginbtn);
       	loginMicroBlogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
       			MicroBlogOAuth microBlogAccessToken = MicroBlogOAuth.getInstance();
            	microBlogAccessToken.init();
                Intent intent = new Intent(); 
                intent.setClass(context, MicroBlogLoginActivity.class);      
    			startActivity(intent);
            }
    	});
       	
    	Button mbSendContentBtn = (Button) findViewById(R.id.mb_send_content_btn);
    	mbSendContentBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	Log.v(TAG,"mbSendContentBtn ");
            	MicroBlogOAuth microBlogAccessToken = MicroBlogOAuth.getInstance();
            	// Composing is only opened when MicroBlogOAuth reports a login; otherwise a toast
            	// asks the user to log in.
            	boolean isOAuthorize = microBlogAccessToken.isLogin();
            	if (!isOAuthorize) {
            		Toast.makeText(MicroBlogActivity.this, MicroBlogActivity.this.getString(R.string.mb_pleaselogin), Toast.LENGTH_SHORT).show();
            	}
            	else {
                    Intent intent = new Intent(); 
                    intent.setClass(context, MicroBlogUpdateActivity.class);  
                    context.startActivity(intent);
            	}
            }
    	});
    }
    
    protected void onListItemClick(ListView l, View v, int position, long id) {
 	      // Tapping a post only logs; the links inside the text handle their own taps.
 	      Log.v(TAG,"donothing");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater mi = getMenuInflater();
    	mi.inflate(R.menu.microblogmenu, menu);
    	return true;
    } 
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgentWrapper.onResume(this);  
	}

    @Override
	public void onPause() {
		super.onPause();
		MobclickAgentWrapper.onPause(this);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        	case R.id.menu_setting:
        		settingListener.onClick(getListView());
        		break;
        	case R.id.loginMicroBlog:
       			// Same steps as the login button in setButtons: init the shared MicroBlogOAuth,
       			// then open MicroBlogLoginActivity.
       			MicroBlogOAuth microBlogAccessToken = MicroBlogOAuth.getInstance();
            	microBlogAccessToken.init();
                Intent intent = new Intent(); 
                intent.setClass(this, MicroBlogLoginActivity.class);      
    			startActivity(intent);
        		break;
        	case R.id.microBlog_refresh:
        		refreshListener.onClick(getListView());
        		break;
        	default:
        		result = super.onOptionsItemSelected(item);
        		break;
        }
        return result;
    }
}
