package com.alrivel.cdoctor;

import static com.alrivel.cdoctor.BookingPayTest.call;
import static com.alrivel.cdoctor.BookingPayTest.orders;
import static com.alrivel.cdoctor.BookingPayTest.placeOrder;
import static com.alrivel.cdoctor.BookingPayTest.rmb;
import static com.alrivel.cdoctor.BookingPayTest.text;
import static com.alrivel.cdoctor.BookingPayTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.CancelOrderActivity;
import com.alrivel.cdoctor.activity.HistoryOrderActivity;
import com.alrivel.cdoctor.activity.MyOrderActivity;
import com.alrivel.cdoctor.activity.OrderDetailActivity;
import com.alrivel.cdoctor.adapter.HisOrderAdapter;
import com.alrivel.cdoctor.fragments.HistoryOrderFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J10: the orders tab and the order history list orders with their statuses; the order detail
 * shows one as the backend computed it; CancelOrderActivity cancels it and refunds what was paid.
 */
public class OrdersTest extends AppTestBase {

	private static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.his_order_listview)).getRefreshableView();
	}

	/** Opens the main screen's orders tab and waits for its list of orders. */
	private static ListView ordersTab(AlrivelMainActivity main) {
		click(main, R.id.relat_order_main);
		android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
		String tag = HistoryOrderFragment.class.getName();
		waitFor("the orders tab", () -> fragments.findFragmentByTag(tag) != null);
		ListView list = list(fragments.findFragmentByTag(tag).getView());
		waitFor("the orders", () -> list.getAdapter() != null);
		return list;
	}

	private static String rowStatus(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txt_order_status)).getText().toString();
	}

	/** The visit as the order screens show it: "2026-12-24 09:00" as "2026年12月24日 09:00". */
	private static String shown(String goDate) {
		return goDate.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
	}

	private static OrderDetailActivity openDetail(int orderId) {
		OrderDetailActivity detail = launch(OrderDetailActivity.class,
				new Intent().putExtra("orderId", String.valueOf(orderId)));
		waitFor("the order", () -> text(detail, R.id.txt_order_detail_state).length() > 0);
		return detail;
	}

	/** Cancels from the detail screen, refunding the way the radio button names (0: no choice). */
	private static CancelOrderActivity cancel(OrderDetailActivity detail, int refundRadio) {
		click(detail, R.id.btn_order_detail_cancel);
		Intent intent = nextStarted(detail);
		CancelOrderActivity cancel = follow(intent);
		if (refundRadio != 0)
			click(cancel, refundRadio);
		((EditText) cancel.findViewById(R.id.ev_cancel_reason)).setText("行程有变");
		click(cancel, R.id.checkbox_submit);
		click(cancel, R.id.btn_cancel_submit);
		waitFor("the cancel", cancel::isFinishing);
		String before = text(detail, R.id.txt_order_detail_state);
		shadowOf(detail).receiveResult(intent, shadowOf(cancel).getResultCode(), null);
		waitFor("the order again", () -> !before.equals(text(detail, R.id.txt_order_detail_state)));
		return cancel;
	}

	private static int balance() {
		return Integer.parseInt(GsonParse.getCouponandMoneyData(
				call(HttpApiTool.getMycouponandRequest(uid()))).getData().getMount());
	}

	/** The orders tab opens the detail, which cancels the order; the tab then shows it cancelled. */
	@Test
	public void ordersTabOpensDetailWhichCancels() {
		login("13800000101");
		placeOrder();
		OrderListChildModels order = orders().get(0);
		ActivityController<AlrivelMainActivity> controller =
				Robolectric.buildActivity(AlrivelMainActivity.class).setup();
		AlrivelMainActivity main = controller.get();
		ListView list = ordersTab(main);
		int row = list.getHeaderViewsCount();
		assertEquals(1, list.getAdapter().getCount() - row - list.getFooterViewsCount());
		assertEquals(order.getStatusDesc(), rowStatus(list, row));
		assertEquals(shown(order.getGoDate()), ((TextView) list.getAdapter().getView(row, null, list)
				.findViewById(R.id.txt_order_visit_time)).getText().toString());
		list.performItemClick(null, row, row);
		Intent intent = nextStarted(main);
		assertEquals(String.valueOf(order.getOrderId()), intent.getStringExtra("orderId"));

		OrderDetailActivity detail = follow(intent);
		waitFor("the order", () -> text(detail, R.id.txt_order_detail_state).length() > 0);
		assertEquals(order.getStatusDesc(), text(detail, R.id.txt_order_detail_state));
		assertEquals(detail.getString(R.string.order_list_number, String.valueOf(order.getOrderId())),
				text(detail, R.id.txt_order_detail_code));
		assertEquals(order.getDoctor().getName(), text(detail, R.id.txt_order_detail_doctor_name));
		assertEquals(shown(order.getGoDate()), text(detail, R.id.txt_order_detail_go_date));
		assertEquals(rmb(detail, order.getTotalFee()), text(detail, R.id.txt_order_detail_total_fee));
		assertEquals(detail.getString(R.string.discount_info, order.getActivityDesc()),
				text(detail, R.id.txt_order_detail_activity));
		assertEquals(rmb(detail, order.getMoneyRealpay()), text(detail, R.id.txt_order_detail_realpay));
		ListView timeline = (ListView) detail.findViewById(R.id.list_order_detail_timelines);
		assertEquals(order.getProgress_content().size(), timeline.getAdapter().getCount());

		// an unpaid order is cancelled with no refund to choose, and not without a reason
		click(detail, R.id.btn_order_detail_cancel);
		CancelOrderActivity noReason = follow(nextStarted(detail));
		assertEquals(View.GONE, noReason.findViewById(R.id.linear_refund_main).getVisibility());
		click(noReason, R.id.checkbox_submit);
		click(noReason, R.id.btn_cancel_submit);
		assertEquals(detail.getString(R.string.cancel_reason), ShadowToast.getTextOfLatestToast());
		cancel(detail, 0);
		order = orders().get(0);
		assertEquals(15, order.getStatus());
		assertEquals(order.getStatusDesc(), text(detail, R.id.txt_order_detail_state));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_order_detail_cancel).getVisibility());
		assertEquals(order.getProgress_content().size(), timeline.getAdapter().getCount());
		// back on the orders tab the list is loaded again
		controller.pause().stop().restart().start().resume();
		String cancelled = order.getStatusDesc();
		waitFor("the cancelled status", () -> cancelled.equals(rowStatus(list, row)));
	}

	/** With more orders than a page, a page-1 reload of the tab keeps one "loading more" row. */
	@Test
	public void ordersTabReloadKeepsOneLoadingRow() {
		login("13800000105");
		for (int i = 0; i < 21; i++)
			call(HttpApiTool.cancelOrderRequest(uid(), String.valueOf(placeOrder()), "行程有变", "0"));
		ActivityController<AlrivelMainActivity> controller =
				Robolectric.buildActivity(AlrivelMainActivity.class).setup();
		ListView list = ordersTab(controller.get());
		// the pull-to-refresh list's own row and the tab's
		assertEquals(2, list.getFooterViewsCount());
		android.widget.ListAdapter first = list.getAdapter();
		SharedprefsUtil.getInstance().setFreshenPage(true);
		controller.pause().stop().restart().start().resume();
		waitFor("the orders again", () -> list.getAdapter() != first);
		assertEquals(2, list.getFooterViewsCount());
	}

	@Test
	public void cancelRefundsPaidOrderToBalanceOrTheWayItWasPaid() {
		// balance 30 from a gift code, spent on the order; the rest is paid
		BookingPayTest.login("13800000102", "HELLO30");
		int orderId = placeOrder();
		OrderListChildModels order = orders().get(0);
		assertEquals(30, order.getMoneyUsed());
		assertTrue(server.setOrderPaid(orderId));
		OrderDetailActivity detail = openDetail(orderId);
		cancel(detail, R.id.radio_return_balance);
		assertEquals(15, orders().get(0).getStatus());
		assertEquals(order.getMoneyUsed() + order.getMoneyRealpay(), balance());

		login("13800000103");
		orderId = placeOrder();
		int realpay = orders().get(0).getMoneyRealpay();
		assertTrue(realpay > 0);
		assertTrue(server.setOrderPaid(orderId));
		detail = openDetail(orderId);
		cancel(detail, R.id.radio_return_inhere);
		order = orders().get(0);
		assertEquals(90, order.getStatus());
		assertEquals(order.getStatusDesc(), text(detail, R.id.txt_order_detail_state));
		assertEquals(0, balance());
	}

	/**
	 * The history list pages by the page count the backend sends, and refreshes the status of the
	 * order last opened when it comes back.
	 */
	@Test
	public void historyListRefreshesStatusOfOpenedOrder() {
		login("13800000104");
		placeOrder();
		int orderId = placeOrder();
		ActivityController<HistoryOrderActivity> controller =
				Robolectric.buildActivity(HistoryOrderActivity.class).setup();
		HistoryOrderActivity history = controller.get();
		ListView list = list(history.getWindow().getDecorView());
		waitFor("the orders", () -> list.getAdapter() != null);
		int row = list.getHeaderViewsCount();
		// both orders on one page: no "loading more" row besides the pull-to-refresh list's own
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(2, list.getAdapter().getCount() - row - 1);
		assertEquals(orders().get(0).getStatusDesc(), rowStatus(list, row));
		list.performItemClick(null, row, row);
		Intent intent = nextStarted(history);
		assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(orderId, ((OrderListChildModels) intent.getSerializableExtra("orderlistchild")).getOrderId());

		assertTrue(server.setOrderPaid(orderId));
		SharedprefsUtil.getInstance().setFreshenPage(true);
		controller.pause().stop().restart().start().resume();
		String paid = orders().get(0).getStatusDesc();
		waitFor("the new status", () -> paid.equals(rowStatus(list, row)));
	}

	/** A row rebound to an order without a visit time shows none, not the time of the order before. */
	@Test
	public void reboundRowShowsNoVisitTimeOfAnotherOrder() {
		login("13800000109");
		placeOrder();
		List<OrderListChildModels> two = orders();
		two.add(orders().get(0));
		two.get(1).setGoDate("");
		HisOrderAdapter rows = new HisOrderAdapter(RuntimeEnvironment.getApplication(), two);
		View row = rows.getView(0, null, null);
		rows.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.txt_order_visit_time)).getText().toString());
	}
}
