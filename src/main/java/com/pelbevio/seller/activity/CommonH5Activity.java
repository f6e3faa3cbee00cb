/*
 * Shows a web page in a ProgressWebView, with the "name" extra as the title. The "Url" extra is
 * appended to the client base path, passed through RequestManager.resolveUrl and loaded with
 * JavaScript on and file access off. Links open in the same view, and the back key steps back
 * through the view's history before it closes the screen.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.ProgressWebView;
import com.umeng.message.PushAgent;

/**
 * 网页界面
 * 
 */
public class CommonH5Activity extends Activity implements
		CommonTitle.OnTitleIconClickListener {

	private CommonTitle title_bar;
	private ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_h5);
		///友盟统计
		PushAgent.getInstance(this).onAppStart();
		init();
	}

	private void init() {
		// The extra is a path suffix; if it is absent, string concatenation adds the text "null"
		// to the base path.
		String url = getIntent().getStringExtra("Url");
		String name = getIntent().getStringExtra("name");
		title_bar = (CommonTitle) findViewById(R.id.title_bar);
		title_bar.setTitle(name);
		title_bar.enableLeftIcon();
		title_bar.setOnTitleIconClickListener(this);

		webView = (ProgressWebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(RequestManager.resolveUrl("https://203.0.113.10/jcwclient" + url));
		webView.setWebViewClient(new linWebViewClient());

	}

	private class linWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this view instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back only steps back one page; for example, after following
		// two links it takes three presses to close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for all other cases, so the event still goes on to default handling after
		// finish is called.
		return false;
	}

	@Override
	public void onLeftIconClick(View v) {
		this.finish();
	}

	@Override
	public void onRightIconClick(View v) {

	}

}
