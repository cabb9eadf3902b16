/*
 * Each test logs in a test account, launches a wallet screen through the AppTestBase helpers, and
 * waits with waitFor for the screen to fill. Where the test has no fixed expectation, it compares
 * the screen with the same wallet read straight from the server through wallet(). Redeeming and
 * withdrawing are checked by the toast each click produces and by whether the dialog activity
 * finishes. Coupon and balance changes stay on the server, so later reads see them.
 */
package com.alrivel.cdoctor;

import static com.alrivel.cdoctor.BookingPayTest.call;
import static com.alrivel.cdoctor.BookingPayTest.rmb;
import static com.alrivel.cdoctor.BookingPayTest.text;
import static com.alrivel.cdoctor.BookingPayTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.ApplyMoneyDialogActivity;
import com.alrivel.cdoctor.activity.BalanceActivity;
import com.alrivel.cdoctor.activity.CashCouponActivity;
import com.alrivel.cdoctor.activity.FavourableActivity;
import com.alrivel.cdoctor.activity.FavourableInputActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.adapter.CashCouponAdapter;
import com.alrivel.cdoctor.models.CashCouponChildModels;
import com.alrivel.cdoctor.models.CouponandMoneyItemModels;
import com.alrivel.cdoctor.parse.GsonParse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * J14: the wallet shows coupons, balance and the user's own code, redeems coupon codes (an unknown
 * code is refused), lists the balance records and withdraws from the balance.
 */
public class WalletTest extends AppTestBase {

