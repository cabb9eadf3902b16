/*
 * ComUtils.startForSharedActivity passes the whole object to WXShareDialogActivity as an Intent
 * extra, so every field has to stay serializable. For that reason the fields are plain values, and
 * icons are kept as int resource ids rather than images.
 */
package com.alrivel.cdoctor.models;

/**
 * What a share sends: texts, link, icon resources and which targets are offered.
 * The friends-circle target is offered unless setFrend(false) is called.
 */
public class SharedModels extends BaseModels {
	private static final long serialVersionUID = -7488695006963792510L;
	private String title = null;
	private String content = null;
	private String msgContent = null;
	private String shareUrl = null;
	/**
	 * Resource ids are ints. The default 0 names no resource, because Android never assigns id 0.
	 */
	private int resId = 0;
	private int weiboLogo = 0;
	/**
	 * Unlike isFrend, this defaults to false, so the option stays off unless setMsg(true) is
	 * called.
	 */
	private boolean isMsg = false;
	private boolean isFrend = true;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getWeiboLogo() {
		return weiboLogo;
	}
	public void setWeiboLogo(int weiboLogo) {
		this.weiboLogo = weiboLogo;
	}
	public boolean isMsg() {
		return isMsg;
	}
	public void setMsg(boolean isMsg) {
		this.isMsg = isMsg;
	}
	public boolean isFrend() {
		return isFrend;
	}
	public void setFrend(boolean isFrend) {
		this.isFrend = isFrend;
	}
}
