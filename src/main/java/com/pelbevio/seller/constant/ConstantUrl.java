/*
 * Holds the server endpoint addresses the client calls. Nearly every address is BASE_URL plus a
 * path, so changing BASE_URL moves them together. HomeFragment, for example, sends a GET to
 * DETAIL. MESSAGE ends in a query key with no value, so callers must append the type value before
 * sending. Some paths sit under /cust and others sit directly under the base, so a new constant
 * must copy the exact path the server expects.
 */
package com.pelbevio.seller.constant;

public class ConstantUrl {

    /**
     * Every constant in this class except upload is built by concatenating onto this prefix at
     * class initialization. Editing only this value redirects all of them, and because they are
     * compile-time constants, any class that uses them must be recompiled to see the change.
     */
    public static final String BASE_URL = "https://203.0.113.1/jcwclient";

    //转发短信
    public static final String SENDINFORM = BASE_URL + "/cust/sendinform";

    /**
     * This address is assembled from its own host, port and path rather than from BASE_URL, so it
     * does not follow changes to BASE_URL and must be edited on its own.
     */
    public static final String upload = "https://upload-server.example:8081"+"/jcwclient"+"/user/upload";

    // 代理商附加
    public static final String ADDPS = BASE_URL + "/cust/addps";

    // 代理商删除
    public static final String DELETE_PS = BASE_URL + "/cust/deleteps";

    // 代理商换绑
    public static final String UPDATEPS = BASE_URL + "/updateps";

    // 搜索代理商
    public static final String SEARCHPS = BASE_URL + "/cust/searchps";

    // 搜索手机
    public static final String SEARCH_LIST = BASE_URL + "/cust/searchlist";

    // 商家上架
    public static final String SEARCH_GOODS_LIST = BASE_URL
            + "/cust/searchgoodslist";

    // 注册
    public static final String REGISTER = BASE_URL + "/register";

    // 获取验证码（登录和忘记密码和其他两个）
    public static final String MESSAGE = BASE_URL + "/cust/message?type=";

    // 代理商删除
    public static final String deleteps = BASE_URL + "/cust/deleteps";

    // 登录
    public static final String LOGIN = BASE_URL + "/cust/login";

    // 忘记密码
    public static final String FORGET_PASSWORD = BASE_URL + "/forgetpassword";

    // 提现密码请求短信
    public static final String UP_PASS_WITHDRAW = BASE_URL + "/uppasswithdraw";

    // 设置/修改提现密码
    public static final String WITHDRAW = BASE_URL + "/withdraw";

    // 修改商家资料
    public static final String UPDATE_MER_CHANTDATA = BASE_URL
            + "/updatemerchantdata";

    // 检测提现密码
    public static final String CHECK_PASSWORD = BASE_URL + "/checkpassword";

    // 绑定银行卡
    public static final String ADD_BANK_CARD = BASE_URL + "/addbankcard";

    // 上架商品
    public static final String DELIVER = BASE_URL + "/cust/deliver";

    // 检查新版本
    public static final String CHECK_VERSION = BASE_URL + "/cust/checkversion";

    // 商家详情
    public static final String DETAIL = BASE_URL + "/cust/detail";

    // 余额
    public static final String BALANCE = BASE_URL + "/cust/balance";

    // 商家订单
    public static final String MERCHANT = BASE_URL + "/cust/merchantgradorder";

    // 抢单
    public static final String GOODSORDER = BASE_URL + "/cust/goodsorder";

    // 商家抢单后三个接口
    public static final String MERCHANT_GRADORDER = BASE_URL
            + "/cust/sendmerchantorder";

    // 平台接单
    public static final String MALLSEND = BASE_URL + "/cust/mallsend";

    // 订单详情
    public static final String OEDER_DERAIL = BASE_URL + "/order/detail";

    // 订单数量
    public static final String OrderNumber = BASE_URL + "/cust/orderlist";

    // 修改密码
    public static final String UPDATE_PASSWORD = BASE_URL + "/updatepassword";

    // 修改商品图片
    public static final String UPDATE_GOODS = BASE_URL + "/updategoods";

    // 删除银行卡
    public static final String DELETE_BANK = BASE_URL + "/deletebank";

    // 商品详情
    public static final String GOODSDETAIL = BASE_URL + "/goods/detail";

    // 微店详情
    public static final String TOTALE_VALUATION = BASE_URL
            + "/totalevaluation";

    // 商品下架
    public static final String UPDATE_STATUS = BASE_URL + "/updatestaus";

    // 绑定银行卡列表
    public static final String SEARCH_BIND_BANK = BASE_URL + "/searchbindbank";

    // 更换手机号
    public static final String UPDATE_MOBILE = BASE_URL + "/updatemobile";

    // 删除商品
    public static final String DELETE_GOODS = BASE_URL + "/deletegoods";

    // 微店是否打烊
    public static final String UPDATE_STORENUM = BASE_URL
            + "/cust/updateStoreNum";

    //更新推送消息的阅读状态
    public static final String  UPDATE_MSG_STATE= BASE_URL
            + "/updatemessagestatus";

}
