/*
 * Shows microblog posts that match a keyword taken from the "searchword" intent extra. It does
 * this by overriding CommonListActivity's buildData, buildRow, beforeGetData, afterGetData and
 * errorGetData. buildData runs the search through SinaWeiboService, and buildRow fills one row per
 * post with its text, author name and asynchronously loaded avatar. The before, after and error
 * methods switch the loading bar, status text and the more-data button. getData runs from onResume
 * while the list is empty and again from the more-data button. An empty result sends the user to
 * the video screen.
 */
package com.allavel.shortvideo.yule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.allavel.common.StatisticsUtil;
import com.allavel.common.StringUtil;
import com.allavel.common.UpdateUtil;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.CommonResultSet;
import com.allavel.other.PreferenceSettingActivity;
import com.allavel.weibo.SinaWeiboContent;
import com.allavel.weibo.SinaWeiboService;
import com.allavel.weibo.SinaWeiboUser;

import java.util.ArrayList;
import java.util.List;

public class SinaWeiboActivity extends CommonListActivity {
	private static String TAG = "KeywordListActivity";
	// Progress Dialog
	private ProgressDialog v_ProgressDialog = null;
	/**
	 * Lets the anonymous listeners and callbacks refer to the activity without the qualified this.
	 */
	private SinaWeiboActivity context = this;
	
	// Asyn image loader
	private AsyncImageLoader asyncImageLoader = null;
	//搜索关键词
	private String keyword = "";
	
	@Override
	protected void onResume() {
		// Fetching only when the adapter is missing or empty keeps a return to this screen from
		// searching again after a successful load.
		if (this.getListAdapter() == null || this.getListAdapter().getCount() == 0) {
		   getData();
		}
		//检测更新
		UpdateUtil.checkUpdate(this);
		StatisticsUtil.updateCount(this);
		super.onResume();
		
		//友盟统计
		MobclickAgentWrapper.onResume(this);
	}
	
	//友盟统计
	public void onPause() {
		super.onPause();
		MobclickAgentWrapper.onPause(this);
	}
	
