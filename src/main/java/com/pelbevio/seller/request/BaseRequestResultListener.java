/*
 * Base callback for business requests that turns the raw JSON reply into subclass callbacks and
 * shared user feedback. onPreHandle stores the request and shows the waiting dialog, and onResult
 * or onError close it afterwards. handleSuccess reads the code field: zero or above means success,
 * -100 means the session expired, and any other value goes through onError as a failure. Failures
 * end in handleFail, which shows a toast or, with toasts off, an exception dialog whose button
 * calls requestAgain.
 */
package com.pelbevio.seller.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.garlelia.common.log.DebugLog;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.JcwSellerHelper;

import org.json.JSONObject;

/**
 * 请求完成的回调接口
 *
 */
public abstract class BaseRequestResultListener implements OnRequestResultListener {

    /**
     * 请求返回状态标识：成功
     */
    private static final int FLAG_SUCCESS = 0;

    /**
     * 会话过期
     */
    private static final int FLAG_SESSION_EXPIRED = -100;

    private static final String TAG = BaseRequestResultListener.class.getSimpleName();

    /**
     * 是否需要弹出吐司
     */
    protected boolean mNeedShowToast = true;

    /**
     * 是否需要显示网络异常界面
     */
    protected boolean mNeedShopExceptionView = false;

    /**
     * 是否需要展示等待框
     */
    protected boolean mNeedShowCircle;

    /**
     * 业务类
     */
    protected IBusinessRequest mBusinessRequest;

    /**
     * 等待框
     */
    protected RequestWaitingDialog mWaitingDialog;
    private Context mContext;
    /**
     * Target type for parsing a successful reply; when it is null no parsing happens and
     * onRequestSuccess(IRequestResult) receives null.
     */
    private Class<?> mResultClass;

    /**
     * 构造函数
     *
     * @param context         弹出吐司或等待框所需的上下文
     * @param resultClass     返回对象的类名
     * @param needShowCircle  是否展示等待框
     * @param needShowToast    是否展示吐司
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass, boolean needShowCircle, boolean needShowToast) {
        mContext = context;
        mResultClass = resultClass;
        mNeedShowCircle = needShowCircle;
        mNeedShowToast = needShowToast;
        // 必须是Activity才能显示请求框
        if (needShowCircle && context instanceof Activity) {
            mWaitingDialog = new RequestWaitingDialog(mContext);
        }
    }


    /**
     * 构造函数
     *
     * @param context        弹出吐司或等待框所需的上下文
     * @param resultClass    返回对象的类名
     * @param needShowCircle 是否展示等待框
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass, boolean needShowCircle) {
        mContext = context;
        mResultClass = resultClass;
        mNeedShowCircle = needShowCircle;
        // Unlike the four-argument constructor, this builds the dialog for any context type and
        // leaves the toast flag at its default of true.
        if (needShowCircle) {
            mWaitingDialog = new RequestWaitingDialog(mContext);
        }
    }

    /**
     * 构造函数
     *
     * @param context     弹出吐司或等待框所需的上下文
     * @param resultClass 返回对象的类名
     */
    public BaseRequestResultListener(Context context, Class<?> resultClass) {
        this(context, resultClass, false);
    }

    public BaseRequestResultListener(Context context) {
        this(context, null);
    }

