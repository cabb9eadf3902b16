/*
 * Carries an order id, which is -1 until set, an out_trade_no string and a WechatInfoModels value.
 */
package com.alrivel.cdoctor.models;

public class GetOrderIdItemModels extends BaseModels {

	private static final long serialVersionUID = -504180410729554825L;
	private int order_id = -1;
	private String out_trade_no = null;
	/**
	 * Starts as a new WechatInfoModels rather than null, so getWechat returns an object unless
	 * setWechat(null) is called.
	 */
	private WechatInfoModels wechat = new WechatInfoModels();
	public int getOrderId() {
		return order_id;
	}
	public void setOrderId(int orderId) {
		this.order_id = orderId;
	}
	public String getOutTradeNo() {
		return out_trade_no;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.out_trade_no = outTradeNo;
	}
	public WechatInfoModels getWechat() {
		return wechat;
	}
	public void setWechat(WechatInfoModels wechat) {
		this.wechat = wechat;
	}
}
