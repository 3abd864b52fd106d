/*
 * Shows one web page in a WebView with a loading bar, set up from Intent extras. The static start
 * methods pack a title, a url and an optional page type into the Intent. initListeners reads them
 * back into fields, and initView then sets the title, applies settings through configureWebView
 * and loads the url, so the extras must be read before initView runs. Links stay in the same
 * WebView except tel links, which go to the dialer, and downloads are handed to whatever app
 * handles ACTION_VIEW for the url.
 */
package com.lanvalor.busineeslib.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvalor.busineeslib.R;
import com.lanvalor.busineeslib.base.BaseActivity;

public class WebActivity extends BaseActivity{
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";

	/**
	 * Only PAGE_TYPE_NO_ZOOM changes behaviour in configureWebView; PAGE_TYPE_DEFAULT,
	 * PAGE_TYPE_OTHER and any other int all get zoom and wide viewport enabled.
	 */
	public static final int PAGE_TYPE_DEFAULT = 1;
	public static final int PAGE_TYPE_NO_ZOOM = 2; //不需要放大缩小
	public static final int PAGE_TYPE_OTHER = 3; // 其他


	private String url;
	private String title;
	private WebView webView;
	private ProgressBar progressBar;
	public static final String KEY_PAGE_TYPE = "pageType";

	/**
	 * Stays PAGE_TYPE_DEFAULT when the Intent carries no page type, as happens with
	 * startWebActivity.
	 */
	private int pageType = PAGE_TYPE_DEFAULT; 
	
	/**
	 * A null or empty url leaves the WebView blank instead of loading anything.
	 */
	private void loadStartUrl(){
		if(!TextUtils.isEmpty(url)){
			webView.loadUrl(url);
		}
	}

	private void configureWebView() {

		
		WebSettings webSettings = webView.getSettings();
		if(pageType == PAGE_TYPE_NO_ZOOM){
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(false);
		}else{
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
		}

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setBlockNetworkImage(false);// 是否显示图像
		webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true); // 启用DOM Storage API
		// 1024 * 1024 * 20 is 20,971,520 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 20); //20MB
		String appCachePath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath); // 设置appCache数据库的路径

		// LOAD_NO_CACHE makes page loads go to the network instead of the cache, whatever the app
		// cache settings above allow.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
		// h5适配手机尺寸的关键
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if it was hidden, so a
				// new load after a finished one brings the bar back.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {
				// The download is not handled in the app; the url is passed to the system as a
				// view Intent.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		webView.setWebViewClient(new TelAwareWebViewClient());

	}
	/**
	 * Returns true for every url, so the WebView never navigates on its own: tel links open the
	 * dialer and all other links are loaded again through view.loadUrl.
	 */
	class TelAwareWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
			return super.shouldOverrideKeyEvent(webView, event);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel 链接交给系统拨号，其余链接在当前 WebView 中加载
			if (url.startsWith("tel")) {
				// The number is whatever follows the last colon, so "tel:10086" gives "10086" and
				// the dial Intent gets "tel:10086" again.
				int index = url.lastIndexOf(":") + 1;
				String telNumber = url.substring(index);
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ telNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
	/**
	 * 带标题：跳转WebActivity
	 */
	public static void startWebActivity(Activity act, String title, String url) {
		Intent intent = new Intent(act, WebActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		act.startActivity(intent);
	}
	/**
	 * Same as startWebActivity but also passes the page type, which selects the zoom settings.
	 */
	public static void startWebActivityWithType(Activity act, String title, String url,int type) {
		Intent intent = new Intent(act, WebActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_PAGE_TYPE, type);
		act.startActivity(intent);
	}
	/**
	 * Same extras as startWebActivityWithType, but it accepts any Context instead of an Activity.
	 */
	public static void startWebActivityFromContext(Context act, String title, String url,int type) {
		Intent intent = new Intent(act, WebActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_PAGE_TYPE, type);
		act.startActivity(intent);
	}
	/**
	 * 读取页面参数
	 */
	@Override
	protected void initListeners() {
		title = getIntent().getStringExtra(KEY_TITLE);
		url = this.getIntent().getStringExtra(KEY_URL);
		// The hasExtra check keeps the field's default when no type was sent; the getIntExtra
		// fallback only applies when the extra exists but is not an int.
		if(this.getIntent().hasExtra(KEY_PAGE_TYPE)){
			pageType = this.getIntent().getIntExtra(KEY_PAGE_TYPE, PAGE_TYPE_DEFAULT);
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event still goes on to super.onKeyDown, so there is
        // no stepping back through the WebView's history.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();//返回到跳转这个网页的界面
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		navigationBar.setTitle(title);
		webView = this.findViewById(R.id.web_view);
		progressBar = findViewById(R.id.progress_bar);

		// configureWebView must run before loadStartUrl so that zoom, JavaScript and both clients
		// are in place for the first load.
		configureWebView();
		loadStartUrl();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_web;
	}

}
