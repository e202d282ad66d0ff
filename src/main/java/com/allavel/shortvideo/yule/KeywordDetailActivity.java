/*
 * Shows a paged list of short videos whose keyword matches the "keyword" intent extra. Each page
 * comes as XML from a search server and is parsed with SAX. CommonListActivity calls the
 * overridden hooks; buildData derives each query's start offset from the rows already loaded, so
 * every call fetches the next ten. A tap on a row acts by the mode picked with three radio buttons
 * and kept in shared preferences: play one video, download it, or play up to ten in a row.
 * Long-pressing a row opens a dialog that can start a web news search for its keyword.
 */
package com.allavel.shortvideo.yule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.DownloadTask;
import com.allavel.common.Log;
import com.allavel.common.ObtainVideoService;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.CommonResultSet;
import com.allavel.common.asynchronous.AsyncCallback;
import com.allavel.common.asynchronous.AsyncExceptionHandle;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;
import com.allavel.other.PreferenceSettingActivity;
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
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class KeywordDetailActivity extends CommonListActivity {
 
	
	private static String TAG = "KeywordDetailActivity";
	
	/**
	 * Row-click modes; rbtnFlg holds one of these, and it is stored in preferences as its decimal
	 * string under the key "rbtnFlg".
	 */
	private static int LOOK_FLG=1;
	private static int DOWNLOAD_FLG=2;
	private static int LOOK_CONTINUOUS_FLG=3;
	
	/**
	 * Name of the shared preferences file that holds the chosen click mode.
	 */
	private static String PREFS_NAME = "playmode";
	
	/**
	 * Refilled from the .task files each time getPlayInfo runs; getShortVideoFromDownloadTask
	 * searches it.
	 */
	private List<DownloadTask> downloadTaskList;
	
    /**
     * Row from the last tap; downloadShortVideo reads it inside its background job, and doplay
     * falls back to playing only this video when building the list throws.
     */
    private ShortVideo firstShortVideo;
	
	/**
	 * Adapter index of the last tapped row; doplay starts its play list here.
	 */
	private int firstposition;
	
	/**
	 * Row from the last long-press; the dialog title and its item handler read it.
	 */
	protected ShortVideo keywordShortVideo;
	
	private ProgressDialog v_ProgressDialog = null;
	
	/**
	 * Alias of this, used by the anonymous listeners and async callbacks.
	 */
	private KeywordDetailActivity context = this;
	
	/**
	 * Replaced in onCreate by the intent extra; buildKeyQueryUrl calls split on it, so it must not
	 * be null when a page is loaded.
	 */
	private String keyword = "";
	
	/**
	 * Total hit count reported by the most recent page query.
	 */
	int numFound = 0;
	
	/**
	 * Current click mode; starts at LOOK_FLG and is replaced from preferences in buildRadioButton.
	 */
	private int rbtnFlg = 1;	

    @Override
    protected void onResume() {
        super.onResume();
    }
	    @Override
	    public void onPause() {
	        super.onPause();
	    }
	    
    /**
     * Shows the spinner and loading text and hides "more", so a second page request can't be
     * started from it while one is loading.
     */
    @Override
    protected void beforeGetData() {
    	Log.v(TAG, "beforeGetData");
    	((ProgressBar)findViewById(R.id.statusProgress))
        .setVisibility(View.VISIBLE);
    	
    	TextView loadingView = (TextView)findViewById(R.id.Loading);
    	loadingView.setText(getString(R.string.getdata));
    	((Button)findViewById(R.id.moreData)).setVisibility(View.GONE);

    }

    @Override
    protected void afterGetData(BaseAdapter ba, CommonResultSet ars) {
    	Log.v(TAG, "afterGetData");
    	TextView statusView = (TextView)findViewById(R.id.Status);
        // Loaded count is start plus page size; e.g. a second page with start 10 and 10 rows out
        // of 35 hits reads 20/35.
        statusView.setText("话题["+keyword+"]已加载" + (ars.getStart() + ars.getSize()) + "/"
                + ars.getNumFound()+"个话题");

        ((ProgressBar)findViewById(R.id.statusProgress))
            .setVisibility(View.GONE);

        ((TextView)findViewById(R.id.Loading))
            .setText("");
        // "more" stays offered while the server holds rows that are not loaded yet.
        ((Button)findViewById(R.id.moreData)).setVisibility(getRowAdapterCount() < ars.getNumFound() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the spinner, shows the network error text and offers "more" again; since buildData
     * takes the start from the rows already loaded, pressing it retries the same page.
     */
    @Override
    protected void errorGetData() {
        ((ProgressBar)findViewById(R.id.statusProgress))
        .setVisibility(View.GONE);

        TextView loadingView = (TextView)findViewById(R.id.Loading);
        loadingView.setText("");
        loadingView.setText(R.string.network_problem);
        ((Button)findViewById(R.id.moreData)).setVisibility(View.VISIBLE);
    }

    /**
     * Fills a recycled row view: keyword with its source in brackets, the asset name, and the
     * last-modified time as a date.
     */
    @Override
    protected View buildRow(Object rowObj, int position, View v, ViewGroup parent) {
        ShortVideo shortVideo = (ShortVideo) rowObj;
        TextView tt = (TextView) v.findViewById(R.id.toptext);
        TextView bt = (TextView) v.findViewById(R.id.bottomtext);
        TextView keytext = (TextView) v.findViewById(R.id.keytext);
        keytext.setText(getString(R.string.str_hot_keyword)+shortVideo.getKeyword()+"["+shortVideo.getVideosource()+"]");
        tt.setText(shortVideo.getAssetName());
		// getLastmodify is passed to Date(long), so it is read as milliseconds since the epoch.
		bt.setText(shortDate(new Date(shortVideo.getLastmodify())));
        return v;
    }
    
    /**
     * Formats as yyyy-MM-dd with a new formatter per call; a null date gives an empty string,
     * though buildRow always passes a non-null Date.
     */
    private String shortDate(Date aDate) {
		String s;
		if( aDate==null ) { 
			s = "";
		}
		else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			s = formatter.format(aDate);
		}
		return s;
    }

    protected CommonResultSet buildData() {
        // Offset of the next page equals the rows already loaded; both branches build the same
        // URL, e.g. 20 loaded rows ask for start=20, rows 20 to 29.
        int start = getRowAdapterCount();
        String queryUrl = null;
        if(start != 0) {
        	queryUrl = buildKeyQueryUrl(keyword,start);
        } else {
        	queryUrl = buildKeyQueryUrl(keyword,0);
        }
        
        CommonResultSet results = new CommonResultSet();
        // parse returns null on any failure, and svr is used without a check, so a failed fetch
        // surfaces as an exception thrown from buildData.
        ShortVideoResults svr = parse(queryUrl);
        results.setNumFound(svr.getNumFound());
        results.setResults(svr.getResults());
        // afterGetData adds this start to the page size to show how many rows are loaded.
        results.setStart(start);
        
        numFound = svr.getNumFound();

        return results;
    }

    /**
     * Fetches the URL, parses the stream into ShortVideoListSaxHandler and returns its results;
     * every exception is printed and swallowed, giving null, and the stream is closed in finally
     * on both paths.
     */
    public ShortVideoResults parse(String assetsListUrl) {
		ShortVideoListSaxHandler saxHandler = new ShortVideoListSaxHandler();
		ShortVideoResults results = null;
		InputStream input = null;
		try {
			// URL.getContent returns an Object; the cast expects a stream, and a failing cast is
			// caught below like any other error.
			input = (InputStream) fetch(assetsListUrl);

			if (input == null)
				throw new IOException("inputStream is null:" + assetsListUrl);
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(input, saxHandler);
			results = saxHandler.getShortVideoResults();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}
    
    /**
     * Opens the URL and returns whatever object URL.getContent produces for its content type.
     */
    protected Object fetch(String address) throws MalformedURLException,
	    IOException {
		Log.v(TAG, "Fetching  " + address);

		URL url = new URL(address);

		Object content = url.getContent();

		return content;
	}
    
    /**
     * Falls back to the app name when no row has been long-pressed or its keyword is blank;
     * otherwise prefixes the keyword with the hot-keyword label.
     */
    protected String getKeyTitle(){
    	if(keywordShortVideo == null){
    		return getString(R.string.app_name);
    	}else if(keywordShortVideo.getKeyword() == null || keywordShortVideo.getKeyword().trim().length() == 0){
    		return getString(R.string.app_name);
    	}else{
    		return getString(R.string.str_hot_keyword)+keywordShortVideo.getKeyword();
    	}
    }
    
    /**
     * Android calls this only the first time dialog id 0 is shown and then reuses the dialog, so
     * the title is fixed from the first long-pressed row, while the click handler reads
     * keywordShortVideo when an item is tapped.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	return new AlertDialog.Builder(this).setTitle(getKeyTitle()).setItems(
                R.array.select_keyword2,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) { 
                    	// Items do nothing for a blank keyword, and only the first item (which ==
                    	// 0) is handled.
                    	if(keywordShortVideo != null && keywordShortVideo.getKeyword() != null && keywordShortVideo.getKeyword().trim().length() != 0){
                    		if(which == 0){
                             	String k = null;
								try {
									// The keyword is encoded in GBK for the news search query; if
									// encoding fails, k stays null and the URL carries the text
									// "null".
									k = URLEncoder.encode(keywordShortVideo.getKeyword(),"GBK");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								String url = "http://news.baidu.com/ns?word="+k+"&tn=news&from=news&cl=2&rn=20&ct=1";
								Log.v("******",url);
                    		    Uri uri = Uri.parse(url);
                    		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    		    startActivity(intent);  
                         	}
                    	}
                    }
                }).create();
    }

    public void onCreate(Bundle savedInstanceState) {
    	
    	// Progress dialog is shown before super.onCreate and dismissed once getData returns.
    	v_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
        super.onCreate(savedInstanceState);
        // The layout must be set before buildRadioButton, NavigationBar.setup and initList, since
        // they look up views in it.
        setContentView(R.layout.keyworddetaillist);

        TextView statusView = (TextView)findViewById(R.id.Status);
        if(statusView != null){
        	statusView.setText(getString(R.string.retrieving));
        }
        Button moreDataButton = (Button)findViewById(R.id.moreData);
        moreDataButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                getData();
            }
        });
        // Read before the first getData call, because buildData builds its query from keyword.
        keyword = getIntent().getStringExtra("keyword");
        Log.v(TAG, "keyword="+keyword);
        buildRadioButton();
        NavigationBar.setup(this);
        // Starts with an empty list; always-scroll transcript mode moves the list to the bottom
        // when rows are appended, so each new page scrolls into view.
        initList(context, new ArrayList<Object>(), R.layout.keyworddetailrow, true, ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        getListView().setTextFilterEnabled(true);    
        // Returning true consumes the long-press, so onListItemClick does not also fire for it.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				keywordShortVideo = (ShortVideo)getItemObject(position);
				Log.v(TAG,">>>>"+keywordShortVideo.getAssetName());
				showDialog(0);
				return true;
			}		
        });
        getData();
        v_ProgressDialog.dismiss();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row and its index are saved before the mode switch because startPlay and
        // downloadShortVideo read them from the fields, not from parameters; a mode value outside
        // the three flags does nothing.
        Log.v(TAG, "Starting shortvideo play"+position);
        ShortVideo shortvideo = (ShortVideo)getItemObject(position);
        Log.v(TAG, "Starting shortvideo "+shortvideo.toString());
        String playUrl = shortvideo.getPlayUrl();
        firstposition=position;
        firstShortVideo = shortvideo;
        if(rbtnFlg == LOOK_FLG){
    	   startWatch(playUrl);
        }else if(rbtnFlg == DOWNLOAD_FLG){
    	   downloadShortVideo();
        }else if(rbtnFlg == LOOK_CONTINUOUS_FLG){
        	startPlay();
        }
    }
       
    /**
     * 开始顺序播放视频
     */
    private void startPlay(){

        // doplay runs in the background job; a null result is turned into an exception so the
        // error handler shows the failure toast and brings ShortvideoActivity to the front.
        Asynchronous asynchronous = new Asynchronous(context);
        asynchronous.setLoadingMsg("点播请求中,请稍等...");
        asynchronous.asyncProcess(new AsyncProcess() {

			@Override
			public int process(Context c, Map<String, Object> inputparameter)
					throws Exception {
				ArrayList<String>[] result = doplay();
				if(result == null){
					throw new Exception("real url list is null");
				}
				setCallbackParameter("result", result);
				return 0;
			}

        });
        asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,
					Map<String, Object> outputparameter, Message m) {
				@SuppressWarnings("unchecked")
				ArrayList<String>[] result = (ArrayList<String>[])outputparameter.get("result");
				// The three lists are parallel: entry i of each holds one playable URL, its
				// referer page and its title.
				ArrayList<String> realurl = result[0];
				ArrayList<String> referers = result[1];
				ArrayList<String> titles = result[2];


				
				Log.v(TAG, "realurl.size:"+realurl.size());
				Log.v(TAG, "referers.size:"+referers.size());
				Log.v(TAG, "titles.size:"+titles.size());
				// An empty URL list means no video in the play list resolved, so it is handled
				// like a failure rather than opening the player.
				if(realurl == null || realurl.size() == 0){
					Toast.makeText(c, "网络问题无法播放", Toast.LENGTH_SHORT).show();
			        Intent intent = new Intent();
			        intent.setClass(c,ShortvideoActivity.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(c, VideoPlayerActivity.class);
					intent.putStringArrayListExtra("urls", realurl);
					intent.putStringArrayListExtra("referers",referers);
					intent.putStringArrayListExtra("titles", titles);
					context.startActivity(intent);
				}
			}	
        });
        // Runs for any exception from the process step, including the null-result one thrown
        // above.
        asynchronous.asyncExceptionHandle(new AsyncExceptionHandle(){
			@Override
			public void handle(Context c, Exception e, Message m) {
				Toast.makeText(c, "点播失败请重试!", Toast.LENGTH_SHORT).show();
		        Intent intent = new Intent();
		        intent.setClass(c,ShortvideoActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        context.startActivity(intent);
			}      	
        });
        asynchronous.start();
     }

    /**
     * Multi-word keywords are matched as a prefix on the whole phrase boosted 7, OR each word as a
     * prefix boosted 5; e.g. "a b" gives
     * keyword%3A(a+b*)^7%20OR%20keyword%3A(a*)^5%20OR%20keyword%3A(b*)^5. A single word is matched
     * as is. Both forms filter type 8 and ask for 10 rows from start, newest lastmodify first.
     */
    private String buildKeyQueryUrl(String kw, int start) {
        String queryUrl = "http://solr.video-search.example/solr/spiderVideoIndex/select/?q=";
        String[] ks = kw.split(" ");
        if(ks != null && ks.length > 1){
        	// The one-argument URLEncoder.encode uses the platform default charset and turns
        	// spaces into "+".
        	String k = URLEncoder.encode(kw);
        	queryUrl += "keyword%3A("+k+"*)^7";
        	for (int i=0;i<ks.length;i++ ) {
			    k = URLEncoder.encode(ks[i]);
				queryUrl += "%20OR%20keyword%3A("+k+"*)^5";
			}
            queryUrl += "&fq=type%3A8&start=" + start + "&rows=10&sort=lastmodify+desc";
          	return queryUrl;
        }else{
		    String k = URLEncoder.encode(kw);
        	queryUrl += "keyword%3A"+k+"&fq=type%3A8&start=" + start + "&rows=10&sort=lastmodify+desc";
        	return queryUrl;
        }
    }

    /**
     * Collects up to ten videos from the tapped row onward. With at least ten rows left, it takes
     * exactly the next ten from the adapter; otherwise it takes the rest and tops up from the next
     * server page. E.g. 15 loaded rows and a tap on row 12: rows 12 to 14 are taken, then up to 7
     * rows from the page at start 15, which are not added to the list view. Returns null when
     * nothing is collected or resolved.
     */
    private ArrayList<String>[] doplay(){
    	
    	ArrayList<String>[] result;
        RowAdapter myAdapter=getRowAdapter();
		int count = myAdapter.getCount();  //当前数据总大小
        Log.v(TAG, "firstposition:"+firstposition);
        Log.v(TAG, "myAdapter.getCount():"+myAdapter.getCount());
		try{
			ArrayList<ShortVideo> playList = new ArrayList<ShortVideo>();        
	        if((count-firstposition) >= 10){
	        	Log.v(TAG, "1:(count-firstposition)="+(count-firstposition));
	    	 	for(int i=firstposition;i<(firstposition+10);i++){
	            	 ShortVideo sv=(ShortVideo)myAdapter.getItem(i);
	            	 if(sv!=null){
	            		 playList.add(sv);
	            	 }
	            }
	        }else{
	    	    Log.v(TAG, "2:(count-firstposition)="+(count-firstposition));
	            // start equals count here, since both read the adapter size, so both branches
	            // query the page just after the loaded rows.
	            int start = getRowAdapterCount();
	            String queryUrl = null;
	            if(count != 0) {
	            	queryUrl = buildKeyQueryUrl(keyword,start);
	            } else {
	            	queryUrl = buildKeyQueryUrl(keyword,0);
	            }
	            for(int i=firstposition;i<count;i++){
	           	    ShortVideo sv=(ShortVideo)myAdapter.getItem(i);
	           	    if(sv!=null){
	           		    playList.add(sv);
	           	    }
	            }
	            int size = playList.size();
	            // parse may return null on failure, so only the adapter rows are played then.
	            ShortVideoResults shortVideoResults = parse(queryUrl);
	            if(shortVideoResults != null && shortVideoResults.getSize() > 0){
	      	 	    // 10 - size caps the whole list at ten videos, and the result size bounds the
	      	 	    // index.
	      	 	    for(int i=0;i<(10-size) && i<shortVideoResults.getSize();i++){
	           	        ShortVideo sv=shortVideoResults.get(i);
	           	        if(sv!=null){
	           	    	    playList.add(sv);
	           	        }
	                }
	            }
	        }
	        Log.v(TAG, "playList.size():"+playList.size());
        	if(playList.size() == 0){
        		return null;
        	}
        	
        	result = getPlayInfo(playList);
        	if(result == null){
        	    return null;
        	}
		}catch(Exception e){
			e.printStackTrace();
			ArrayList<ShortVideo> playList = new ArrayList<ShortVideo>();
			playList.add(firstShortVideo);
			result = getPlayInfo(playList);
		}
        
        return result;

    }
    
    /**
     * Turns each video into one or more playable URLs: a finished download gives its local files
     * as file: URIs, any other video is resolved online. Every URL is paired with the video's play
     * URL as referer and its name as title, keeping the three lists the same length. A video with
     * no URLs adds nothing; null is returned only for a null or empty input.
     */
    private ArrayList<String>[] getPlayInfo(ArrayList<ShortVideo> playList){
	    ArrayList<String> realurl = new ArrayList<String>();
	    ArrayList<String> referers = new ArrayList<String>();
	    ArrayList<String> titles = new ArrayList<String>();
	    // Java cannot create a generic array, so a raw ArrayList array is used and filled at the
	    // end.
	    ArrayList<String>[] result = new ArrayList[3];
        if(playList != null && playList.size() > 0){
    	    // Task files are rescanned on every call, so downloads finished since the last play
    	    // are found.
    	    downloadTaskList = getDownloadTask();
            for (int i = 0; i < playList.size(); i++) {
        	    ShortVideo sv=playList.get(i);
        	    Log.v(TAG, "ShortVideo's playurl:"+sv.getPlayUrl());
        	    DownloadTask downloadTask = getShortVideoFromDownloadTask(sv);
        	    // A finished task is played from its downloaded local files as file: URIs
        	    // instead of resolving the URLs online again.
        	    if(downloadTask != null && downloadTask.getTaskStatus() == DownloadTask.STATUS_FINISHED){
        	    	ArrayList<String> ref = new ArrayList<String>();
        	    	ArrayList<String> tit = new ArrayList<String>();
        	    	ArrayList<String> videoUrls = new ArrayList<String>();
        		    ArrayList<String> filePaths = downloadTask.getDownloadedFiles();
        		    if(filePaths != null && filePaths.size() > 0){
        			    for (int j = 0; j < filePaths.size(); j++) {
        				    String fp = filePaths.get(j);
        				    fp = Uri.fromFile(new File(fp)).toString();
        				    videoUrls.add(fp);
        				    ref.add(sv.getPlayUrl());
        				    tit.add(sv.getAssetName());
        				    Log.v(TAG, "download real file path:"+fp+", video name "+sv.getAssetName());
        			    }
        				realurl.addAll(videoUrls);
        				referers.addAll(ref);
        				titles.addAll(tit);
        		    }
        	    }else{
        	    	ArrayList<String> videoUrls = ObtainVideoService.getVideos(sv.getPlayUrl(), getApplication(), 2);
					if(videoUrls != null && videoUrls.size() > 0){
						Log.v(TAG, "ShortVideo's real url size:"+videoUrls.size());
						ArrayList<String> ref = new ArrayList<String>();
						ArrayList<String> tit = new ArrayList<String>();
            	    	for (int j = 0; j < videoUrls.size(); j++) {
            	    		ref.add(sv.getPlayUrl());
            	    		tit.add(sv.getAssetName());
            	    		Log.v(TAG, "real play url path:"+sv.getPlayUrl()+", video name "+sv.getAssetName());
            			}
            	    	realurl.addAll(videoUrls);
            	    	referers.addAll(ref);
        				titles.addAll(tit);
					}
        	    }
            }
        }else{
        	return null;
        }
        result[0] = realurl;
        result[1] = referers;
        result[2] = titles;
        return result;
    }
    
	/**
	 * Sets a process-wide system property to the temp dir plus the download-dir string resource,
	 * then loads every file ending in ".task" from that folder. Tasks that fail to load (null) are
	 * skipped; a missing or empty folder yields an empty list, never null.
	 */
	private List<DownloadTask> getDownloadTask() {
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		System.setProperty("kuaishou.downloadDir", System
				.getProperty("java.io.tmpdir")
				+ getString(R.string.kuaishou_downloadDir));
		Log.v(TAG, "downloadDir is "
				+ System.getProperty("kuaishou.downloadDir"));
		File downloadDir = new File(System.getProperty("kuaishou.downloadDir"));
		if (downloadDir.exists()) {
			File[] taskFiles = downloadDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".task");
				}
			});
			if (taskFiles != null && taskFiles.length > 0) {
				for (int i = 0; i < taskFiles.length; i++) {
					Log.v(TAG, "initializing " + taskFiles[i].getName());
					DownloadTask task = DownloadTask.initializeFromFile(taskFiles[i], getApplication());
					if(task != null){
						result.add(task);
					}
				}
				return result;
			}
		}
		return result;
	}
 
	/**
	 * Matches a task to a video when its referer page equals the video's play URL; the first match
	 * in list order wins, and null is returned when the list is empty or nothing matches.
	 */
	private DownloadTask getShortVideoFromDownloadTask(ShortVideo sv){
		if(downloadTaskList == null || downloadTaskList.size() == 0){
			return null;
		}
		for (int i = 0; i < downloadTaskList.size(); i++) {
			DownloadTask downloadTask = downloadTaskList.get(i);
			if(downloadTask.getRefererPage().equals(sv.getPlayUrl())){
				Log.v(TAG,">>>>>>>"+downloadTask.getRefererPage()+"="+sv.getPlayUrl());
				return downloadTask;
			}
		}
		return null;
	}

    /**
     * Plays a single video: the resolved URL list goes to VideoPlayerActivity, with the page URL
     * as a "referer" extra when it is non-null; a null or empty list shows the no-video toast
     * instead.
     */
    public void startWatch(final String playUrl){
		// Resolves the URLs off the UI thread, then opens the player on it.
        Asynchronous asynchronous = new Asynchronous(context);
        asynchronous.setLoadingMsg("点播请求中,请稍等...");
        asynchronous.asyncProcess(new AsyncProcess() {

			@Override
			public int process(Context c, Map<String, Object> inputparameter)
					throws Exception {
				setCallbackParameter("videoUrls", ObtainVideoService.getVideos(playUrl, getApplication(), 2));
				return 0;
			}

        });
        asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,
					Map<String, Object> outputparameter, Message m) {
				@SuppressWarnings("unchecked")
				ArrayList<String> videoUrls = (ArrayList<String>)outputparameter.get("videoUrls");
				if (videoUrls!=null&&(videoUrls.size()>0)){
					for(String url:videoUrls){
						Log.v(TAG, "get the short video url "+url);
					}
					Intent intent = new Intent();
					intent.setClass(context, VideoPlayerActivity.class);
					intent.putStringArrayListExtra("urls", videoUrls);
					if(playUrl != null){
						intent.putExtra("referer", playUrl);
					}
					startActivity(intent);
				}else{
					Log.v(TAG, "can not play the short video !");
					Toast.makeText(context, getString(R.string.no_video_text), Toast.LENGTH_SHORT).show();
				}
			}
        });
        asynchronous.start();
    }
 
    /**
     * Resolves the tapped video's URLs in the background and hands them to DownloadServiceActivity
     * with the video name and page URL. That page URL, stored as refererPage, is what
     * getShortVideoFromDownloadTask compares with a video's play URL later. An empty result does
     * nothing, while an exception shows the failure toast.
     */
    public void downloadShortVideo(){

		Log.v(TAG, "begin to download! ");

        Asynchronous asynchronous = new Asynchronous(context);
        asynchronous.setLoadingMsg("下载请求中,请稍等...");
        asynchronous.asyncProcess(new AsyncProcess() {

			@Override
			public int process(Context c, Map<String, Object> inputparameter)
					throws Exception {
				ArrayList<String> videoUrls = ObtainVideoService.getVideos(firstShortVideo.getPlayUrl(), getApplication(), 
						2);
				setCallbackParameter("videoUrls", videoUrls);
				return 0;
			}

        });
        asynchronous.asyncCallback(new AsyncCallback(){
			@Override
			public void callback(Context c,
					Map<String, Object> outputparameter, Message m) {
				@SuppressWarnings("unchecked")
				ArrayList<String> videoUrls = (ArrayList<String>)outputparameter.get("videoUrls");
				if (videoUrls!=null&&(videoUrls.size()>0)){
					Intent intent = new Intent();
					intent.setClass(context,DownloadServiceActivity.class);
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
   
	private void buildRadioButton(){
    	
		// The mode is stored as a string with default "1"; a non-numeric stored value would make
		// parseInt throw here.
		rbtnFlg = Integer.parseInt(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("rbtnFlg","1"));
    	final RadioButton rb1=(RadioButton)findViewById(R.id.radioBtn1);
    	rb1.setText(getString(R.string.shortvideo_look));
    	// All three buttons are cleared and only the one matching the stored mode is checked; a
    	// value outside 1 to 3 leaves none checked.
    	rb1.setChecked(false);
    	final RadioButton rb2=(RadioButton)findViewById(R.id.radioBtn2);
    	rb2.setText(getString(R.string.shortvideo_download));
    	rb2.setChecked(false);
    	final RadioButton rb3=(RadioButton)findViewById(R.id.radioBtn3);
    	rb3.setText(getString(R.string.shortvideo_continuous_look));
    	rb3.setChecked(false);
    	
    	if(rbtnFlg == LOOK_FLG){
    		rb1.setChecked(true);
    	}else if(rbtnFlg == DOWNLOAD_FLG){
        	rb2.setChecked(true);
        }else if(rbtnFlg == LOOK_CONTINUOUS_FLG){
        	rb3.setChecked(true);
        }
    	
    	// Each listener sets the mode, keeps exactly one button checked by hand, and commits the
    	// choice at once, so the mode survives a restart.
    	rb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbtnFlg = LOOK_FLG;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Stored as a string because buildRadioButton reads it back with getString, which
				// fails if the key holds an int.
				editor.putString("rbtnFlg",rbtnFlg+"");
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("rbtnFlg",rbtnFlg+"");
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("rbtnFlg",rbtnFlg+"");
				editor.commit();
			}
		});
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the setting menu after the base class has added its own items.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.settingmenu, menu);
	    return true;
	}
	
	/**
	 * 
	 * OnClickListener of Setting Button
	 * 
	 */
	View.OnClickListener settingListener = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
        	// Opens the preference screen; the clicked view is not read, so any view can be
        	// passed.
        	Intent intent = new Intent();
			intent.setClass(KeywordDetailActivity.this, PreferenceSettingActivity.class);
        	startActivity(intent);
        }
    };
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
	     switch (item.getItemId()) { 
	         case R.id.menu_setting: 
	        	 // Reuses the setting listener, passing the list view only because onClick needs
	        	 // some view.
	        	 settingListener.onClick(getListView());
	             return true;  	             
	         default: 
	             return super.onOptionsItemSelected(item);  	              
	     } 
	}

}
