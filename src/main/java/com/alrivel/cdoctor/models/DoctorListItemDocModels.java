/*
 * Plain bean filled through its setters, one per field. The two boolean flags use get-prefixed
 * accessors, getIs_fav and getIs_48h, and not is-prefixed ones. Text fields stay null and numbers
 * zero until set.
 */
package com.alrivel.cdoctor.models;

/**
 * One doctor as listed (doctor list, favourites, recommendations, special zones, orders).
 */
public class DoctorListItemDocModels extends BaseModels {
	private static final long serialVersionUID = -1266389061330442769L;
	private int id = 0;
	private String name = null;
	private String level_text = null;
	private String hospital = null;
	private String dept_label = null;
	private String avatar = null;
	/**
	 * Kept as text as received; nothing here parses it into a date.
	 */
	private String latest_book_date = null;
	private String tag_title = null;
	private String skills = null;
	/**
	 * A whole number that defaults to 0 when a reply never sets it.
	 */
	private int service_fee = 0;
	/**
	 * Defaults to false; only setIs_fav changes it, so a screen that toggles a favourite must
	 * write it back here to keep lists in step.
	 */
	private boolean is_fav = false;
	private boolean is_48h = false;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel_text() {
		return level_text;
	}
	public void setLevel_text(String level_text) {
		this.level_text = level_text;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDept_label() {
		return dept_label;
	}
	public void setDept_label(String dept_label) {
		this.dept_label = dept_label;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getLatest_book_date() {
		return latest_book_date;
	}
	public void setLatest_book_date(String latest_book_date) {
		this.latest_book_date = latest_book_date;
	}
	public String getTag_title() {
		return tag_title;
	}
	public void setTag_title(String tag_title) {
		this.tag_title = tag_title;
	}
	public String getSkills() {
		return skills;
	}
	public void setSkills(String skills) {
		this.skills = skills;
	}
	public int getService_fee() {
		return service_fee;
	}
	public void setService_fee(int service_fee) {
		this.service_fee = service_fee;
	}
	public boolean getIs_fav() {
		return is_fav;
	}
	public void setIs_fav(boolean is_fav) {
		this.is_fav = is_fav;
	}
	public boolean getIs_48h() {
		return is_48h;
	}
	public void setIs_48h(boolean is_48h) {
		this.is_48h = is_48h;
	}
}
