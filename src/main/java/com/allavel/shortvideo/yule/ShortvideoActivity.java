/*
 * Shows a paged list of short videos read as XML from a search URL, and lets the user vote on a
 * row, open keyword-related screens, and watch, download or continuously play a tapped item. The
 * list base class drives paging through buildData, which builds the query and hands the fetched
 * stream to a SAX handler, while beforeGetData, afterGetData and errorGetData update the status
 * views around each load. A mode stored in preferences decides what a row tap does: resolve one
 * page URL and play it, resolve it and pass the URLs to the download screen, or build a playlist
 * of up to ten items. Network work runs inside Asynchronous tasks whose callbacks and exception
 * handlers update the UI on completion. A download service is started and bound in onCreate and
 * unbound in onDestroy.
 */
package com.allavel.shortvideo.yule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.DownloadTask;
import com.allavel.common.Log;
import com.allavel.common.MobclickAgentWrapper;
import com.allavel.common.ObtainVideoService;
import com.allavel.common.activity.CommonResultSet;
import com.allavel.common.activity.CommonSeekBarListActivity;
import com.allavel.common.asynchronous.AsyncCallback;
import com.allavel.common.asynchronous.AsyncExceptionHandle;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;
import com.allavel.ksfamily.KSApp;
import com.allavel.ksfamily.KSFamilyListActivity;
import com.allavel.other.KSAboutActivity;
import com.allavel.other.PreferenceSettingActivity;
import com.allavel.video.VideoVoteHelper;
import com.allavel.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * The overridden methods are the hooks of the seek-bar list base class; this class supplies the
 * row view, the page data and the status display, and handles taps on the list it initialises.
 */
public class ShortvideoActivity extends CommonSeekBarListActivity {

	private static String TAG = "ShortvideoActivity";
	
	private ProgressDialog v_ProgressDialog = null;
	
	protected ArrayAdapter<CharSequence> mAdapter;
	
	/**
	 * Back-key state: 0 means the next Back press only shows a toast and sets it to 1, and while
	 * it is 1 the next Back press goes to the default handling; onResume sets it back to 0.
	 */
	private static int eventRepeatCount = 0; 
	
	/**
	 * Votes cast in this activity, keyed by the video id as a string, with the new count as the
	 * value; a key being present blocks a second vote, and its value replaces the server count
	 * when a row is rebuilt.
	 */
	private Map<String,String> voteMap = new HashMap<String,String>();
	
	/**
	 * Current tap mode, one of the three flags below; buildRadioButton loads it from preferences
	 * and each radio button click writes it back.
	 */
	private int rbtnFlg = 1;
	/**
	 * These values are stored as strings under key rbtnFlg in the preferences file named below,
	 * and onListItemClick compares against them.
	 */
	private static int LOOK_FLG = 1;// 观看
	private static int DOWNLOAD_FLG = 2;// 下载
	private static int LOOK_CONTINUOUS_FLG = 3;// 连续播放
	
	/**
	 * Name of the private preferences file that keeps the tap mode between launches.
	 */
	private static String PREFS_NAME = "playmode";
	
	/**
	 * Position and item of the last tapped row; doplay starts its playlist at this position,
	 * downloadShortVideo reads the item, and doplay falls back to this item alone when building
	 * the playlist throws.
	 */
	private int firstposition;
	private ShortVideo firstShortVideo;
	
    /**
     * Set when the bound service connects and cleared when it disconnects, so it stays null until
     * onServiceConnected has run.
     */
    private DownloadService downloadService = null;
    private ServiceConnection mConnection = null;
	private boolean mIsBound = false;
	
	/**
	 * Row chosen by the last long press, read when an item of the keyword dialog is clicked.
	 */
	protected ShortVideo keywordShortVideo;
	
	/**
	 * Both context and _context hold this activity so anonymous listeners and callbacks can reach
	 * it; they point to the same object.
	 */
	private Activity context = this;
	
	/**
	 * Download tasks read from task files by getPlayInfo and searched by
	 * getShortVideoFromDownloadTask to reuse finished downloads.
	 */
	private List<DownloadTask> downloadTaskList;
	