    @Override
    public void onError(int errorCode, String des) {
        // A subclass can return false from onRequestError to suppress the toast or exception
        // dialog; the waiting dialog is closed either way.
        if (onRequestError(errorCode, des)) {
            handleFail(errorCode, des);
        }
        if (mNeedShowCircle && mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onResult(JSONObject response) {
        handleSuccess(response);
        if (mNeedShowCircle && mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 网络请求出错的回调接口
     *
     * @param errorCode 错误代码
     * @param des       错误消息
     * @return true 是否继续处理错误信息
     */
    public boolean onRequestError(int errorCode, String des) {
        // The default keeps the standard failure handling; an override returning false leaves the
        // error to the subclass alone.
        return true;
    }

    /**
     * 接收请求结果的结果回调
     *
     * @param response 请求的结果
     * @return true 是否继续执行其他正常请求结束的操作
     */
    public boolean onRequestSuccess(JSONObject response) {
        return true;
    }

    /**
     * 网络请求成功的回调接口
     *
     * @param result 请求结果
     * @return true是否继续处理成功信息
     */
    public abstract boolean onRequestSuccess(IRequestResult result);

    /**
     * 处理错误信息
     *
     * @param errorCode 错误代码
     * @param des       错误消息
     */
    protected void handleFail(int errorCode, String des) {
        // A toast takes precedence; the exception dialog appears only when toasts are off,
        // mNeedShopExceptionView has been set to true (no constructor here sets it), and the
        // context is an Activity.
        if (mNeedShowToast) {
            // A non-empty message wins over the generic texts chosen by code below; for example,
            // code 70000004 with an empty message shows the timeout text.
            if (!TextUtils.isEmpty(des)) {
                CommToast.showMessage(des);
            } else {
                if (errorCode == 70000002) {
                    CommToast.showMessage("网络无连接，请稍后再试");
                } else if (errorCode == 70000004) {
                    CommToast.showMessage("网络连接超时");
                } else {
                    CommToast.showMessage("网络连接异常");
                }
            }
        } else if (mNeedShopExceptionView && mContext != null && mContext instanceof Activity) {
            RequestExceptionDialog exceptionDialog = new RequestExceptionDialog(mContext);
            // The dialog's button dismisses it and calls requestAgain on this listener.
            exceptionDialog.setRequestListener(this);
            exceptionDialog.show();
        }

    }

    /**
     * 处理响应成功的回调
     *
     * @param response
     */
    protected void handleSuccess(JSONObject response) {
        if (response != null) {
            try {
                // A reply without the code field triggers no callback at all; onResult only closes
                // the waiting dialog.
                if (response.has(BusinessTag.TAG_FLAG)) {
                    int flag = response.getInt(BusinessTag.TAG_FLAG);
                    // Any non-negative code counts as success, not only zero; for example, code 1
                    // reaches both onRequestSuccess overloads, the typed result first and then the
                    // raw JSON.
                    if (flag >= FLAG_SUCCESS) { // 返回成功

                        IRequestResult result = null;
                        if (mResultClass != null) {
                            result = JcwSellerHelper.getRequestResult(response.toString(), mResultClass);
                        }
                        onRequestSuccess(result);
                        onRequestSuccess(response);
                    } else if (flag == FLAG_SESSION_EXPIRED) {
                        // Code -100 bypasses onRequestError and handleFail; it clears cookies and
                        // shows a message instead.
                        onSessionExpired(response);
                    } else { // 返回失败
                        int errorCode = flag;
                        // getString throws when msg is missing, which sends the reply to the
                        // parse-error path below; code -5 with a msg calls onError(-5, msg), which
                        // also closes the waiting dialog.
                        onError(errorCode, response.getString(BusinessTag.TAG_MSG));
                    }
                }
            } catch (Exception e) {
                // This path and the null-response path go to handleFail unless onRequestError
                // returns false, as in onError.
                if (onRequestError(70000007, "解析出错")) {
                    handleFail(70000007, "解析出错");
                }
                // Besides parse failures, exceptions thrown inside either onRequestSuccess
                // override also land here and are reported with code 70000007.
                DebugLog.d(TAG, "", e);
            }

        } else {
            if (onRequestError(70000001, "网络连接异常")) {
                handleFail(70000001, "网络连接异常");
            }
        }
    }

    /**
     * 会话过期
     */
    protected void onSessionExpired(JSONObject response) {
        // Cookies are cleared first, so a failure while reading msg still ends the expired
        // session.
        RequestManager.clearCookies(mContext);
        try {
            if (response.has(BusinessTag.TAG_MSG)) {
                String msg = response.getString(BusinessTag.TAG_MSG);
                CommToast.showMessage(msg);
            } else {
                CommToast.showMessage(R.string.tips_session_expired);
            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
    }

    @Override
    public void onPreHandle(IBusinessRequest request) {
        if (mNeedShowCircle && mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                mWaitingDialog.show();
            }
        }
        // Stored so that requestAgain can resend the same URL, parameters and listener.
        mBusinessRequest = request;
    }

    /**
     * 重新发起请求
     */
    public void requestAgain() {
        // Does nothing until onPreHandle has stored a request, or when that request's listener is
        // not an OnRequestResultListener.
        if (mBusinessRequest != null && mBusinessRequest.getRequestListener() instanceof OnRequestResultListener) {
            mBusinessRequest.startRequest(mBusinessRequest.getUrl(), mBusinessRequest.getParams(), mBusinessRequest.getRequestListener());
        }
    }

}
