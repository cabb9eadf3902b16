/*
 * Logs a user in, places an order through BookingPayTest.placeOrder and reads it back with
 * orders(), then opens MyOrderActivity either from the order history or directly with the order as
 * the orderlistchild extra. Its bottom button reads go_pay for a waiting order and leads to
 * OrderPayActivity. For a paid order set to status 50 it reads call_time and opens
 * CallTimeDialogActivity with the doctor id and slot list. bookCallBack picks the first slot,
 * hands the dialog's result back, and waits for the given toast.
 */
package com.alrivel.cdoctor;

import static com.alrivel.cdoctor.BookingPayTest.orders;
import static com.alrivel.cdoctor.BookingPayTest.placeOrder;
import static com.alrivel.cdoctor.BookingPayTest.rmb;
import static com.alrivel.cdoctor.BookingPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alrivel.cdoctor.activity.CallTimeDialogActivity;
import com.alrivel.cdoctor.activity.HistoryOrderActivity;
import com.alrivel.cdoctor.activity.MyOrderActivity;
import com.alrivel.cdoctor.activity.OrderPayActivity;
import com.alrivel.cdoctor.models.CallTimeModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J9: the order page opened from the order history shows the fees, pays a waiting order again
 * through /submitorder and books a call-back time (/getcalltime, /addrecall).
 */
public class OrderInfoTest extends AppTestBase {

	private static void toast(String text) {
		// Waits until the latest toast equals the text; callers reset toasts first, so an earlier
		// toast with the same text cannot match.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Books the first call-back slot from a fresh order page and waits for the answer. */
	private static MyOrderActivity bookCallBack(OrderListChildModels order, String answer) {
		MyOrderActivity page = launch(MyOrderActivity.class, new Intent().putExtra("orderlistchild", order));
		assertEquals(page.getString(R.string.call_time), text(page, R.id.btn_pay_back));
		click(page, R.id.btn_pay_back);
		Intent pick = nextStarted(page);
		assertEquals(String.valueOf(order.getDoctor().getId()), pick.getStringExtra("doctorid"));
		// At least two slots are needed for radio_left_bg to have a slot to pick.
		assertTrue(((CallTimeModels) pick.getSerializableExtra("callTimeModels")).getData().size() >= 2);
		CallTimeDialogActivity times = follow(pick);
		click(times, R.id.radio_left_bg);
		click(times, R.id.btn_calltime_confirm);
		// Toasts are reset after the dialog closes and before its result is delivered, so the
		// toast awaited comes from the booking answer.
		ShadowToast.reset();
		// The dialog's result is handed back to the order page by the test itself.
		shadowOf(page).receiveResult(pick, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
		toast(answer);
		return page;
	}

	@Test
	public void historyOpensOrderPageWhichPaysTheWaitingOrder() {
		login("13800000121");
		placeOrder();
		OrderListChildModels order = orders().get(0);
		HistoryOrderActivity history = launch(HistoryOrderActivity.class, null);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.his_order_listview)).getRefreshableView();
		waitFor("the orders", () -> list.getAdapter() != null);
		// Header rows of the pull-to-refresh list come before the orders, so the first order sits
		// at position getHeaderViewsCount.
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		MyOrderActivity page = follow(nextStarted(history));

		assertEquals(order.getStatusDesc(), text(page, R.id.txt_order_item_state));
		assertEquals(rmb(page, order.getServiceFee()), text(page, R.id.txt_order_item_middle_service_money));
		assertEquals(rmb(page, order.getRegistFee()), text(page, R.id.txt_order_item_middle_money_gh_money));
		assertEquals(rmb(page, order.getOtherFee()), text(page, R.id.txt_order_item_middle_othermoney_money));
		assertEquals(order.getDoctor().getName(), text(page, R.id.txt_order_item_middle_name));
		assertEquals(page.getString(R.string.go_pay), text(page, R.id.btn_pay_back));

		click(page, R.id.btn_pay_back);
		Intent next = nextStarted(page);
		// The order page must finish as it opens the payment screen.
		assertTrue(page.isFinishing());
		OrderPayActivity pay = follow(next);
		// The submit button becomes enabled once the order's fees are loaded.
		waitFor("the order's fees", () -> pay.findViewById(R.id.btn_pay_submit).isEnabled());
		assertEquals(rmb(pay, order.getTotalFee()), text(pay, R.id.txt_pay_total_fee));
		assertEquals(rmb(pay, order.getMoneyRealpay()), text(pay, R.id.txt_pay_realpay));
		ShadowToast.reset();
		click(pay, R.id.btn_pay_submit);
		// Submitting here must not complete payment: the pay_unfinished toast shows, and the one
		// order keeps status 10.
		toast(pay.getString(R.string.pay_unfinished));
		assertEquals(1, orders().size());
		assertEquals(10, orders().get(0).getStatus());
	}

	/** A refused call-time list is not kept: the next tap asks the backend again. */
	@Test
	public void refusedCallTimesAreAskedAgain() {
		login("13800000123");
		// setOrderPaid must return true for the order to count as paid.
		assertTrue(server.setOrderPaid(placeOrder()));
		OrderListChildModels order = orders().get(0);
		order.setStatus(50);
		// a doctor the backend no longer lists
		order.getDoctor().setId(99999);
		MyOrderActivity page = launch(MyOrderActivity.class, new Intent().putExtra("orderlistchild", order));
		// The failure toast on both taps shows that the failed list was not kept and the backend
		// was asked again.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			click(page, R.id.btn_pay_back);
			toast("获取预约时间失败,请重试~!");
		}
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** The backend takes a call-back slot once per user; a second booking of it is refused. */
	@Test
	public void callBackTimeIsBookedOnce() {
		login("13800000122");
		int orderId = placeOrder();
		assertTrue(server.setOrderPaid(orderId));
		OrderListChildModels order = orders().get(0);
		// after the visit the backend waits for the call-back (the stand-in has no step to it)
		order.setStatus(50);
		order.setStatusDesc("待回访");

		// The first booking succeeds and hides the button; the second, on a fresh page for the
		// same order, is refused and leaves the button visible.
		MyOrderActivity page = bookCallBack(order, "提交预约时间成功~!");
		assertEquals(View.GONE, page.findViewById(R.id.btn_pay_back).getVisibility());
		page = bookCallBack(order, "提交预约时间失败,请重试~!");
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pay_back).getVisibility());
	}
}
