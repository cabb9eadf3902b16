/*
 * Builds the request descriptors the app sends to its mobile backend. Each public factory picks a
 * base URL from UrlManager and appends an endpoint path, often by formatting user, order, doctor
 * or patient ids into UrlManager templates. It then fills an Android Bundle with the endpoint's
 * fields and wraps url, bundle, method and a request-type code in an HttpParameter. Every factory
 * also calls setUmgChn, which adds the shared client fields read from CommonParams and the city
 * saved in SharedprefsUtil; setUploadImgParams writes the same fields into a loopj RequestParams
 * instead. The class holds no state, so each call reads the global values current at build time.
 */
package com.alrivel.cdoctor.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.alrivel.cdoctor.models.SubmitOrderModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.CommonParams;
import com.teldavex.http.api.impl.HttpParameter;
import com.loopj.android.http.RequestParams;

/**
 * http请求参数设定
 */
public class HttpApiTool {

    /**
     * Adds the client fields that every request carries. channel is always written, as "" when
     * CommonParams has none, so that key is always present. Each other field is written only when
     * its value is non-empty, so an unset value leaves its key out rather than sending it empty. A
     * later putString with the same key would replace these, since Bundle stores one value per
     * key.
     */
    public static void setUmgChn(Bundle params) {

        String channelStr = CommonParams.getCHN_PARAM();
        if (TextUtils.isEmpty(channelStr)) {
            channelStr = "";
        }
        params.putString("channel", channelStr);

        if (!TextUtils.isEmpty(CommonParams.getAPP_NAME_PARAM())) {
            params.putString("app_name", CommonParams.getAPP_NAME_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getAPP_VERSION_PARAM())) {
            params.putString("app_version", CommonParams.getAPP_VERSION_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getPLATFORM_PARAM())) {
            params.putString("platform", CommonParams.getPLATFORM_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getRESOLUTION_PARAM())) {
            params.putString("resolution", CommonParams.getRESOLUTION_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getDEVICE_ID_PARAM())) {
            params.putString("device_id", CommonParams.getDEVICE_ID_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getDEVICE_NAME_PARAM())) {
            params.putString("device_name", CommonParams.getDEVICE_NAME_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getPHONE_IP_PARAM())) {
            params.putString("ip", CommonParams.getPHONE_IP_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getGEO_LOCATION_PARAM())) {
            params.putString("geo_location", CommonParams.getGEO_LOCATION_PARAM());
        }
        // The saved city info is an array whose element at index 1 is sent as city; for a saved
        // array {a, b}, city is b. A null or empty array sends no city key.
        String[] cityInfo = SharedprefsUtil.getInstance().getCityInfo();
        if (cityInfo != null && cityInfo.length > 0) {
            String cityStr = cityInfo[1];
            params.putString("city", cityStr);
        }
    }

    /**
     * Same keys and the same empty-value rules as setUmgChn, but written into a loopj
     * RequestParams instead of a Bundle. Keep the two key lists in step when a client field is
     * added or removed, so both kinds of request report the same details.
     */
    public static void setUploadImgParams(RequestParams requestParams) {
        String channelStr = CommonParams.getCHN_PARAM();
        if (TextUtils.isEmpty(channelStr)) {
            channelStr = "";
        }
        requestParams.put("channel", channelStr);

        if (!TextUtils.isEmpty(CommonParams.getAPP_NAME_PARAM())) {
            requestParams.put("app_name", CommonParams.getAPP_NAME_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getAPP_VERSION_PARAM())) {
            requestParams.put("app_version", CommonParams.getAPP_VERSION_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getPLATFORM_PARAM())) {
            requestParams.put("platform", CommonParams.getPLATFORM_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getRESOLUTION_PARAM())) {
            requestParams.put("resolution", CommonParams.getRESOLUTION_PARAM());
        }

        if (!TextUtils.isEmpty(CommonParams.getDEVICE_ID_PARAM())) {
            requestParams.put("device_id", CommonParams.getDEVICE_ID_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getDEVICE_NAME_PARAM())) {
            requestParams.put("device_name", CommonParams.getDEVICE_NAME_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getPHONE_IP_PARAM())) {
            requestParams.put("ip", CommonParams.getPHONE_IP_PARAM());
        }
        if (!TextUtils.isEmpty(CommonParams.getGEO_LOCATION_PARAM())) {
            requestParams.put("geo_location", CommonParams.getGEO_LOCATION_PARAM());
        }

        // Same city rule as setUmgChn: element 1 of the saved array is sent, and a null or empty
        // array sends no city key.
        String[] cityInfo = SharedprefsUtil.getInstance().getCityInfo();
        if (cityInfo != null && cityInfo.length > 0) {
            String cityStr = cityInfo[1];
            requestParams.put("city", cityStr);
        }
    }


