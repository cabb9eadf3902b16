/*
 * Turns JSON response strings into model objects, with one static method per model type. Every
 * method builds its own Gson with default settings and calls fromJson with a fixed target class,
 * so no state is shared and the calls need no particular order. Gson maps JSON keys onto the
 * model's fields by name through reflection, so the model classes decide which keys are read. A
 * null result or a thrown JsonSyntaxException reaches the caller unchanged, because no method
 * checks or catches anything.
 */
package com.alrivel.cdoctor.parse;

import com.alrivel.cdoctor.models.AddCallTimeModels;
import com.alrivel.cdoctor.models.ApplyMoneyModels;
import com.alrivel.cdoctor.models.CallTimeModels;
import com.alrivel.cdoctor.models.CashCouponModels;
import com.alrivel.cdoctor.models.CityModels;
import com.alrivel.cdoctor.models.CollectModels;
import com.alrivel.cdoctor.models.CommonModels;
import com.alrivel.cdoctor.models.CouponModels;
import com.alrivel.cdoctor.models.CouponandMoneyModels;
import com.alrivel.cdoctor.models.DeletePatientModels;
import com.alrivel.cdoctor.models.DoctorAdvListModels;
import com.alrivel.cdoctor.models.DoctorDetailModels;
import com.alrivel.cdoctor.models.DoctorInfoModels;
import com.alrivel.cdoctor.models.DoctorListModels;
import com.alrivel.cdoctor.models.EspecialNotIndexModels;
import com.alrivel.cdoctor.models.FacultyModels;
import com.alrivel.cdoctor.models.FeedBackModels;
import com.alrivel.cdoctor.models.GetOrderIdModels;
import com.alrivel.cdoctor.models.GetOrderModels;
import com.alrivel.cdoctor.models.HistoryPatientModels;
import com.alrivel.cdoctor.models.LikeDoctorModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.ModifyPersonalModels;
import com.alrivel.cdoctor.models.MoneyListModels;
import com.alrivel.cdoctor.models.MyGiftModels;
import com.alrivel.cdoctor.models.OrderCancelModels;
import com.alrivel.cdoctor.models.OrderDetailModels;
import com.alrivel.cdoctor.models.OrderListModels;
import com.alrivel.cdoctor.models.OrderStatusModels;
import com.alrivel.cdoctor.models.PatientManagerModels;
import com.alrivel.cdoctor.models.PreparePayModels;
import com.alrivel.cdoctor.models.RecomDoctorModels;
import com.alrivel.cdoctor.models.RedPointDataModels;
import com.alrivel.cdoctor.models.RedPointModels;
import com.alrivel.cdoctor.models.SearchModels;
import com.alrivel.cdoctor.models.SelectInfoModels;
import com.alrivel.cdoctor.models.ThreeDoctorModels;
import com.alrivel.cdoctor.models.UpdateModels;
import com.alrivel.cdoctor.models.UpdateOrderModels;
import com.alrivel.cdoctor.models.UpdatePatientModels;
import com.alrivel.cdoctor.models.UserHomeModels;
import com.alrivel.cdoctor.models.VerifyCodeModels;
import com.google.gson.Gson;

/**
 * Has no fields, so each method's result depends only on its json argument and the target class.
 */
