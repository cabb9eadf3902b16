package com.alrivel.cdoctor.models;

import android.graphics.Bitmap;

/**
 * One WeChat share: texts, link, icon and target (0 chat, 1 friends circle).
 * It holds a Bitmap, so unlike the other models it is not Serializable.
 */
public class WeiXinShareModels {
	private String title = null;
	private String content = null;
	private String url = null;
	private int shareType = 0;
	private Bitmap imgBitmap = null;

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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
	public void setImgBitmap(Bitmap imgBitmap) {
		this.imgBitmap = imgBitmap;
	}
}
