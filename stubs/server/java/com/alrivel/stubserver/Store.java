/*
 * Backend stand-in (stubs/server): the store of the stand-in server. It loads the catalogue
 * (cities, hospitals, departments, doctors with their weekly schedules, coupons, banners, special
 * zone groups) from stubs/server/data.json and keeps the state that requests change in memory:
 * SMS codes, users, balances, coupons held, favourites, patients, orders and call-backs.
 */
package com.alrivel.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

	/** Days ahead (from tomorrow) that schedules can be booked. */
	public static final int BOOK_DAYS = 14;

	public static final int ORDER_WAIT_PAY = 10;
	public static final int ORDER_CANCELED = 15;
	public static final int ORDER_WAIT_INFO = 20;
	public static final int ORDER_WAIT_VISIT = 30;
	public static final int ORDER_REFUNDING = 90;

	// ---- catalogue, as in data.json ----
	public static class Data {
		String call_online;
		List<City> cities;
		List<Hospital> hospitals;
		List<Named> levels;
		List<Named> roles;
		List<DeptGroup> department_groups;
		int dept_tree_version;
		List<Doctor> doctors;
		List<SpecialGroup> special_groups;
		List<Banner> banners;
		List<CouponTpl> coupons;
		List<GiftCode> gift_codes;
		int invite_balance;
		Activity first_order_activity;
		List<String> call_times;
		int call_time_capacity;
		int call_days;
		List<String> select_ages;
		Promotion promotion;
	}

	public static class City { int id; String name; }
	public static class Hospital { int id; String name; String city; }
	public static class Named { int id; String name; }
	public static class DeptGroup { int id; String name; List<Dept> departments; }
	public static class Dept { int id; String name; List<String> keywords; }
	public static class Doctor {
		int id; String name; int hospital_id; int dept_id; int level; List<Integer> roles;
		int service_fee; int vip_fee; int regist_fee; int other_fee; boolean is_48h; int score;
		String skills; String resume; String rec_reason; List<String> keywords;
		String avatar; String tag_title; String tag_body; List<Schedule> schedules;
	}
	public static class Schedule { int id; int weekday; String period; int hour; int minute; int count; }
	public static class SpecialGroup {
		int id; int type; String desc_title; String desc_body; String img;
		List<Integer> doctor_ids; List<SpecialDept> departments;
	}
	public static class SpecialDept { int id; String name; List<Integer> doctor_ids; }
	public static class Banner { int id; String image; String action_url; }
	public static class CouponTpl {
		String code; int type; String title; String content; int par_value; String par_title;
		int min_fee; int valid_days; List<Integer> doctor_ids;
	}
	public static class GiftCode { String code; int type; int mount; String coupon; }
	public static class Activity { String desc; int money; }
	public static class Promotion { String title; String body; List<String> desc; }

	// ---- state ----
	public static class User {
		int id; String mobile; String name = ""; String identity = ""; String proCode;
		int balance; List<Record> records = new ArrayList<Record>();
		Set<Integer> favs = new LinkedHashSet<Integer>();
		Set<String> usedCodes = new HashSet<String>();
		int recommendStatus; boolean redDot; Integer recommendDoctor;
	}
	public static class Record { int money; String typeText; String time; }
	public static class UserCoupon { int id; int userId; CouponTpl tpl; LocalDate expires; Integer orderId; }
	public static class Patient { int id; int userId; String name; String identity; String mobile; }
	public static class Recall { int userId; int doctorId; String calltimeid; String date; String calltime; }
	public static class Progress { String desc; String time; }
	public static class Order {
		int id; int userId; int doctorId; int scheduleId; String goDate; int type; int serviceType;
		int serviceFee; int registFee; int otherFee; int totalFee; int activityMoney;
		String activityDesc; int moneyCoupon; int moneyUsed; int moneyRealpay; Integer couponId;
		String patientName = ""; String patientIdentity = "";
		int status; String ctime; String outTradeNo; boolean paid;
		List<Progress> progress = new ArrayList<Progress>();
	}

	final Data data;
	final File dir;
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, UserCoupon> coupons = new LinkedHashMap<Integer, UserCoupon>();
	final Map<Integer, Patient> patients = new LinkedHashMap<Integer, Patient>();
	final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	final List<Recall> recalls = new ArrayList<Recall>();
	final Random random = new Random();
	int nextUser = 1;
	int nextCoupon = 1;
	int nextPatient = 1;
	int nextOrder = 10001;

	public Store(File dir) throws IOException {
		this.dir = dir;
		Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()),
				StandardCharsets.UTF_8);
		try {
			data = new Gson().fromJson(in, Data.class);
		} finally {
			in.close();
		}
	}

	// ---- catalogue look-ups ----
	Doctor doctor(int id) {
		for (Doctor d : data.doctors) {
			if (d.id == id) return d;
		}
		return null;
	}

	Hospital hospital(int id) {
		for (Hospital h : data.hospitals) {
			if (h.id == id) return h;
		}
		return null;
	}

	Dept dept(int id) {
		for (DeptGroup g : data.department_groups) {
			for (Dept d : g.departments) {
				if (d.id == id) return d;
			}
		}
		return null;
	}

	String name(List<Named> list, int id) {
		for (Named n : list) {
			if (n.id == id) return n.name;
		}
		return "";
	}

	CouponTpl couponTpl(String code) {
		for (CouponTpl c : data.coupons) {
			if (c.code.equalsIgnoreCase(code)) return c;
		}
		return null;
	}

	GiftCode giftCode(String code) {
		for (GiftCode g : data.gift_codes) {
			if (g.code.equalsIgnoreCase(code)) return g;
		}
		return null;
	}

	User userByProCode(String code) {
		for (User u : users.values()) {
			if (u.proCode.equalsIgnoreCase(code)) return u;
		}
		return null;
	}

	/** True when the city names one of the data's cities; requests for other cities are not filtered. */
	boolean knownCity(String city) {
		for (City c : data.cities) {
			if (c.name.equals(city)) return true;
		}
		return false;
	}

	/** The doctors working in the city's hospitals; all doctors when the city is unknown or empty. */
	List<Doctor> doctorsIn(String city) {
		List<Doctor> list = new ArrayList<Doctor>();
		boolean filter = city != null && knownCity(city);
		for (Doctor d : data.doctors) {
			if (!filter || city.equals(hospital(d.hospital_id).city)) list.add(d);
		}
		return list;
	}

	// ---- schedules ----
	static String weekText(LocalDate date) {
		return "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
	}

	boolean active(Order o) {
		return o.status != ORDER_CANCELED && o.status != ORDER_REFUNDING;
	}

	int booked(int scheduleId, String date) {
		int n = 0;
		for (Order o : orders.values()) {
			if (o.scheduleId == scheduleId && date.equals(o.goDate) && active(o)) n++;
		}
		return n;
	}

	/** One bookable day of a doctor: its date and the schedules that still have places. */
	static class Day { LocalDate date; List<Schedule> times = new ArrayList<Schedule>(); }

	List<Day> availableDays(Doctor d) {
		List<Day> days = new ArrayList<Day>();
		LocalDate today = LocalDate.now();
		for (int i = 1; i <= BOOK_DAYS; i++) {
			LocalDate date = today.plusDays(i);
			Day day = new Day();
			day.date = date;
			for (Schedule s : d.schedules) {
				if (s.weekday == date.getDayOfWeek().getValue() && booked(s.id, date.toString()) < s.count) {
					day.times.add(s);
				}
			}
			if (!day.times.isEmpty()) days.add(day);
		}
		return days;
	}

	/** 0 bookable, 1 no schedule (stopped), 2 every place in the booking window taken. */
	int scheduleStatus(Doctor d) {
		if (d.schedules.isEmpty()) return 1;
		return availableDays(d).isEmpty() ? 2 : 0;
	}

	Schedule schedule(Doctor d, int scheduleId) {
		for (Schedule s : d.schedules) {
			if (s.id == scheduleId) return s;
		}
		return null;
	}

	int totalFee(Doctor d, boolean vip) {
		return (vip ? d.vip_fee : d.service_fee) + d.regist_fee + d.other_fee;
	}

	// ---- users ----
	String issueSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis())});
		return code;
	}

	/** The code last issued for the mobile while it is valid (ten minutes), else null. */
	String smsCode(String mobile) {
		String[] entry = smsCodes.get(mobile);
		if (entry == null || System.currentTimeMillis() - Long.parseLong(entry[1]) > 10 * 60 * 1000L) {
			return null;
		}
		return entry[0];
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) return u;
		}
		return null;
	}

	User user(String id) {
		try {
			return users.get(Integer.valueOf(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	User newUser(String mobile) {
		User u = new User();
		u.id = nextUser++;
		u.mobile = mobile;
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(chars.charAt(random.nextInt(chars.length())));
			}
			u.proCode = sb.toString();
		} while (userByProCode(u.proCode) != null || couponTpl(u.proCode) != null || giftCode(u.proCode) != null);
		users.put(u.id, u);
		return u;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	void addMoney(User u, int money, String text) {
		u.balance += money;
		Record r = new Record();
		r.money = money;
		r.typeText = text;
		r.time = now();
		u.records.add(0, r);
	}

	UserCoupon grantCoupon(User u, CouponTpl tpl) {
		UserCoupon c = new UserCoupon();
		c.id = nextCoupon++;
		c.userId = u.id;
		c.tpl = tpl;
		c.expires = LocalDate.now().plusDays(tpl.valid_days);
		coupons.put(c.id, c);
		return c;
	}

	/** 0 usable, 1 used, 2 expired. */
	static int couponStatus(UserCoupon c) {
		if (c.orderId != null) return 1;
		return LocalDate.now().isAfter(c.expires) ? 2 : 0;
	}

	List<UserCoupon> couponsOf(User u) {
		List<UserCoupon> list = new ArrayList<UserCoupon>();
		for (UserCoupon c : coupons.values()) {
			if (c.userId == u.id) list.add(c);
		}
		return list;
	}

	/** The user's coupons usable on an order of the doctor with the given total. */
	List<UserCoupon> usableCoupons(User u, Doctor d, int total) {
		List<UserCoupon> list = new ArrayList<UserCoupon>();
		for (UserCoupon c : couponsOf(u)) {
			boolean forDoctor = c.tpl.doctor_ids == null || (d != null && c.tpl.doctor_ids.contains(d.id));
			if (couponStatus(c) == 0 && forDoctor && total >= c.tpl.min_fee) list.add(c);
		}
		return list;
	}

	/** What a coupon takes off a total: a free-order coupon (type 1) the whole total. */
	static int couponValue(UserCoupon c, int total) {
		return c.tpl.type == 1 ? total : Math.min(c.tpl.par_value, total);
	}

	UserCoupon bestCoupon(List<UserCoupon> list, int total) {
		UserCoupon best = null;
		for (UserCoupon c : list) {
			if (best == null || couponValue(c, total) > couponValue(best, total)) best = c;
		}
		return best;
	}

	List<Order> ordersOf(User u) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.userId == u.id) list.add(0, o);
		}
		return list;
	}

	/** The first-order activity applies while the user has no order that was not cancelled. */
	boolean firstOrder(User u) {
		for (Order o : orders.values()) {
			if (o.userId == u.id && o.status != ORDER_CANCELED) return false;
		}
		return true;
	}

	List<Patient> patientsOf(User u) {
		List<Patient> list = new ArrayList<Patient>();
		for (Patient p : patients.values()) {
			if (p.userId == u.id) list.add(p);
		}
		return list;
	}

	static String statusText(int status) {
		switch (status) {
		case 10: return "待支付";
		case 15: return "已取消";
		case 20: return "待完善就诊人信息";
		case 30: return "待就诊";
		case 90: return "退款中";
		default: return "";
		}
	}

	void setStatus(Order o, int status) {
		o.status = status;
		Progress p = new Progress();
		p.desc = statusText(status);
		p.time = now();
		o.progress.add(p);
	}
}
