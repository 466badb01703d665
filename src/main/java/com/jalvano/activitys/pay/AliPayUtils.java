package com.jalvano.activitys.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝APP支付 参数获取
 */
public class AliPayUtils
{


	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_PARTNER_ID";
	// RSA公钥
	public static final String RSA_PUBLIC = "";
	
	//支付回调参数
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public static String getOrderInfo(String subject, String body, String price,String orderNo)
	{
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://203.0.113.10:8046/platform/rest/api/1.0/pay/notify_url" + "\"";

		// 服务接口名称
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型
		orderInfo += "&payment_type=\"1\"";

		// 参数编码
		orderInfo += "&_input_charset=\"utf-8\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// Every value is wrapped in double quotes and the pairs are joined with "&"; nothing is
		// signed here.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public static String getOutTradeNo()
	{
		// The ten-digit timestamp has five characters of the random number appended, e.g.
		// "0612153045" + "1234567890" gives "061215304512345". A negative number contributes its
		// "-" sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType()
	{
		// Uses the same quoted key="value" form as the order info.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

}
