/*
 * Robolectric tests that drive the departments tab of the main screen and the department screens
 * against the test backend. Most tests start through openMain, then take the tab's root view from
 * the hosted fragment and wait for its department grid to reach an exact cell count. From there
 * they click cells, entries and popups. They then check which activity the shadow records as
 * started next, what extras it carries, and what the singleton preferences hold afterwards. The
 * preferences and the static department icon map are shared by all tests, so a test that changes
 * the map clears it again.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.DepartDetailActivity;
import com.alrivel.cdoctor.activity.DepartmentActivity;
import com.alrivel.cdoctor.activity.DoctorListActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.activity.SearchResultActivity;
import com.alrivel.cdoctor.fragments.DepartMainFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.models.FacultyDocGroupModels;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.models.ReginModels;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.Contants;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** J5: the departments tab (tree, region, banners, red point) and the department screens. */
public class DepartmentsTest extends AppTestBase {

	/**
	 * Looks up the DepartMainFragment inside the given main activity and returns its root view,
	 * which the tests search by id.
	 */
	private static View departRoot(AlrivelMainActivity main) {
		return GuideTest.fragment(main, DepartMainFragment.class).getView();
	}

	/**
	 * Setting the show-guide flag and then following the screen the loading activity starts ends
	 * on the main activity. Each call launches a fresh loading screen, so a test that calls it
	 * twice works with two main activities.
	 */
	private static AlrivelMainActivity openMain() {
		SharedprefsUtil.getInstance().setShowGuide(true);
		return follow(nextStarted(launch(LoadingActivity.class, null)));
	}

