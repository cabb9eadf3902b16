/*
 * Holds the endpoint catalogue for the HTTP layer: integer ids tagging each request kind, path
 * strings appended to a base URL, and format templates that splice ids into paths.
 * getMobileBaseUrl picks the base URL, letting a system property override the built-in environment
 * choice, and getSubmitPhotoUrl shows the assembly order: base URL, then a formatted resource
 * path, then an endpoint path.
 */
package com.alrivel.cdoctor.http;

public class UrlManager {
	/**
	 * Request-kind ids; the values are distinct but not in declaration order (USER_HOME_TYPE is
	 * 126, placed between 104 and 105), so check every existing value before adding one.
	 */
	public interface RequestType {
		/**** 更新信息接口 Start ****/
		int UPDATE_TYPE = 100;
		/**** 获取验证码接口 Start ****/
		int VERIFYCODE_TYPE = 101;
		/**** 登录接口 Start ****/
		int LOGIN_TYPE = 102;
		/**** 获取推荐医生 Start ****/
		int DOCTOR_INFO_TYPE = 104;
		/**** 用户详情 Start ****/
		int USER_HOME_TYPE = 126;
		/**** 提交用户信息 Start ****/
		int UPDATE_USER_TYPE = 105;
		/**** 意见反馈 Start ****/
		int FEEDBACK_TYPE = 106;
		/**** 我的优惠券 Start ****/
		int MYGIFT_TYPE = 107;
		// * 请求科室列表
		int DEPT_TREE_GROUP_TYPE = 108;
		// * 请求医生列表
		int DOCTOR_LIST_TYPE = 109;
		// * 请求余额列表
		int MONEY_TYPE = 110;
		// * 请求医生详情
		int DOCTOR_DETAIL_TYPE = 111;
		//请求历史订单
		int HIS_ORDER_TYPE = 112;
		// *领取优惠劵
		int COUPONLIST_TYPE = 114;
		// *可用优惠判断接口
		int FREE_CODE_TYPE = 115;
		//提交订单接口
		int SUBMIT_ORDER_TYPE = 116;
		//修改订单
		int UPDATE_ORDER_TYPE = 117;
		//请求患者列表
		int PATIENT_LIST_TYPE=118;
		//添加回拨
		int ADD_CALL_TYPE=120;
		//获取回调时间
		int GET_CALLTIME_TYPE=119;
		//收藏或取消收藏医生
		int LIKE_DOCTOR_TYPE=121;
		//获取订单状态接口
		int GET_ORDER_STATUE_TYPE=125;
		//收藏的医生列表接口
		int COLLECT_DOCLIST_TYPE=122;
		//修改患者信息接口
		int UPDATE_PATIENTINF_TYPE=123;
		//请求测试配置信息
		int CONFIG_TYPE=127;
		//请求分组信息
		int DOC_GROUP_INFO_TYPE=128;
		//特约医生
		int ESPECIAL_DOCTOR_TYPE=129;
		//文件批量操作接口
		int ADVICE_SELECT_DATA_TYPE=130;
		//图文已读未读消息结果接口
		int  ADVICE_IS_RED_TYPE=131;
		//推荐医生接口
		int  RECOMMEND_DOCTOR_TYPE=132;
		//回显推荐医生接口
		int RECOMMEND_RESULT_TYPE=133;
		//提交病历讯息
		int NQUIRY_INFO_SAVE_TYPE=134;
		//取消图文问诊
		int INQUIRY_CANCEL_TYPE=135;
		//医生的关键词
		int DOC_KEYWORDS_TYPE=136;
	}

	/**
	 * Paths start with "/" and are appended directly to a base URL that has no trailing slash.
	 */
	public static final String LOGIN_URL ="/login";

