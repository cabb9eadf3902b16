/*
 * Robolectric tests for the patient list, the patient form and the fragments that complete a paid
 * order's patient. Each test logs in with its own number and seeds patients or orders directly
 * through HttpApiTool calls and the test server. It then drives the screens by clicking and
 * typing, and checks what they show against what the backend returns through orders(). Screens are
 * reloaded by cycling an ActivityController through pause, stop, restart, start and resume, then
 * waiting for the new data. Results from a started screen are handed back by hand with
 * receiveResult.
 */
package com.alrivel.cdoctor;

import static com.alrivel.cdoctor.BookingPayTest.call;
import static com.alrivel.cdoctor.BookingPayTest.orders;
import static com.alrivel.cdoctor.BookingPayTest.placeOrder;
import static com.alrivel.cdoctor.BookingPayTest.text;
import static com.alrivel.cdoctor.BookingPayTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.HistoryPatientActivity;
import com.alrivel.cdoctor.activity.MainActivity;
import com.alrivel.cdoctor.activity.MyOrderActivity;
import com.alrivel.cdoctor.activity.PatientManagerActivity;
import com.alrivel.cdoctor.fragments.WaitFinishInfoFragment;
import com.alrivel.cdoctor.fragments.WaitIdCodeFragment;
import com.alrivel.cdoctor.fragments.WaitLookFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;
import com.alrivel.cdoctor.models.OrderListChildModels;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11: the patient list lists the user's patients, the patient form saves and deletes one; the
 * waiting-order fragments complete an order's patient, after which the order waits for the visit.
 */
public class PatientsTest extends AppTestBase {

	/**
	 * Sets the text directly on the EditText under root, so no key events or input filters are
	 * involved.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Reads a TextView under any view root, so it works on fragment views and window decor views
	 * alike, not only on an activity.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Saves the patient form through its title bar button and waits for the screen to close. */
	private static void save(PatientManagerActivity form) {
		click(form, R.id.txt_right);
		// Saving is asynchronous, so the test goes on only once the form has finished after the
		// request.
		waitFor("the patient saved", form::isFinishing);
	}