	/**
	 * The options menu reuses these click listeners by calling onClick directly with the list
	 * view.
	 */
	View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refresh();
		}
	};
	private ShortvideoActivity _context = this;
	
	View.OnClickListener ksaboutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(_context, KSAboutActivity.class);
			// App name, partner, icon, description and package details are gathered into a
			// serializable object passed to the about screen under key ksAppInfo.
			KSApp ksApp = new KSApp();
			ksApp.setAppname(_context.getString(R.string.app_name));
			ksApp.setPartner(_context.getString(R.string.partner));
			ksApp.setAppicon(R.drawable.ksyule);
			ksApp.setDescription(_context.getString(R.string.app_description));
			try {
				// The package info is looked up once per field; if the lookup fails, the package
				// and version names become empty strings and the version code is not set.
				ksApp.setPackagename(_context.getPackageManager().getPackageInfo(_context.getPackageName(),0).packageName);
				ksApp.setVersionname(_context.getPackageManager().getPackageInfo(_context.getPackageName(),0).versionName);
				ksApp.setVersioncode(_context.getPackageManager().getPackageInfo(_context.getPackageName(),0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				ksApp.setPackagename("");
				ksApp.setVersionname("");
			}
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ksAppInfo", ksApp);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};
	
	View.OnClickListener ksfamilyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(_context, KSFamilyListActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener settingListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ShortvideoActivity.this, PreferenceSettingActivity.class);
			startActivity(intent);
		}
	};
	
	//自定义每行显示的内容
	@Override
	protected View buildRow(Object rowObj, int position, View v,
			ViewGroup parent) {
		// Fills the recycled row view v and returns it; when the row object is null the view is
		// returned untouched.
		final ShortVideo shortVideo = (ShortVideo)rowObj;
		if (shortVideo != null) {
			View row = v;
			TextView tt = (TextView) row.findViewById(R.id.toptext);
	        TextView bt = (TextView) row.findViewById(R.id.bottomtext);
	        TextView keytext = (TextView) row.findViewById(R.id.keytext);
	        // The keyword line shows a hot-keyword label, then the keyword, then the video source
	        // in square brackets.
	        keytext.setText(getString(R.string.str_hot_keyword)+shortVideo.getKeyword()+"["+shortVideo.getVideosource()+"]");
	        if (tt != null) {
	            tt.setText(shortVideo.getAssetName());
	        }
	        if (bt != null) {
	            bt.setText(shortVideo.getReservedstr1());
	        }
	        
			VideoVoteHelper videoVoteHelper = VideoVoteHelper.getInstance();
			// The shown count is the server value unless this activity already voted; e.g. server
			// count 7 with no local vote shows 7, and after a tap voteMap holds "8", so a rebuilt
			// row shows 8 rather than 7.
			int vote = shortVideo.getReservedint1();
			if (voteMap.containsKey(shortVideo.getId() + "")) {
				vote = Integer.parseInt(voteMap.get(shortVideo.getId() + ""));
			}
			final Button voteBtn = (Button) row.findViewById(R.id.voteBtn);
			voteBtn.setBackgroundResource(videoVoteHelper.getColorResId(vote));
			// The text is rendered from HTML: the count in grey, then an underlined italic label.
			voteBtn.setText(Html.fromHtml("<font color=\"#808080\">"+vote+"人</font><u><i>推</i></u>"));

			// Only the first tap per video counts: it adds one to the server count, records it in
			// voteMap, sends the vote in the background and repaints the button at once without
			// waiting for the reply; later taps only show a toast.
			voteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					int vote = shortVideo.getReservedint1();
					if (voteMap.containsKey(shortVideo.getId() + "")) {
						Toast.makeText(context,getString(R.string.hasvotedText), Toast.LENGTH_SHORT).show();
					} else {
						vote++;
						Log.v(TAG, "vote:" + vote);
						voteMap.put(shortVideo.getId() + "", vote + "");
						vote(shortVideo,context);
						VideoVoteHelper videoVoteHelper = VideoVoteHelper
								.getInstance();
						
						voteBtn.setBackgroundResource(videoVoteHelper.getColorResId(vote));
						voteBtn.setText(Html.fromHtml("<font color=\"#808080\">"+vote+"人</font><u><i>推</i></u>"));
					}
				}
			});
        }
		return v;
	}

	/**
	 * Sends the vote through the vote helper off the UI thread behind a loading message; on
	 * completion a toast names the title in quotes, and any exception shows a network-failure
	 * toast instead.
	 */
	private void vote(final ShortVideo shortVideo,final Context context) {
		Asynchronous asynchronous = new Asynchronous(context);
		asynchronous.setLoadingMsg("投票中,请稍等...");
		asynchronous.asyncProcess(new AsyncProcess() {
			@Override
			public int process(Context c, Map<String, Object> inputparameter) {

				VideoVoteHelper videoVoteHelper = VideoVoteHelper.getInstance();
				videoVoteHelper.vote(shortVideo.getId(), shortVideo.getAssetCode(),shortVideo.getAssetName(),shortVideo.getType(),shortVideo.getKeyword(),context);
				// The return code is always 0; the callback does not read any output parameters.
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback() {
			@Override
			public void callback(Context c,
					Map<String, Object> outputparameter, Message m) {
				Toast.makeText(c, (new StringBuilder())
						.append(context.getString(R.string.voteText)).append("'")
						.append(shortVideo.getAssetName()).append("'").toString(),
						Toast.LENGTH_SHORT).show();
			}
		});

		asynchronous.asyncExceptionHandle(new AsyncExceptionHandle() {
			@Override
			public void handle(Context c, Exception e, Message m) {
				Toast.makeText(c, "网络问题,投票失败", Toast.LENGTH_SHORT).show();
			}
		});
		
		asynchronous.start();
	}

    /**
     * Returns an empty string for null, otherwise a year-month-day string from a formatter created
     * on each call.
     */
    private String shortDate(Date aDate){
        String s;
        if (aDate == null) {
            s="";
        }else{
            SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");			
            s=formatter.format(aDate);
        }
        return s;
    }

    // Establish the data retrieval process ...
    @Override
    protected void beforeGetData() {
        // Before each page load the spinner and loading text are shown and the retry button is
        // hidden; errorGetData shows the button again.
        ProgressBar pProgress = (ProgressBar) findViewById(R.id.statusProgress);
        pProgress.setVisibility(View.VISIBLE); // Progress Bar
        TextView tt = (TextView) findViewById(R.id.Loading);
        tt.setText(getString(R.string.getdata));
        Button moreDataButton = (Button) findViewById(R.id.moreData);
        moreDataButton.setVisibility(View.GONE);
    }

    // Return the display to normal appearance ...
    @Override
    protected void afterGetData(BaseAdapter ba, CommonResultSet ars, int currPage, int start, int end) {
        // With currPage 2, start 20, end 40 and 135 found, the loading view reads 第2页 and the
        // status reads 已加载20-40/135条资源。
        TextView mStatusView = (TextView) findViewById(R.id.Status);

        ProgressBar pProgress = (ProgressBar) findViewById(R.id.statusProgress);
        pProgress.setVisibility(View.GONE); // Progress Bar

        TextView tt = (TextView) findViewById(R.id.Loading);
        tt.setText("第"+currPage+"页 ");

        mStatusView.setText("已加载"+start+"-"+end+"/"+ars.getNumFound()+"条资源。");
    }

    @Override
    protected void errorGetData() {
        // After a failed load the retry button becomes visible, and a network-problem toast is
        // shown.
        Button moreDataButton = (Button) findViewById(R.id.moreData);
        moreDataButton.setVisibility(View.VISIBLE);
        Toast.makeText(context,getString(R.string.network_problem),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onUpdatePage(int currPage) {
        TextView loadingView = (TextView) findViewById(R.id.Loading);
        loadingView.setText("第"+currPage+"页 ");
    }

    @Override
	protected CommonResultSet buildData(int start, int pageSize) {
		// Appends the paging parameters to the configured search URL, e.g. start 20 and pageSize
		// 10 add &start=20&rows=10, then copies the parsed results, the total count and the same
		// start into the result set.
		CommonResultSet commonResultSet = new CommonResultSet();
	    String searchQueryUrl = getString(R.string.searchQueryUrl);
        searchQueryUrl +="&start="+start+"&rows="+pageSize;
	    ShortVideoResults shortVideoResults = parse(searchQueryUrl);
	    List res = shortVideoResults.getResults();
	    int numfound = shortVideoResults.getNumFound();
 	    
	    commonResultSet.setResults(res);
	    commonResultSet.setNumFound(numfound);
	    commonResultSet.setStart(start);
	    
	    return commonResultSet;
	}

	/**
	 * URL.getContent returns an object whose type depends on the content handler; parse casts it
	 * to InputStream.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException {
		Log.v(TAG, "Fetching  " + address);
		URL url = new URL(address);
	        Object content = url.getContent();
	        return content;
        }

	/**
	 * Any failure in fetching, the cast or SAX parsing is printed and gives null; the stream is
	 * closed in finally whether or not parsing succeeded.
	 */
	public ShortVideoResults parse(String assetsListUrl) {
		ShortVideoResults results = null;
		ShortVideoListSaxHandler saxHandler = new ShortVideoListSaxHandler();
		InputStream inputStream = null;
		try {
			inputStream = (InputStream) fetch(assetsListUrl);
			if (inputStream == null) {
				throw new IOException("inputStream is null:" + assetsListUrl);
			}
	
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser;
			parser = factory.newSAXParser();
			parser.parse(inputStream, saxHandler);
			results =  saxHandler.getShortVideoResults();
		}catch (Exception e) {
			e.printStackTrace();
			results = null;
		}finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}

    /**
     * Reads the stored mode, defaulting to "1", clears all three buttons and checks the one
     * matching the mode; a stored number outside 1 to 3 leaves none checked.
     */
    private void buildRadioButton(){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		rbtnFlg = Integer.parseInt(settings.getString("rbtnFlg", "1"));
	    RadioButton rb1 = (RadioButton) findViewById(R.id.radioBtn1);
	    rb1.setText(getString(R.string.shortvideo_look));
	    rb1.setChecked(false);
	    RadioButton rb2 = (RadioButton) findViewById(R.id.radioBtn2);
	    rb2.setText(getString(R.string.shortvideo_download));
	    rb2.setChecked(false);
	    RadioButton rb3 = (RadioButton) findViewById(R.id.radioBtn3);
	    rb3.setText(getString(R.string.shortvideo_continuous_look));
	    rb3.setChecked(false);
	    
	    if(rbtnFlg == LOOK_FLG){
	    	rb1.setChecked(true);
	    }else if (rbtnFlg == DOWNLOAD_FLG) {
	    	rb2.setChecked(true);
		}else if(rbtnFlg == LOOK_CONTINUOUS_FLG){
			rb3.setChecked(true);
		}
	
	    // Each button's click sets the mode, checks itself, clears the other two and commits the
	    // mode, so the three buttons act as one radio group kept by hand.
	    rb1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	  rbtnFlg = LOOK_FLG;
        	  rb1.setChecked(true);
        	  rb2.setChecked(false);
        	  rb3.setChecked(false);
       	      SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
       	      SharedPreferences.Editor editor = settings.edit();
       	      editor.putString("rbtnFlg", rbtnFlg+"");
       	      editor.commit();         
           }
        });
     
	    rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         	  rbtnFlg = DOWNLOAD_FLG;
         	  rb2.setChecked(true);
         	  rb1.setChecked(false);
         	  rb3.setChecked(false);
        	  SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        	  SharedPreferences.Editor editor = settings.edit();
        	  editor.putString("rbtnFlg", rbtnFlg+"");
        	  editor.commit();
            }
        });
	    
	    rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         	  rbtnFlg = LOOK_CONTINUOUS_FLG;
         	  rb3.setChecked(true);
         	  rb2.setChecked(false);
         	  rb1.setChecked(false);
         	  SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        	  SharedPreferences.Editor editor = settings.edit();
        	  editor.putString("rbtnFlg", rbtnFlg+"");
        	  editor.commit();
            }
        });
	    
    }
	
	/**
	 * The progress dialog is shown before setContentView and dismissed once the list is set up
	 * with an empty list; no data is loaded here, because onResume loads page 1 when the adapter
	 * is empty.
	 */
	public void onCreate(Bundle savedInstanceState) {
        v_ProgressDialog = ProgressDialog.show(this, "Please wait...",
                "Retrieving data ...", true);	
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		buildRadioButton();
		
        TextView mStatusView = (TextView) findViewById(R.id.Status);
        if (mStatusView != null) {
            mStatusView.setText(getString(R.string.retrieving));
        }
        
        // The retry button, shown by errorGetData, reloads from page 1.
        Button moreDataButton = (Button) findViewById(R.id.moreData);
        moreDataButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getData(1);
			}
		});

        //setup NavigationBar
        NavigationBar.setup(this); 
        // The vote helper is initialised with this activity before any row is built, since
        // buildRow and vote both use its shared instance.
        VideoVoteHelper videoVoteHelper = VideoVoteHelper.getInstance();
        videoVoteHelper.init(_context);
        
		List videos = new ArrayList();
        initList(context,videos,R.layout.shortvideorow,R.id.verticalSeekBar);
        getListView().setTextFilterEnabled(true);
        
        v_ProgressDialog.dismiss();
        
        // The connection only stores or clears the service reference; nothing here waits for it to
        // connect.
        mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, 
					IBinder service) {
				downloadService = ((DownloadService.DownloadBinder)service).getService();
				Log.v(TAG, "downloadService is connected");
			}
			
			public void onServiceDisconnected(ComponentName className) {
				downloadService = null;
				Log.v(TAG, "downloadService is disconnected");
			}
		};
		
		// A long press stores the row and opens dialog 0; returning true consumes the long press.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				keywordShortVideo = (ShortVideo)getItemObject(position);
				Log.v(TAG, ">>>>"+keywordShortVideo.getAssetName());
				showDialog(0);
				return true;
			}
		});
		
		// Binding comes last, after mConnection has been assigned.
		doBindService();
	}
	
	/**
	 * Ignores id and builds the keyword menu; the listener reads keywordShortVideo at click time,
	 * so a dialog reused across long presses acts on the latest row. An item does anything only
	 * when that row has a non-blank keyword: 0 opens the keyword detail screen, 1 opens a news
	 * search in the browser, 2 opens a search screen with the keyword as searchword.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setItems(R.array.select_keyword,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (keywordShortVideo != null
								&& keywordShortVideo.getKeyword() != null
								&& keywordShortVideo.getKeyword().trim()
										.length() != 0) {
							if (which == 0) {
								Intent intent = new Intent();
								intent.setClass(context,
										KeywordDetailActivity.class);
								intent.putExtra("keyword", keywordShortVideo
										.getKeyword());
								startActivity(intent);
							} else if (which == 1) {
								// The keyword is URL-encoded as GBK for the news search; if that
								// encoding is unsupported, k stays null and the text "null" goes
								// into the query.
								String k = null;
								try {
									k = URLEncoder.encode(keywordShortVideo.getKeyword(), "GBK");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								String url = "http://news.baidu.com/ns?word="+ k + "&tn=news&from=news&cl=2&rn=20&ct=1";
								Log.v("******", url);
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
							} else if (which == 2) {
								Intent intent = new Intent();
								intent.setClass(context,
										SinaWeiboActivity.class);
								intent.putExtra("searchword",
										keywordShortVideo.getKeyword());
								context.startActivity(intent);
							}
						}
					}
				});
		dialog = builder.create();
		return dialog;
	}
	
    /**
     * The service is started as well as bound, and a started service keeps running until it is
     * stopped, so unbinding in onDestroy does not end it.
     */
    void doBindService() {
        // Establish a connection with the service.
        startService(new Intent(this,DownloadService.class));
        if( bindService(new Intent(this,DownloadService.class), mConnection,Context.BIND_AUTO_CREATE) )
            Log.v(TAG, "succeeding in binding service");
        else
            Log.v(TAG, "failed in binding service");
        
        mIsBound = true;
    }
    
    /**
     * Unbinds only when the flag is set, then clears it, so a second call does nothing.
     */
    void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
        }
    }

	@Override
	protected void onResume() {
		// Loads page 1 only when the adapter is missing or empty, so coming back from the player
		// keeps the pages already loaded; the Back-press state is also reset here.
		if(this.getRowAdapter()==null || this.getRowAdapter().getCount()==0){
			getData(1);
		}
		eventRepeatCount=0;
		AppActiveUtil.appActive(this,getString(R.string.partner));
		super.onResume();
		MobclickAgentWrapper.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentWrapper.onPause(this);
	}	

	@Override
	protected void onDestroy() {
		doUnbindService();
		super.onDestroy();
	}
		
	/**
	 * Records the tapped row in firstposition and firstShortVideo before dispatching on the mode,
	 * because downloadShortVideo and doplay read those fields rather than taking arguments.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.v(TAG,"Starting shortvideo play"+position);
		ShortVideo shortvideo = (ShortVideo)getItemObject(position);
		Log.v(TAG,"Starting shortvideo "+shortvideo.toString());
		
		
		firstposition = position;
		firstShortVideo = shortvideo;
	
		String playUrl = shortvideo.getPlayUrl();
		if(rbtnFlg == LOOK_FLG){//观看
			startWatch(playUrl);
		}else if(rbtnFlg == DOWNLOAD_FLG) {
			downloadShortVideo();
		}else if(rbtnFlg == LOOK_CONTINUOUS_FLG){
			startPlay();
		}
	}
	
	public void startWatch(final String playUrl){
		// The page URL is resolved off the UI thread to one or more real video URLs; the page URL
		// is passed on as the referer.
		Asynchronous asynchronous = new Asynchronous(context);
		asynchronous.setLoadingMsg("点播请求中,请稍等...");
		asynchronous.asyncProcess(new AsyncProcess(){
			@Override
			public int process(Context c, Map<String, Object> inputparameter)throws Exception {
				setCallbackParameter("videoUrls", ObtainVideoService.getVideos(playUrl,getApplication(),2));
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,Map<String, Object> outputparameter,Message m) {
				// Opens the player with the resolved URL list when it is not empty; otherwise it
				// logs and shows a no-video toast.
				ArrayList<String> videoUrls = (ArrayList<String>)outputparameter.get("videoUrls");
				if(videoUrls != null && videoUrls.size() > 0 ) {
					for(String url : videoUrls) {
						Log.v(TAG,"get the short video url "+url);
					}
					Intent intent = new Intent();
					intent.setClass(context, VideoPlayerActivity.class);
					intent.putStringArrayListExtra("urls", videoUrls);
					if(playUrl!=null){
						intent.putExtra("referer", playUrl);
					}
					startActivity(intent);
				}else {
					Log.v(TAG,"can not play the short video !");
					Toast.makeText(context,getString(R.string.no_video_text),Toast.LENGTH_SHORT).show();
				}
			}
		});
		asynchronous.start();
	}
	
	/**
	 * Builds the continuous-play list. If at least ten loaded rows start at the tapped position,
	 * those ten are used; otherwise all remaining loaded rows are taken and more are fetched to
	 * fill the list to ten. Example: count 25 and tapped position 20 take rows 20 to 24, then
	 * request start=25&rows=10 and add its first 5 results.
	 */
	private ArrayList<String>[] doplay(){
		ArrayList<String>[] result;
		
		int count = this.getRowAdapterCount();
		Log.v(TAG,"firstposition:"+firstposition);
		ArrayList<ShortVideo> playList = new ArrayList();
		
		try{
		
		   // Null items from the adapter are skipped, so this branch can give fewer than ten
		   // entries.
		   if(count - firstposition >= 10){
			  Log.v(TAG,"1:(count-firstposition)="+(count - firstposition));
			  for(int i=firstposition;i<firstposition+10;i++){
				  ShortVideo sv = (ShortVideo)this.getItemObject(i);
				  if(sv != null){
					  playList.add(sv);
				  }
			  }
		   }else{//小于10,需要再请求数据
			  Log.v(TAG,"2:(count-firstposition)="+(count - firstposition));
			  String searchQueryUrl = getString(R.string.searchQueryUrl);
		      // The filter limits results to lastmodify within the last 30 days, as 30 ×
		      // 86,400,000 ms = 2,592,000,000 ms.
		      long nowTime = System.currentTimeMillis();
		      long oneMonthBefore = nowTime - 2592000000L;// 30天
		      searchQueryUrl += "&fq="+URLEncoder.encode("lastmodify:["+oneMonthBefore+" TO "+nowTime+"]");
		      Log.v(TAG,"searchQueryUrl  "+searchQueryUrl);
		      // Results are requested after the last loaded row, e.g. count 25 gives
		      // start=25&rows=10; with nothing loaded, start is 0.
		      if(count != 0){
			      searchQueryUrl += "&start="+count+"&rows=10";
		      }else{
			      searchQueryUrl += "&start=0&rows=10";
		      }
		      
			  for(int i=firstposition;i<count;i++){
				  ShortVideo sv = (ShortVideo)this.getItemObject(i);
				  if(sv != null){
					  playList.add(sv);
				  }
			  }
			  
			  int size = playList.size();
			  ShortVideoResults shortVideoResults = parse(searchQueryUrl);
			  if(shortVideoResults!=null && shortVideoResults.getSize()>0){
			  	  // This fills the list up to 10: with 5 rows already taken, it reads result items
			  	  // 0 to 4, or as many as the server returned when that is fewer.
			  	  for(int i = 0;i<10 - size && i<shortVideoResults.getSize();i++){
				  	  ShortVideo sv = shortVideoResults.get(i);
				  	  if(sv != null){
					  	  playList.add(sv);
				  	   }
			  	   }
			  }
		   }
		   // An empty playlist gives null, which startPlay turns into an exception so its failure
		   // handler runs.
		   Log.v(TAG,"playList.size():"+playList.size());
		   if(playList.size() == 0){
			   result = null;
		   }else{
			   result = getPlayInfo(playList);
		   }
		
		}catch(Exception e){
			// On any exception the playlist is rebuilt with only the tapped item.
			e.printStackTrace();
			playList = new ArrayList<ShortVideo>();
			playList.add(firstShortVideo);
			result = getPlayInfo(playList);
		}
		
		return result;
	}
		
		
	/**
	 * Sets the download-directory system property to the temp directory plus the configured
	 * subdirectory, then builds a task from each file ending in .task; files that give a null task
	 * are skipped, and a missing directory gives an empty list.
	 */
	private List<DownloadTask> getDownloadTask(){
		List<DownloadTask> result = new ArrayList();
		System.setProperty("kuaishou.downloadDir", System.getProperty("java.io.tmpdir")+getString(R.string.kuaishou_downloadDir));
        Log.v(TAG,"downloadDir is "+System.getProperty("kuaishou.downloadDir"));
        // look for active tasks ...
        File downloadDir = new File(System.getProperty("kuaishou.downloadDir"));
        if( downloadDir.exists() ) {
            File[] taskFiles = downloadDir.listFiles(new FilenameFilter(){ 
            	public boolean accept(File dir, String filename)
           { return (filename.endsWith(".task")); }});
            if( taskFiles!=null && taskFiles.length>0 ) {
                for(int i=0;i<taskFiles.length;i++) {
                    Log.v(TAG,"initializing "+taskFiles[i].getName());
                    DownloadTask task = DownloadTask.initializeFromFile(taskFiles[i],getApplication());
                    if(task!=null){
                    	result.add(task);
                    }
                }
            }
        }
        
		return result;
	}
	
	//根据播放源地址，返回对应的下载任务
	private DownloadTask getShortVideoFromDownloadTask(ShortVideo sv){
		
		if(downloadTaskList == null || downloadTaskList.size() == 0){
			return null;
		}
		for(int i = 0;i<downloadTaskList.size();i++){
			DownloadTask downloadTask = downloadTaskList.get(i);
			if(downloadTask.getRefererPage().equals(sv.getPlayUrl())){
				Log.v(TAG,">>>>>>>"+downloadTask.getRefererPage()+"="+sv.getPlayUrl());
				return downloadTask;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns three parallel lists, index 0 URLs, 1 referers, 2 titles, with one entry per
	 * playable URL; a video that resolves to three URLs adds its page URL and title three times.
	 * Finished downloads give file URIs without a network call, other videos are resolved through
	 * the video service, and videos that resolve to nothing are dropped. Null or empty input gives
	 * null.
	 */
	private ArrayList<String>[] getPlayInfo(ArrayList<ShortVideo> playList){
		ArrayList[] result;
		ArrayList<String> realurl = new ArrayList<String>();
		ArrayList<String> referers = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		
		if(playList != null && playList.size()>0){
			 // Task files are read again on each call, so downloads that have finished since the
			 // last call are picked up.
			 downloadTaskList = getDownloadTask();
			 for(int i=0;i<playList.size();i++){
				 ShortVideo sv = playList.get(i);
				 Log.v(TAG,"ShortVideo's playurl:"+sv.getPlayUrl());
				 DownloadTask downloadTask = getShortVideoFromDownloadTask(sv);
				 //如果当前的一部视频已经下载完成,则不需要访问接口获取
				 if(downloadTask != null && downloadTask.getTaskStatus()==DownloadTask.STATUS_FINISHED){
					 ArrayList<String> ref = new ArrayList<String>();
					 ArrayList<String> tit = new ArrayList<String>();
					 ArrayList<String> videoUrls = new ArrayList<String>();
					 ArrayList<String> filePaths = downloadTask.getDownloadedFiles();
					 if(filePaths != null && filePaths.size()>0){
						 for(int j=0;j<filePaths.size();j++){
							 // Uri.fromFile turns each local path into a file-scheme URI that the
							 // player receives in the same list as network URLs.
							 String fp = Uri.fromFile(new File(filePaths.get(j))).toString();
							 videoUrls.add(fp);
							 ref.add(sv.getPlayUrl());
							 tit.add(sv.getAssetName());
							 Log.v(TAG,"download real file path:"+fp+", video name "+ sv.getAssetName());
						 }
						 realurl.addAll(videoUrls);
						 referers.addAll(ref);
						 titles.addAll(tit);
					 }
				 }else{ //如果没有下载完成,需要访问接口获取的.
				     ArrayList<String> videoUrls = ObtainVideoService.getVideos(sv.getPlayUrl(),this.getApplication(),2);
					 if(videoUrls!=null && videoUrls.size()>0){
						 Log.v(TAG,"ShortVideo's real url size:"+videoUrls.size());
						 ArrayList<String> ref = new ArrayList<String>();
						 ArrayList<String> tit = new ArrayList<String>();
						 for(int j=0;j<videoUrls.size();j++){
							 ref.add(sv.getPlayUrl());
							 tit.add(sv.getAssetName());
							 Log.v(TAG,"real play url path:"+sv.getPlayUrl()+", video name "+ sv.getAssetName());
						 }
						 realurl.addAll(videoUrls);
						 referers.addAll(ref);
						 titles.addAll(tit);
					 }
				 }
				     					 
			 }
		     // The player reads the three lists by these fixed indexes, so their order must match
		     // the reads in startPlay's callback.
		     result = new ArrayList[3];
		     result[0] = realurl;
		     result[1] = referers;
		     result[2] = titles;
		    
		}else{
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Runs doplay in the background; a null result is thrown as an exception so that the exception
	 * handler runs. Both failure paths show a toast and bring this list activity back to the
	 * front.
	 */
	private void startPlay(){
		Asynchronous asynchronous = new Asynchronous(context);
        asynchronous.setLoadingMsg("点播请求中,请稍等...");
        asynchronous.asyncProcess(new AsyncProcess(){
			@Override
			public int process(Context c, Map<String, Object> inputparameter)throws Exception {
				ArrayList[] result = doplay();
				if(result==null){
					throw new Exception("real url list is null");
				}
				setCallbackParameter("result", result);
				return 0;
			}        	
        });
        
        asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,Map<String, Object> outputparameter,Message m) {
		        // The three lists are read by the indexes set in getPlayInfo.
		        ArrayList[] result = (ArrayList[])outputparameter.get("result");
		    	ArrayList<String> realurl = result[0];
		    	ArrayList<String> referers = result[1];
		    	ArrayList<String> titles = result[2];
		    	
		        Log.v(TAG, "realurl.size:"+realurl.size());
		        Log.v(TAG, "referers.size:"+referers.size());
		        Log.v(TAG, "titles.size:"+titles.size());
				if (realurl == null || realurl.size() == 0){
					Toast.makeText(c, "网络问题无法播放", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// On failure this brings the list activity to the front, without a new copy.
					intent.setClass(c, ShortvideoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(c, VideoPlayerActivity.class);
					intent.putStringArrayListExtra("urls", realurl);
					intent.putStringArrayListExtra("referers", referers);
					intent.putStringArrayListExtra("titles", titles);
					context.startActivity(intent);
				}
			}        	
        });
        
        asynchronous.asyncExceptionHandle(new AsyncExceptionHandle(){
			@Override
			public void handle(Context c, Exception e, Message m) {
				Toast.makeText(c, "点播失败请重试!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(c, ShortvideoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}        	
        });
        
        asynchronous.start();	
	}
	
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.shortvideomenu, menu);
	        return true;
	    }
	
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result = true;
	        switch (item.getItemId()) {   
	           case R.id.menu_refresh:
	        	    refreshListener.onClick(getListView());
	                break;
	           case R.id.menu_setting:
	        	    settingListener.onClick(getListView());
	        	    break;   
	               
	           case R.id.menu_ksfamily:
		        	   ksfamilyListener.onClick(getListView());
		        	   break;  
	           case R.id.menu_ksabout:
	        	    ksaboutListener.onClick(getListView());
	                break;
	   
	           default:
	               result = super.onOptionsItemSelected(item);
	        }
	        return result;
	    }
	
	
/**
 * Resolves the tapped item's page URL in the background and, when any URL comes back, opens the
 * download screen with the name, type 2, referer page and URL list. An empty result does nothing
 * visible, and an exception shows a retry toast.
 */
public void downloadShortVideo(){
		
		Log.v(TAG, "begin to download! ");
		
		Asynchronous asynchronous = new Asynchronous(context);
        asynchronous.setLoadingMsg("下载请求中,请稍等...");
        asynchronous.asyncProcess(new AsyncProcess(){
			@Override
			public int process(Context c, Map<String, Object> inputparameter)throws Exception {
				ArrayList<String> videoUrls = ObtainVideoService.getVideos(firstShortVideo.getPlayUrl(),getApplication(),2);
				setCallbackParameter("videoUrls", videoUrls);
				return 0;
			}        	
        });
        
        asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,Map<String, Object> outputparameter,Message m) {
		        ArrayList<String> videoUrls = (ArrayList<String>)outputparameter.get("videoUrls");
				if(videoUrls != null && videoUrls.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(context, DownloadServiceActivity.class);
					intent.putExtra("videoName", firstShortVideo.getAssetName());
					intent.putExtra("videoType", 2);
					intent.putExtra("refererPage", firstShortVideo.getPlayUrl());
					intent.putStringArrayListExtra("videoUrls", videoUrls);
					startActivity(intent);
				}
			}        	
        });
        
        asynchronous.asyncExceptionHandle(new AsyncExceptionHandle(){
			@Override
			public void handle(Context c, Exception e, Message m) {
				Toast.makeText(c, "下载请求失败请重试!", Toast.LENGTH_SHORT).show();
			}        	
        });
        
        asynchronous.start();	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The first Back press after each resume shows a toast and is consumed; a second Back press,
	 * and any other key, goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && eventRepeatCount == 0){
			Toast.makeText(this,"再按一次返回程序退出。", Toast.LENGTH_SHORT).show();
			eventRepeatCount = 1;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
