/*
 * Holds string keys. The three top-level keys name the SharedPreferences entries that HomeFragment
 * writes after a seller detail response, and the User class groups further key strings such as id,
 * name and mobile.
 */
package com.pelbevio.seller.constant;

public class ConstantUtils {

    //店铺名
    public static final String SHOP_NAME="shopname";
    //店铺图片地址
    public static final String IMG_URL="Imgurl";
    //  钱包余额
    public static final String CAN_WITHDRAW_MONEY="can_withdraw_money";

    /**
     * The values here are plain key strings. Any code that reads the same data must use identical
     * spelling.
     */
    public static class User{
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PASSWORD = "password";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String MOBILE = "mobile";
        public static final String REAL_NAME = "realname";
        public static final String NICK_NAME="nickname";//用户昵称
        public static final String QQ="qq";//用户QQ
        public static final String BIRTHDAY="birthday";//用户生日
    }


}
