/*
 * Covers MainActivity, the older home page. request wraps HttpTool so the tests can fetch the same
 * backend data the screen binds and compare the two. One test runs logged out and checks the three
 * recommended doctors and the gift-code box. One logs in, collects three doctors, builds the page,
 * walks to PersonalActivity and logs out, handing the personal page's result back with
 * receiveResult. The last test stores banner data in the update cache and launches the page twice.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.MainActivity;
import com.alrivel.cdoctor.activity.PersonalActivity;
import com.alrivel.cdoctor.fragments.BannerFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.MyGiftModels;
import com.alrivel.cdoctor.models.ThreeDoctorModels;
import com.alrivel.cdoctor.models.UpdateModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J21: the older home page (MainActivity): recommended doctors, gift code, account, banners. */
public class OldHomeTest extends AppTestBase {

	private static String request(HttpParameter p) {
		try {
			return HttpTool.getInstance().requsetData(p);
		} catch (java.io.IOException e) {
			// Wrapping the IOException keeps callers, including lambdas, free of throws clauses.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logged out: the best three doctors; a valid gift code leads to login carrying the gift. */
	@Test
	public void loggedOutHomeShowsDoctorsAndTakesGiftCode() {
		MainActivity main = launch(MainActivity.class, null);
		ThreeDoctorModels three = GsonParse.getThreeDocModels(request(HttpApiTool.getThreeDoctorRequest(null)));
		// The wait is on the third doctor's name, so all three doctors are bound before the
		// checks.
		waitFor("the three doctors", () -> text(main, R.id.txt_three_home_doctor_name).length() > 0);
		assertEquals(three.getData().get(0).getName(), text(main, R.id.txt_home_doctor_name));
		assertEquals(three.getData().get(2).getHospital(), text(main, R.id.txt_three_home_hos_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_item_favourable_page).getVisibility());

		click(main, R.id.relat_doctor_two);
		// relat_doctor_two is the second of the three doctors, hence data index 1.
		assertEquals(three.getData().get(1).getDoctorid(), nextStarted(main).getStringExtra("docid"));

		((EditText) main.findViewById(R.id.edit_input_home_code)).setText("HELLO30");
		click(main, R.id.btn_go);
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		MyGiftModels gift = (MyGiftModels) login.getSerializableExtra("salecode");
		assertEquals(GsonParse.getMyGiftDate(request(HttpApiTool.getMyGiftRequest("HELLO30"))).getData().getMount(),
				gift.getData().getMount());
	}

	/** Logged in: the account counts lead to the personal page, whose logout resets the home page. */
	@Test
	public void loggedInHomeOpensPersonalPageAndLogsOut() {
		LoginModels user = login("13800210001");
		String id = String.valueOf(user.getData().getId());
		// Three doctors are collected, so both the home count and the personal page's
		// txt_doctor_money must read "3".
		for (String doctor : new String[] { "1", "5", "8" })
			request(HttpApiTool.getLikeDoctor(doctor, id, "1"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The counts row becomes visible only after the account data arrives, so it is waited on.
		waitFor("the account counts", () -> main.findViewById(R.id.linear_doctor_number).getVisibility() == View.VISIBLE);
		assertEquals("3", text(main, R.id.txt_collect_doctor_number));
		// There are no orders yet, so the order-empty row shows, and the gift box is hidden while
		// logged in.
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_his_order_notdata).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_item_favourable_page).getVisibility());

		click(main, R.id.txt_login);
		Intent personalIntent = nextStarted(main);
		assertEquals(PersonalActivity.class.getName(), personalIntent.getComponent().getClassName());
		PersonalActivity personal = follow(personalIntent);
		assertEquals("13800210001", text(personal, R.id.txt_person_phonecode));
		assertEquals("3", text(personal, R.id.txt_doctor_money));
		for (int control : PersonalTest.OLD_PAGE_CONTROLS)
			assertTrue(personal.findViewById(control).isShown());
		click(personal, R.id.btn_exit_login);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the personal page to close", personal::isFinishing);
		assertNull(SharedprefsUtil.getInstance().getLoginCache());
		// The test hands the personal page's result code and Intent to the home page itself, which
		// must then switch back to the logged-out layout.
		shadowOf(main).receiveResult(personalIntent, shadowOf(personal).getResultCode(), shadowOf(personal).getResultIntent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_item_favourable_page).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_item_data_have).getVisibility());
	}

	/** Banner images are fetched on one start and shown on the next. */
	@Test
	public void bannersShowOnceDownloaded() {
		// Stores the banner data from update request 3 in the update cache before the first start.
		UpdateModels ads = GsonParse.getUpateData(request(HttpApiTool.getUpdateRequest(3)));
		SharedprefsUtil.getInstance().setUpdateCache(ads);
		MainActivity first = launch(MainActivity.class, null);
		waitFor("the banner images", () -> ExternalStorage.getInstance().isBannerImg(ads.getData()));
		// The first start only downloads the images, so no banner fragment is attached yet.
		assertNull(first.getSupportFragmentManager().findFragmentById(R.id.frame_banner_page));
		assertTrue(ExternalStorage.getInstance().isLoadingImg());

		// The second start finds the images on storage and must add a BannerFragment.
		MainActivity second = launch(MainActivity.class, null);
		waitFor("the banner", () -> second.getSupportFragmentManager().findFragmentById(R.id.frame_banner_page) != null);
		Fragment banner = second.getSupportFragmentManager().findFragmentById(R.id.frame_banner_page);
		assertTrue(banner instanceof BannerFragment);
	}
}
