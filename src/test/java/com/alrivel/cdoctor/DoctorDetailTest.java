/*
 * Robolectric tests of the doctor detail screen, which is opened with a docid extra against the
 * test backend. open launches the screen and waits until the name label has text, so the checks
 * read a loaded page. The tests check the shown fields and the schedule grid. They also compare
 * the collect star with the backend's favourite list, follow the login round trip of a logged-out
 * user, and check the intents sent to booking and payment.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.BespeakDialogActivity;
import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.OrderPayActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.BookTimeItemModels;
import com.alrivel.cdoctor.models.DoctorDetailItemModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J7: the doctor's page shows the doctor and the week's schedule, collects and books. */
public class DoctorDetailTest extends AppTestBase {

	/**
	 * The wait ends once the name label is non-empty, and that happens only after the answer for
	 * this docid has been shown.
	 */
	private static DoctorDetailActivity open(String doctorId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class);
		intent.putExtra("docid", doctorId);
		DoctorDetailActivity detail = launch(DoctorDetailActivity.class, intent);
		TextView name = (TextView) detail.findViewById(R.id.txt_doctor_name);
		waitFor("the doctor", () -> name.getText().length() > 0);
		return detail;
	}

	private static String text(DoctorDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsDoctorAndScheduleThenBooks() {
		login("13700000001");
		DoctorDetailActivity detail = open("1");
		assertEquals("王建国", text(detail, R.id.txt_doctor_name));
		assertEquals("北京协和示范医院", text(detail, R.id.txt_hos_name));
		assertEquals("主任医师", text(detail, R.id.txt_doctor_level));
		assertEquals("心血管内科", text(detail, R.id.txt_hos_depart));
		// the fee is the backend's sum of service, registration and other fees
		assertEquals("¥400", text(detail, R.id.tv_service_fee));
		// This doctor shows the VIP block with its own fee.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lyout_doctor_vip).getVisibility());
		assertEquals("¥700", text(detail, R.id.tv_vip_service_fee));
		assertEquals("名医", text(detail, R.id.txt_docdetail_flag));
		// The ordinary booking button is enabled because this doctor has a schedule.
		assertTrue(detail.findViewById(R.id.btn_choose_ordinary).isEnabled());

		// Monday morning and Wednesday afternoon: rows are periods, columns weekdays
		GridView week = (GridView) detail.findViewById(R.id.gv_doctor_work_time);
		// Cells with a description are the bookable ones, and their indices are collected in grid
		// order.
		List<Integer> cells = new ArrayList<Integer>();
		for (int i = 0; i < week.getAdapter().getCount(); i++) {
			if (((BookTimeItemModels) week.getAdapter().getItem(i)).getDesc() != null)
				cells.add(i);
		}
		// Row 0 is the morning and row 1 the afternoon, each across seven weekdays. Monday morning
		// is therefore cell 0, and Wednesday afternoon is cell 7 + 2 = 9.
		assertEquals(java.util.Arrays.asList(0, 9), cells);

		click(detail, R.id.btn_choose_ordinary);
		Intent next = nextStarted(detail);
		assertEquals(BespeakDialogActivity.class.getName(), next.getComponent().getClassName());
		// The booking dialog receives the whole doctor model, schedules included, as a
		// Serializable extra.
		DoctorDetailItemModels item = (DoctorDetailItemModels) next.getSerializableExtra("doctoritem");
		assertEquals(1, item.getId());
		assertFalse(item.getAvailSchedules().isEmpty());
	}

	/**
	 * Asks the backend directly for page "1" of the user's collected doctors and returns their ids
	 * in order.
	 */
	private static List<Integer> favourites(String userId) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (DoctorListItemDocModels d : GsonParse.getCollectData(HttpTool.getInstance()
				.requsetData(HttpApiTool.getCollectDoctList(userId, "1"))).getData().getDoctors())
			ids.add(d.getId());
		return ids;
	}

	/** Pulls the page down by a finger's drag, as the user refreshes it. */
	private static void pullDown(View view) {
		// All the events share one timestamp. The moves go from y 120 to 1000 in 20-pixel steps,
		// 45 moves in all, before the finger lifts at y 1000.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 1000; y += 20)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/**
	 * Reads the resource id the star's drawable was created from, so the checks can compare it
	 * with icon_star_on and icon_star_off.
	 */
	private static int star(DoctorDetailActivity detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectsAndUncollects() throws Exception {
		String userId = login("13700000002").getData().getId();
		DoctorDetailActivity detail = open("3");
		assertEquals(R.drawable.icon_star_off, star(detail));

		click(detail, R.id.img_collect);
		// The collect click also puts doctor 3 on the backend list and raises the preferences'
		// refresh flag.
		waitFor("collected", () -> star(detail) == R.drawable.icon_star_on);
		assertEquals(java.util.Arrays.asList(3), favourites(userId));
		assertTrue(SharedprefsUtil.getInstance().isFreshenPage());

		click(detail, R.id.img_collect);
		waitFor("uncollected", () -> star(detail) == R.drawable.icon_star_off);
		assertTrue(favourites(userId).isEmpty());

		// collected elsewhere, the pulled page shows the backend's state
		HttpTool.getInstance().requsetData(HttpApiTool.getLikeDoctor("3", userId, "1"));
		pullDown(detail.findViewById(R.id.scroll_main));
		waitFor("the star of the refreshed page", () -> star(detail) == R.drawable.icon_star_on);
	}

	@Test
	public void loggedOutCollectAndVipAskForLogin() {
		DoctorDetailActivity detail = open("1");
		click(detail, R.id.img_collect);
		// While logged out, the star asks for a login through startActivityForResult.
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		click(detail, R.id.btn_choose_vip);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// after logging in, the VIP booking goes straight to the order
		login("13700000003");
		// Returning RESULT_OK for the login intent lets the screen act for the user who has just
		// logged in.
		shadowOf(detail).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
		click(detail, R.id.btn_choose_vip);
		Intent order = nextStarted(detail);
		assertEquals(OrderPayActivity.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getBooleanExtra("isVip", false));
		assertEquals("1", order.getStringExtra("doctorId"));
	}

	/** Share waits for a doctor; the page opened again with another doctor shows that one. */
	@Test
	public void shareWaitsForDoctorAndNewIntentShowsTheOther() {
		// The controller is kept so it can deliver a second intent to the same instance later.
		ActivityController<DoctorDetailActivity> controller = Robolectric.buildActivity(DoctorDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("docid", "999")).setup();
		DoctorDetailActivity detail = controller.get();
		// The backend refuses docid 999, and the wait ends once its refusal is the latest toast.
		waitFor("the refusal", () -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(detail, R.id.img_share);
		assertNull(shadowOf(detail).getNextStartedActivity());

		// controller.newIntent delivers the intent to the running instance instead of creating a
		// new screen.
		controller.newIntent(new Intent(detail, DoctorDetailActivity.class).putExtra("docid", "1"));
		waitFor("the other doctor", () -> "王建国".equals(text(detail, R.id.txt_doctor_name)));
	}

	@Test
	public void doctorWithoutScheduleCannotBeBooked() {
		// Doctor 16 has no schedule: the booking button is disabled and shows the stop-service
		// text, and the fee label stays empty.
		DoctorDetailActivity detail = open("16");
		Button book = (Button) detail.findViewById(R.id.btn_choose_ordinary);
		assertFalse(book.isEnabled());
		assertEquals(detail.getString(R.string.doc_stop_service), book.getText().toString());
		assertEquals("", text(detail, R.id.tv_service_fee));
		// not a 48-hour doctor: no VIP booking
		assertEquals(View.GONE, detail.findViewById(R.id.lyout_doctor_vip).getVisibility());
	}
}
