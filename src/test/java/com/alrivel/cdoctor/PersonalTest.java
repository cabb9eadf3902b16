/*
 * Robolectric tests for AlrivelMainActivity's personal tab and the screens it opens: the profile
 * editor, feedback and the contact screen. Expected values are read straight from the backend
 * through HttpTool with the logged-in user's id. They are then compared with what the tab shows
 * once /home has filled it. The editor sets SharedprefsUtil's refresh flag after a save, and the
 * tab clears it when a restart cycle reloads it. The tests that open a screen from the tab clear
 * the recorded started activities first, so nextStarted returns the intent that click produced.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.CallPhoneActivity;
import com.alrivel.cdoctor.activity.FeedBackActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.ModifyPersonalActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.UserHomeModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: the personal tab (/home), the profile editor, feedback and the contact screen. */
public class PersonalTest extends AppTestBase {

	/**
	 * Turns the checked IOException into an AssertionError, so a failed request fails the test
	 * with its cause and callers need no throws clause.
	 */
	private static String request(com.teldavex.http.api.impl.HttpParameter p) {
		try {
			return HttpTool.getInstance().requsetData(p);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String id(LoginModels user) {
		// The user's id from the login reply, as the string the request builders take.
		return String.valueOf(user.getData().getId());
	}

	/** Opens the main screen on its personal tab and waits for /home to fill the header. */
	private static ActivityController<AlrivelMainActivity> personalTab(String maskedMobile) {
		ActivityController<AlrivelMainActivity> main = Robolectric.buildActivity(AlrivelMainActivity.class).setup();
		click(main.get(), R.id.relat_user_center_main);
		// The header view exists only after the tab has been selected and inflated, so a null
		// check comes first. Otherwise text() would throw inside the wait. The masked form keeps
		// the first three and last four digits: 13800120001 shows as 138****0001.
		waitFor("the /home header", () -> main.get().findViewById(R.id.txt_number) != null
				&& maskedMobile.equals(text(main.get(), R.id.txt_number)));
		return main;
	}

	/**
	 * An Activity-based reader, used for the tab and the screens it starts.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** PersonalActivity's own controls in personal_page, the layout that the tab shares. */
	static final int[] OLD_PAGE_CONTROLS = { R.id.linear_person_back, R.id.img_pencil_edit, R.id.relat_my_yh_main,
			R.id.relat_my_order_main, R.id.btn_goldcard, R.id.btn_exit_login };

	@Test
	public void personalTabShowsHomeCounts() {
		LoginModels user = login("13800120001");
		// Adds one liked doctor through the backend before the tab loads, so its count is expected
		// to read "1".
		request(HttpApiTool.getLikeDoctor("3", id(user), "1"));
		AlrivelMainActivity main = personalTab("138****0001").get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_head_item_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.personal_head_item_unlogin).getVisibility());
		assertEquals("1", text(main, R.id.txt_doctor_money));
		// Fetches /home independently so the balance and coupon count shown can be matched to the
		// backend's own values.
		UserHomeModels home = GsonParse.getUserHomeData(request(HttpApiTool.getUserHome(id(user))));
		assertEquals(home.getData().getBalances_total(), text(main, R.id.txt_balance_money));
		assertEquals(String.valueOf(home.getData().getCoupons_count()), text(main, R.id.txt_coupon_money));
		// The tab reuses personal_page, so each control that belongs to the older PersonalActivity
		// must not be shown here.
		for (int control : OLD_PAGE_CONTROLS)
			assertFalse(main.findViewById(control).isShown());
	}

