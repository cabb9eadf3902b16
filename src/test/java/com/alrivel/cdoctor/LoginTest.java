/*
 * Each test builds LoginActivity through an ActivityController kept in a field, so the @After
 * method can destroy it. askCode types a mobile, clicks the code button and waits both for
 * server.lastSmsCode to report a code for that mobile and for the success toast; the returned code
 * is then typed in to log in. The tests check the stored login cache, the freshen-page flag and
 * the toasts, and read coupon or gift redemption back from the backend's wallet endpoint.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.CouponandMoneyItemModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.MyGiftModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4: the login screen asks /sms_code, logs in with mobile, code and coupon code, stores the user. */
public class LoginTest extends AppTestBase {

	/**
	 * Assigned by open; every test must call open, because destroyLogin dereferences it.
	 */
	private ActivityController<LoginActivity> controller;

	private LoginActivity open(Intent intent) {
		// setup runs create, start and resume, so views can be used as soon as this returns.
		controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		return controller.get();
	}

	/** Stops the code button's countdown timer, which would otherwise tick into later tests. */
	@After
	public void destroyLogin() {
		controller.destroy();
	}

	private static void type(LoginActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/** Types the mobile, asks for the code and waits until the backend has issued it. */
	private static String askCode(LoginActivity login, String mobile) {
		type(login, R.id.edit_confirm_phone_input, mobile);
		click(login, R.id.btn_get_code);
		String[] code = new String[1];
		// Repeated until server.lastSmsCode stops returning null; the array carries the code out
		// of the lambda.
		waitFor("the SMS code", () -> (code[0] = server.lastSmsCode(mobile)) != null);
		waitFor("the code toast", () -> login.getString(R.string.send_vcode_sus).equals(ShadowToast.getTextOfLatestToast()));
		// The mobile field must be disabled once a code has been sent.
		assertFalse(login.findViewById(R.id.edit_confirm_phone_input).isEnabled());
		return code[0];
	}

	/**
	 * Reads the user's coupon and balance data straight from the backend rather than from the app.
	 */
	private static CouponandMoneyItemModels wallet(String userId) throws Exception {
		return GsonParse.getCouponandMoneyData(HttpTool.getInstance()
				.requsetData(HttpApiTool.getMycouponandRequest(userId))).getData();
	}

	@Test
	public void loginWithCodeAndCouponStoresUser() throws Exception {
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		String code = askCode(login, "13800000001");
		type(login, R.id.edit_confirm_code, code);
		type(login, R.id.edit_yh_code, "NEW50");
		// The continue button must be enabled once mobile, code and coupon are filled in.
		assertTrue(login.findViewById(R.id.btn_continue).isEnabled());
		click(login, R.id.btn_continue);
		// A finishing activity marks a successful login; it is waited on because the request is
		// answered asynchronously.
		waitFor("the login", login::isFinishing);

		LoginModels stored = SharedprefsUtil.getInstance().getLoginCache();
		assertNotNull(stored);
		LoginItemModels user = stored.getData();
		assertEquals("13800000001", user.getMobile());
		assertTrue(SharedprefsUtil.getInstance().isFreshenPage());
		assertEquals(login.getString(R.string.login_sus), ShadowToast.getTextOfLatestToast());
		// the coupon code was redeemed for this user, and the used SMS code is gone
		assertEquals("1", wallet(user.getId()).getCnt());
		assertNull(server.lastSmsCode("13800000001"));
	}

	@Test
	public void wrongCodeShowsServerMessageAndStoresNothing() {
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		String code = askCode(login, "13800000002");
		// Picks a six-digit code that cannot match the issued one: 111111 if the issued code is
		// 000000, otherwise 000000.
		type(login, R.id.edit_confirm_code, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.btn_continue);
		waitFor("the error toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A failed login must write no login cache.
		assertNull(SharedprefsUtil.getInstance().getLoginCache());
	}

	@Test
	public void malformedMobileAsksNoCode() {
		LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Seven digits fail the format check before any request, so the field stays enabled and
		// the server issues no code.
		type(login, R.id.edit_confirm_phone_input, "1380000");
		click(login, R.id.btn_get_code);
		assertEquals("手机号格式不对,请重新输入~!", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.edit_confirm_phone_input).isEnabled());
		assertNull(server.lastSmsCode("1380000"));
	}

	/** The older home page hands a gift found by /mygift to the login, which sends its sale code. */
	@Test
	public void giftSaleCodeReplacesTypedCoupon() throws Exception {
		// Fetches the gift for sale code hello30 and passes it as the salecode extra, the way the
		// older home page hands it over.
		MyGiftModels gift = GsonParse.getMyGiftDate(HttpTool.getInstance()
				.requsetData(HttpApiTool.getMyGiftRequest("hello30")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("salecode", gift);
		LoginActivity login = open(intent);
		// The gift extra switches the screen to the gift page, hides the warning row and shows the
		// gift amount through balance_bind.
		assertEquals(View.VISIBLE, login.findViewById(R.id.gift_login_page).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.linear_login_warnning_main).getVisibility());
		assertEquals(login.getString(R.string.balance_bind, gift.getData().getMount()),
				((TextView) login.findViewById(R.id.txt_title_two)).getText().toString());

		String code = askCode(login, "13800000003");
		type(login, R.id.edit_confirm_code, code);
		// An unknown coupon is typed, so a wallet amount equal to the gift's shows that the gift's
		// sale code was sent instead.
		type(login, R.id.edit_yh_code, "NOSUCHCODE");
		click(login, R.id.btn_continue);
		waitFor("the login", login::isFinishing);
		String userId = SharedprefsUtil.getInstance().getLoginCache().getData().getId();
		assertEquals(gift.getData().getMount(), wallet(userId).getMount());
	}
}