	/**
	 * The wait ends only when the adapter exists and reports exactly count cells. A grid still
	 * showing an older tree, such as six cells before a city switch reloads it to two, keeps the
	 * test waiting.
	 */
	private static GridView grid(View root, int count) {
		GridView grid = (GridView) root.findViewById(R.id.grid_mian);
		waitFor(count + " department cells", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return grid;
	}

	@Test
	public void departmentTreeLeadsToDoctorList() {
		AlrivelMainActivity main = openMain();
		// Beijing's hospitals have doctors in five groups; the grid pads them to full rows
		GridView grid = grid(departRoot(main), 6);
		// Index 5 is the padding cell: with six cells and five groups, the item after the last
		// group is null.
		assertNull(grid.getAdapter().getItem(5));
		// Passing no view to reuse makes the adapter build a fresh cell, which the steps below
		// hand back to it as the view to rebind.
		View inner = grid.getAdapter().getView(0, null, grid);
		assertEquals("内科", ((TextView) inner.findViewById(R.id.txt_depart_name)).getText().toString());
		assertEquals("2家医院", ((TextView) inner.findViewById(R.id.txt_hosp_name)).getText().toString());
		assertEquals("5位专家", ((TextView) inner.findViewById(R.id.txt_doctors_name)).getText().toString());
		// a cell rebound to a department without an icon drops the icon it showed
		Contants.DEPART_MAP.put(String.valueOf(((FacultyItemModels) grid.getAdapter().getItem(0)).getId()),
				R.drawable.submit_photo_add);
		// The map is static and shared by every test, so it is cleared in finally even when an
		// assertion fails.
		try {
			// Position 0, whose id was just mapped to a drawable, gets an icon. Rebinding the same
			// view to position 1, which has no map entry, must leave the icon empty.
			grid.getAdapter().getView(0, inner, grid);
			assertNotNull(((ImageView) inner.findViewById(R.id.img_flag)).getDrawable());
			grid.getAdapter().getView(1, inner, grid);
			assertNull(((ImageView) inner.findViewById(R.id.img_flag)).getDrawable());
		} finally {
			Contants.DEPART_MAP.clear();
		}
		// After the tree has loaded, the preferences hold a department cache.
		assertNotNull(SharedprefsUtil.getInstance().getDepartCache());

		// performItemClick with a null view runs the grid's item-click listener for position 0,
		// the first department.
		grid.performItemClick(null, 0, 0);
		Intent toDetail = nextStarted(main);
		DepartDetailActivity detail = follow(toDetail);
		ListView children = (ListView) detail.findViewById(R.id.depart_detail_listview);
		// The first department has three child departments. The first child is kept so its id can
		// be matched against the extra sent on.
		assertEquals(3, children.getAdapter().getCount());
		FacultyChildModels cardio = (FacultyChildModels) children.getAdapter().getItem(0);
		// The detail screen's search box opens the search results screen.
		click(detail, R.id.linear_search_box_main);
		assertEquals(SearchResultActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		children.performItemClick(null, 0, 0);

		Intent toList = nextStarted(detail);
		// The child's numeric id is sent as a string in the facultyid extra.
		assertEquals(String.valueOf(cardio.getId()), toList.getStringExtra("facultyid"));
		DoctorListActivity list = follow(toList);
		// DoctorListTest.doctors returns the doctor rows once the list shows any, so two means
		// that child's doctors were loaded.
		assertEquals(2, DoctorListTest.doctors(list).size());
	}

	@Test
	public void tabEntriesOpenTheirScreens() {
		AlrivelMainActivity main = openMain();
		View root = departRoot(main);
		// Waiting for the full grid makes sure the tab has loaded before its entries are clicked.
		grid(root, 6);
		root.findViewById(R.id.relat_search_main).performClick();
		assertEquals(SearchResultActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// the helper asks a logged-out user to log in first
		root.findViewById(R.id.relat_xiaoguizi).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// a group image of a type the tab doesn't know opens nothing
		View[] image = new View[1];
		// A lambda cannot assign a local variable, so the one-element array carries the image
		// found by EspecialTest.groupImage out of the wait.
		waitFor("the group images", () -> (image[0] = EspecialTest.groupImage(root, 1)) != null);
		((FacultyDocGroupModels) image[0].getTag()).setType(3);
		image[0].performClick();
		// getNextStartedActivity returns null when no activity has been started since the last one
		// was taken.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sharedParametersOfEveryRequest() throws Exception {
		launch(LoadingActivity.class, null);
		// The city saved here must come back as the city parameter, so the request reads the
		// preferences when it is built.
		SharedprefsUtil.getInstance().setCityInfo("2", "广州");
		// The request is only built, not sent; its parameter bundle is what the assertions read.
		Bundle params = HttpApiTool.getFacultyRequest().getParams();
		android.content.Context app = RuntimeEnvironment.getApplication();
		// the manifest names no channel, which is still sent, empty
		assertEquals("", params.getString("channel"));
		assertEquals(app.getPackageName(), params.getString("app_name"));
		// The version is compared with the package manager's own versionName rather than a fixed
		// string.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				params.getString("app_version"));
		android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// Resolution is the width and height in pixels joined by an asterisk, for example 480*800
		// on a 480 by 800 screen.
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, params.getString("resolution"));
		assertEquals("广州", params.getString("city"));
		// any other field without a value is left out
		for (String key : params.keySet())
			assertTrue(key, key.equals("channel") || !params.getString(key).isEmpty());
	}

	@Test
	public void regionPickerReloadsTreeForCity() {
		AlrivelMainActivity main = openMain();
		View root = departRoot(main);
		grid(root, 6);
		// Clicking the region entry opens a popup, which is read from the application shadow as
		// the latest popup window.
		root.findViewById(R.id.relat_region).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.popwindow_dialog_listview);
		// Position 1 of the city list is the second city. Picking it saves that city's id and name
		// and reloads the tree.
		cities.performItemClick(null, 1, 1);
		TextView region = (TextView) root.findViewById(R.id.txt_region);
		// The header label changes only once the pick has been handled, so the wait comes before
		// the preference checks.
		waitFor("the city picked", () -> "上海".equals(region.getText().toString()));
		String[] city = SharedprefsUtil.getInstance().getCityInfo();
		assertEquals("1", city[0]);
		assertEquals("上海", city[1]);
		// Shanghai's hospitals only have doctors in two groups
		GridView grid = grid(root, 2);
		// Index 1 of the reloaded grid is the second of its two groups.
		assertEquals("外科", ((FacultyItemModels) grid.getAdapter().getItem(1)).getName());
	}

	/** The saved city is marked where the list has it now, not at the index saved with it. */
	@Test
	public void regionPickerMarksTheSavedCityWhereItStands() {
		// The saved first value is "2", but this city stands at position 1 of the list. Only
		// position 1 may be marked, and position 2 must not be.
		SharedprefsUtil.getInstance().setCityInfo("2", "上海");
		View root = departRoot(openMain());
		root.findViewById(R.id.relat_region).performClick();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popwindow_dialog_listview);
		assertTrue(((ReginModels) cities.getAdapter().getItem(1)).isSelected());
		assertFalse(((ReginModels) cities.getAdapter().getItem(2)).isSelected());
	}