	/**
	 * The view under id must be an EditText, or the cast throws.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast that answers. */
	private static void clickFor(Activity activity, int id, String toast) {
		// Clearing the toasts first stops a toast from an earlier click with the same text from
		// satisfying the wait at once.
		ShadowToast.reset();
		click(activity, id);
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Reads the logged-in user's wallet from the server itself, so the expected figures do not
	 * come from the screen under test.
	 */
	private static CouponandMoneyItemModels wallet() {
		return GsonParse.getCouponandMoneyData(call(HttpApiTool.getMycouponandRequest(uid()))).getData();
	}

	@Test
	public void favourablePageShowsWalletAndRedeemsACode() {
		BookingPayTest.login("13800000181", "HELLO30");
		FavourableActivity favourable = launch(FavourableActivity.class, null);
		// A non-empty code is the sign that the wallet answer has been shown, so the three
		// comparisons below do not race the load.
		waitFor("the wallet", () -> text(favourable, R.id.txt_favour_code).length() > 0);
		CouponandMoneyItemModels wallet = wallet();
		// The expected texts go through the same string resources as the screen, so only the
		// numbers are compared.
		assertEquals(favourable.getString(R.string.yuan_count, wallet.getMount()), text(favourable, R.id.txt_favour_balance_money));
		assertEquals(favourable.getString(R.string.zhang_count, wallet.getCnt()), text(favourable, R.id.txt_favour_cashcoupon_money));
		assertEquals(wallet.getMycode(), text(favourable, R.id.txt_favour_code));

		click(favourable, R.id.btn_favour);
		Intent intent = nextStarted(favourable);
		FavourableInputActivity input = follow(intent);
		type(input, R.id.edit_input_code, "NOSUCH");
		clickFor(input, R.id.btn_jx, "添加优惠券失败,请重试~!");
		// A refused code leaves the input screen open for another try.
		assertFalse(input.isFinishing());
		type(input, R.id.edit_input_code, "NEW50");
		clickFor(input, R.id.btn_jx, "添加优惠券成功~!");
		assertTrue(input.isFinishing());
		// Hands the input screen's result code back to the wallet screen by hand, so its result
		// handling runs and the wait below can see the count change.
		shadowOf(favourable).receiveResult(intent, shadowOf(input).getResultCode(), null);
		String count = favourable.getString(R.string.zhang_count, "1");
		waitFor("one coupon", () -> count.equals(text(favourable, R.id.txt_favour_cashcoupon_money)));
	}

	@Test
	public void couponListRedeemsACodeAndShowsTheRefusal() {
		login("13800000182");
		CashCouponActivity coupons = launch(CashCouponActivity.class, null);
		// A fresh account has no coupons, so the empty-list view is what shows once loading ends.
		waitFor("no coupons", () -> coupons.findViewById(R.id.cashcoupon_item_notdata).getVisibility() == View.VISIBLE);
		type(coupons, R.id.edit_input_cash_code, "NOSUCH");
		clickFor(coupons, R.id.txt_confirm, "优惠码无效");
		type(coupons, R.id.edit_input_cash_code, "ALL30");
		clickFor(coupons, R.id.txt_confirm, coupons.getString(R.string.add_coupon_sus));
		ListView list = (ListView) coupons.findViewById(R.id.cashcoupon_list_main);
		waitFor("the new coupon", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		// Redeeming ALL30 gives exactly one coupon, worth 30 and with status 0.
		assertEquals(1, list.getAdapter().getCount());
		CashCouponChildModels coupon = (CashCouponChildModels) list.getAdapter().getItem(0);
		assertEquals(30, coupon.getPar_value());
		assertEquals(0, coupon.getStatus());
		// a usable coupon of type 0, rebound into a row that showed a used one, takes its own colours
		CashCouponChildModels used = new CashCouponChildModels();
		used.setStatus(1);
		CashCouponChildModels usable = new CashCouponChildModels();
		usable.setType(0);
		// The adapter is built from two hand-made models rather than server data, to test row
		// reuse alone.
		CashCouponAdapter rows = new CashCouponAdapter(coupons, Arrays.asList(used, usable));
		View row = rows.getView(0, null, list);
		// Passing the used coupon's row back as the convert view makes the adapter rebind it, so
		// any colour left from the used coupon would show here.
		rows.getView(1, row, list);
		assertEquals(coupons.getResources().getColor(R.color.main_green),
				((TextView) row.findViewById(R.id.txt_cash_item_money)).getCurrentTextColor());
	}

	@Test
	public void balanceListsRecordsAndWithdrawsThroughTheApplyDialog() {
		BookingPayTest.login("13800000183", "HELLO30");
		BalanceActivity balance = launch(BalanceActivity.class, null);
		ListView records = (ListView) balance.findViewById(R.id.balance_list_main);
		waitFor("the records", () -> records.getAdapter() != null);
		// The account starts with a balance of 30 and one record.
		assertEquals(rmb(balance, 30), text(balance, R.id.txt_balance));
		assertEquals(1, records.getAdapter().getCount());

		click(balance, R.id.btn_get_money);
		ApplyMoneyDialogActivity apply = follow(nextStarted(balance));
		clickFor(apply, R.id.btn_apply, "姓名不能为空~!");
		type(apply, R.id.edit_apply_name, "张三");
		type(apply, R.id.edit_apply_alipay, "zhangsan@example.com");
		type(apply, R.id.edit_apply_money, "50");
		// Asking for 50 against a balance of 30 is refused, and the dialog stays open.
		clickFor(apply, R.id.btn_apply, "提交信息失败,请重试~!");
		assertFalse(apply.isFinishing());
		type(apply, R.id.edit_apply_money, "20");
		clickFor(apply, R.id.btn_apply, "提交成功~!");
		assertTrue(apply.isFinishing());

		// A new instance reloads from the server. After withdrawing 20, the balance is 30 − 20 =
		// 10 and the records grow from 1 to 2.
		BalanceActivity after = launch(BalanceActivity.class, null);
		ListView more = (ListView) after.findViewById(R.id.balance_list_main);
		waitFor("the records", () -> more.getAdapter() != null);
		assertEquals(rmb(after, 10), text(after, R.id.txt_balance));
		assertEquals(2, more.getAdapter().getCount());
	}
}
