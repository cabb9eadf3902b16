package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alrivel.cdoctor.activity.BespeakDialogActivity;
import com.alrivel.cdoctor.activity.CashCouponActivity;
import com.alrivel.cdoctor.activity.HistoryPatientActivity;
import com.alrivel.cdoctor.activity.OrderPayActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.BookTimeItemModels;
import com.alrivel.cdoctor.models.CashCouponChildModels;
import com.alrivel.cdoctor.models.DoctorDetailItemModels;
import com.alrivel.cdoctor.models.DoctorOrderTimeModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.models.PreparePayItemModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J8: the booking dialog picks a day and opens the pay screen, which shows the fees the backend
 * prepared, takes a coupon and a patient, places the order and pays it; the payment stand-in
 * leaves it unpaid, only the test shadow below pays.
 */
public class BookingPayTest extends AppTestBase {

	private static final String DOCTOR = "2";

	static String call(HttpParameter request) {
		try {
			return HttpTool.getInstance().requsetData(request);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static String uid() {
		return SharedprefsUtil.getInstance().getLoginCache().getData().getId();
	}

	private static DoctorDetailItemModels doctor() {
		return GsonParse.getDoctorDetailData(call(HttpApiTool.getDocDetailRequest(DOCTOR, uid()))).getData();
	}

	/**
	 * Places an order of doctor 2 on its first bookable day with the requests OrderPayActivity
	 * sends (/prepare_order, /submit_order), for the jobs that start from an order; the patient
	 * comes later unless the order names it. Returns the order's id.
	 */
	static int placeOrder() {
		return placeOrder("2", "");
	}

	static int placeOrder(String type, String patientName) {
		DoctorOrderTimeModels day = doctor().getAvailSchedules().get(0);
		String schedule = String.valueOf(day.getTimes().get(0).getId());
		PreparePayItemModels fees = GsonParse.getPreparePayData(call(HttpApiTool.getPayInfoRequest(
				schedule, uid(), "0", DOCTOR, day.getDay()))).getData();
		return GsonParse.getOrderIdModelsData(call(HttpApiTool.getOrderIdRequest(uid(), type,
				String.valueOf(fees.getMoneyRealpay()), String.valueOf(fees.getMoneyUsed()), schedule,
				day.getDay(), String.valueOf(fees.getMaxCouponId()), patientName, "", "", "1", "0", DOCTOR)))
				.getData().getOrderId();
	}

	static List<OrderListChildModels> orders() {
		return GsonParse.getOrderLisData(call(HttpApiTool.getOrderListRequest(uid(), "1"))).getData().getData();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String rmb(Activity activity, int money) {
		return activity.getString(R.string.rmb, String.valueOf(money));
	}

	/** Opens the pay screen from the booking dialog of doctor 2 on its first bookable day. */
	private static OrderPayActivity openPay() {
		Intent intent = new Intent().putExtra("doctoritem", doctor());
		BespeakDialogActivity bespeak = launch(BespeakDialogActivity.class, intent);
		click(bespeak, R.id.btn_bespeak_pay);
		OrderPayActivity pay = follow(nextStarted(bespeak));
		waitFor("the prepared fees", () -> pay.findViewById(R.id.btn_pay_submit).isEnabled());
		return pay;
	}

	/** Clicks pay and waits for the toast that ends the attempt. */
	private static void pay(OrderPayActivity pay, int expectedToast) {
		ShadowToast.reset();
		click(pay, R.id.btn_pay_submit);
		String toast = pay.getString(expectedToast);
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bookingPicksDayAndPayScreenLeavesOrderUnpaid() {
		login("13800000081");
		DoctorDetailItemModels doctor = doctor();
		DoctorOrderTimeModels second = doctor.getAvailSchedules().get(1);
		BespeakDialogActivity bespeak = launch(BespeakDialogActivity.class,
				new Intent().putExtra("doctoritem", doctor));
		// the date row holds a spacer, then one view a day
		((LinearLayout) bespeak.findViewById(R.id.linear_date_main)).getChildAt(2).performClick();
		click(bespeak, R.id.btn_bespeak_pay);
		Intent next = nextStarted(bespeak);
		assertEquals(String.valueOf(second.getTimes().get(0).getId()), next.getStringExtra("scheduleId"));
		assertEquals(second.getDay(), next.getStringExtra("date"));
		assertEquals(DOCTOR, next.getStringExtra("doctorId"));

		OrderPayActivity pay = follow(next);
		waitFor("the prepared fees", () -> pay.findViewById(R.id.btn_pay_submit).isEnabled());
		PreparePayItemModels prepared = GsonParse.getPreparePayData(call(HttpApiTool.getPayInfoRequest(
				next.getStringExtra("scheduleId"), uid(), "0", DOCTOR, second.getDay()))).getData();
		assertEquals(doctor.getName(), text(pay, R.id.txt_pay_doctor_name));
		assertEquals(second.getDay(), text(pay, R.id.txt_pay_go_date));
		assertEquals(rmb(pay, prepared.getTotalFee()), text(pay, R.id.txt_pay_total_fee));
		assertEquals(pay.getString(R.string.discount_info, prepared.getActivityDesc()), text(pay, R.id.txt_pay_activity));
		assertEquals(pay.getString(R.string.unuse_coupon), text(pay, R.id.txt_pay_coupon));
		assertEquals(rmb(pay, prepared.getMoneyRealpay()), text(pay, R.id.txt_pay_realpay));

		pay(pay, R.string.pay_unfinished);
		assertFalse(pay.isFinishing());
		List<OrderListChildModels> orders = orders();
		assertEquals(1, orders.size());
		assertEquals(10, orders.get(0).getStatus());
		// the visit's date and its schedule's time
		assertEquals(String.format("%s %02d:%02d", second.getDay(), second.getTimes().get(0).getHour(),
				second.getTimes().get(0).getMinute()), orders.get(0).getGoDate());
		assertEquals(prepared.getMoneyRealpay(), orders.get(0).getMoneyRealpay());

		// paying again pays the same order, which stays unpaid
		pay(pay, R.string.pay_unfinished);
		assertEquals(1, orders().size());
		assertEquals(10, orders().get(0).getStatus());
	}

	/** The arrows step from the tapped day: the 3rd day, then right, books the 4th. */
	@Test
	public void arrowStepsFromTheTappedDay() {
		login("13800000087");
		// a doctor that no other case here books: four days in the window
		DoctorDetailItemModels doctor = GsonParse.getDoctorDetailData(call(HttpApiTool.getDocDetailRequest("4", uid()))).getData();
		BespeakDialogActivity bespeak = launch(BespeakDialogActivity.class,
				new Intent().putExtra("doctoritem", doctor));
		((LinearLayout) bespeak.findViewById(R.id.linear_date_main)).getChildAt(3).performClick();
		click(bespeak, R.id.img_btn_right);
		click(bespeak, R.id.btn_bespeak_pay);
		assertEquals(doctor.getAvailSchedules().get(3).getDay(), nextStarted(bespeak).getStringExtra("date"));
	}

	/** A day with no times left books nothing: neither the day before's slot nor its grid stays. */
	@Test
	public void dayWithoutTimesBooksNothing() {
		login("13800000088");
		DoctorDetailItemModels doctor = doctor();
		doctor.getAvailSchedules().get(1).setTimes(new ArrayList<BookTimeItemModels>());
		BespeakDialogActivity bespeak = launch(BespeakDialogActivity.class,
				new Intent().putExtra("doctoritem", doctor));
		((LinearLayout) bespeak.findViewById(R.id.linear_date_main)).getChildAt(2).performClick();
		assertEquals(0, ((GridView) bespeak.findViewById(R.id.gridview_times)).getAdapter().getCount());
		click(bespeak, R.id.btn_bespeak_pay);
		assertNull(shadowOf(bespeak).getNextStartedActivity());
		assertEquals(bespeak.getString(R.string.unable_pay), ShadowToast.getTextOfLatestToast());
	}

	/** The 48-hour booking, opened from the doctor page with no schedule, costs the VIP fee. */
	@Test
	public void vipBookingCostsTheVipFee() {
		login("13800000086");
		OrderPayActivity pay = launch(OrderPayActivity.class, new Intent().putExtra("isVip", true)
				.putExtra("scheduleId", "").putExtra("date", "").putExtra("doctorId", DOCTOR));
		waitFor("the prepared fees", () -> pay.findViewById(R.id.btn_pay_submit).isEnabled());
		int vipFee = doctor().getVipServiceFee();
		assertEquals(rmb(pay, vipFee), text(pay, R.id.txt_pay_total_fee));
		pay(pay, R.string.pay_unfinished);
		OrderListChildModels order = orders().get(0);
		assertEquals(vipFee, order.getTotalFee());
		assertEquals(2, order.getServiceType());
	}

	/** Picks the coupon with the title from the list of usable coupons that the pay screen opens. */
	private static void pickCoupon(OrderPayActivity pay, String title) {
		click(pay, R.id.linear_pay_coupon);
		Intent pick = nextStarted(pay);
		assertEquals(DOCTOR, pick.getStringExtra("doctorId"));
		CashCouponActivity coupons = follow(pick);
		ListView list = (ListView) coupons.findViewById(R.id.cashcoupon_list_main);
		waitFor("usable coupons", () -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((CashCouponChildModels) list.getAdapter().getItem(i)).getTitle()))
				list.performItemClick(null, i, i);
		}
		assertTrue(coupons.isFinishing());
		shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** Logs in with a promotion code, the way LoginActivity sends it. */
	static void login(String mobile, String proCode) {
		call(HttpApiTool.getVerifyCodeRequest(mobile));
		SharedprefsUtil.getInstance().setLoginCache(GsonParse.getLoginData(call(
				HttpApiTool.getLoginRequest(mobile, server.lastSmsCode(mobile), proCode))));
	}

	/** The fees the screen computes for another coupon are the ones the backend takes. */
	@Test
	public void otherCouponAndBalanceGiveTheAmountTheBackendTakes() {
		login("13800000082", "HELLO30");
		call(HttpApiTool.getFreeCodeRequest(uid(), "ALL30"));
		call(HttpApiTool.getFreeCodeRequest(uid(), "HEART100"));
		OrderPayActivity pay = openPay();
		// the backend starts with the best coupon and the whole balance
		assertEquals(rmb(pay, 100), text(pay, R.id.txt_pay_coupon));
		assertEquals(rmb(pay, 30), text(pay, R.id.txt_pay_balance));

		pickCoupon(pay, "通用代金券");
		assertEquals(rmb(pay, 30), text(pay, R.id.txt_pay_coupon));
		String balance = text(pay, R.id.txt_pay_balance);
		String realpay = text(pay, R.id.txt_pay_realpay);
		// the backend refuses an order whose amounts differ from its own
		pay(pay, R.string.pay_unfinished);
		OrderListChildModels order = orders().get(0);
		assertEquals(30, order.getMoneyCoupon());
		assertEquals(rmb(pay, order.getMoneyUsed()), balance);
		assertEquals(rmb(pay, order.getMoneyRealpay()), realpay);
		assertEquals(10, order.getStatus());
	}

	/** A coupon that covers the whole fee leaves nothing to pay: the order is paid and waits for its patient. */
	@Test
	public void fullyCoveredOrderIsPaidAtOnceAndAwaitsPatient() {
		login("13800000084", "FREEDAY");
		OrderPayActivity pay = openPay();
		assertEquals(rmb(pay, 0), text(pay, R.id.txt_pay_realpay));
		// the screen's own reckoning of a free-consultation coupon
		pickCoupon(pay, "免单券");
		assertEquals(rmb(pay, 0), text(pay, R.id.txt_pay_realpay));
		pay(pay, R.string.order_sus);
		assertTrue(pay.isFinishing());
		OrderListChildModels order = orders().get(0);
		assertEquals(0, order.getMoneyRealpay());
		assertEquals(20, order.getStatus());
	}

	/** The payment side, test only: confirms the order that the pay call names as paid. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		public String pay(String orderInfo, boolean isShowPayLoading) {
			String tradeNo = orderInfo.split("\"")[1];
			for (OrderListChildModels order : orders()) {
				if (tradeNo.equals(order.getOutTradeNo()))
					assertTrue(server.setOrderPaid(order.getOrderId()));
			}
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
	}

	/** A paid order reports its payment back; with a known patient it waits for the visit. */
	@Test
	@Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
	public void paidOrderWithChosenPatientAwaitsVisit() {
		login("13800000085");
		call(HttpApiTool.getUpdatePatientRequest(uid(), "110101199003071234", "张三", "13900000001", ""));
		OrderPayActivity pay = openPay();
		click(pay, R.id.linear_pay_patient);
		Intent pick = nextStarted(pay);
		assertTrue(pick.getBooleanExtra("pay_activity", false));
		HistoryPatientActivity patients = follow(pick);
		ListView list = (ListView) patients.findViewById(R.id.his_patinet_listview);
		waitFor("saved patients", () -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		shadowOf(pay).receiveResult(pick, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
		assertEquals("张三", text(pay, R.id.txt_pay_patient));

		pay(pay, R.string.order_sus);
		assertTrue(pay.isFinishing());
		OrderListChildModels order = orders().get(0);
		assertEquals(30, order.getStatus());
		assertEquals("张三", order.getPatient().getName());
	}
}
