/*
 * Robolectric tests of the doctor list screen, opened with either a facultyid or a keyword extra
 * against the test backend. doctors reads the doctor rows out of the pull-to-refresh list once
 * some are shown. reloaded runs an action, waits for the list's adapter to be replaced and then
 * reads the rows again; sorts, filters and the refresh on return are observed this way. Other
 * tests compare the screen with answers fetched straight from the backend, drive the filter popup
 * and its adapters directly, and check the empty and failure views.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.activity.DoctorListActivity;
import com.alrivel.cdoctor.adapter.ChoiceDocLevelsAdapter;
import com.alrivel.cdoctor.adapter.ChoiceDocRolesAdapter;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.models.DoctorListItemModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J6: the doctor list filters, sorts, pages and opens a doctor. */
public class DoctorListTest extends AppTestBase {

	/**
	 * The pull-to-refresh widget wraps a plain ListView, and the tests read the adapter and
	 * footers from that inner view.
	 */
	private static ListView listView(DoctorListActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list_main)).getRefreshableView();
	}

	/** The doctors the list shows once its answer has come, in order. */
	static List<DoctorListItemDocModels> doctors(DoctorListActivity activity) {
		ListView list = listView(activity);
		List<DoctorListItemDocModels> shown = new ArrayList<DoctorListItemDocModels>();
		// The lambda refills shown on every check, so the returned list matches the adapter at the
		// moment the condition first holds.
		waitFor("the doctor list", () -> {
			ListAdapter adapter = list.getAdapter();
			shown.clear();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Only items that are doctor models count; any other item in the adapter is
				// skipped.
				if (adapter.getItem(i) instanceof DoctorListItemDocModels)
					shown.add((DoctorListItemDocModels) adapter.getItem(i));
			}
			// An empty result keeps the wait going, so the wait does not end on a list without
			// doctors.
			return !shown.isEmpty();
		});
		return shown;
	}

	/** Runs the action and returns the doctors of the list it rebuilds. */
	private static List<DoctorListItemDocModels> reloaded(DoctorListActivity activity, Runnable action) {
		// The comparison is by reference: only a new adapter object ends the wait, so an adapter
		// refilled in place would not count.
		ListAdapter before = listView(activity).getAdapter();
		action.run();
		waitFor("the list rebuilt", () -> listView(activity).getAdapter() != before);
		return doctors(activity);
	}

	/**
	 * Each list screen here gets a title extra besides its one search or department extra.
	 */
	private static DoctorListActivity open(String extra, String value, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class);
		intent.putExtra(extra, value);
		intent.putExtra("title", title);
		return launch(DoctorListActivity.class, intent);
	}

	@Test
	public void departmentListOpensDoctor() {
		DoctorListActivity list = open("facultyid", "101", "心血管内科");
		List<DoctorListItemDocModels> shown = doctors(list);
		assertEquals(2, shown.size());
		// best first: 王建国 scores above 李秀兰
		assertEquals("王建国", shown.get(0).getName());
		DoctorListItemDocModels second = shown.get(1);
		assertEquals("李秀兰", second.getName());
		assertEquals("北京第一人民医院", second.getHospital());

		ListView view = listView(list);
		// The second doctor's adapter position is looked up rather than assumed, and its row is
		// built, checked and clicked at that position.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (view.getAdapter().getItem(i) != second)
				continue;
			View row = view.getAdapter().getView(i, null, view);
			assertEquals("李秀兰", ((TextView) row.findViewById(R.id.txt_doctor_list_name)).getText().toString());
			assertEquals("250", ((TextView) row.findViewById(R.id.txt_doctor_list_money)).getText().toString());
			// Clicking the row starts the detail screen for that doctor.
			view.performItemClick(row, i, i);
		}
		Intent next = nextStarted(list);
		assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(second.getId()), next.getStringExtra("docid"));
	}

	@Test
	public void sortsByPriceBothWaysAndByDate() {
		// every Beijing hospital's name holds the keyword, so all 13 of its doctors are listed
		DoctorListActivity list = open("keyword", "医院", "搜索结果");
		assertEquals(13, doctors(list).size());

		// The first click on the price sort orders the fees ascending and selects the up arrow;
		// the second click reverses the order.
		List<DoctorListItemDocModels> up = reloaded(list, () -> click(list, R.id.relat_intelligent));
		for (int i = 1; i < up.size(); i++)
			assertTrue(up.get(i - 1).getService_fee() <= up.get(i).getService_fee());
		assertTrue(list.findViewById(R.id.img_intelligent_up).isSelected());

		List<DoctorListItemDocModels> down = reloaded(list, () -> click(list, R.id.relat_intelligent));
		for (int i = 1; i < down.size(); i++)
			assertTrue(down.get(i - 1).getService_fee() >= down.get(i).getService_fee());
		assertTrue(list.findViewById(R.id.img_intelligent_down).isSelected());
		// The first ascending fee is strictly below the first descending fee, which shows the two
		// orders really differ.
		assertTrue(up.get(0).getService_fee() < down.get(0).getService_fee());

		List<DoctorListItemDocModels> byDate = reloaded(list, () -> click(list, R.id.relat_recently));
		// The loop stops one pair short, so the last doctor, whose date is the empty string
		// checked below, is never compared.
		for (int i = 1; i < byDate.size() - 1; i++)
			assertTrue(byDate.get(i - 1).getLatest_book_date().compareTo(byDate.get(i).getLatest_book_date()) <= 0);
		// 高远 has no schedule, so no date, and comes last
		assertEquals("", byDate.get(byDate.size() - 1).getLatest_book_date());
	}

	private static List<Integer> ids(List<DoctorListItemDocModels> doctors) {
		List<Integer> ids = new ArrayList<Integer>();
		for (DoctorListItemDocModels d : doctors)
			ids.add(d.getId());
		return ids;
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// Guangzhou's hospital has more doctors than the 20 of a page
		SharedprefsUtil.getInstance().setCityInfo("2", "广州");
		// The same keyword search with page_size raised to 100 returns every matching doctor in
		// one answer, which is the full list the paging must reach.
		HttpParameter whole = HttpApiTool.getDoctorListRequest(null, null, null, "医院", "1", null, "1", null, null);
		whole.getParams().putString("page_size", "100");
		DoctorListItemModels all = GsonParse.getDoctorListData(HttpTool.getInstance().requsetData(whole)).getData();

		DoctorListActivity list = open("keyword", "医院", "搜索结果");
		List<Integer> first = ids(doctors(list));
		assertTrue(first.size() < all.getDoctors().size());
		ListView view = listView(list);
		// The footer count is read first. The selection then targets the last data row just above
		// the footers, which brings in the next page.
		int footers = view.getFooterViewsCount();
		view.setSelection(view.getCount() - 1 - footers);
		waitFor("the next page", () -> doctors(list).size() > first.size());
		// each doctor once, in the backend's order; its last page (next false) ends the paging
		assertEquals(ids(all.getDoctors()), ids(doctors(list)));
		// Scrolling to the end again after the last page and then idling the main looper gives any
		// further request its chance to run.
		view.setSelection(view.getCount() - 1 - footers);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// no further request: the loading footer is gone and stays gone
		assertEquals(footers, view.getFooterViewsCount());
		assertEquals(all.getDoctors().size(), doctors(list).size());

		// a new sort starts from page 1 and pages again
		assertEquals(first.size(), reloaded(list, () -> click(list, R.id.relat_recently)).size());
		view.setSelection(view.getCount() - 1 - footers);
		waitFor("the next page of the new sort", () -> doctors(list).size() == all.getDoctors().size());
	}

	/** Coming back with the refresh flag set shows page 1 again, not page 1 and the next. */
	@Test
	public void refreshOnReturnReloadsTheFirstPage() {
		SharedprefsUtil.getInstance().setCityInfo("2", "广州");
		ActivityController<DoctorListActivity> controller = Robolectric.buildActivity(DoctorListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class).putExtra("keyword", "医院")).setup();
		DoctorListActivity list = controller.get();
		List<Integer> first = ids(doctors(list));
		// With the flag set, the lifecycle cycle must rebuild the adapter with exactly page 1's
		// ids.
		SharedprefsUtil.getInstance().setFreshenPage(true);
		assertEquals(first, ids(reloaded(list, () -> controller.pause().stop().restart().start().resume())));
	}

	/**
	 * Finds the choice by name and clicks the view the adapter builds for it; a name that is not
	 * offered fails the test.
	 */
	private static void check(View popup, int gridId, String name) {
		GridView grid = (GridView) popup.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((DoctorListItemHosModels) grid.getAdapter().getItem(i)).getName())) {
				grid.getAdapter().getView(i, null, grid).performClick();
				return;
			}
		}
		throw new AssertionError("no choice " + name);
	}

	/** Opens the filter, checks one more choice and confirms; returns the reloaded doctors. */
	private static List<DoctorListItemDocModels> filter(DoctorListActivity list, int gridId, String name) {
		// Picks from earlier calls stay checked, so each call narrows the list further: 5 doctors
		// at the hospital, then 2 chiefs, then 1 head.
		click(list, R.id.relat_select_hos);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		check(popup.getContentView(), gridId, name);
		// Confirming inside reloaded waits for the adapter that the filtered answer builds.
		return reloaded(list, () -> popup.getContentView().findViewById(R.id.txt_choice_doctor_sure).performClick());
	}

	@Test
	public void filterNarrowsByHospitalLevelAndRole() {
		DoctorListActivity list = open("keyword", "医院", "搜索结果");
		doctors(list);
		List<DoctorListItemDocModels> atHospital = filter(list, R.id.grid_hospital_mian, "北京协和示范医院");
		assertEquals(5, atHospital.size());
		for (DoctorListItemDocModels d : atHospital)
			assertEquals("北京协和示范医院", d.getHospital());

		List<DoctorListItemDocModels> chiefs = filter(list, R.id.grid_doctor_grade_mian, "主任医师");
		assertEquals(2, chiefs.size());
		for (DoctorListItemDocModels d : chiefs)
			assertEquals("主任医师", d.getLevel_text());

		List<DoctorListItemDocModels> heads = filter(list, R.id.grid_area_mian, "科室主任");
		assertEquals(1, heads.size());
		assertEquals("王建国", heads.get(0).getName());
	}

	private static List<DoctorListItemHosModels> choices(String... names) {
		List<DoctorListItemHosModels> choices = new ArrayList<DoctorListItemHosModels>();
		for (String name : names) {
			DoctorListItemHosModels choice = new DoctorListItemHosModels();
			// Ids run from 1 in the order the names are given.
			choice.setId(choices.size() + 1);
			choice.setName(name);
			choices.add(choice);
		}
		return choices;
	}

	/** Filter cells rebound to another choice keep each choice's own pick, and a role picked off stays off. */
	@Test
	public void filterCellsKeepTheirPicksWhenRebound() {
		List<DoctorListItemHosModels> levels = choices("主任医师", "副主任医师");
		ChoiceDocLevelsAdapter levelCells = new ChoiceDocLevelsAdapter(RuntimeEnvironment.getApplication(), levels);
		// With no parent, the cells are built outside any grid. The click picks choice 0, and then
		// the same view is rebound to choice 1.
		View cell = levelCells.getView(0, null, null);
		cell.findViewById(R.id.radio_choice_doctor_item).performClick();
		levelCells.getView(1, cell, null);
		// Choice 0 stays picked after the rebind, and the check map holds one entry rather than
		// one for each bound position.
		assertTrue(levels.get(0).isChecked());
		assertEquals(1, levelCells.getCheckMap().size());

		List<DoctorListItemHosModels> roles = choices("科室主任", "学科带头人");
		ChoiceDocRolesAdapter roleCells = new ChoiceDocRolesAdapter(RuntimeEnvironment.getApplication(), roles);
		View roleCell = roleCells.getView(0, null, null);
		CheckBox role = (CheckBox) roleCell.findViewById(R.id.radio_choice_doctor_item);
		// The two clicks pick the role and then take it off again; rebinding the same position
		// must not show it checked.
		role.performClick();
		role.performClick();
		roleCells.getView(0, roleCell, null);
		assertFalse(role.isChecked());
	}

	@Test
	public void emptyAndFailedAnswersReplaceTheList() {
		DoctorListActivity none = open("keyword", "没有这种病", "搜索结果");
		// A keyword with no doctors shows the no-data view and hides the list.
		waitFor("the empty view", () -> none.findViewById(R.id.doctor_list_item_notdata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.list_main).getVisibility());

		// The backend refuses faculty 999, so the failure view shows and the backend's message
		// appears as a toast.
		DoctorListActivity failed = open("facultyid", "999", "无");
		waitFor("the failure view", () -> failed.findViewById(R.id.not_net_page).getVisibility() == View.VISIBLE);
		assertEquals("科室不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, failed.findViewById(R.id.list_main).getVisibility());

		// no backend, then a retry that finds no doctors: only the empty view stays
		System.setProperty(UrlManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/api/v3");
		DoctorListActivity retried = open("keyword", "没有这种病", "搜索结果");
		waitFor("the failure view", () -> retried.findViewById(R.id.not_net_page).getVisibility() == View.VISIBLE);
		// The base URL is restored before the retry click, so the retried request reaches the test
		// backend.
		System.setProperty(UrlManager.BASE_URL_PROPERTY, server.getBaseUrl());
		// The retry sends the request again, and once its empty answer comes the failure view must
		// be hidden.
		click(retried, R.id.linear_not_net_main);
		waitFor("the empty view", () -> retried.findViewById(R.id.doctor_list_item_notdata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, retried.findViewById(R.id.not_net_page).getVisibility());
	}
}