	/**
	 * Covers the whole round: an empty list, rejecting then saving a new patient, editing it, and
	 * deleting it after a confirmation dialog.
	 */
	@Test
	public void patientListSavesEditsAndDeletes() {
		login("13800000141");
		ActivityController<HistoryPatientActivity> controller =
				Robolectric.buildActivity(HistoryPatientActivity.class).setup();
		HistoryPatientActivity patients = controller.get();
		ListView list = (ListView) patients.findViewById(R.id.his_patinet_listview);
		// With no patients the list is hidden (GONE) instead of shown empty, so visibility is the
		// signal that the load has finished.
		waitFor("no patients", () -> list.getVisibility() == View.GONE);

		click(patients, R.id.ly_add_patient);
		PatientManagerActivity form = follow(nextStarted(patients));
		View root = form.getWindow().getDecorView();
		type(root, R.id.et_edit_patient_name, "李四");
		type(root, R.id.et_edit_patient_id, "110101199003071234");
		// Only seven digits, so saving is refused with the tel_format_error toast and the form
		// stays open.
		type(root, R.id.et_edit_patient_phone, "1390000");
		click(form, R.id.txt_right);
		assertEquals(form.getString(R.string.tel_format_error), ShadowToast.getTextOfLatestToast());
		type(root, R.id.et_edit_patient_phone, "13900000002");
		save(form);
		// The restart cycle is what makes HistoryPatientActivity load its patients again.
		controller.pause().stop().restart().start().resume();
		waitFor("the saved patient", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		form = follow(nextStarted(patients));
		root = form.getWindow().getDecorView();
		assertEquals("13900000002", text(root, R.id.et_edit_patient_phone));
		type(root, R.id.et_edit_patient_name, "李四海");
		save(form);
		controller.pause().stop().restart().start().resume();
		// Still one row after the rename, so the form updated the saved patient instead of adding
		// a second one.
		waitFor("the new name", () -> "李四海".equals(((HistoryPatientChildModels) list.getAdapter().getItem(0)).getName()));
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		form = follow(nextStarted(patients));
		click(form, R.id.btn_delete_patient);
		// Deletion only happens after the confirmation dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the patient deleted", form::isFinishing);
		controller.pause().stop().restart().start().resume();
		waitFor("no patients again", () -> list.getVisibility() == View.GONE);
	}

	/** With more patients than a page, coming back from the form reloads from the first page. */
	@Test
	public void returnFromFormReloadsFirstPage() {
		// Twenty-one patients is one more than the first page of twenty rows, so a second page
		// exists.
		login("13800000144");
		for (int i = 0; i < 21; i++)
			call(HttpApiTool.getUpdatePatientRequest(uid(), "110101199003071234", "患者" + i, "139000000" + (10 + i), ""));
		ActivityController<HistoryPatientActivity> controller =
				Robolectric.buildActivity(HistoryPatientActivity.class).setup();
		HistoryPatientActivity patients = controller.get();
		ListView list = (ListView) patients.findViewById(R.id.his_patinet_listview);
		waitFor("the first page", () -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		PatientManagerActivity form = follow(nextStarted(patients));
		type(form.getWindow().getDecorView(), R.id.et_edit_patient_name, "新名字");
		save(form);
		// Clears earlier toasts so the null check below only sees toasts raised by the reload.
		ShadowToast.reset();
		controller.pause().stop().restart().start().resume();
		waitFor("the new name", () -> "新名字".equals(((HistoryPatientChildModels) list.getAdapter().getItem(0)).getName()));
		// twenty rows and the loading footer; not the end of the data
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(1, list.getFooterViewsCount());
		// No toast is shown while the first page is reloaded.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/** The loading footer opens nothing; a later page emptied by a deletion keeps the first page shown. */
	@Test
	public void footerAndEmptyLaterPageKeepTheList() throws InterruptedException {
		login("13800000145");
		for (int i = 0; i < 21; i++)
			call(HttpApiTool.getUpdatePatientRequest(uid(), "110101199003071234", "患者" + i, "139000000" + (10 + i), ""));
		HistoryPatientActivity patients = launch(HistoryPatientActivity.class, null);
		ListView list = (ListView) patients.findViewById(R.id.his_patinet_listview);
		waitFor("the first page", () -> list.getAdapter() != null);
		// Position 20 is the footer that follows the twenty rows; clicking it must not start any
		// screen.
		list.performItemClick(null, 20, 20);
		assertNull(shadowOf(patients).getNextStartedActivity());

		// Deletes the first patient behind the list's back, so the backend keeps twenty and the
		// second page comes back empty.
		call(HttpApiTool.deletePatientInfoRequest(String.valueOf(((HistoryPatientChildModels) list.getAdapter().getItem(0)).getId())));
		// Calls the activity's scroll listener directly with the last of 21 items visible, which
		// is what asks for the next page.
		patients.scrollListener.onScroll(list, 0, 21, 21);
		// Runs the callbacks the page load posted to the main looper before checking the list.
		drainMainLooper();
		assertEquals(View.VISIBLE, list.getVisibility());
		// The empty page leaves the list visible with the same 21 items, including the already
		// deleted patient.
		assertEquals(21, list.getAdapter().getCount());
	}

	private static Fragment notice(MyOrderActivity page) {
		// MyOrderActivity puts its notice fragment in linear_my_order_notice; which fragment class
		// it is depends on what the order lacks.
		return page.getSupportFragmentManager().findFragmentById(R.id.linear_my_order_notice);
	}

	/** Waits until the fragment shows the waiting page, then returns the order as the backend has it. */
	private static OrderListChildModels waitLook(Fragment fragment, int child) {
		// The notice fragment swaps in a WaitLookFragment as a child once the patient is accepted.
		waitFor("the waiting page", () -> fragment.getChildFragmentManager().findFragmentById(child) instanceof WaitLookFragment);
		OrderListChildModels order = orders().get(0);
		// The test expects status 30 once the waiting page is shown.
		assertEquals(30, order.getStatus());
		View look = fragment.getChildFragmentManager().findFragmentById(child).getView();
		// The visit date is compared as goDate comes from the backend, with no reformatting.
		assertEquals(order.getGoDate(), text(look, R.id.txt_waitting_date_times));
		assertEquals(order.getDoctor().getName(), text(look, R.id.txt_waitting_doctor));
		return order;
	}

	/**
	 * Marks the order paid on the test server and opens its page with the serialized order, as the
	 * history list does; it relies on orders() putting the order just placed first.
	 */
	private static MyOrderActivity paidOrderPage(int orderId) {
		assertTrue(server.setOrderPaid(orderId));
		OrderListChildModels order = orders().get(0);
		// A paid order is expected to carry status 20 before its patient is completed.
		assertEquals(20, order.getStatus());
		return launch(MyOrderActivity.class, new Intent().putExtra("orderlistchild", order));
	}

	@Test
	public void waitingOrderFragmentsCompleteThePatient() {
		login("13800000142");
		// Saves a patient up front so the picker opened below has one row to choose.
		call(HttpApiTool.getUpdatePatientRequest(uid(), "110101199003071234", "王五", "13900000003", ""));

		// an order for someone else: name, phone and ID are asked, a saved patient fills the first two
		MyOrderActivity page = paidOrderPage(placeOrder());
		Fragment finish = notice(page);
		// An order placed without a patient gets the form that asks for name, phone and ID.
		assertTrue(finish instanceof WaitFinishInfoFragment);
		click(page, R.id.txt_notice_history);
		Intent pick = nextStarted(page);
		HistoryPatientActivity patients = follow(pick);
		ListView list = (ListView) patients.findViewById(R.id.his_patinet_listview);
		waitFor("saved patients", () -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		// Hands the picker's result code and intent back to the order page, which fills the form
		// from the chosen patient.
		shadowOf(page).receiveResult(pick, shadowOf(patients).getResultCode(), shadowOf(patients).getResultIntent());
		assertEquals("王五", text(finish.getView(), R.id.edit_finish_realname));
		assertEquals("13900000003", text(finish.getView(), R.id.edit_finish_phone));
		// The saved patient was stored with an ID, but the form still needs it typed in.
		type(finish.getView(), R.id.edit_finish_idcode, "110101199003071234");
		click(page, R.id.btn_finish_submit);
		assertEquals("王五", waitLook(finish, R.id.linear_notice_finish).getPatient().getName());
		// The page's history field shows the chosen patient's name after submitting.
		assertEquals("王五", text(page.getWindow().getDecorView(), R.id.txt_get_history_data));

		// an order for a named patient: only the ID number is missing
		page = paidOrderPage(placeOrder("1", "赵六"));
		Fragment idCode = notice(page);
		// An order placed with a patient name gets the shorter form that asks only for name and
		// ID.
		assertTrue(idCode instanceof WaitIdCodeFragment);
		type(idCode.getView(), R.id.edit_idcode_realname, "赵六");
		// An ID ending in X is accepted.
		type(idCode.getView(), R.id.edit_idcode_idcode, "11010119900307123X");
		click(page, R.id.btn_idcode_submit);
		assertEquals("赵六", waitLook(idCode, R.id.linear_notice_idcode).getPatient().getName());
	}

	/** The older home page gives each order waiting for its patient or its visit a page. */
	@Test
	public void homePageGivesWaitingOrdersTheirPages() {
		login("13800000143");
		int visit = placeOrder();
		assertTrue(server.setOrderPaid(visit));
		// This four-argument request is given the first order's id in place of a user id, giving
		// that order the patient 钱七.
		call(HttpApiTool.getUpdatePatientRequest(String.valueOf(visit), "110101199003071234", "钱七", null));
		// A second paid order without a patient, so the home page has one order of each kind.
		assertTrue(server.setOrderPaid(placeOrder()));
		MainActivity home = launch(MainActivity.class, null);
		waitFor("the waiting orders", () -> home.getSupportFragmentManager().findFragmentById(R.id.frame_notice_page) != null);
		View waiting = home.getSupportFragmentManager().findFragmentById(R.id.frame_notice_page).getView();
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) waiting.findViewById(R.id.viewpager_notice_main)).getAdapter();
		// One page per waiting order, typed by position: the patient form first, then the visit
		// page.
		assertEquals(2, pages.getCount());
		assertTrue(pages.getItem(0) instanceof WaitFinishInfoFragment);
		assertTrue(pages.getItem(1) instanceof WaitLookFragment);
	}
}
