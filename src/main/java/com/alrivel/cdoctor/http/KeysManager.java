/*
 * Groups the parameter names sent in HTTP requests into nested interfaces, mostly one per request
 * kind, alongside a few fixed parameter values and defaults. Every field is an implicitly public
 * static final constant, so callers read them as KeysManager.Group.NAME and the compiler inlines
 * them. Spellings differ between groups ("userid" versus "user_id"), so a key must come from the
 * group of the request being built.
 */
package com.alrivel.cdoctor.http;

public class KeysManager {
	/**
	 * Parameter names for the doctor list query; SELECT_DEF and the SEQUENCE_* entries are values,
	 * not names, which is why several of them share the string "1".
	 */
	public interface DoctorListKeys {
		String DOCLIST_USERID = "user_id";
		String DOCLIST_DEPT = "dept_id";
		String DOCLIST_HOS = "hospital_id";
		String DOCLIST_KEYWORD = "keyword";
		String DOCLIST_ROLES = "roles";
		String DOCLIST_LEVELS = "levels";
		String DOCLIST_SORTER = "sorter";
		String DOCLIST_PAGE = "page";
		String DOCLIST_PAGESIZE = "page_size";
		String SELECT_DEF = "1";
		/**
		 * SEQUENCE_INTELLIGENT through SEQUENCE_PRICE_DES map to "1" through "4", all sent as
		 * strings rather than numbers.
		 */
		String SEQUENCE_INTELLIGENT = "1";
		String SEQUENCE_TIME = "2";
		String SEQUENCE_PRICE_ASC = "3";
		String SEQUENCE_PRICE_DES = "4";
	}

	/**
	 * Keys shared by many requests plus string defaults: page "1", page size "20", platform
	 * "android".
	 */
	public interface ComKeys {
		String MOBILE = "mobile";
		String PAGE = "page";
		String PAGESIZE = "page_size";
		String USERID = "userid";
		String DOCTORID = "doctorid";
		String ORDERIDS = "orderids";
		String PAGE_DEF = "1";
		String PAGESIZE_DEF = "20";
		String PLATFORM = "platform";
		String PLATFORM_DEF = "android";
		String APP_VERSION = "app_version";
		String DEVICE_ID = "device_id";
		String APP_NAME = "app_name";
		String DEVICE_NAME = "device_name";
		String RESOLUTION = "resolution";
		String CHN = "channel";
		String CITY = "city";
		String PHONE_IP = "ip";
		String GEO_LOCATION = "geo_location";
	}

	public interface ComKeysInt {
		/**
		 * Integer twin of ComKeys.PAGESIZE_DEF ("20"); change both together so numeric and string
		 * uses stay equal.
		 */
		final int PAGESIZE_DEF = 20;
	}

	// 推荐模块
	public interface ThreeDoctorKeys {
		String THDOCTOR_USERID = "userid";
		String THDOCTOR_FACULTYID = "facultyid";
		/**
		 * The count travels as a string, which is why the limit below is the string "3" rather
		 * than an int.
		 */
		String THDOCTOR_COUNT = "count";
		// 请求数量不得超过3
		String MAX_COUNT = "3";

	}

	// 获取用户信息请求参数
	public interface GetDoctorInfoKeys {
		String DOC_USERID = "userid";
	}

	// 获取个人信息请求参数
	public interface UpdateUserKeys {
		String USER_REALNAME = "name";
		String USER_IDENTITY = "identity";
	}

	// 获取医生详情
	public interface DoctorDetailKeys {
		String DOC_DETAIL_DOCID = "doctorid";
		/**
		 * Spelled "user_id" here but "userid" in GetDoctorInfoKeys and ComKeys, so these constants
		 * can't be swapped for one another.
		 */
		String DOC_DETAIL_USERID = "user_id";
	}

	// 意见反馈
	public interface FeedBackKeys {
		String FB_MOBILE = "mobile";
		String FB_MSG = "message";
	}