	@Test
	public void bannersFromAdsShowOnceTheirImagesAreSaved() throws Exception {
		AlrivelMainActivity main = openMain();
		ViewPager pager = (ViewPager) departRoot(main).findViewById(R.id.viewpager_depart_banner_main);
		// Before any banner image is stored, the pager has a single page.
		assertEquals(1, pager.getAdapter().getCount());
		// The ads answer is cached in the preferences, and its two items are the banners checked
		// below.
		waitFor("the banners cached", () -> SharedprefsUtil.getInstance().getUpdateCache() != null);
		List<UpdateItemModels> banners = SharedprefsUtil.getInstance().getUpdateCache().getData();
		assertEquals(2, banners.size());
		// the tab saves the images itself; they show once it builds its pager again
		waitFor("the banner images saved", () -> ExternalStorage.getInstance().isBannerImg(banners));
		View root = departRoot(openMain());
		ViewPager looped = (ViewPager) root.findViewById(R.id.viewpager_depart_banner_main);
		// the last and first banners are copied around the real ones, one dot for each real one
		assertEquals(4, looped.getAdapter().getCount());
		// Page 1 is the first real banner, so the dot at index 0 is the selected one.
		assertEquals(1, looped.getCurrentItem());
		LinearLayout dots = (LinearLayout) root.findViewById(R.id.linear_depart_banner_point_mian);
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
	}

	@Test
	public void redPointFollowsBackend() throws Exception {
		SharedprefsUtil.getInstance().setShowGuide(true);
		// Building the activity by hand, unlike openMain, keeps its lifecycle controller so the
		// main screen can be paused and resumed later.
		ActivityController<AlrivelMainActivity> controller = Robolectric
				.buildActivity(AlrivelMainActivity.class, nextStarted(launch(LoadingActivity.class, null))).setup();
		AlrivelMainActivity main = controller.get();
		View redPoint = departRoot(main).findViewById(R.id.img_red_point);
		// Before any login, the point is shown.
		assertEquals(View.VISIBLE, redPoint.getVisibility());

		// logged in behind the main screen: on its return the tab asks the backend, and
		// nothing waits for this user (has_red_dot 0), which clears the point
		String userId = login("13900000001").getData().getId();
		// The chain of pause, stop, restart, start and resume replays leaving the screen and
		// coming back to it on the same instance.
		controller.pause().stop().restart().start().resume();
		waitFor("the red point cleared", () -> redPoint.getVisibility() == View.INVISIBLE);
		assertTrue(!SharedprefsUtil.getInstance().ishowRedPoint());

		// a photo consultation the backend matched to a doctor: reopened, the tab's /is_read answer sets the point
		Bundle form = new Bundle();
		// The form carries a description, gender, age and intended city, and it is submitted
		// directly through HttpTool, outside any screen.
		form.putString("desc", "最近血压高，头晕");
		form.putString("gender", "1");
		form.putString("age", "3");
		form.putString("intention_city", "1");
		HttpTool.getInstance().requsetData(new HttpParameter(UrlManager.getSubmitPhotoUrl(userId), form, 8193, 0));
		// The flag is set by hand before the next main screen is opened.
		SharedprefsUtil.getInstance().setFlagXgz(true);
		// Finishing the old main screen leaves the one returned by openMain as the screen under
		// test.
		main.finish();
		View again = departRoot(openMain());
		waitFor("the red point from /is_read", () -> again.findViewById(R.id.img_red_point).getVisibility() == View.VISIBLE);
		assertTrue(SharedprefsUtil.getInstance().ishowRedPoint());
	}

	@Test
	public void departmentScreenListsGroupsAndSearches() {
		openMain();
		DepartmentActivity depart = launch(DepartmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DepartmentActivity.class));
		// The left list holds the five groups, and the right list holds the children of the
		// selected group, three for the first.
		ListView left = (ListView) depart.findViewById(R.id.list_depart_left);
		ListView right = (ListView) depart.findViewById(R.id.list_depart_right);
		waitFor("the groups", () -> left.getAdapter() != null && left.getAdapter().getCount() == 5);
		assertEquals(3, right.getAdapter().getCount());

		// Clicking the radio background of the built row for group 1 switches the right list to
		// that group's two children.
		View surgery = left.getAdapter().getView(1, null, left);
		surgery.findViewById(R.id.radio_bg).performClick();
		assertEquals(2, right.getAdapter().getCount());
		FacultyChildModels ortho = (FacultyChildModels) right.getAdapter().getItem(0);
		assertEquals("骨科", ortho.getName());
		right.performItemClick(null, 0, 0);
		Intent toList = nextStarted(depart);
		// The started doctor list gets the child's id as facultyid and its name as title.
		assertEquals(String.valueOf(ortho.getId()), toList.getStringExtra("facultyid"));
		assertEquals("骨科", toList.getStringExtra("title"));

		// While the search box is empty, the button starts nothing.
		click(depart, R.id.txt_search_button);
		assertNull(shadowOf(depart).getNextStartedActivity());
		((EditText) depart.findViewById(R.id.edit_search)).setText("咳嗽");
		// With a keyword typed, the button opens a doctor list for that keyword.
		click(depart, R.id.txt_search_button);
		DoctorListActivity found = follow(nextStarted(depart));
		// the keyword matches two of Beijing's doctors (and one in Guangzhou)
		assertEquals(2, DoctorListTest.doctors(found).size());
	}
}