	protected void beforeGetData() {
		Log.v(TAG, "beforeGetData");
	    //显示loading
	    ProgressBar progress = (ProgressBar) findViewById(R.id.statusProgress);
        progress.setVisibility(View.VISIBLE);
		TextView loadingView = (TextView)findViewById(R.id.Loading);
        loadingView.setText(getString(R.string.getdata));
        //隐藏查询更多按钮
        Button moreData = (Button)findViewById(R.id.moreData);
        moreData.setVisibility(View.GONE);    
	}
	/**
	 * With no posts for the keyword, a toast is shown, the on-demand video screen comes to the front
	 * and this one closes, so going back does not search again.
	 */
	protected void afterGetData(BaseAdapter ba, CommonResultSet ars) {
		Log.v(TAG, "afterGetData");
		//设置状态
        TextView statusView = (TextView) findViewById(R.id.Status);
        // The status line shows the keyword and the number of loaded posts, for example a keyword
        // with 20 hits shows 20.
        statusView.setText("微博话题["+keyword+"]已加载"+ars.getSize()+"个微博");
        //取消loading显示
        ProgressBar progress = (ProgressBar) findViewById(R.id.statusProgress);
        progress.setVisibility(View.GONE);
        TextView loadingView =(TextView)findViewById(R.id.Loading);
        loadingView.setText("");
        List list = ars.getResults();

        if(list==null || list.size()==0 ){
    			Toast
    			.makeText(context, getString(R.string.str_has_not_sinaweiboword), Toast.LENGTH_SHORT)
    			.show();

    			//进入视频点播主页
    			Intent intent = new Intent();
    			intent.setClass(context, ShortvideoActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    			context.startActivity(intent);
    			finish();
        }
	}
	/**
	 * The more-data button is shown again so the user can retry, since its click calls getData.
	 */
	protected void errorGetData() {
		ProgressBar progress = (ProgressBar) findViewById(R.id.statusProgress);
        progress.setVisibility(View.GONE);
        TextView loadingView =(TextView)findViewById(R.id.Loading);
        loadingView.setText("");
		loadingView.setText(R.string.network_problem);
		//让查询更多显示出来
        Button moreData = (Button)findViewById(R.id.moreData);
        moreData.setVisibility(View.VISIBLE);
	}
	/**
	 * The keyword is whatever the intent carried, so it is null if the extra was absent.
	 */
	protected CommonResultSet buildData() {
		Log.v(TAG, "****** begin buildData");
		SinaWeiboService sinaWeiboService = SinaWeiboService.getInstance();
		CommonResultSet results = new CommonResultSet();
		results.setResults(sinaWeiboService.search(keyword));
        Log.v(TAG, "****** end buildData");
    	return results;
	}

	/**
	 * Only the first entry of getMicroBlogUsers is used as the author, so an empty user list
	 * throws here.
	 */
	protected View buildRow(Object rowObj, int position, View v, ViewGroup parent){
		SinaWeiboContent sinaWeiboContent = (SinaWeiboContent)rowObj;
		SinaWeiboUser sinaWeiboUser = sinaWeiboContent.getMicroBlogUsers().get(0);
		//微博内容
		TextView tt = (TextView) v.findViewById(R.id.mbname);
		// The post text passes through StringUtil.HtmlCode, then StringUtil.TwitterCode, before
		// Html.fromHtml renders it. LinkMovementMethod makes the links in it clickable.
		tt.setText(Html.fromHtml(StringUtil.TwitterCode(StringUtil.HtmlCode(sinaWeiboContent.getContent_text()))));
		tt.setMovementMethod(LinkMovementMethod.getInstance());
        // Clickable children that stay focusable would take the row's clicks, so focus is turned
        // off.
        tt.setFocusable(false);
        //微博作者
        TextView ut = (TextView) v.findViewById(R.id.mbusername);
        ut.setText(sinaWeiboUser.getName());
        ut.setFocusable(false);
        //微博作者图像
		final ImageView thumbnailImage = (ImageView) v.findViewById(R.id.mbithumbnailmage);
		if (thumbnailImage != null) {
			
			String imageUrl = sinaWeiboUser.getProfile_image_url();
			// Rows are recycled, so the URL is stored as the tag. A late callback then only sets
			// its image if the view still wants that same URL.
			thumbnailImage.setTag(imageUrl);
			asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageUrl.equals(thumbnailImage.getTag())) {
								thumbnailImage.setImageDrawable(imageDrawable);
							}
						}
			});

		}
		return v;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// The dialog covers the whole setup and is dismissed at the end of onCreate, before any
		// data is fetched.
		v_ProgressDialog = ProgressDialog.show(SinaWeiboActivity.this, "Please wait...",
				"Retrieving data ...", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sinaweibo);
		asyncImageLoader = AsyncImageLoader.instance();
		
		//提示信息
		TextView statusView = (TextView) findViewById(R.id.Status);
		if (statusView != null) {
			statusView.setText(getString(R.string.retrieving));
		}
		//查询更多按钮
		Button moreDataButton = (Button) findViewById(R.id.moreData);
		moreDataButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				getData();
			}
        });
		//底部导航栏
		NavigationBar.setup(this);
		
		keyword = getIntent().getStringExtra("searchword");
		Log.v(TAG, "keyword="+keyword);
        // 初始化数据列表
        initList(context, new ArrayList(), R.layout.sinaweiborow, false,
        		ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        getListView().setTextFilterEnabled(true);
        v_ProgressDialog.dismiss();

	}
	
	 // 设置
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       super.onCreateOptionsMenu(menu);
       MenuInflater mInflater = getMenuInflater();
       mInflater.inflate(R.menu.settingmenu, menu);
       return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean flag = true;
       switch (item.getItemId()) {
       case R.id.menu_setting:
           // The menu entry reuses the same listener as a click. The list view is passed only to
           // satisfy onClick's signature.
           settingListener.onClick(this.getListView());
           break;
       default:
           flag = super.onOptionsItemSelected(item);
           break;
       }

       return flag;
   }
   
   /**
    * Opens the preference screen on top of this activity.
    */
   View.OnClickListener settingListener = new View.OnClickListener() {
	    public void onClick(View v) {
		     Intent intent = new Intent();
	         intent.setClass(SinaWeiboActivity.this, PreferenceSettingActivity.class);
	         SinaWeiboActivity.this.startActivity(intent);
	    }
   };

}