	// 获取问诊费用的接口
	public interface PrePayKeys {
		String DOCTOR_ID = "doctor_id";
		String GO_DATE = "go_date";
		String SCHEDULE_ID = "schedule_id";
		/**
		 * The wire name is "is_48h"; GetOrderId.VIP_SIGN uses the same name.
		 */
		String VIP_SIGN = "is_48h";
	}

	// 优惠劵
	public interface CouponKeys {
		String DOCTOR_ID = "doctor_id";
		String TOTAL_FEE = "total_fee";
	}

	// 是否收藏医生
	public interface LikeDoctor {
		String DOCTOR_ID = "doctor_id";
		/**
		 * The field is named IS_COLLECTED but the wire key is "action", taking COLLECTED_SUS "1"
		 * or COLLECTED_CANCEL "0".
		 */
		String IS_COLLECTED = "action";
		String COLLECTED_SUS = "1";
		String COLLECTED_CANCEL = "0";
	}

	public interface GetOrderId {
		String DOCTOR_ID = "doctor_id";
		String SCHEDULE_ID = "schedule_id";
		String GO_DATE = "go_date";
		String PATIENT_NAME = "patient_name";
		String PATIENT_ID = "patient_identity";
		String PATIENT_MOBILE = "patient_mobile";
		String COUPON_ID = "coupon_id";
		String MONEY_USED = "money_used";
		String MONEY_REALPAY = "money_realpay";
		String PAID_TYPE = "paid_type";
		String TYPE = "type";
		String VIP_SIGN = "is_48h";

	}

	// 修改金额
	public interface UpdateOrder {
		/**
		 * These keys drop underscores ("couponid", "moneyused") except money_realpay, which
		 * matches GetOrderId.MONEY_REALPAY.
		 */
		String UPDATE_ORDERID = "orderid";
		String UPDATE_USERID = "userid";
		String UPDATE_COUPONID = "couponid";
		String UPDATE_MONEYUSED = "moneyused";
		String UPDATE_REALPAYMONEY = "money_realpay";
	}

	// 提交信息
	public interface SumbitOrder {
		String ORDERID = "orderid";
		String USERID = "userid";
		String BOOKID = "bookid";
		String GODATE = "godate";
		String TYPE = "type";
		String SERVERTPE = "servertype";

		String REGIST_FEE = "registfee";
		String OTHER_FEE = "otherfee";
		String SERVICE_FEE = "servicefee";
		String TOTAL_FEE = "totalfee";
		String DOCID = "doctorid";
	}

	// 获取金额
	public interface MoneyKeys {
		String MONEY_PAGE = "page";
		String MONEY_PAGESIZE = "page_size";
	}

	// 更新接口字段
	public interface UpdateKeys {
		String UPDATE_PLATFORM = "platform";
		String UPDATE_TYPE = "type";
		String UPDATE_UDID = "udid";
	}

	// 登录的KEY标示
	public interface LoginKeys {
		String LOGIN_MOBLIE = "mobile";
		String LOGIN_SALECODE = "pro_code";
		String LOGIN_VERIFYCODE = "sms_code";
	}

	// 取消订单的理由接口的字段
	public interface CancelOrder {
		String CANCEL_REASON = "reason";
		String REFUND_METHOD = "refund_method";
	}

	public interface UpatePaitienKeys {

		String PATIENT_ID = "patient_id";
		String ORDERID = "orderid";
		String MOBILE = "mobile";
		String IDENTIFYCODE = "identity";
		String USER_ID = "user_id";
		String USERNAME = "name";

	}

	public interface OpenChn {
		/**
		 * A compile-time constant, so each class reading it is fixed at build time; flipping it
		 * needs a rebuild of every user.
		 */
		boolean IS_OPNE_CHN = true;// true打开渠道，false关闭
	}

	public interface MyGiftKeys {
		String MY_SALECODE = "code";
	}

	public interface CallTime {
		String CALLTIME_ID = "calltimeid";
	}

	public interface DrawmoneyKeys {
		String REAL_NAME = "realname";
		String PAY_ACCOUNT = "payaccount";
		String MONEY = "money";
	}
}
