/*
 * Holds one doctor's detail record: descriptive strings, an int id, level, gender and two fees, a
 * favourite flag, and two schedule lists of weekly entries and available order times. Several
 * accessors use names that differ from their fields: the fee accessors map to total_fee and
 * vip_total_fee, and the level text, department label and favourite accessors drop the
 * underscores. Strings and lists start null and other ints start at 0, except the two VIP-related
 * flags, which start at -1.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class DoctorDetailItemModels extends BaseModels {

	private static final long serialVersionUID = 88754262305798170L;
	/**
	 * Weekly schedule entries, null until setWeekSchedules, which stores the given list reference
	 * as is.
	 */
	private List<DoctorWeekModels> week_schedules;
	private List<DoctorOrderTimeModels> avail_schedules;
	/**
	 * Favourite flag, false by default; it is read through getIsFav, not an is-prefixed getter.
	 */
	private boolean is_fav;

	private String level_text = null;
	private String dept_label = null;
	private String hospital = null;
	private String rec_reason = null;
	private String resume = null;
	private String coupons = null;
	private String name = null;
	private String photo = null;
	private String avatar = null;
	private String tag_title = null;
	private String tag_body = null;
	/**
	 * Numeric fields default to 0 when never set, and a default 0 looks the same as a stored 0.
	 */
	private int id;
	private int level;
	private int gender;
	private String gender_text;
	private String skills;
	/**
	 * Ordinary fee as an int, reached through getServiceFee and setServiceFee rather than by its
	 * field name.
	 */
	private int total_fee;
	/**
	 * VIP counterpart of total_fee, reached through getVipServiceFee and setVipServiceFee.
	 */
	private int vip_total_fee;
	// 表示普通客户是否显示会员价格，未显示，0 不显示，1 显示（社区参照）
	private int isShowVip = - 1;
	// 表示普通客户是否可以预约会员时间 -1:未显示(社区参照) 0:可选(可显示，可选择）  1:抢完(可显示，不可选）
	private int general_schedule_status = - 1;
	
	/**
	 * Getter for isShowVip: returns -1 while setShowVip has never been called, otherwise the last
	 * value stored.
	 */
	public int IsShowVip() {
		return isShowVip;
	}

	public void setShowVip(int showVip) {
		isShowVip = showVip;
	}

	/**
	 * Returns -1 until set; setGeneral_schedule_status stores any int exactly as given.
	 */
	public int getGeneral_schedule_status() {
		return general_schedule_status;
	}

	public void setGeneral_schedule_status(int general_schedule_status) {
		this.general_schedule_status = general_schedule_status;
	}

	public String getTag_title() {
		return tag_title;
	}
	public void setTag_title(String tag_title) {
		this.tag_title = tag_title;
	}
	
	public String getTag_body() {
		return tag_body;
	}

	public void setTag_body(String tag_body) {
		this.tag_body = tag_body;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}
	
	public boolean getIsFav() {
		return is_fav;
	}
	public void setIsFav(boolean isFav) {
		this.is_fav = isFav;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads level_text, the text form, while getLevel returns the separate int level.
	 */
	public String getLevelText() {
		return level_text;
	}
	public void setLevelText(String hospLevel) {
		this.level_text = hospLevel;
	}

	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	/**
	 * Returns dept_label; the accessor name drops the underscore and shortens dept to Dep.
	 */
	public String getDepLabel() {
		return dept_label;
	}
	public void setDepLabel(String depLabel) {
		this.dept_label = depLabel;
	}

	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}

	public String getRecReason() {
		return rec_reason;
	}
	public void setRecReason(String recReason) {
		this.rec_reason = recReason;
	}
	public String getResume() {
		return resume;
	}


	public void setResume(String resume) {
		this.resume = resume;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getGenderText() {
		return gender_text;
	}
	public void setGenderText(String genderText) {
		this.gender_text = genderText;
	}
	public String getCoupons() {
		return coupons;
	}
	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}
	/**
	 * Returns total_fee; for example, after setServiceFee(150) this yields 150, whatever
	 * vip_total_fee holds.
	 */
	public int getServiceFee() {
		return total_fee;
	}
	public void setServiceFee(int serviceFee) {
		this.total_fee = serviceFee;
	}

	public int getVipServiceFee() {
		return vip_total_fee;
	}

	public void setVipServiceFee(int vip_service_fee) {
		this.vip_total_fee = vip_service_fee;
	}

	public String getSkills() {
		return skills;
	}
	public void setSkills(String skills) {
		this.skills = skills;
	}
	public List<DoctorWeekModels> getWeekSchedules() {
		return week_schedules;
	}
	public void setWeekSchedules(List<DoctorWeekModels> weekSchedules) {
		this.week_schedules = weekSchedules;
	}
	/**
	 * Returns the stored available-schedule list itself, which is null until setAvailSchedules
	 * runs.
	 */
	public List<DoctorOrderTimeModels> getAvailSchedules() {
		return avail_schedules;
	}
	public void setAvailSchedules(List<DoctorOrderTimeModels> availSchedules) {
		this.avail_schedules = availSchedules;
	}
	
	
	

	
	
}
