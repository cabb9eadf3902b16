/*
 * Backend stand-in (stubs/server): the request handler of the stand-in server. It dispatches on
 * the path under /api/v3 (as HttpApiTool and UrlManager build them) and computes each reply from
 * the request and the Store: {"code":"0","message":...,"data":...} on success, a non-"0" code
 * with a message on wrong input. The JSON keys are the fields of the app's models.
 */
package com.alrivel.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns each parsed Request into a reply map in dispatch, which tries the fixed paths before the
 * patterns, and handle serialises that map with Gson with HTML escaping turned off. A null from
 * dispatch means there is no endpoint for the path or action. The handlers read and change the one
 * Store passed in, so users, orders, coupons, patients and recalls changed by one request are
 * visible to the next. Money goes through fees, which takes the first-order activity, then the
 * coupon, then the balance off the total, and submitOrder rejects client amounts that differ from
 * that result. An order starts out waiting for payment. paid moves it on to waiting for patient
 * info or waiting for the visit, and it is called by pay or when nothing is left to pay.
 */
public class ApiHandler {

	/** One parsed request: the path under /api/v3, its query and form fields. */
	public static class Request {
		String method;
		String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();

		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value.trim();
		}
	}

	private static final Pattern USER_PATH = Pattern.compile("^/users/([^/]+)/(\\w+)$");
	private static final Pattern ORDER_PATH = Pattern.compile("^/users/([^/]+)/orders/([^/]+)/(\\w+)$");
	private static final Pattern DOCTOR_PATH = Pattern.compile("^/doctors/([^/]+)$");
	private static final Pattern ORDER_PATIENT = Pattern.compile("^/orders/([^/]+)/coru_patient$");
	private static final Pattern PATIENT_DELETE = Pattern.compile("^/patients/([^/]+)/delete$");
	private static final Pattern GROUP_INFO = Pattern.compile("^/doctor_groups/([^/]+)/group_info$");
	private static final Pattern SPECIAL = Pattern.compile("^/special/([^/]+)/department/([^/]+)$");
	private static final Pattern KEYWORDS = Pattern.compile("^/keywords/(.*)$");

	private final Store mStore;
	private final String mOrigin;
	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

	public ApiHandler(Store store, String origin) {
		mStore = store;
		mOrigin = origin;
	}

	/** The JSON reply, or null when no endpoint has the path. */
	public String handle(Request r) {
		Object reply = dispatch(r);
		return reply == null ? null : mGson.toJson(reply);
	}

	private Object dispatch(Request r) {
		String p = r.path;
		Matcher m;
		if (p.equals("/sms_code")) return smsCode(r);
		if (p.equals("/users/login")) return login(r);
		if (p.equals("/ads")) return ads();
		if (p.equals("/config")) return config();
		if (p.equals("/dept_tree_groups")) return deptTree(r);
		if (p.equals("/doctors")) return doctors(r);
		if (p.equals("/advice")) return advice(r);
		if (p.equals("/mygift")) return myGift(r);
		if (p.equals("/submitorder")) return submitOrderInfo(r);
		if (p.equals("/getcalltime")) return callTimes(r);
		if (p.equals("/addrecall")) return addRecall(r);
		if (p.equals("/getOrderStatus")) return orderStatus(r);
		if (p.equals("/select_data")) return selectData();
		if (p.equals("/recommend_doctor")) return threeDoctors(r);
		if (p.equals("/getmydoctorinfo")) return myDoctorInfo(r);
		if ((m = DOCTOR_PATH.matcher(p)).matches()) return doctorDetail(m.group(1), r);
		if ((m = PATIENT_DELETE.matcher(p)).matches()) return deletePatient(m.group(1));
		if ((m = ORDER_PATIENT.matcher(p)).matches()) {
			r.params.put("orderid", m.group(1));
			return savePatient(null, r);
		}
		if ((m = GROUP_INFO.matcher(p)).matches()) return groupInfo(m.group(1), r);
		if ((m = SPECIAL.matcher(p)).matches()) return special(m.group(1), m.group(2));
		if ((m = KEYWORDS.matcher(p)).matches()) return keywords(decode(m.group(1)));
		if ((m = ORDER_PATH.matcher(p)).matches()) {
			Store.User u = mStore.user(m.group(1));
			if (u == null) return fail("请先登录");
			Store.Order o = order(u, m.group(2));
			String action = m.group(3);
			if (!action.equals("cancel") && !action.equals("info") && !action.equals("update")) return null;
			if (o == null) return fail("订单不存在");
			if (action.equals("cancel")) return cancelOrder(u, o, r);
			if (action.equals("info")) return ok("成功", orderJson(o));
			return payFinished(o, r);
		}
		if ((m = USER_PATH.matcher(p)).matches()) {
			String action = m.group(2);
			Store.User u = mStore.user(m.group(1));
			if (!USER_ACTIONS.contains(action)) return null;
			if (u == null) return fail("请先登录");
			if (action.equals("update")) return updateUser(u, r);
			if (action.equals("home")) return home(u);
			if (action.equals("balances")) return r.method.equals("POST") ? withdraw(u, r) : balances(u, r);
			if (action.equals("mygift")) return couponAndMoney(u);
			if (action.equals("orders")) return orders(u, r);
			if (action.equals("coupons")) return coupons(u, r, false);
			if (action.equals("avi_coupons")) return coupons(u, r, true);
			if (action.equals("avt_coupon")) return activateCoupon(u, r);
			if (action.equals("prepare_order")) return prepareOrder(u, r);
			if (action.equals("submit_order")) return submitOrder(u, r);
			if (action.equals("patients")) return patients(u, r);
			if (action.equals("coru_patient")) return savePatient(u, r);
			if (action.equals("fav_doctors")) return favDoctors(u, r);
			if (action.equals("fav_doctor")) return favDoctor(u, r);
			if (action.equals("is_read")) return isRead(u);
			if (action.equals("recommend_doctor")) return recommendDoctor(u);
			if (action.equals("inquiry_cancel")) return inquiryCancel(u);
			if (action.equals("inquiry_info_save")) return inquirySave(u, r);
		}
		return null;
	}

	private static final Set<String> USER_ACTIONS = new HashSet<String>(java.util.Arrays.asList("update", "home",
			"balances", "mygift", "orders", "coupons", "avi_coupons", "avt_coupon", "prepare_order", "submit_order",
			"patients", "coru_patient", "fav_doctors", "fav_doctor", "is_read", "recommend_doctor",
			"inquiry_cancel", "inquiry_info_save"));

	// ---- reply helpers ----
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> ok(String message, Object data) {
		return obj("code", "0", "message", message, "data", data);
	}

	private static Map<String, Object> fail(String message) {
		return obj("code", "1", "message", message);
	}

	private String url(String path) {
		return path == null || path.isEmpty() ? "" : mOrigin + path;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** Ids in a list such as "3-7" or "3,7"; "", "0" and non-numbers select nothing (all). */
	private static Set<Integer> ids(String s) {
		Set<Integer> set = new HashSet<Integer>();
		for (String part : s.split("[^0-9]+")) {
			int id = toInt(part, 0);
			if (id > 0) set.add(id);
		}
		return set;
	}

	/** One page of a list, 1-based; the map gets "next" and the items under the given key. */
	private static <T> List<T> page(List<T> all, Request r, Map<String, Object> into, String key) {
		int page = Math.max(1, toInt(r.get("page"), 1));
		int size = toInt(r.get("page_size"), 20);
		if (size <= 0) size = 20;
		int from = Math.min(all.size(), (page - 1) * size);
		int to = Math.min(all.size(), from + size);
		List<T> items = new ArrayList<T>(all.subList(from, to));
		into.put("next", to < all.size());
		into.put(key, items);
		return items;
	}

	private static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	private static boolean isIdentity(String s) {
		return s.matches("\\d{15}|\\d{17}[0-9Xx]");
	}

	// ---- users ----
	private Object smsCode(Request r) {
		String mobile = r.get("mobile");
		if (mobile.isEmpty()) return fail("手机号不能为空");
		if (!isMobile(mobile)) return fail("手机号格式不对");
		mStore.issueSmsCode(mobile);
		return obj("code", "0", "message", "验证码已发送");
	}

	private Object login(Request r) {
		String mobile = r.get("mobile");
		String code = r.get("sms_code");
		String proCode = r.get("pro_code");
		if (mobile.isEmpty()) return fail("手机号不能为空");
		if (code.isEmpty()) return fail("验证码不能为空");
		String issued = mStore.smsCode(mobile);
		if (issued == null || !issued.equals(code)) return fail("验证码错误");
		Store.User u = mStore.userByMobile(mobile);
		if (!proCode.isEmpty()) {
			String error = checkCode(u, proCode);
			if (error != null) return fail(error);
		}
		mStore.smsCodes.remove(mobile);
		if (u == null) u = mStore.newUser(mobile);
		if (!proCode.isEmpty()) redeem(u, proCode);
		return ok("登录成功", userJson(u));
	}

	/** Null when the code may be redeemed by the user (null for a user not created yet). */
	private String checkCode(Store.User u, String code) {
		Store.User inviter = mStore.userByProCode(code);
		if (mStore.giftCode(code) == null && mStore.couponTpl(code) == null && inviter == null) return "优惠码无效";
		if (u != null && inviter == u) return "不能使用自己的邀请码";
		if (u != null && u.usedCodes.contains(code.toUpperCase())) return "该优惠码已使用过";
		if (u != null && inviter != null && u.usedCodes.contains("INVITE")) return "已使用过邀请码";
		return null;
	}

	private void redeem(Store.User u, String code) {
		Store.GiftCode gift = mStore.giftCode(code);
		Store.CouponTpl tpl = mStore.couponTpl(code);
		Store.User inviter = mStore.userByProCode(code);
		u.usedCodes.add(code.toUpperCase());
		if (gift != null && gift.type == 0) {
			mStore.addMoney(u, gift.mount, "优惠码赠送");
		} else if (gift != null) {
			mStore.grantCoupon(u, mStore.couponTpl(gift.coupon));
		} else if (tpl != null) {
			mStore.grantCoupon(u, tpl);
		} else if (inviter != null) {
			u.usedCodes.add("INVITE");
			mStore.addMoney(u, mStore.data.invite_balance, "邀请注册奖励");
			mStore.addMoney(inviter, mStore.data.invite_balance, "邀请好友奖励");
		}
	}

	private static Map<String, Object> userJson(Store.User u) {
		return obj("id", String.valueOf(u.id), "name", u.name, "mobile", u.mobile, "identity", u.identity,
				"pro_code", u.proCode);
	}

	private int usableCount(Store.User u) {
		int n = 0;
		for (Store.UserCoupon c : mStore.couponsOf(u)) {
			if (Store.couponStatus(c) == 0) n++;
		}
		return n;
	}

	/** Count of usable coupons, balance and the user's own code. */
	private Object couponAndMoney(Store.User u) {
		return ok("成功", obj("cnt", String.valueOf(usableCount(u)), "mount", String.valueOf(u.balance),
				"mycode", u.proCode));
	}

	private Object myGift(Request r) {
		String code = r.get("code");
		if (code.isEmpty()) return fail("请输入优惠码");
		Store.GiftCode gift = mStore.giftCode(code);
		Store.CouponTpl tpl = mStore.couponTpl(code);
		Store.User inviter = mStore.userByProCode(code);
		Map<String, Object> item;
		if (gift != null) {
			item = obj("mount", String.valueOf(gift.type == 0 ? gift.mount : 0), "salecode", gift.code,
					"type", String.valueOf(gift.type));
		} else if (tpl != null) {
			item = obj("mount", String.valueOf(tpl.par_value), "salecode", tpl.code, "type", tpl.type == 1 ? "1" : "2");
		} else if (inviter != null) {
			item = obj("mount", String.valueOf(mStore.data.invite_balance), "salecode", inviter.proCode, "type", "0");
		} else {
			return fail("优惠码无效");
		}
		return ok("成功", item);
	}

	private Object updateUser(Store.User u, Request r) {
		String name = r.get("name");
		String identity = r.get("identity");
		String mobile = r.get("mobile");
		if (name.isEmpty()) return fail("请填写真实姓名");
		if (!isIdentity(identity)) return fail("身份证号格式不正确");
		if (!mobile.isEmpty() && !isMobile(mobile)) return fail("手机号格式不对");
		u.name = name;
		u.identity = identity.toUpperCase();
		if (!mobile.isEmpty()) u.mobile = mobile;
		return obj("code", "0", "message", "修改成功");
	}

	private Object advice(Request r) {
		String message = r.get("message");
		if (message.isEmpty()) return fail("请填写反馈内容");
		return obj("code", "0", "message", "感谢您的反馈");
	}

	private Object home(Store.User u) {
		Store.Promotion pr = mStore.data.promotion;
		return ok("成功", obj("balances_total", String.valueOf(u.balance), "coupons_count", usableCount(u),
				"fav_doctors_count", u.favs.size(), "user", userJson(u),
				"promotion", obj("title", pr.title, "body", pr.body, "desc", pr.desc)));
	}

	// ---- catalogue ----
	private Object ads() {
		List<Object> list = new ArrayList<Object>();
		for (Store.Banner b : mStore.data.banners) {
			list.add(obj("id", b.id, "image_url", url(b.image), "action_url", b.action_url));
		}
		return ok("成功", list);
	}

	private Object config() {
		List<Object> cities = new ArrayList<Object>();
		for (Store.City c : mStore.data.cities) {
			cities.add(obj("name", c.name));
		}
		return ok("成功", obj("cities", cities, "call_online", mStore.data.call_online));
	}

	private Object deptTree(Request r) {
		List<Store.Doctor> inCity = mStore.doctorsIn(r.get("city"));
		List<Object> groups = new ArrayList<Object>();
		for (Store.DeptGroup g : mStore.data.department_groups) {
			Set<Integer> hospitals = new HashSet<Integer>();
			int doctors = 0;
			List<Object> depts = new ArrayList<Object>();
			for (Store.Dept d : g.departments) {
				List<Object> diseases = new ArrayList<Object>();
				for (int k = 0; k < d.keywords.size(); k++) {
					diseases.add(obj("leve3id", d.id + "-" + (k + 1), "name", d.keywords.get(k)));
				}
				depts.add(obj("id", d.id, "name", d.name, "child", diseases));
				for (Store.Doctor doc : inCity) {
					if (doc.dept_id != d.id) continue;
					hospitals.add(doc.hospital_id);
					doctors++;
				}
			}
			if (doctors == 0) continue;
			groups.add(obj("id", g.id, "name", g.name, "hospital_mark", hospitals.size() + "家医院",
					"doctor_mark", doctors + "位专家", "departments", depts));
		}
		List<Object> docGroups = new ArrayList<Object>();
		for (Store.SpecialGroup sg : mStore.data.special_groups) {
			docGroups.add(obj("id", sg.id, "type", sg.type, "img", url(sg.img)));
		}
		return ok("成功", obj("doctor_groups", docGroups, "department_groups", groups,
				"ver", String.valueOf(mStore.data.dept_tree_version)));
	}

	private Object selectData() {
		List<Object> cities = new ArrayList<Object>();
		for (Store.City c : mStore.data.cities) {
			cities.add(obj("key", c.id, "city", c.name));
		}
		List<Object> ages = new ArrayList<Object>();
		for (int i = 0; i < mStore.data.select_ages.size(); i++) {
			ages.add(obj("key", i + 1, "age", mStore.data.select_ages.get(i)));
		}
		return ok("成功", obj("city_list", cities, "age_list", ages));
	}

	// ---- doctors ----
	private String latestBookDate(Store.Doctor d) {
		List<Store.Day> days = mStore.availableDays(d);
		return days.isEmpty() ? "" : days.get(0).date.toString();
	}

	private Map<String, Object> doctorJson(Store.Doctor d, Store.User viewer) {
		Store.Hospital h = mStore.hospital(d.hospital_id);
		Store.Dept dept = mStore.dept(d.dept_id);
		return obj("id", d.id, "name", d.name, "level_text", mStore.name(mStore.data.levels, d.level),
				"hospital", h.name, "dept_label", dept.name, "avatar", url(d.avatar),
				"latest_book_date", latestBookDate(d), "tag_title", d.tag_title, "skills", d.skills,
				"service_fee", mStore.totalFee(d, false), "is_fav", viewer != null && viewer.favs.contains(d.id),
				"is_48h", d.is_48h);
	}

	private List<Object> doctorsJson(List<Store.Doctor> list, Store.User viewer) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Doctor d : list) {
			out.add(doctorJson(d, viewer));
		}
		return out;
	}

	private static boolean matches(Store.Doctor d, String keyword, Store mStore) {
		if (keyword.isEmpty()) return true;
		if (d.name.contains(keyword) || d.skills.contains(keyword)) return true;
		if (mStore.hospital(d.hospital_id).name.contains(keyword)) return true;
		if (mStore.dept(d.dept_id).name.contains(keyword)) return true;
		for (String k : d.keywords) {
			if (k.contains(keyword) || keyword.contains(k)) return true;
		}
		return false;
	}

	private Object doctors(Request r) {
		Store.User viewer = mStore.user(r.get("user_id"));
		int deptId = toInt(r.get("dept_id"), 0);
		String keyword = r.get("keyword");
		Set<Integer> hospitals = ids(r.get("hospital_id"));
		Set<Integer> levels = ids(r.get("levels"));
		Set<Integer> roles = ids(r.get("roles"));
		if (deptId > 0 && mStore.dept(deptId) == null) return fail("科室不存在");
		// the choices offered by the filter: what the department, keyword and city leave
		List<Store.Doctor> base = new ArrayList<Store.Doctor>();
		for (Store.Doctor d : mStore.doctorsIn(r.get("city"))) {
			if ((deptId == 0 || d.dept_id == deptId) && matches(d, keyword, mStore)) base.add(d);
		}
		List<Store.Doctor> list = new ArrayList<Store.Doctor>();
		for (Store.Doctor d : base) {
			if (!hospitals.isEmpty() && !hospitals.contains(d.hospital_id)) continue;
			if (!levels.isEmpty() && !levels.contains(d.level)) continue;
			if (!roles.isEmpty() && Collections.disjoint(roles, d.roles)) continue;
			list.add(d);
		}
		sortDoctors(list, r.get("sorter"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Store.Doctor> items = page(list, r, data, "doctors");
		data.put("doctors", doctorsJson(items, viewer));
		List<Object> hosList = new ArrayList<Object>();
		Set<Integer> roleIds = new HashSet<Integer>();
		Set<Integer> levelIds = new HashSet<Integer>();
		Set<Integer> seen = new HashSet<Integer>();
		for (Store.Doctor d : base) {
			if (seen.add(d.hospital_id)) hosList.add(obj("id", d.hospital_id, "name", mStore.hospital(d.hospital_id).name));
			roleIds.addAll(d.roles);
			levelIds.add(d.level);
		}
		List<Object> levelList = new ArrayList<Object>();
		for (Store.Named n : mStore.data.levels) {
			if (levelIds.contains(n.id)) levelList.add(obj("id", n.id, "name", n.name));
		}
		List<Object> roleList = new ArrayList<Object>();
		for (Store.Named n : mStore.data.roles) {
			if (roleIds.contains(n.id)) roleList.add(obj("id", n.id, "name", n.name));
		}
		data.put("hospitals", hosList);
		data.put("levels", levelList);
		data.put("roles", roleList);
		return ok("成功", data);
	}

	/** 1 (or empty) best first: bookable, then score; 2 earliest bookable date; 3 price up; 4 price down. */
	private void sortDoctors(List<Store.Doctor> list, String sorter) {
		final Map<Integer, String> dates = new LinkedHashMap<Integer, String>();
		for (Store.Doctor d : list) {
			String date = latestBookDate(d);
			dates.put(d.id, date.isEmpty() ? "9999-99-99" : date);
		}
		Comparator<Store.Doctor> byScore = new Comparator<Store.Doctor>() {
			@Override
			public int compare(Store.Doctor a, Store.Doctor b) {
				boolean ba = !dates.get(a.id).startsWith("9999");
				boolean bb = !dates.get(b.id).startsWith("9999");
				if (ba != bb) return ba ? -1 : 1;
				return b.score - a.score;
			}
		};
		Comparator<Store.Doctor> c;
		if (sorter.equals("2")) {
			c = new Comparator<Store.Doctor>() {
				@Override
				public int compare(Store.Doctor a, Store.Doctor b) {
					return dates.get(a.id).compareTo(dates.get(b.id));
				}
			};
		} else if (sorter.equals("3") || sorter.equals("4")) {
			final int sign = sorter.equals("3") ? 1 : -1;
			c = new Comparator<Store.Doctor>() {
				@Override
				public int compare(Store.Doctor a, Store.Doctor b) {
					return sign * (mStore.totalFee(a, false) - mStore.totalFee(b, false));
				}
			};
		} else {
			c = byScore;
		}
		final Comparator<Store.Doctor> first = c;
		final Comparator<Store.Doctor> then = byScore;
		Collections.sort(list, new Comparator<Store.Doctor>() {
			@Override
			public int compare(Store.Doctor a, Store.Doctor b) {
				int v = first.compare(a, b);
				if (v == 0) v = then.compare(a, b);
				return v != 0 ? v : a.id - b.id;
			}
		});
	}

	private Map<String, Object> timeJson(Store.Doctor d, Store.Schedule s) {
		return obj("id", s.id, "hour", s.hour, "minute", s.minute, "desc", s.period,
				"hospital", mStore.hospital(d.hospital_id).name, "fee", mStore.totalFee(d, false));
	}

	private Object doctorDetail(String id, Request r) {
		Store.Doctor d = mStore.doctor(toInt(id, 0));
		if (d == null) return fail("医生不存在");
		Store.User viewer = mStore.user(r.get("user_id"));
		List<Object> week = new ArrayList<Object>();
		for (int day = 1; day <= 7; day++) {
			List<Object> times = new ArrayList<Object>();
			for (Store.Schedule s : d.schedules) {
				if (s.weekday == day) times.add(timeJson(d, s));
			}
			if (!times.isEmpty()) week.add(obj("day", day, "times", times));
		}
		List<Object> avail = new ArrayList<Object>();
		for (Store.Day day : mStore.availableDays(d)) {
			List<Object> times = new ArrayList<Object>();
			for (Store.Schedule s : day.times) {
				times.add(timeJson(d, s));
			}
			avail.add(obj("day", day.date.toString(), "desc", Store.weekText(day.date), "times", times));
		}
		return ok("成功", obj("week_schedules", week, "avail_schedules", avail,
				"is_fav", viewer != null && viewer.favs.contains(d.id),
				"level_text", mStore.name(mStore.data.levels, d.level), "dept_label", mStore.dept(d.dept_id).name,
				"hospital", mStore.hospital(d.hospital_id).name, "rec_reason", d.rec_reason, "resume", d.resume,
				"name", d.name, "avatar", url(d.avatar), "tag_title", d.tag_title, "tag_body", d.tag_body, "id", d.id,
				"skills", d.skills, "total_fee", mStore.totalFee(d, false),
				"vip_total_fee", mStore.totalFee(d, true), "isShowVip", d.is_48h ? 1 : 0,
				"general_schedule_status", mStore.scheduleStatus(d)));
	}

	/** The older home page's doctor cards. */
	private Map<String, Object> threeDoctorJson(Store.Doctor d) {
		Store.Activity act = mStore.data.first_order_activity;
		return obj("doctorid", String.valueOf(d.id), "name", d.name, "hospital", mStore.hospital(d.hospital_id).name,
				"grade", mStore.name(mStore.data.levels, d.level), "headimgurl", url(d.avatar),
				"discount", obj("isdis", act == null ? "0" : "1", "info", act == null ? "" : act.desc));
	}

	/** The best doctors (of a department when one is given) of the city, at most three. */
	private Object threeDoctors(Request r) {
		int deptId = toInt(r.get("facultyid"), 0);
		if (!r.get("facultyid").isEmpty() && mStore.dept(deptId) == null) return fail("科室不存在");
		int count = Math.min(3, toInt(r.get("count"), 3));
		List<Store.Doctor> list = new ArrayList<Store.Doctor>();
		for (Store.Doctor d : mStore.doctorsIn(r.get("city"))) {
			if (deptId == 0 || d.dept_id == deptId) list.add(d);
		}
		sortDoctors(list, "1");
		List<Object> out = new ArrayList<Object>();
		for (Store.Doctor d : list.subList(0, Math.min(count, list.size()))) {
			out.add(threeDoctorJson(d));
		}
		return ok("成功", out);
	}

	/** The older home page of a user: counts, orders waiting for the visit and favourite doctors. */
	private Object myDoctorInfo(Request r) {
		Store.User u = mStore.user(r.get("userid"));
		if (u == null) return fail("请先登录");
		int saving = 0;
		List<Object> waiting = new ArrayList<Object>();
		List<Store.Order> all = mStore.ordersOf(u);
		for (Store.Order o : all) {
			if (o.status != Store.ORDER_CANCELED) saving += o.activityMoney + o.moneyCoupon;
			if (o.status == Store.ORDER_WAIT_INFO || o.status == Store.ORDER_WAIT_VISIT) {
				waiting.add(orderInfoJson(o));
			}
		}
		List<Object> docs = new ArrayList<Object>();
		for (Integer id : u.favs) {
			docs.add(threeDoctorJson(mStore.doctor(id)));
		}
		return ok("成功", obj("userinfo", obj("name", u.name, "mobile", u.mobile, "savingcnt", String.valueOf(saving),
				"historyordercnt", String.valueOf(all.size()), "collectordercnt", String.valueOf(u.favs.size())),
				"order", waiting, "doctor", docs));
	}

	private Object favDoctor(Store.User u, Request r) {
		Store.Doctor d = mStore.doctor(toInt(r.get("doctor_id"), 0));
		if (d == null) return fail("医生不存在");
		String action = r.get("action");
		if (action.equals("1")) {
			u.favs.add(d.id);
			return obj("code", "0", "message", "收藏成功");
		}
		if (action.equals("2")) {
			u.favs.remove(d.id);
			return obj("code", "0", "message", "取消收藏成功");
		}
		return fail("操作无效");
	}

	private Object favDoctors(Store.User u, Request r) {
		List<Store.Doctor> list = new ArrayList<Store.Doctor>();
		for (Integer id : u.favs) {
			list.add(0, mStore.doctor(id));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("doctors", doctorsJson(page(list, r, data, "doctors"), u));
		return ok("成功", data);
	}

	private Object groupInfo(String id, Request r) {
		Store.SpecialGroup g = null;
		for (Store.SpecialGroup sg : mStore.data.special_groups) {
			if (String.valueOf(sg.id).equals(id)) g = sg;
		}
		if (g == null) return fail("分组不存在");
		Store.User viewer = mStore.user(r.get("user_id"));
		List<Store.Doctor> list = new ArrayList<Store.Doctor>();
		List<Object> depts = new ArrayList<Object>();
		if (g.doctor_ids != null) {
			for (Integer did : g.doctor_ids) {
				list.add(mStore.doctor(did));
			}
		}
		if (g.departments != null) {
			for (Store.SpecialDept sd : g.departments) {
				depts.add(obj("id", String.valueOf(sd.id), "name", sd.name));
			}
		}
		return ok("成功", obj("doctors", doctorsJson(list, viewer), "departments", depts,
				"group", obj("id", g.id, "desc_title", g.desc_title, "desc_body", g.desc_body, "img", url(g.img))));
	}

	private Object special(String type, String deptId) {
		for (Store.SpecialGroup g : mStore.data.special_groups) {
			if (!String.valueOf(g.type).equals(type) || g.departments == null) continue;
			for (Store.SpecialDept sd : g.departments) {
				if (!String.valueOf(sd.id).equals(deptId)) continue;
				List<Store.Doctor> list = new ArrayList<Store.Doctor>();
				for (Integer did : sd.doctor_ids) {
					list.add(mStore.doctor(did));
				}
				return ok("成功", obj("doctors", doctorsJson(list, null)));
			}
		}
		return fail("科室不存在");
	}

	/** Type 1 doctors whose name matches, type 2 departments, hospitals and skills containing the word. */
	private Object keywords(String keyword) {
		keyword = keyword.trim();
		List<Object> list = new ArrayList<Object>();
		if (keyword.isEmpty()) return ok("成功", list);
		String mark = "<font color=\"#1aa5ff\">" + keyword + "</font>";
		for (Store.Doctor d : mStore.data.doctors) {
			if (d.name.contains(keyword)) {
				list.add(obj("id", d.id, "type", 1, "keyword", d.name, "name", d.name.replace(keyword, mark),
						"info", mStore.hospital(d.hospital_id).name + " " + mStore.dept(d.dept_id).name));
			}
		}
		Set<String> words = new java.util.LinkedHashSet<String>();
		for (Store.DeptGroup g : mStore.data.department_groups) {
			for (Store.Dept d : g.departments) {
				if (d.name.contains(keyword)) words.add(d.name);
				for (String k : d.keywords) {
					if (k.contains(keyword)) words.add(k);
				}
			}
		}
		for (Store.Hospital h : mStore.data.hospitals) {
			if (h.name.contains(keyword)) words.add(h.name);
		}
		for (Store.Doctor d : mStore.data.doctors) {
			for (String k : d.keywords) {
				if (k.contains(keyword)) words.add(k);
			}
		}
		int id = 0;
		for (String w : words) {
			list.add(obj("id", ++id, "type", 2, "keyword", w, "name", w.replace(keyword, mark)));
		}
		return ok("成功", list);
	}

	// ---- recommendation (photo consultation) ----
	private Object inquirySave(Store.User u, Request r) {
		String desc = r.get("desc");
		if (desc.isEmpty()) return fail("请描述病情");
		if (r.get("gender").isEmpty() || r.get("age").isEmpty() || r.get("intention_city").isEmpty()) {
			return fail("请完善性别、年龄和意向城市");
		}
		String city = "";
		for (Store.City c : mStore.data.cities) {
			if (String.valueOf(c.id).equals(r.get("intention_city"))) city = c.name;
		}
		// the doctor whose keywords, skills or department best match the description
		Store.Doctor best = null;
		int bestHits = 0;
		for (Store.Doctor d : mStore.doctorsIn(city)) {
			int hits = 0;
			for (String k : d.keywords) {
				hits += 2 * hits(desc, k);
			}
			for (String k : mStore.dept(d.dept_id).keywords) {
				hits += hits(desc, k);
			}
			if (hits > bestHits || (hits == bestHits && hits > 0 && d.score > best.score)) {
				best = d;
				bestHits = hits;
			}
		}
		u.recommendDoctor = best == null ? null : best.id;
		u.recommendStatus = best == null ? 3 : 2;
		u.redDot = true;
		return obj("code", "0", "message", "提交成功");
	}

	/** 2 when the text holds the word, 1 when it holds two characters of it in a row, else 0. */
	private static int hits(String text, String word) {
		if (text.contains(word)) return 2;
		for (int i = 0; i + 2 <= word.length(); i++) {
			if (text.contains(word.substring(i, i + 2))) return 1;
		}
		return 0;
	}

	private Object isRead(Store.User u) {
		return ok("成功", obj("recommend_status", u.recommendStatus, "has_red_dot", u.redDot ? 1 : 0));
	}

	private Object recommendDoctor(Store.User u) {
		u.redDot = false;
		List<Object> docs = new ArrayList<Object>();
		String info = "";
		if (u.recommendStatus == 2 && u.recommendDoctor != null) {
			Store.Doctor d = mStore.doctor(u.recommendDoctor);
			docs.add(doctorJson(d, u));
			info = d.rec_reason;
		} else if (u.recommendStatus == 3) {
			info = "暂未找到匹配的医生，请补充病情描述后重新提交";
		}
		return ok("成功", obj("doctor_info", docs, "recommend_info", info));
	}

	private Object inquiryCancel(Store.User u) {
		if (u.recommendStatus == 0) return fail("没有进行中的问诊");
		u.recommendStatus = 0;
		u.recommendDoctor = null;
		u.redDot = false;
		return obj("code", "0", "message", "已取消");
	}

	// ---- wallet ----
	private Object balances(Store.User u, Request r) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("balance_total", u.balance);
		List<Store.Record> items = page(u.records, r, data, "balances");
		List<Object> list = new ArrayList<Object>();
		for (Store.Record rec : items) {
			list.add(obj("money", rec.money, "type_text", rec.typeText, "updated_at", rec.time));
		}
		data.put("balances", list);
		return ok("成功", data);
	}

	/** The app's coupon types: 1 a cash coupon, 2 a free consultation (data.json: 0 and 1). */
	private static int appCouponType(Store.CouponTpl tpl) {
		return tpl.type + 1;
	}

	private Map<String, Object> couponJson(Store.UserCoupon c) {
		return obj("id", c.id, "status", Store.couponStatus(c), "type", appCouponType(c.tpl), "title", c.tpl.title,
				"content", c.tpl.content, "expired_text", c.expires.toString(), "par_value", c.tpl.par_value,
				"par_title", c.tpl.par_title);
	}

	private Object coupons(Store.User u, Request r, boolean usableOnly) {
		List<Store.UserCoupon> list;
		if (usableOnly) {
			Store.Doctor d = mStore.doctor(toInt(r.get("doctor_id"), 0));
			if (d == null) return fail("医生不存在");
			list = mStore.usableCoupons(u, d, toInt(r.get("total_fee"), 0));
		} else {
			list = mStore.couponsOf(u);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Object> out = new ArrayList<Object>();
		for (Store.UserCoupon c : page(list, r, data, "coupons")) {
			out.add(couponJson(c));
		}
		data.put("coupons", out);
		return ok("成功", data);
	}

	private Object activateCoupon(Store.User u, Request r) {
		String code = r.get("code");
		if (code.isEmpty()) return fail("请输入优惠码");
		Store.CouponTpl tpl = mStore.couponTpl(code);
		if (tpl == null) return fail("优惠码无效");
		if (u.usedCodes.contains(tpl.code)) return fail("该优惠码已领取");
		u.usedCodes.add(tpl.code);
		mStore.grantCoupon(u, tpl);
		return obj("code", "0", "message", "领取成功：" + tpl.title);
	}

	/** Withdrawal of balance: real name, account and a whole amount not above the balance. */
	Object withdraw(Store.User u, Request r) {
		String name = r.get("realname");
		String account = r.get("payaccount");
		int money = toInt(r.get("money"), -1);
		if (name.isEmpty() || account.isEmpty()) return fail("请填写姓名和收款账号");
		if (money <= 0) return fail("请输入正确的提现金额");
		if (money > u.balance) return fail("余额不足");
		mStore.addMoney(u, -money, "提现");
		return obj("code", "0", "message", "提现申请已提交");
	}

	// ---- patients ----
	private Map<String, Object> patientJson(Store.Patient p) {
		return obj("id", p.id, "name", p.name, "identity", p.identity, "mobile", p.mobile);
	}

	private Object patients(Store.User u, Request r) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Object> out = new ArrayList<Object>();
		for (Store.Patient p : page(mStore.patientsOf(u), r, data, "patients")) {
			out.add(patientJson(p));
		}
		data.put("patients", out);
		return ok("成功", data);
	}

	private Object savePatient(Store.User u, Request r) {
		Store.Order o = mStore.orders.get(toInt(r.get("orderid"), -1));
		if (!r.get("orderid").isEmpty() && (o == null || (u != null && o.userId != u.id))) return fail("订单不存在");
		if (o != null) u = mStore.users.get(o.userId);
		if (u == null) return fail("请先登录");
		String name = r.get("name");
		String identity = r.get("identity");
		String mobile = r.get("mobile");
		if (name.isEmpty()) return fail("请填写就诊人姓名");
		if (!isIdentity(identity)) return fail("身份证号格式不正确");
		if (!mobile.isEmpty() && !isMobile(mobile)) return fail("手机号格式不对");
		if (o != null) {
			if (o.status != Store.ORDER_WAIT_PAY && o.status != Store.ORDER_WAIT_INFO) return fail("该订单不能修改就诊人");
			o.patientName = name;
			o.patientIdentity = identity.toUpperCase();
			if (o.status == Store.ORDER_WAIT_INFO) mStore.setStatus(o, Store.ORDER_WAIT_VISIT);
			boolean known = false;
			for (Store.Patient p : mStore.patientsOf(u)) {
				known |= p.identity.equals(o.patientIdentity);
			}
			if (!known) {
				Store.Patient p = new Store.Patient();
				p.id = mStore.nextPatient++;
				p.userId = u.id;
				p.name = name;
				p.identity = o.patientIdentity;
				p.mobile = mobile;
				mStore.patients.put(p.id, p);
			}
			return ok("保存成功", obj("username", name));
		}
		Store.Patient p;
		if (!r.get("patient_id").isEmpty() && !r.get("patient_id").equals("0")) {
			p = mStore.patients.get(toInt(r.get("patient_id"), -1));
			if (p == null || p.userId != u.id) return fail("就诊人不存在");
		} else {
			p = new Store.Patient();
			p.id = mStore.nextPatient++;
			p.userId = u.id;
			mStore.patients.put(p.id, p);
		}
		p.name = name;
		p.identity = identity.toUpperCase();
		p.mobile = mobile;
		return ok("保存成功", obj("username", p.name));
	}

	private Object deletePatient(String id) {
		Store.Patient p = mStore.patients.remove(toInt(id, -1));
		if (p == null) return fail("就诊人不存在");
		return obj("code", "0", "message", "删除成功");
	}

	// ---- orders ----
	private Store.Order order(Store.User u, String id) {
		Store.Order o = mStore.orders.get(toInt(id, -1));
		return o != null && o.userId == u.id ? o : null;
	}

	/** The amounts of an order before it is placed. */
	private static class Fees {
		int total; int activity; String activityDesc = ""; int couponMoney;
		int used; int realpay;
	}

	private Fees fees(Store.User u, Store.Doctor d, boolean vip, Store.UserCoupon coupon, boolean useBalance) {
		Fees f = new Fees();
		f.total = mStore.totalFee(d, vip);
		Store.Activity act = mStore.data.first_order_activity;
		if (act != null && mStore.firstOrder(u)) {
			f.activity = Math.min(act.money, f.total);
			f.activityDesc = act.desc;
		}
		f.couponMoney = coupon == null ? 0 : Math.min(Store.couponValue(coupon, f.total), f.total - f.activity);
		int rest = f.total - f.activity - f.couponMoney;
		f.used = useBalance ? Math.min(u.balance, rest) : 0;
		f.realpay = rest - f.used;
		return f;
	}

	private Object prepareOrder(Store.User u, Request r) {
		Store.Doctor d = mStore.doctor(toInt(r.get("doctor_id"), 0));
		if (d == null) return fail("医生不存在");
		boolean vip = r.get("is_48h").equals("1");
		String error = checkSchedule(d, vip, r.get("schedule_id"), r.get("go_date"));
		if (error != null) return fail(error);
		int total = mStore.totalFee(d, vip);
		Store.UserCoupon best = mStore.bestCoupon(mStore.usableCoupons(u, d, total), total);
		Fees f = fees(u, d, vip, best, true);
		return ok("成功", obj("total_fee", f.total, "activity_money", f.activity, "activity_desc", f.activityDesc,
				"max_couponid", best == null ? 0 : best.id, "money_coupon", f.couponMoney, "total_balance", u.balance,
				"money_used", f.used, "money_realpay", f.realpay, "doctor", doctorJson(d, u)));
	}

	/** Null when the doctor can be booked: a VIP (48 hour) booking, or a free place of a schedule on its day. */
	private String checkSchedule(Store.Doctor d, boolean vip, String scheduleId, String date) {
		if (vip) return d.is_48h ? null : "该医生暂不提供48小时就诊服务";
		Store.Schedule s = mStore.schedule(d, toInt(scheduleId, 0));
		if (s == null) return "请选择就诊时间";
		LocalDate day;
		try {
			day = LocalDate.parse(date);
		} catch (RuntimeException e) {
			return "请选择就诊日期";
		}
		LocalDate today = LocalDate.now();
		if (!day.isAfter(today) || day.isAfter(today.plusDays(Store.BOOK_DAYS)) || day.getDayOfWeek().getValue() != s.weekday) {
			return "该时间不可预约";
		}
		if (mStore.booked(s.id, date) >= s.count) return "该时段已约满";
		return null;
	}

	private Object submitOrder(Store.User u, Request r) {
		Store.Doctor d = mStore.doctor(toInt(r.get("doctor_id"), 0));
		if (d == null) return fail("医生不存在");
		boolean vip = r.get("is_48h").equals("1");
		String error = checkSchedule(d, vip, r.get("schedule_id"), r.get("go_date"));
		if (error != null) return fail(error);
		String identity = r.get("patient_identity");
		String mobile = r.get("patient_mobile");
		if (!identity.isEmpty() && !isIdentity(identity)) return fail("身份证号格式不正确");
		if (!mobile.isEmpty() && !isMobile(mobile)) return fail("手机号格式不对");
		Store.UserCoupon coupon = null;
		int couponId = toInt(r.get("coupon_id"), 0);
		int total = mStore.totalFee(d, vip);
		if (couponId > 0) {
			coupon = mStore.coupons.get(couponId);
			if (coupon == null || coupon.userId != u.id || !mStore.usableCoupons(u, d, total).contains(coupon)) {
				return fail("优惠券不可用");
			}
		}
		int used = toInt(r.get("money_used"), 0);
		Fees f = fees(u, d, vip, coupon, used > 0);
		if (used > 0 && used != f.used) return fail("余额抵扣金额有误");
		String realpay = r.get("money_realpay");
		if (!realpay.isEmpty() && toInt(realpay, -1) != f.realpay) return fail("支付金额有误，请刷新后重试");
		Store.Order o = new Store.Order();
		o.id = mStore.nextOrder++;
		o.userId = u.id;
		o.doctorId = d.id;
		o.scheduleId = vip ? 0 : toInt(r.get("schedule_id"), 0);
		o.goDate = vip ? LocalDate.now().plusDays(2).toString() : r.get("go_date");
		o.type = toInt(r.get("type"), 1);
		o.serviceType = vip ? 2 : 1;
		o.serviceFee = vip ? d.vip_fee : d.service_fee;
		o.registFee = d.regist_fee;
		o.otherFee = d.other_fee;
		o.totalFee = f.total;
		o.activityMoney = f.activity;
		o.activityDesc = f.activityDesc;
		o.moneyCoupon = f.couponMoney;
		o.moneyUsed = f.used;
		o.moneyRealpay = f.realpay;
		o.patientName = r.get("patient_name");
		o.patientIdentity = identity.toUpperCase();
		o.ctime = Store.now();
		o.outTradeNo = "CD" + LocalDate.now().toString().replace("-", "") + o.id;
		if (coupon != null) {
			coupon.orderId = o.id;
			o.couponId = coupon.id;
		}
		if (f.used > 0) mStore.addMoney(u, -f.used, "支付订单" + o.id);
		mStore.orders.put(o.id, o);
		mStore.setStatus(o, Store.ORDER_WAIT_PAY);
		if (f.realpay == 0) paid(o);
		return ok("下单成功", obj("order_id", o.id, "out_trade_no", o.outTradeNo));
	}

	private void paid(Store.Order o) {
		o.paid = true;
		mStore.setStatus(o, o.patientIdentity.isEmpty() ? Store.ORDER_WAIT_INFO : Store.ORDER_WAIT_VISIT);
	}

	/** Marks an order waiting for payment as paid (payment side, tests only). */
	boolean pay(int orderId) {
		Store.Order o = mStore.orders.get(orderId);
		if (o == null || o.status != Store.ORDER_WAIT_PAY) return false;
		paid(o);
		return true;
	}

	/** The app reports a finished payment; only a payment the payment side confirmed counts. */
	private Object payFinished(Store.Order o, Request r) {
		if (!o.paid) return fail("订单尚未支付");
		if (toInt(r.get("money_realpay"), -1) != o.moneyRealpay) return fail("支付金额有误");
		return obj("code", "0", "message", "支付成功");
	}

	private Object cancelOrder(Store.User u, Store.Order o, Request r) {
		String reason = r.get("reason");
		if (reason.isEmpty()) return fail("请填写取消原因");
		if (!cancelable(o)) return fail("该订单不能取消");
		String refund = r.get("refund_method");
		if (o.paid && !refund.equals("1") && !refund.equals("2")) return fail("请选择退款方式");
		if (o.couponId != null) mStore.coupons.get(o.couponId).orderId = null;
		if (o.moneyUsed > 0) mStore.addMoney(u, o.moneyUsed, "订单" + o.id + "退款");
		if (o.paid && o.moneyRealpay > 0 && refund.equals("1")) mStore.addMoney(u, o.moneyRealpay, "订单" + o.id + "退款");
		mStore.setStatus(o, o.paid && o.moneyRealpay > 0 && refund.equals("2") ? Store.ORDER_REFUNDING : Store.ORDER_CANCELED);
		return obj("code", "0", "message", "订单已取消");
	}

	private static boolean cancelable(Store.Order o) {
		return o.status == Store.ORDER_WAIT_PAY || o.status == Store.ORDER_WAIT_INFO || o.status == Store.ORDER_WAIT_VISIT;
	}

	/** The visit's date and its schedule's time, "2026-12-24 08:00"; the date alone for a 48-hour booking. */
	private String visitTime(Store.Order o) {
		Store.Schedule s = mStore.schedule(mStore.doctor(o.doctorId), o.scheduleId);
		return s == null ? o.goDate : String.format("%s %02d:%02d", o.goDate, s.hour, s.minute);
	}

	private Map<String, Object> orderJson(Store.Order o) {
		Store.Doctor d = mStore.doctor(o.doctorId);
		List<Object> progress = new ArrayList<Object>();
		for (Store.Progress p : o.progress) {
			progress.add(obj("progress_desc", p.desc, "progress_time", p.time));
		}
		return obj("order_id", o.id, "out_trade_no", o.outTradeNo, "ctime", o.ctime,
				"status", o.status, "status_desc", Store.statusText(o.status), "go_date", visitTime(o), "type", o.type,
				"service_type", o.serviceType, "bookitime_id", o.scheduleId,
				"service_fee", o.serviceFee, "regist_fee", o.registFee, "other_fee", o.otherFee, "total_fee", o.totalFee,
				"activity_money", o.activityMoney, "activity_desc", o.activityDesc, "money_coupon", o.moneyCoupon,
				"money_used", o.moneyUsed, "money_realpay", o.moneyRealpay, "cancelable", cancelable(o),
				"patient", obj("name", o.patientName),
				"doctor", doctorJson(d, mStore.users.get(o.userId)), "progress_content", progress);
	}

	private Object orders(Store.User u, Request r) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Object> out = new ArrayList<Object>();
		List<Store.Order> all = mStore.ordersOf(u);
		for (Store.Order o : page(all, r, data, "data")) {
			out.add(orderJson(o));
		}
		// the order history reads "count" as its number of pages
		int size = toInt(r.get("page_size"), 20);
		if (size <= 0) size = 20;
		data.put("count", String.valueOf((all.size() + size - 1) / size));
		data.put("data", out);
		return ok("成功", data);
	}

	private Map<String, Object> orderInfoJson(Store.Order o) {
		Store.Doctor d = mStore.doctor(o.doctorId);
		return obj("orderid", String.valueOf(o.id), "status", String.valueOf(o.status),
				"statusdesc", Store.statusText(o.status), "name", d.name, "date", visitTime(o),
				"mark", mStore.hospital(d.hospital_id).name + mStore.dept(d.dept_id).name
						+ mStore.name(mStore.data.levels, d.level), "type", String.valueOf(o.type));
	}

	private Object orderStatus(Request r) {
		Store.User u = mStore.user(r.get("userid"));
		if (u == null) return fail("请先登录");
		List<Object> list = new ArrayList<Object>();
		for (Integer id : ids(r.get("orderids"))) {
			Store.Order o = mStore.orders.get(id);
			if (o != null && o.userId == u.id) list.add(orderInfoJson(o));
		}
		return ok("成功", obj("order_status", list));
	}

	/** The older order form: service type and visit mode chosen for an order, answered with its doctor and best coupon. */
	private Object submitOrderInfo(Request r) {
		Store.User u = mStore.user(r.get("userid"));
		if (u == null) return fail("请先登录");
		Store.Order o = order(u, r.get("orderid"));
		if (o == null) return fail("订单不存在");
		if (!r.get("type").isEmpty()) o.type = toInt(r.get("type"), o.type);
		if (!r.get("servertype").isEmpty()) o.serviceType = toInt(r.get("servertype"), o.serviceType);
		Store.Doctor d = mStore.doctor(o.doctorId);
		Store.UserCoupon best = mStore.bestCoupon(mStore.usableCoupons(u, d, o.totalFee), o.totalFee);
		return ok("成功", obj("id", String.valueOf(o.id), "doctorname", d.name,
				"maxcoupon", best == null ? "0" : String.valueOf(Store.couponValue(best, o.totalFee))));
	}

	// ---- call-backs ----
	private Object callTimes(Request r) {
		Store.Doctor d = mStore.doctor(toInt(r.get("doctorid"), 0));
		if (d == null) return fail("医生不存在");
		List<Object> list = new ArrayList<Object>();
		LocalDate today = LocalDate.now();
		for (int i = 1; i <= mStore.data.call_days; i++) {
			LocalDate date = today.plusDays(i);
			for (int k = 0; k < mStore.data.call_times.size(); k++) {
				String id = date.toString().replace("-", "") + "-" + (k + 1);
				if (recallCount(d.id, id) >= mStore.data.call_time_capacity) continue;
				list.add(obj("date", date.toString(), "datedesc", Store.weekText(date),
						"calltime", mStore.data.call_times.get(k), "calltimeid", id));
			}
		}
		return ok("成功", list);
	}

	private int recallCount(int doctorId, String calltimeid) {
		int n = 0;
		for (Store.Recall rc : mStore.recalls) {
			if (rc.doctorId == doctorId && rc.calltimeid.equals(calltimeid)) n++;
		}
		return n;
	}

	private Object addRecall(Request r) {
		Store.User u = mStore.user(r.get("userid"));
		if (u == null) return fail("请先登录");
		Store.Doctor d = mStore.doctor(toInt(r.get("doctorid"), 0));
		if (d == null) return fail("医生不存在");
		String id = r.get("calltimeid");
		Matcher m = Pattern.compile("^(\\d{4})(\\d{2})(\\d{2})-(\\d+)$").matcher(id);
		if (!m.matches()) return fail("请选择回拨时间");
		LocalDate date;
		try {
			date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		} catch (RuntimeException e) {
			return fail("请选择回拨时间");
		}
		int slot = Integer.parseInt(m.group(4));
		LocalDate today = LocalDate.now();
		if (slot < 1 || slot > mStore.data.call_times.size() || !date.isAfter(today)
				|| date.isAfter(today.plusDays(mStore.data.call_days))) {
			return fail("该回拨时间不可选");
		}
		for (Store.Recall rc : mStore.recalls) {
			if (rc.userId == u.id && rc.doctorId == d.id && rc.calltimeid.equals(id)) return fail("已预约该回拨时间");
		}
		if (recallCount(d.id, id) >= mStore.data.call_time_capacity) return fail("该回拨时间已约满");
		Store.Recall rc = new Store.Recall();
		rc.userId = u.id;
		rc.doctorId = d.id;
		rc.calltimeid = id;
		rc.date = date.toString();
		rc.calltime = mStore.data.call_times.get(slot - 1);
		mStore.recalls.add(rc);
		return obj("code", "0", "message", "已预约回拨：" + rc.date + " " + rc.calltime);
	}
}
