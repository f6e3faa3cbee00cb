package com.pelbevio.seller.constant;

/**
 * 自定义常量; 原则上不可更改。
 * <li>{@link #PACKAGE_NAME}</li>
 * <li>{@link #PACKAGE_PATH}</li>
 * <li>{@link #PRODUCT_NAME}</li>
 * <li>{@link #STORAGE_CARD_NAME}</li>
 * <li>{@link #DEBUG_LOG_FLAG}</li>
 * <li>{@link #HTTP_DEPLOY_FLAG}</li>
 *
 */
public class CustomConstant {

    /**
     * 应用程序包名<br>
     * (注意：如果大小写有误无法运行)
     */
    public static final String PACKAGE_NAME = "com.haitao.activity";

    /**
     * 应用程序包名全路径<br>
     * (注意：如果大小写有误无法运行)
     */
    public static final String PACKAGE_PATH = "/data/data/" + PACKAGE_NAME;

    /**
     * 产品线名称：聚超网商户版
     */
    public static final String PRODUCT_NAME = "聚超网商户版";

    /**
     * 日志写入的sd卡下路径
     */
    public static final String STORAGE_CARD_NAME = "Jcw_seller";

    /**
     * 构建包时，日志打印的开关
     */
    public static final boolean DEBUG_LOG_FLAG = getBuildLogFlag();

    public static final boolean HTTP_DEPLOY_FLAG = true;

    public static boolean getBuildLogFlag() {

        boolean flag = false;

        if (AppBuilder.mVersionType == AppBuilder.VersionType.TEST) {
            flag = true;
        }
        return flag;
    }

}