public class GsonParse {
	
	
	/**  新接口nodata**/
	public static CommonModels getBaseData(String json) {
		// A new default Gson is built on every call and nothing is cached, so a change to Gson
		// settings here affects only this method and would have to be repeated in each sibling to
		// apply everywhere.
		Gson base = new Gson();
		// Returns null when json is null or empty: for example, "" gives null, while "{}" gives a
		// CommonModels whose fields Gson leaves untouched. Malformed text throws
		// JsonSyntaxException, so callers must handle both outcomes.
		return base.fromJson(json, CommonModels.class);
	}
	/**  更新数据**/
	public static UpdateModels getUpateData(String json) {
		Gson update = new Gson();
		// JSON keys with no matching field in UpdateModels are skipped without error, and fields
		// with no matching key are left unset, so a renamed key on the server shows up only as
		// missing data.
		return update.fromJson(json, UpdateModels.class);
	}
	/**  登入成功**/
	public static LoginModels getLoginData(String json) {
		Gson login = new Gson();
		// A JSON value whose type does not fit its field, such as an object where the field is a
		// String, throws JsonSyntaxException instead of returning a partly filled LoginModels.
		return login.fromJson(json, LoginModels.class);
	}
	/**  验证码**/
	public static VerifyCodeModels getVerifyCodeData(String json) {
		Gson vCode = new Gson();
		return vCode.fromJson(json, VerifyCodeModels.class);
	}
	/**  三个医生**/
	public static ThreeDoctorModels getThreeDocModels(String json) {
		Gson threeDoc = new Gson();
		return threeDoc.fromJson(json, ThreeDoctorModels.class);
	}
	/**  个人信息**/
	public static DoctorInfoModels getDoctorInfoData(String json) {
		Gson dInfo = new Gson();
		return dInfo.fromJson(json, DoctorInfoModels.class);
	}
	/**  修改个人资料**/
	public static ModifyPersonalModels getModifData(String json) {
		Gson modify = new Gson();
		return modify.fromJson(json, ModifyPersonalModels.class);
	}
	/**  意见反馈**/
	public static FeedBackModels getFeedBackDate(String json) {
		Gson feedback = new Gson();
		return feedback.fromJson(json, FeedBackModels.class);
	}
	/**  我的福利**/
	public static MyGiftModels getMyGiftDate(String json) {
		Gson myGift = new Gson();
		return myGift.fromJson(json, MyGiftModels.class);
	}
	/**  科室分类**/
	public static FacultyModels getFacultyData(String json) {
		Gson faculty = new Gson();
		return faculty.fromJson(json, FacultyModels.class);
	}
	/**  钱包收入支出列表**/
	public static MoneyListModels getMoneyListData(String json) {
		Gson money = new Gson();
		return money.fromJson(json, MoneyListModels.class);
	}
	/**  首页医生列表**/
	public static DoctorListModels getDoctorListData(String json) {
		Gson listGson = new Gson();
		// DoctorListModels is one of several doctor list shapes, and getRecomDoctorData,
		// getSearchData, getLikeDoctorData and getThreeDocModels each target their own class, so
		// use the method whose class matches the endpoint's response.
		return listGson.fromJson(json, DoctorListModels.class);
	}
	/**  支付准备**/
	public static PreparePayModels getPreparePayData(String json) {
		Gson listGson = new Gson();
		return listGson.fromJson(json, PreparePayModels.class);
	}
	/**  获取支付ID**/
	public static GetOrderIdModels getOrderIdModelsData(String json){
		Gson listGson = new Gson();
		// Targets GetOrderIdModels, which is a different class from the GetOrderModels that
		// getSubmitOrderData returns.
		return listGson.fromJson(json, GetOrderIdModels.class);
	}
	/**  获取优惠券和钱包**/
	public static CouponandMoneyModels getCouponandMoneyData(String json){
		Gson money = new Gson();
		return money.fromJson(json, CouponandMoneyModels.class);
	}
	/**  订单列表**/
	public static OrderListModels getOrderLisData(String json){
		Gson orderlist = new Gson();
		return orderlist.fromJson(json, OrderListModels.class);
	}
	/**  订单详情**/
	public static OrderDetailModels getOrderDetailData(String json) {
		Gson orderlist = new Gson();
		return orderlist.fromJson(json, OrderDetailModels.class);
	}
	/**  取消订单**/
	public static OrderCancelModels getOrderCancelModels(String json){
		Gson orderlist = new Gson();
		return orderlist.fromJson(json, OrderCancelModels.class);
	}
	/**  医生详情**/
	public static DoctorDetailModels getDoctorDetailData(String json){
		Gson docDetail = new Gson();
		return docDetail.fromJson(json, DoctorDetailModels.class);
	}
	/**  现金券列表**/
	public static CashCouponModels getCashCouponData(String json) {
		Gson cash = new Gson();
		// Cash coupons and coupons have separate model classes, and getCouponandMoneyData uses a
		// third, CouponandMoneyModels.
		return cash.fromJson(json, CashCouponModels.class);
	}
	/**  优惠券列表**/
	public static CouponModels getCouponData(String json) {
		Gson coupon = new Gson();
		return coupon.fromJson(json, CouponModels.class);
	}
	/**  提交订单**/
	public static GetOrderModels getSubmitOrderData(String json) {
		Gson submit = new Gson();
		return submit.fromJson(json, GetOrderModels.class);
	}
	/**  更新订单**/
	public static UpdateOrderModels getUpdateOrderData(String json){
		Gson updateOrder = new Gson();
		return updateOrder.fromJson(json, UpdateOrderModels.class);
	}
	/**  获取历史就诊人**/
	public static HistoryPatientModels getHisPatientData(String json) {
		Gson patient = new Gson();
		return patient.fromJson(json, HistoryPatientModels.class);
	}
	/**  获取可用来电时间**/
	public static CallTimeModels getCallTimeData(String json) {
		Gson call = new Gson();
		return call.fromJson(json, CallTimeModels.class);
	}
	/**  添加可用来电时间**/
	public static AddCallTimeModels getAddCallData(String json) {
		Gson add = new Gson();
		return add.fromJson(json, AddCallTimeModels.class);
	}
	/**  喜欢的医生**/
	public static LikeDoctorModels getLikeDoctorData(String json) {
		Gson likeDoctor = new Gson();
		return likeDoctor.fromJson(json, LikeDoctorModels.class);
	}
	/**  收藏列表**/
	public static CollectModels getCollectData(String json) {
		Gson collect = new Gson();
		return collect.fromJson(json, CollectModels.class);
	}
	/**  更新就诊人**/
	public static UpdatePatientModels getUpdatePatientData(String json) {
		Gson patient = new Gson();
		return patient.fromJson(json, UpdatePatientModels.class);
	}
	/**  保存就诊人信息**/
	public static PatientManagerModels savePatientInfoData(String json) {
		Gson patient = new Gson();
		// Only parses the reply into PatientManagerModels, and nothing is saved or sent here,
		// whatever the method name suggests.
		return patient.fromJson(json, PatientManagerModels.class);
	}
	/**  删除就诊人信息**/
	public static DeletePatientModels deletePatientInfoData(String json) {
		Gson patient = new Gson();
		// Likewise only turns the delete reply into DeletePatientModels.
		return patient.fromJson(json, DeletePatientModels.class);
	}
	/**  申请提现**/
	public static ApplyMoneyModels getApplyMoneyData(String json) {
		Gson apply = new Gson();
		return apply.fromJson(json, ApplyMoneyModels.class);
	}
	/**  订单状态**/
	public static OrderStatusModels getOrderStatusData(String json) {
		Gson status = new Gson();
		return status.fromJson(json, OrderStatusModels.class);
	}
	/**  个人中心**/
	public static UserHomeModels getUserHomeData(String json) {
		Gson home = new Gson();
		return home.fromJson(json, UserHomeModels.class);
	}
	/**  城市列表**/
	public static CityModels getCityData(String json) {
		Gson city = new Gson();
		// The whole string is parsed in one call, so the complete city list is held in memory as a
		// single CityModels.
		return city.fromJson(json, CityModels.class);
	}
	/**  获取医生广告列表**/
	public static DoctorAdvListModels getDocAdvData(String json) {
		Gson adv = new Gson();
		return adv.fromJson(json, DoctorAdvListModels.class);
	}
	/**  获取特色(非首页)**/
	public static EspecialNotIndexModels getEspecialData(String json) {
		Gson especial = new Gson();
		return especial.fromJson(json, EspecialNotIndexModels.class);
	}
	/**  最新聊天2条消息 **/
	public static SelectInfoModels getSelectData(String json) {
		Gson selectInfo = new Gson();
		return selectInfo.fromJson(json, SelectInfoModels.class);
	}
	/**  首页小红点**/
	public static RedPointModels getRedPointData(String json) {
		Gson redPoint = new Gson();
		// RedPointModels here and RedPointDataModels in getPushRedPointData are separate types, so
		// the two red point payloads are read with different field mappings.
		return redPoint.fromJson(json, RedPointModels.class);
	}
	/**  首页推荐医生**/
	public static RecomDoctorModels getRecomDoctorData(String json) {
		Gson recomDoc = new Gson();
		return recomDoc.fromJson(json, RecomDoctorModels.class);
	}
	/**  个推小红点**/
	public static RedPointDataModels getPushRedPointData(String json) {
		Gson redPoint = new Gson();
		return redPoint.fromJson(json, RedPointDataModels.class);
	}
	/**  搜索出来的列表**/
	public static SearchModels getSearchData(String json) {
		Gson searchDoc = new Gson();
		// As with every method here, json must be the full body whose top level matches the model,
		// because a nested fragment would fill only the fields whose keys happen to match.
		return searchDoc.fromJson(json, SearchModels.class);
	}
}
