/*
 * Serializable holder for a banner's image URL and action URL, both plain strings that stay null
 * until their setters run.
 */
package com.alrivel.cdoctor.models;

public class BannerModels extends BaseModels{
	private static final long serialVersionUID = 4960658871689931198L;
	private String imageurl = null;
	private String actionurl = null;
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getActionurl() {
		return actionurl;
	}
	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}
	
}