	@Test
	public void loggedOutTabAsksLoginBeforeWallet() {
		// No login, so the tab must show its logged-out header.
		AlrivelMainActivity main = Robolectric.buildActivity(AlrivelMainActivity.class).setup().get();
		click(main, R.id.relat_user_center_main);
		// Runs the work the tab switch posted to the main looper before checking visibility.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_head_item_unlogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.personal_head_item_login).getVisibility());
		// Drops intents recorded earlier, so nextStarted returns the one from the balance click.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.relat_my_balance_main);
		// Logged out, the wallet entry opens LoginActivity instead of the balance screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/** The editor saves through the backend; back on the tab the restart reloads the new name. */
	@Test
	public void editedNameReachesBackendAndTab() {
		LoginModels user = login("13800120002");
		ActivityController<AlrivelMainActivity> main = personalTab("138****0002");
		shadowOf(main.get()).clearNextStartedActivities();
		click(main.get(), R.id.linear_user_phone_name);
		Intent editIntent = nextStarted(main.get());
		assertEquals(ModifyPersonalActivity.class.getName(), editIntent.getComponent().getClassName());
		ModifyPersonalActivity edit = follow(editIntent);
		// The editor shows the full bound number, not the masked one from the tab.
		assertEquals(edit.getString(R.string.phone_bind, "13800120002"), text(edit, R.id.txt_bind_phone));
		((EditText) edit.findViewById(R.id.edit_name_input)).setText("王小明");
		((EditText) edit.findViewById(R.id.edit_idcode_input)).setText("11010119900307123");
		click(edit, R.id.txt_right);
		// Seventeen characters, one short of an ID, so the editor stays open with the ID error
		// toast.
		assertFalse(edit.isFinishing());
		assertEquals("身份证号码错误~!", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.edit_idcode_input)).setText("11010119900307123X");
		click(edit, R.id.txt_right);
		waitFor("the editor to close", edit::isFinishing);
		// A successful save leaves the refresh flag set for the tab to pick up.
		assertTrue(SharedprefsUtil.getInstance().isFreshenPage());
		UserHomeModels home = GsonParse.getUserHomeData(request(HttpApiTool.getUserHome(id(user))));
		assertEquals("王小明", home.getData().getUser().getName());

		// The restart reloads /home because of the flag, and the reload then clears the flag
		// (checked below).
		main.pause().stop().restart().start().resume();
		TextView name = main.get().findViewById(R.id.txt_user_name);
		waitFor("the reloaded name", () -> "王小明".equals(name.getText().toString()));
		assertFalse(SharedprefsUtil.getInstance().isFreshenPage());
	}

	@Test
	public void backendRejectionKeepsEditorOpen() {
		login("13800120003");
		ModifyPersonalActivity edit = launch(ModifyPersonalActivity.class, null);
		((EditText) edit.findViewById(R.id.edit_name_input)).setText("李四");
		((EditText) edit.findViewById(R.id.edit_idcode_input)).setText("ABCDEFGHIJKLMNOPQR");
		click(edit, R.id.txt_right);
		String fail = edit.getString(R.string.modify_fail);
		waitFor("the failure toast", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void logoutFromEditorClearsLoginAndTab() {
		login("13800120004");
		ActivityController<AlrivelMainActivity> main = personalTab("138****0004");
		// The editor is launched on its own while the tab's controller stays alive, so the tab can
		// be checked after logout.
		ModifyPersonalActivity edit = launch(ModifyPersonalActivity.class, null);
		click(edit, R.id.btn_exit_login);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the editor to close", edit::isFinishing);
		// Confirming the dialog removes the cached login.
		assertNull(SharedprefsUtil.getInstance().getLoginCache());

		main.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.personal_head_item_unlogin).getVisibility());
		// After the restart the tab shows the logged-out header, and the liked-doctor count falls
		// back to "0".
		assertEquals("0", text(main.get(), R.id.txt_doctor_money));
	}

	@Test
	public void feedbackChecksEmailThenPosts() {
		// Feedback is reachable without logging in.
		AlrivelMainActivity main = Robolectric.buildActivity(AlrivelMainActivity.class).setup().get();
		click(main, R.id.relat_user_center_main);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.linear_feedback_mian);
		FeedBackActivity feedback = follow(nextStarted(main));
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("预约后能否改时间？");
		((EditText) feedback.findViewById(R.id.edit_feedback_telcode)).setText("not-an-email");
		click(feedback, R.id.txt_right);
		// A contact that is not an email is refused locally and the screen stays open.
		assertEquals(feedback.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.edit_feedback_telcode)).setText("user@example.com");
		click(feedback, R.id.txt_right);
		// A valid email lets the feedback post; the screen finishes and shows feedback_sus.
		waitFor("feedback to be sent", feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_sus), ShadowToast.getTextOfLatestToast());
	}

	/** The contact screen shows and dials the service number that /config handed to the start screen. */
	@Test
	public void contactScreenDialsConfiguredNumber() {
		// The start screen fetches /config and stores the city data in SharedprefsUtil; consuming
		// its started intent leaves that stored data to read.
		LoadingActivity loading = launch(LoadingActivity.class, null);
		nextStarted(loading);
		String number = SharedprefsUtil.getInstance().getCityData().getCall_online();
		AlrivelMainActivity main = Robolectric.buildActivity(AlrivelMainActivity.class).setup().get();
		click(main, R.id.relat_user_center_main);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.linear_callme_mian);
		CallPhoneActivity call = follow(nextStarted(main));
		assertEquals(number, text(call, R.id.txt_title_number));
		click(call, R.id.linear_call_number);
		Intent dial = shadowOf(call).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
		// the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());
	}
}