	public static final String GETVERIFYCODE_URL = "/sms_code";
	public static final String UPADTE_URL = "/ads";
    /**获取用户信息接口*/
   public static final String GETMY_DOCTOR_INFO_URL = "/getmydoctorinfo";
	/**更新个人信息接口*/
	public static final String UPDATE_USER_URl = "/update";
	public static final String FREE_CODE_URL = "/avt_coupon";
	/**我的优惠券接口*/
	public static final String MYGIFT_URl = "/mygift";
	/**获取科室列表信息*/
	public static final String GETDISEASE_URL = "/dept_tree";
	/**获取医生列表信息*/
	public static final String DOCTOR_LIST_URL = "/doctors";
	/**获取余额列表信息*/
	public static final String MONEY_URL = "/balances";
	/** 获取医生详情信息 */
	public static final String DOCTOR_DETAIL_URL = "/doctorinfo";
	/** 获取历史订详情信息 */
	public static final String HIS_ORDER_URL = "/orders";
	// * 领取优惠劵
	public static final String COUPONLIST_URL = "/coupons";
	public static final String USEABLECOUPONLIST_URL = "/avi_coupons";
	// * 提交订单接口
	public static final String SUBMIT_ORDER_URL = "/submitorder";
	// * 修改订单接口
	public static final String UPDATE_ORDER_URL = "/update";
	public static final String GET_ORDER_URL = "/submit_order";
	public static final String ADD_CALL_URL="/addrecall";
	// * 修改订单接口
	public static final String MODIFY_ORDER_URL = "/info";
	public static final String USER_HOME = "/home";
	public static final String GET_CALLTIME_URL="/getcalltime";
	public static final String PATIENT_LIST_URL="/patients";
	public static final String GET_ORDER_STATUE="/getOrderStatus";
	public static final String COLLECT_DOCLIST_URL="/fav_doctors";
	/**
	 * Identical to UPDATE_PATIENT_URL below, and UPDATE_USER_URl equals UPDATE_ORDER_URL
	 * ("/update"), so the path alone doesn't distinguish these requests.
	 */
	public static final String UPDATE_PATIENTINF_URL="/coru_patient";  //修改修改患者信息
	public static final String UPDATE_PATIENT_URL="/coru_patient";  //修改修改患者信息
	public static final String CONFIG="/config";  //请求配置接口
	public static final String DOC_GROUP_INFO="/group_info";  //请求分组线信息
	public static final String PREPARE_PAY_URL="/prepare_order";
	public static final String ADVICE_SELECT_DATA="/select_data";
	public static final String ADVICE_IS_RED="/is_read";  //图文问诊消息已读未读结果
	public static final String ADVICE_URL="/advice";
	public static final String RECOMMEND_DOCTOR="/recommend_doctor";  //推荐医生
	public static final String RECOMMEND_RESULT="/recommend_result";
	//删除其他患者接口
	public static final String DELETE_PATIENT="/delete";
	public static final String INQUIRY_INFO_SAVE="/inquiry_info_save";
	public static final String INQUIRY_CANCEL="/inquiry_cancel";  //取消图文问诊
	public static final String CANCEL_ORDER_URL="/cancel";  //取消订单
	public static final String DOC_KEYWORDS="/keywords";  // 医生关键字
	public static final String LIKE_DOCTOR_URL="/fav_doctor";  //收藏取消收藏
	/**获取科室树状结构状结构*/
	public static final String DEPT_TREE_NEW = "/dept_tree_groups";
	
	/**
	 * Non-final templates whose %s follows the resource name with no slash, so the argument must
	 * bring its own: String.format(USER_ID, "/42") gives "/users/42".
	 */
	public static String USER_ID="/users%s";
	public static String ORDER_ID="/orders%s";
	public static String DOCTOR_ID="/doctors%s";
	public static String PATIENT_ID="/patients%s";
	public static String DOCTOR_GRPUP="/doctor_groups%s";
	/**
	 * Unlike the templates above, this one supplies the slash, so the argument is the bare id.
	 */
	public static String SUBMIT_USERS="/users/%s";
	/**特约医生*/
	public static String ESPECIAL_DOCTOR="/special%s/department%s";

	/**
	 * Keys accepted by getMobileBaseUrl, each paired with the base URL declared after it.
	 */
	public static final int TEST_DEMO_KEY = 0;
	public static final String TEST_DEMO_BASE_URL = "http://dev.example/api/v3";
	public static final int APP_FORMAL_KEY = 1;
	public static final String APP_FORMAL_BASE_URL = "https://prod.example/api/v3";
	public static final String LOCAL_BASE_URL = "http://172.16.30.188:8000/api/v3";
	/** 设置后替代下面的域名, 如 -Dcdoctor.base_url=http://127.0.0.1:8000/api/v3 */
	public static final String BASE_URL_PROPERTY = "cdoctor.base_url";
	/** 获取域名 */
	public static String getMobileBaseUrl(int mKeys) {
		// A non-empty cdoctor.base_url property wins over mKeys entirely.
		String baseUrl = System.getProperty(BASE_URL_PROPERTY);
		if (baseUrl != null && baseUrl.length() > 0) {
			return baseUrl;
		}
		// Key 0 picks the test base and 1 the formal base; any other key falls through and returns
		// what getProperty gave, null when unset or "" when set empty.
		switch (mKeys) {// 0 测试环境，1 正式环境
		case TEST_DEMO_KEY:
			baseUrl = TEST_DEMO_BASE_URL;
			break;
		case APP_FORMAL_KEY:
			baseUrl = APP_FORMAL_BASE_URL;
			break;
		default:
			break;
		}
		return baseUrl;
	}
	public static String getSubmitPhotoUrl(String userId){
		// Always asks for the formal key, so only the system property can redirect this URL.
		String baseUrl= getMobileBaseUrl(APP_FORMAL_KEY);
		// For userId "42" this yields base + "/users/42" + "/inquiry_info_save?"; the trailing "?"
		// leaves the caller to append a query string, and a null userId formats as "/users/null".
		return baseUrl+String.format(SUBMIT_USERS, userId)+INQUIRY_INFO_SAVE+"?";
	}


}
