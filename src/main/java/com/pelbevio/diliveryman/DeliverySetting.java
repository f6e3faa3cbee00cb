/*
 * Settings screen with a title bar and five tappable rows, all routed through one onClick switch.
 * Four rows open other screens. The update row sends a GET request carrying the installed version
 * name. On success it shows the server's update notes in a dialog. initView must run after
 * setContentView, because it looks up the rows and attaches this activity as their click listener.
 */
package com.pelbevio.diliveryman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.garlelia.common.enviroment.Environment;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.activity.CommonH5Activity;
import com.pelbevio.seller.activity.FeedBackActivity;
import com.pelbevio.seller.activity.ModifyLoginPwd;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.base.view.CommonDialog;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.base.view.CommonTitle.OnTitleIconClickListener;
import com.pelbevio.seller.mode.VersionsData;
import com.pelbevio.seller.request.BaseRequestResultListener;

import java.util.HashMap;
import java.util.Map;

public class DeliverySetting extends Activity implements
		OnTitleIconClickListener, OnClickListener {

	private CommonTitle title;
	/**
	 * Each row is a LinearLayout whose view id is the case key in onClick; a row added to the
	 * layout also needs a listener here and a case there.
	 */
	private LinearLayout linLoginPwd,lin_cjwt,llDeal, llFeedBack, llUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_setting);
		// initView depends on the layout being inflated first, otherwise findViewById returns null
		// and the casts and listener calls fail.
		initView();
	}

	private void initView() {
		title = (CommonTitle) findViewById(R.id.title_bar);
		title.setTitle(R.string.setting);
		title.enableLeftIcon();
		title.setOnTitleIconClickListener(this);
		linLoginPwd = (LinearLayout) findViewById(R.id.linLoginPwd);
		lin_cjwt=(LinearLayout) findViewById(R.id.lin_cjwt);
		llDeal = (LinearLayout) findViewById(R.id.llDeal);
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
		linLoginPwd.setOnClickListener(this);
		lin_cjwt.setOnClickListener(this);
		llDeal.setOnClickListener(this);
		llFeedBack.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
	}

	@Override
	public void onLeftIconClick(View view) {
		// The back icon only finishes this activity, returning to whatever screen started it.
		finish();
	}

	@Override
	public void onRightIconClick(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linLoginPwd:
			startActivity(new Intent(this, ModifyLoginPwd.class));
			break;
		case R.id.lin_cjwt:
			// The FAQ and agreement rows share one web-page screen and differ only in the relative
			// page path passed as "Url" and the localized title passed as "name".
			startActivity(new Intent(this,CommonH5Activity.class).putExtra("Url", "/h5/faq.html").putExtra("name", getString(R.string.FAQ)));
			break;
		case R.id.llDeal:
			startActivity(new Intent(this, CommonH5Activity.class).putExtra("Url", "/h5/agreement.html").putExtra("name", getString(R.string.service_agreement)));
			break;
		case R.id.llFeedBack:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.llUpdate:
			// The version name read from Environment becomes the only request parameter, built by
			// getParametersMap.
			updateVersions(Environment.getInstance(this).getMyVersionName());
			break;
		default:
			break;
		}
	}

	private void updateVersions(String version) {
		RequestManager
				.getRequest(this)
				.startRequest(
						"https://203.0.113.10/jcwclient/cust/checkversion",
						getParametersMap(version),
						new BaseRequestResultListener(this, VersionsData.class,
								true) {
							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {

								// The cast holds because VersionsData.class was passed to the
								// listener constructor as the result type.
								final VersionsData versionsData = (VersionsData) requestResult;
								
								String content=versionsData.getData().getContent();
	
								// The server text uses '#' as a line separator, so "Fix A#Fix B"
								// is shown on two lines; null or empty content falls back to a
								// fixed message instead.
								if(content!=null && !(content.equals(""))){
								content=content.replace("#", "\n");
								}else{
									content="发现新版本";
								}
								
								CommonDialog updateDialog = new CommonDialog(
										DeliverySetting.this, "检测更新", content, true,true, true);
								
								// Set before show, so the dialog's cancel and touch-outside
								// settings are already in place when it appears.
								updateDialog.setCancelableAndTouch(false);
								updateDialog.show();

								return true;
							}

							@Override
							public void onError(int errorCode, String des) {
								super.onError(errorCode, des);
							}

						}, Request.Method.GET);
	}

	/**
	 * 获取网络参数Map
	 * 
	 * @param version
	 * @return
	 */
	private Map<String, String> getParametersMap(String version) {
		// Single-entry map keyed "version"; a null version is stored as is, since HashMap accepts
		// null values.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("version", version);
		return paramsMap;

	}

}
