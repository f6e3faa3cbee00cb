/*
 * Static app helpers with no shared state, callable in any order: reading the installed version
 * code, mapping JSON onto a result class with Gson, detecting MIUI by class lookup, sending the
 * user home and killing the process, recursively emptying or sizing directories, wording how long
 * ago a timestamp was, and building the app folder path on external storage. Several of them catch
 * failures and return a default value instead of throwing.
 */
package com.pelbevio.seller.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.log.DebugLog;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.constant.CustomConstant;

import java.io.File;

public class JcwSellerHelper {

    private static final String TAG = JcwSellerHelper.class.getSimpleName();

    /**
     * 获取当前应用的版本号
     * 
     * @param context
     * @return
     */
    public static int getMyVersionCode(Context context) {
        // Stays 0 if the package lookup throws, so callers get 0 rather than an exception.
        int myVersionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            myVersionCode = pi.versionCode;

        }
        catch (Exception e) {
            DebugLog.e(TAG, "getMyVersionCode()", e);
        }
        return myVersionCode;
    }

    /**
     * 将JSON字符串转化为实体对象
     * 
     * @param jsonString
     * @param cls
     * @return IRequestResult
     */
    public static IRequestResult getRequestResult(String jsonString, Class<?> cls) {
        IRequestResult t = null;
        // Empty or null JSON, or a null class, returns null without calling Gson; the parsed
        // object must implement IRequestResult or the cast throws ClassCastException.
        if (!TextUtils.isEmpty(jsonString) && null != cls) {
            Gson gson = new Gson();
            t = (IRequestResult) gson.fromJson(jsonString, cls);
        }
        return t;
    }

    /**
     * 是否为MIUI操作系统
     * 
     * @return boolean
     */
    public static boolean isMIUIRom() {
        boolean isMIUI = false;
        String MIUIClassName = "miui.os.Build";
        try {
            // Class.forName throws when the class is absent, which lands in the catch and leaves
            // the result false; only a successful load marks the ROM as MIUI.
            Class<?> miuiClass = Class.forName(MIUIClassName);
            if (null != miuiClass) {
                isMIUI = true;
            }
        }
        catch (Exception e) {
            DebugLog.w(TAG, "isMIUIRom(), Class.forName() occur error!");
        }
        DebugLog.d(TAG, "isMIUIRom(), return = " + isMIUI);
        return isMIUI;
    }

    /**
     * 杀进程，不是杀应用
     * 
     * @param context
     */
    public static void killProcessMySelf(Context context) {
        // The home screen is brought forward before the process is killed; NEW_TASK lets this
        // start from a context that is not an Activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());// killProcess
                                                                   // 只能终止进程
    }

    /**
     * 删除SD卡或者手机的缓存图片和目录
     */
    public static boolean delAllFile(String path) {
        boolean flag = true;
        File file = new File(path);
        // A missing path or a plain file counts as success and nothing is deleted; only a
        // directory's contents are removed, and the directory itself is kept.
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        try {
            for (int i = 0; i < tempList.length; i++) {
                if (Environment.DIRECTORY_PICTURES.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                }
                else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                // Subdirectories are emptied by recursion first because File.delete fails on a
                // non-empty directory.
                if (temp.isDirectory()) {
                    String filePath = path + "/" + tempList[i];// 先删除文件夹里面的文件
                    delAllFile(filePath);
                    new File(filePath).delete(); // 再删除空文件夹
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the loop, so entries after the failing one stay in place and
            // false is returned.
            flag = false;
        }
        return flag;
    }

    public static boolean clearChache(Context context) {
        return false;
    }

    /**
     * 取得文件大小
     * 
     * @param f
     * @return
     */
    public static long getFileSize(File f) {
        // Sums file lengths in bytes, descending into each subdirectory; directory entries add
        // nothing themselves. A folder with a 100-byte file and a subfolder holding a 50-byte file
        // gives 150.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            }
            else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * context 为空时返回 null，否则返回空字符串
     * 
     * @return String
     */
    public static String getCahcheSize(Context context) {
        if (context == null) {
            return null;
        }
        return "";
    }

    /**
     * 返回距今多久的时间描述
     * 
     * @param time
     * @param mContext
     * @return
     */
    public static String FromNowString(long time, Context mContext) {
        long nowTime = System.currentTimeMillis();
        // A future timestamp returns null. Otherwise the gap is bucketed: under a minute in
        // seconds, under an hour in minutes, under a day in hours, else days. For example, 90 000
        // ms ago gives 1 followed by the minutes_ago plural chosen for a count of 1.
        if (nowTime < time) {
            return null;
        }
        if (nowTime - time < 60 * 1000) {
            return (nowTime - time) / 1000
                    + mContext.getResources().getQuantityString(R.plurals.mill_ago, (int) ((nowTime - time) / 1000));
        }
        else if (nowTime - time < 60 * 60 * 1000) {
            return (nowTime - time) / (60 * 1000)
                    + mContext.getResources().getQuantityString(R.plurals.minutes_ago, (int) ((nowTime - time) / (60 * 1000)));
        }
        else if (nowTime - time < 24 * 60 * 60 * 1000) {
            return (nowTime - time) / (60 * 60 * 1000)
                    + mContext.getResources().getQuantityString(R.plurals.hours_ago, (int) ((nowTime - time) / (60 * 60 * 1000)));
        }
        else {
            return (nowTime - time) / (24 * 60 * 60 * 1000)
                    + mContext.getResources().getQuantityString(R.plurals.days_ago, (int) ((nowTime - time) / (24 * 60 * 60 * 1000)));
        }
    }

    /**
     * 获取文件存储路径
     * 
     * @return
     */
    public static String getWorkDir() {
        // External storage root joined to STORAGE_CARD_NAME with the platform separator; the
        // folder is neither checked for nor created.
        StringBuilder filePathBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
        filePathBuilder.append(File.separator).append(CustomConstant.STORAGE_CARD_NAME);
        return filePathBuilder.toString();
    }
}
