/*
 * Sets up process-wide services when the application process starts. onCreate first stores the
 * instance in a static field, then calls initApp, then enables the Umeng push agent and logs the
 * device's push registration id. initApp configures debug logging, the HTTP request manager's base
 * parameters and the image loader, and reads mSelf, so the assignment must come first.
 */
package com.pelbevio.seller.application;

import android.app.Application;
import android.util.Log;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.image.ImageLoaderConfig;
import com.garlelia.common.log.DebugLog;
import com.pelbevio.seller.constant.CustomConstant;
import com.pelbevio.seller.request.BaseRequest;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MyApplication extends Application{
	
	/**
	 * Set in onCreate; getApplication returns null until onCreate has run.
	 */
	private static MyApplication mSelf;

	@Override
	public void onCreate() {
		super.onCreate();
		mSelf = this;
		initApp();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		// Read only after the push agent is enabled, then written to both the library debug log
		// and the platform log.
		String device_token = UmengRegistrar.getRegistrationId(this);
		DebugLog.w("==========", "====" + device_token);
		Log.i("==========", "====" + device_token);
	}
	
	public static MyApplication getApplication() {
		return mSelf;
	}
	
	private void initApp() {
		DebugLog.setDebugLogging(CustomConstant.DEBUG_LOG_FLAG);
		RequestManager.setBaseParms(BaseRequest.getRequestBaseParams(mSelf));
		RequestManager.initRequest(BaseRequest.getRequestBaseParams(this), this);
		ImageLoaderConfig.Builder builder = new ImageLoaderConfig.Builder(this);
		builder.threadPoolSize(7).maxWidthHeight(720, 1280); // 设置缓存图片的最大宽和高
		ImageLoaderConfig config = new ImageLoaderConfig(builder);
		config.init(this);
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
