/*
 * Holds one search entry's numeric id and type together with its keyword, name and info texts. The
 * primitives default to 0 and the texts to null until they are set.
 */
package com.alrivel.cdoctor.models;

/**
 * One search entry: a suggestion from the server or a saved keyword (type 0 plain, 3 hot word).
 */
public class SearchItemModels extends BaseModels {
	private static final long serialVersionUID = 8869621319252430164L;
	private long id = 0;
	/**
	 * This defaults to 0, so an entry whose type is never set counts as a plain one.
	 */
	private int type = 0;
	private String keyword = null;
	private String name = null;
	private String info = null;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
