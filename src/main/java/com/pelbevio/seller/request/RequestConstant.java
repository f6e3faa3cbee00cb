package com.pelbevio.seller.request;

/**
 * 请求中用到的一些常量
 */
public class RequestConstant {

	/**
	 * 返回的订单状态：等待买家付款
	 */
	public static final String STATUS_WAIT_BUYER_PAYALL = "WAIT_BUYER_PAYALL";

	/**
	 * 返回的订单状态：等待卖家发货
	 */
	public static final String STATUS_WAIT_SELLER_SHIP = "WAIT_SELLER_SHIP";

	/**
	 * 返回的订单状态：接收异议中
	 */
	public static final String STATUS_TAKEOVER_ARGUE = "TAKEOVER_ARGUE";

	/**
	 * 返回的订单状态：等待买家确认收货
	 */
	public static final String STATUS_WAIT_BUYER_TAKEOVER = "WAIT_BUYER_TAKEOVER";

	/**
	 * 返回的订单状态：交易完成
	 */
	public static final String STATUS_TRANSACTION_COMPLETE = "TRANSACTION_COMPLETE";

	/**
	 * 返回的订单状态：等待介入
	 */
	public static final String STATUS_SYSTEM_HELD = "SYSTEM_HELD";

	/**
	 * 返回的订单状态：等待买家付首款
	 */
	public static final String STATUS_WAIT_BUYER_DOWNPAY = "WAIT_BUYER_DOWNPAY";

	/**
	 * 返回的订单状态：等待卖家确认交割
	 */
	public static final String STATUS_WAIT_SELLER_ACCEPT = "WAIT_SELLER_ACCEPT";

	/**
	 * 返回的订单状态：已取消
	 */
	public static final String STATUS_TRANSACTION_CANCEL = "TRANSACTION_CANCEL";

	/**
	 * 返回的与销售成品条件相关的销货方式：双方认可价和担保交易
	 */
	public static final String ESCROW = "ESCROW";

	/**
	 * 返回的买家评论类型：是
	 */
	public static final String COMMENT_MSG_TYPE = "Y";

	/**
	 * 返回的买家评论类型：否
	 */
	public static final String PRIVATE_MSG_TYPE = "N";

	/**
	 * 返回的消息阅读标志：是
	 */
	public static final String FLAG_MSG_READ = "Y";

	/**
	 * 返回的消息阅读标志：否
	 */
	public static final String FLAG_MSG_UNREAD = "N";

	/**
	 * 默认每页显示的item个数
	 */
	public static final String DEFAULT_PAGE_SIZE = "20";

	/**
	 * 请求成功
	 */
	public static final int FLAG_REQUEST_SUCCESS = 1;

	/**
	 * 请求失败
	 */
	public static final int FLAG_REQUEST_NOT_REGISTER = -1;

	/**
	 * 平台，值
	 */
	public static final String PLATE_VALUE = "ANDROID";

	/**
	 * 广告位，值
	 */
	public static final String AD_BANNER_VALUE = "index";
}