    /**
     * Turns a user id into a path segment by prefixing a slash, e.g. "42" gives "/42"; a null id
     * gives "/null" through string concatenation. Callers pass the result, often with a suffix, as
     * the argument of the UrlManager.USER_ID template.
     */
    public static String getAllUserId(String userid) {
        return "/" + userid;
    }

    /**
     * 获取广告数据
     */
    public static HttpParameter getUpdateRequest(int ver) {
        // The endpoint is the fixed /ads path under the formal base URL, and ver goes out as the
        // type field, e.g. 2 becomes "2".
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/ads";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("type", String.valueOf(ver));
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.UPDATE_TYPE);
    }

    /**
     * 获取推荐的三个医生(未登录首页)
     */
    public static HttpParameter getThreeDoctorRequest(String facultyid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + UrlManager.RECOMMEND_DOCTOR;
        Bundle params = new Bundle();
        setUmgChn(params);
        // An absent faculty id is sent as "", and at most three doctors are asked for.
        params.putString("facultyid", TextUtils.isEmpty(facultyid) ? "" : facultyid);
        params.putString("count", "3");
        // The request-type code is passed as the literal 103 rather than through a
        // UrlManager.RequestType constant.
        return new HttpParameter(url, params, HttpParameter.Type.GET, 103);
    }

    /**
     * 获取用户首页信息(已登录首页: 用户信息, 医生, 订单)
     */
    public static HttpParameter getDoctorInfoRequest(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + UrlManager.GETMY_DOCTOR_INFO_URL;
        Bundle params = new Bundle();
        setUmgChn(params);
        // userid is put as given; a null id stores a null value under userid.
        params.putString("userid", userid);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.DOCTOR_INFO_TYPE);
    }

    /**
     * 验证登录
     */

    public static HttpParameter getLoginRequest(String moblie, String verifycode, String salecode) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The login path is the USER_ID template filled with "/login" instead of a user id. mobile
        // and sms_code are sent as given, while an empty or null salecode is sent as pro_code "".
        String url = baseUrl + String.format(UrlManager.USER_ID, "/login");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("mobile", moblie);
        params.putString("sms_code", verifycode);
        params.putString("pro_code", TextUtils.isEmpty(salecode) ? "" : salecode);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.LOGIN_TYPE);
    }

    /**
     * 获取验证信息
     */

    public static HttpParameter getVerifyCodeRequest(String moblie) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/sms_code";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("mobile", moblie);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.VERIFYCODE_TYPE);
    }

    /**
     * 更新认证接口
     */
    public static HttpParameter getUpdateUserRequest(String userid, String name, String idCard, String mobile) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path is USER_ID filled with "/<userid>/update", e.g. userid 42 fills it with
        // "/42/update". name, identity and mobile are sent as given.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/update");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("name", name);
        params.putString("identity", idCard);
        params.putString("mobile", mobile);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.UPDATE_USER_TYPE);
    }

    /**
     * 不绑定就诊人
     */
    public static HttpParameter getUpdateUserRequest(String userid, String name, String idCard) {
        // This overload posts name and identity to base + "/update", with no user segment in the
        // path and no mobile field. It shares UPDATE_USER_TYPE with the four-argument form.
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/update";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("name", name);
        params.putString("identity", idCard);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.UPDATE_USER_TYPE);
    }

    /**
     * 意见反馈接口
     */
    public static HttpParameter getFeedBackRequest(String usermsg, String userphone) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/advice";
        Bundle params = new Bundle();
        setUmgChn(params);
        // usermsg is sent under the key message and userphone under mobile.
        params.putString("message", usermsg);
        params.putString("mobile", userphone);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.FEEDBACK_TYPE);
    }

    /**
     * 我获赠的接口
     */
    public static HttpParameter getMyGiftRequest(String salecode) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/mygift";
        Bundle params = new Bundle();
        setUmgChn(params);
        // salecode is sent under the key code, the same key getFreeCodeRequest uses, but here with
        // no user id in the path.
        params.putString("code", salecode);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.MYGIFT_TYPE);
    }


    /**
     * 获取学科表
     */
    public static HttpParameter getFacultyRequest() {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/dept_tree_groups";
        Bundle params = new Bundle();
        // Takes no input, so the only fields are the shared client ones.
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.DEPT_TREE_GROUP_TYPE);
    }

    /**
     * 获取我的资产 余额
     */
    public static HttpParameter getBalanceRequest(String useid, String page) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The user segment is built inline as "/" + useid, the same text getAllUserId would give.
        // page is sent as given with a fixed page_size of 20.
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + useid + "/balances");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", page);
        params.putString("page_size", "20");
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.MONEY_TYPE);
    }

    /**
     * 获取医生列表
     */

    public static HttpParameter getDoctorListRequest(String userId, String deptId,
                                                     String hospitalId, String keyword,
                                                     String page, String pageSize,
                                                     String sorter, String levels, String roles) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/doctors";
        Bundle params = new Bundle();
        // Every filter key is always present: each empty or null filter is sent as "", so the
        // server receives the full key set whatever the caller fills in. page_size is fixed at 20.
        setUmgChn(params);
        params.putString("hospital_id", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
        params.putString("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        params.putString("page", TextUtils.isEmpty(page) ? "" : page);
        params.putString("sorter", TextUtils.isEmpty(sorter) ? "" : sorter);
        params.putString("user_id", TextUtils.isEmpty(userId) ? "" : userId);
        params.putString("dept_id", TextUtils.isEmpty(deptId) ? "" : deptId);
        params.putString("levels", TextUtils.isEmpty(levels) ? "" : levels);
        params.putString("roles", TextUtils.isEmpty(roles) ? "" : roles);
        params.putString("page_size", "20");

        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.DOCTOR_LIST_TYPE);
    }

    /**
     * 获取医生详情
     */

    public static HttpParameter getDocDetailRequest(String doctorid, String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The doctor id is formatted into DOCTOR_ID as "/<doctorid>". user_id is optional and is
        // sent as "" when absent.
        String url = baseUrl + String.format(UrlManager.DOCTOR_ID, "/" + doctorid);
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("user_id", TextUtils.isEmpty(userid) ? "" : userid);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.DOCTOR_DETAIL_TYPE);
    }

    /**
     * 获取订单列表
     */
    public static HttpParameter getOrderListRequest(String userid, String page) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // Orders, coupons and favourite doctors share this shape: USER_ID filled with
        // getAllUserId(userid) plus a suffix, page as given and page_size 20.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/orders");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", page);
        params.putString("page_size", "20");
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.HIS_ORDER_TYPE);
    }

    /**
     * 获取优惠卷列表
     */
    public static HttpParameter getCouponandListRequest(String userid, String page) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/coupons");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", page);
        params.putString("page_size", "20");
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.COUPONLIST_TYPE);
    }

    /**
     * 获取我的优惠券数量, 余额和优惠码
     */
    public static HttpParameter getMycouponandRequest(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path suffix comes from UrlManager.MYGIFT_URl. There are no fields beyond the shared
        // ones, and the type code is the literal 113.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + UrlManager.MYGIFT_URl);
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, 113);
    }

    /**
     * 获取有效优惠卷列表
     */
    public static HttpParameter getUsableCouponandListRequest(String userid, String page, String doctorId, int priceTolal) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/avi_coupons");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", page);
        params.putString("page_size", "20");
        params.putString("doctor_id", doctorId);
        // total_fee is the int priceTolal turned into text by concatenation, e.g. 150 gives "150".
        // This request reuses COUPONLIST_TYPE, the same type code as the plain coupon list.
        params.putString("total_fee", priceTolal + "");
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.COUPONLIST_TYPE);
    }

    /**
     * 获取免费优惠券
     */
    public static HttpParameter getFreeCodeRequest(String userid, String salecode) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The code is posted under code to the avt_coupon path under the user; it is the same body
        // as getMyGiftRequest but scoped to a user id.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/avt_coupon");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("code", salecode);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.FREE_CODE_TYPE);
    }

    /**
     * 根据参数提交订单，生成订单id
     */
    public static HttpParameter getOrderIdRequest(String userid, String type, String total_fee, String only_use_balance,
                                                  String schedule_id, String go_date, String coupon_id, String patient_name,
                                                  String patient_mobile, String patient_id, String paid_type, String is_48h, String doctorid) {
        // The base URL comes from getMobileBaseUrl(1) rather than APP_FORMAL_KEY. The
        // HttpParameter is built with the raw values 8193 and 116 in place of a Type constant and
        // a RequestType constant, and getSumbitOrderRequest uses the same pair.
        String baseUrl = UrlManager.getMobileBaseUrl(1);
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/submit_order");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("type", type);
        // Several wire keys differ from the parameter names: total_fee goes out as money_realpay,
        // only_use_balance as money_used and patient_id as patient_identity. Match server fields
        // by key, not by parameter name.
        params.putString("money_realpay", total_fee);
        params.putString("money_used", only_use_balance);
        params.putString("schedule_id", schedule_id);
        params.putString("go_date", go_date);
        // An empty or null coupon_id is sent as "0", not "", so the coupon key always carries a
        // value. All other fields here are sent as given.
        params.putString("coupon_id", TextUtils.isEmpty(coupon_id) ? "0" : coupon_id);
        params.putString("patient_name", patient_name);
        params.putString("patient_mobile", patient_mobile);
        params.putString("patient_identity", patient_id);
        params.putString("paid_type", paid_type);
        params.putString("doctor_id", doctorid);
        params.putString("is_48h", is_48h);
        HttpParameter mHttpParameter = new HttpParameter(url, params, 8193, 116);
        return mHttpParameter;
    }

    /**
     * 生成订单Id
     */
    public static HttpParameter getSumbitOrderRequest(SubmitOrderModels sumbitModels) {
        // Posts to /submitorder with fields copied from a SubmitOrderModels. sumbitModels must be
        // non-null, since the first getter call dereferences it. Each getter result is replaced by
        // "" when it is empty or null, so all eleven keys are always present. For example, a model
        // with only doctorid "7" set sends doctorid=7 and every other key as an empty string.
        String baseUrl = UrlManager.getMobileBaseUrl(1);
        String url = baseUrl + "/submitorder";
        Bundle params = new Bundle();
        setUmgChn(params);

        String servertype = sumbitModels.getServertype();
        if (TextUtils.isEmpty(servertype)) {
            servertype = "";
        }
        params.putString("servertype", servertype);

        // Model names do not match wire keys: type comes from getSelectType, and the fee keys come
        // from getServiceMoney, getGhMoney, getExtrasMoney and getAllMoney.
        String type = sumbitModels.getSelectType();
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        params.putString("type", type);

        String servicefee = sumbitModels.getServiceMoney();
        if (TextUtils.isEmpty(servicefee)) {
            servicefee = "";
        }
        params.putString("servicefee", servicefee);

        String registfee = sumbitModels.getGhMoney();
        if (TextUtils.isEmpty(registfee)) {
            registfee = "";
        }
        params.putString("registfee", registfee);

        String otherfee = sumbitModels.getExtrasMoney();
        if (TextUtils.isEmpty(otherfee)) {
            otherfee = "";
        }
        params.putString("otherfee", otherfee);

        String totalfee = sumbitModels.getAllMoney();
        if (TextUtils.isEmpty(totalfee)) {
            totalfee = "";
        }
        params.putString("totalfee", totalfee);

        String bookid = sumbitModels.getBookid();
        if (TextUtils.isEmpty(bookid)) {
            bookid = "";
        }
        params.putString("bookid", bookid);

        String userid = sumbitModels.getUserId();
        if (TextUtils.isEmpty(userid)) {
            userid = "";
        }
        params.putString("userid", userid);

        String godate = sumbitModels.getGodate();
        if (TextUtils.isEmpty(godate)) {
            godate = "";
        }
        params.putString("godate", godate);

        String doctorid = sumbitModels.getDoctorid();
        if (TextUtils.isEmpty(doctorid)) {
            doctorid = "";
        }
        params.putString("doctorid", doctorid);

        String orderid = sumbitModels.getOrderid();
        if (TextUtils.isEmpty(orderid)) {
            orderid = "";
        }
        params.putString("orderid", orderid);
        // Built with the same raw pair, 8193 and 116, as getOrderIdRequest.
        HttpParameter mHttpParameter = new HttpParameter(url, params, 8193, 116);
        return mHttpParameter;
    }

    /**
     * 取消订单
     */
    public static HttpParameter cancelOrderRequest(String userid, String orderid, String reason, String refund_method) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path joins two templates: USER_ID filled with "/<userid>", followed by ORDER_ID
        // filled with "/<orderid>/cancel".
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid) + String.format(UrlManager.ORDER_ID, "/" + orderid + "/cancel");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("reason", reason);
        // The value "-1" leaves refund_method out of the request, and any other value is sent as
        // given. refund_method must be non-null, since equals is called on it.
        if (!refund_method.equals("-1")) {
            params.putString("refund_method", refund_method);
        }
        // The literal type code 123 is also used by deletePatientInfoRequest.
        return new HttpParameter(url, params, HttpParameter.Type.POST, 123);
    }

    /**
     * 获取付费和订单信息
     */
    public static HttpParameter getUpdateOrderRequest(String userid, String orderid) {
        // Uses base 1 and the raw pair 8194 and 117, which getPayInfoRequest and
        // postAlipayFinishedRequest also use. The path is USER_ID "/<userid>", then ORDER_ID
        // "/<orderid>", then "/info", and only the shared fields are sent.
        String baseUrl = UrlManager.getMobileBaseUrl(1);
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid) + String.format(UrlManager.ORDER_ID, "/" + orderid) + "/info";
        Bundle params = new Bundle();
        setUmgChn(params);
        HttpParameter mHttpParameter = new HttpParameter(url, params, 8194, 117);
        return mHttpParameter;
    }

    /**
     * 获取付费根据的参数
     */
    public static HttpParameter getPayInfoRequest(String schedule_id, String userid, String is_48h, String doctor_id, String go_date) {
        String baseUrl = UrlManager.getMobileBaseUrl(1);
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid + "/prepare_order");
        Bundle params = new Bundle();
        setUmgChn(params);
        // Only schedule_id is defaulted to "" when empty; is_48h, doctor_id and go_date are sent
        // as given.
        params.putString("schedule_id", TextUtils.isEmpty(schedule_id) ? "" : schedule_id);
        params.putString("is_48h", is_48h);
        params.putString("doctor_id", doctor_id);
        params.putString("go_date", go_date);
        HttpParameter mHttpParameter = new HttpParameter(url, params, 8194, 117);
        return mHttpParameter;
    }

    /**
     * alipay支付完成后的订单数据
     */
    public static HttpParameter postAlipayFinishedRequest(String userid, String orderid, String totalfee) {
        String baseUrl = UrlManager.getMobileBaseUrl(1);
        // Here the ORDER_ID segment is formatted first and passed, after "/<userid>", inside the
        // single argument to USER_ID; "/update" is then appended outside both. For userid 42 and
        // orderid 9, USER_ID receives "/42" followed by ORDER_ID filled with "/9", and "/update"
        // comes after. cancelOrderRequest instead formats its two templates side by side.
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid
                + String.format(UrlManager.ORDER_ID, "/" + orderid) + "/update");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("money_realpay", totalfee);
        HttpParameter mHttpParameter = new HttpParameter(url, params,
                8194, 117);
        return mHttpParameter;
    }

    /**
     * 申请提现: 从余额中提取到支付宝账号
     */
    public static HttpParameter getCurrMoney(String userid, String realname, String payaccount, String money) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path suffix comes from UrlManager.MONEY_URL. realname, payaccount and money are
        // posted as given, and the type code is the literal 124.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + UrlManager.MONEY_URL);
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("realname", realname);
        params.putString("payaccount", payaccount);
        params.putString("money", money);
        return new HttpParameter(url, params, HttpParameter.Type.POST, 124);
    }

    /**
     * 获取联系人列表
     */
    public static HttpParameter getPatientRequest(int userid, int page) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // Takes int ids, so the path and page are formatted from numbers, e.g. userid 42 and page
        // 1 give "/42/patients" and page "1". page_size comes from
        // KeysManager.ComKeysInt.PAGESIZE_DEF rather than the "20" used elsewhere.
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid + "/patients");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", String.valueOf(page));
        params.putString("page_size", String.valueOf(KeysManager.ComKeysInt.PAGESIZE_DEF));
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.PATIENT_LIST_TYPE);
    }

    /**
     * 获取催单服务的价格
     */
    public static HttpParameter getCallTime(String doctorid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/getcalltime";
        Bundle params = new Bundle();
        setUmgChn(params);
        // doctorid is posted as given, and no user id is part of this request.
        params.putString("doctorid", doctorid);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.GET_CALLTIME_TYPE);
    }

    /**
     * 获取收藏医生列表
     */
    public static HttpParameter getCollectDoctList(String userid, String page) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/fav_doctors");
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("page", page);
        params.putString("page_size", "20");
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.COLLECT_DOCLIST_TYPE);
    }

    /**
     * 添加催单
     */
    public static HttpParameter getAddTime(String calltimeid, String userid, String doctorid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // Unlike the user-scoped paths, the ids go in the body: calltimeid, userid and doctorid
        // are all posted to the fixed /addrecall path.
        String url = baseUrl + "/addrecall";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("calltimeid", calltimeid);
        params.putString("userid", userid);
        params.putString("doctorid", doctorid);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.ADD_CALL_TYPE);
    }

    /**
     * 收藏/取消收藏
     */
    public static HttpParameter getLikeDoctor(String doctor_id, String userid, String action) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The user id sits in the path through USER_ID, while action and doctor_id are posted in
        // the body as given.
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid) + "/fav_doctor";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("action", action);
        params.putString("doctor_id", doctor_id);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.LIKE_DOCTOR_TYPE);
    }

    /**
     * 保存就诊人
     */
    public static HttpParameter getUpdatePatientRequest(String userid, String identity, String name, String mobile, String patient_id) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.USER_ID, "/" + userid + "/coru_patient");
        Bundle params = new Bundle();
        // identity is sent as given, but name, mobile and patient_id default to "" when empty.
        // setUmgChn runs after these puts; none of its keys (channel, app and device fields, ip,
        // geo_location, city) match these four, so the order changes nothing.
        params.putString("identity", identity);
        params.putString("name", TextUtils.isEmpty(name) ? "" : name);
        params.putString("mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
        params.putString("patient_id", TextUtils.isEmpty(patient_id) ? "" : patient_id);
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.UPDATE_PATIENTINF_TYPE);
    }

    /**
     * 完善订单的就诊人信息
     */
    public static HttpParameter getUpdatePatientRequest(String orderid, String identity, String name, String mobile) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // This four-argument overload targets an order, not a user: it fills ORDER_ID with
        // "/<orderid>" plus UrlManager.UPDATE_PATIENTINF_URL and sends no patient_id. It shares
        // UPDATE_PATIENTINF_TYPE with the five-argument form, and the two overloads differ only by
        // argument count.
        String url = baseUrl + String.format(UrlManager.ORDER_ID, "/" + orderid + UrlManager.UPDATE_PATIENTINF_URL);
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("identity", identity);
        params.putString("name", TextUtils.isEmpty(name) ? "" : name);
        params.putString("mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.UPDATE_PATIENTINF_TYPE);
    }

    /**
     * 删除就诊人
     */
    public static HttpParameter deletePatientInfoRequest(String patient_id) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path is PATIENT_ID filled with "/<patient_id>/delete". No user id is sent, and the
        // literal type 123 matches cancelOrderRequest.
        String url = baseUrl + String.format(UrlManager.PATIENT_ID, "/" + patient_id + "/delete");
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.POST, 123);
    }

    /**
     * 获取订单的状态
     */
    public static HttpParameter getOrderStatus(String userid, String orderids) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/getOrderStatus";
        Bundle params = new Bundle();
        setUmgChn(params);
        params.putString("userid", userid);
        // orderids is a single string sent as given, so the caller joins several ids before
        // calling.
        params.putString("orderids", orderids);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.GET_ORDER_STATUE_TYPE);
    }

    /**
     * 获取用户首页相关数据
     */
    public static HttpParameter getUserHome(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The path is USER_ID filled with getAllUserId(userid) plus "/home", and the request has
        // only the shared fields.
        String url = baseUrl + String.format(UrlManager.USER_ID, getAllUserId(userid) + "/home");
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.USER_HOME_TYPE);
    }

    /**
     * 获取城市
     */
    public static HttpParameter getCityData() {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // The fixed /config path is fetched with only the shared client fields.
        String url = baseUrl + "/config";
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.CONFIG_TYPE);
    }

    /**
     * 获取专享医生的推荐语
     */
    public static HttpParameter getAdvDoctorListData(String groupid, String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.DOCTOR_GRPUP, "/" + groupid + "/group_info");
        Bundle params = new Bundle();
        // An empty or null userid is sent as "0" here, not "". It is put before setUmgChn, which
        // writes no user_id key, so the value stays as set.
        params.putString("user_id", TextUtils.isEmpty(userid) ? "0" : userid);
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.DOC_GROUP_INFO_TYPE);
    }

    /**
     * 根据type，gid获取特殊分组下，医生列表
     */
    public static HttpParameter getEspecialDoctorList(String type, String gid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // Each id gets its own leading slash, and the two segments fill ESPECIAL_DOCTOR's
        // placeholders in order; type "a" and gid "b" pass "/a" and "/b".
        String typeSegment = "/" + type;
        String gidSegment = "/" + gid;
        String url = baseUrl + String.format(UrlManager.ESPECIAL_DOCTOR, typeSegment, gidSegment);
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.ESPECIAL_DOCTOR_TYPE);
    }

    /**
     * 获取个人信息相关选择项
     */
    public static HttpParameter getSelectInfoList() {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + "/select_data";
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.ADVICE_SELECT_DATA_TYPE);
    }

    /**
     * 获取小红点提示状态
     */
    public static HttpParameter getRedPointState(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // SUBMIT_USERS is filled with the bare userid, with no slash added, and the endpoint
        // suffix is appended after formatting. getRecomDoctors and getCancelInfo build their paths
        // the same way.
        String url = baseUrl + String.format(UrlManager.SUBMIT_USERS, userid) + "/is_read";
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.ADVICE_IS_RED_TYPE);
    }

    /**
     * 推荐医生
     */
    public static HttpParameter getRecomDoctors(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        String url = baseUrl + String.format(UrlManager.SUBMIT_USERS, userid) + "/recommend_doctor";
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.RECOMMEND_DOCTOR_TYPE);
    }

    /**
     * 获取取消订单的详细信息
     */
    public static HttpParameter getCancelInfo(String userid) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // Uses the same user path shape as the two requests above, but is sent as a POST.
        String url = baseUrl + String.format(UrlManager.SUBMIT_USERS, userid) + "/inquiry_cancel";
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.POST, UrlManager.RequestType.INQUIRY_CANCEL_TYPE);
    }

    /**
     * 获取搜索词联想词汇
     */
    public static HttpParameter getKeyWordsList(String keywords) {
        String baseUrl = UrlManager.getMobileBaseUrl(UrlManager.APP_FORMAL_KEY);
        // keywords is appended to the path as given, with no encoding in this method; e.g. "cough"
        // gives base + "/keywords/cough".
        String url = baseUrl + "/keywords" + "/" + keywords;
        Bundle params = new Bundle();
        setUmgChn(params);
        return new HttpParameter(url, params, HttpParameter.Type.GET, UrlManager.RequestType.DOC_KEYWORDS_TYPE);
    }

}
