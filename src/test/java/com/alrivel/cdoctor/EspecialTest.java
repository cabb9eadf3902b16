/*
 * Drives the departments tab's group images into the special-zone screens and checks what they
 * show against the same group data fetched straight from the backend through HttpTool and
 * GsonParse. openGroup launches the main screen, finds the image tagged with a given type by
 * walking the view tree with groupImage, clicks it and returns the Intent the click started. group
 * then fetches the expected data for the id carried in that Intent. Each test follows the Intent
 * and compares row counts, titles and the extras of the next screen started.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.activity.EspecialDepartActivity;
import com.alrivel.cdoctor.activity.EspecialDoctorListActivity;
import com.alrivel.cdoctor.activity.EspecialNotIndexListActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorAdvListDataModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.EspecialDepartModels;
import com.alrivel.cdoctor.models.FacultyDocGroupModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17: the special zone, opened from the group images of the departments tab. */
public class EspecialTest extends AppTestBase {

	/**
	 * Requests the advertised-doctor list for the id directly, so assertions compare the screen
	 * with what the backend returns for the same id; the second argument is passed as null.
	 */
	private static DoctorAdvListDataModels group(int id) {
		try {
			return GsonParse.getDocAdvData(HttpTool.getInstance().requsetData(
					HttpApiTool.getAdvDoctorListData(String.valueOf(id), null))).getData();
		} catch (java.io.IOException e) {
			// An IOException becomes an AssertionError, so callers need no throws clause and the
			// test fails with the cause attached.
			throw new AssertionError(e);
		}
	}

	/** The group image of the given type on the departments tab. */
	static View groupImage(View root, int type) {
		// Depth-first search: a view matches only with id img_bg_view and a FacultyDocGroupModels
		// tag whose type equals the argument. Otherwise each child of a ViewGroup is searched in
		// order and the first match wins. The result is null when nothing matches, for example
		// before the tab has bound its data.
		Object tag = root.getTag();
		if (root.getId() == R.id.img_bg_view && tag instanceof FacultyDocGroupModels
				&& ((FacultyDocGroupModels) tag).getType() == type)
			return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = groupImage(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static Intent openGroup(int type) {
		AlrivelMainActivity main = launch(AlrivelMainActivity.class, null);
		// A one-element array lets the lambda hand the found view out, since a lambda may capture
		// only effectively final locals.
		View[] image = new View[1];
		// The search is repeated under waitFor because the group images exist only after the tab's
		// data has been bound.
		waitFor("the group images", () -> (image[0] = groupImage(main.getWindow().getDecorView(), type)) != null);
		image[0].performClick();
		// Returns the started Intent without opening it, so the tests can check its target class
		// before following it.
		return nextStarted(main);
	}

	private static String title(AppCompatActivity a) {
		// The title is read from txt_title inside the support action bar's custom view.
		return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void departmentGroupLeadsToDoctor() {
		Intent intent = openGroup(2);
		assertEquals(EspecialDepartActivity.class.getName(), intent.getComponent().getClassName());
		EspecialDepartActivity depart = follow(intent);
		ListView list = (ListView) depart.findViewById(R.id.listview_especial_depart);
		DoctorAdvListDataModels data = group(intent.getIntExtra(EspecialDepartActivity.DEPART_ID, 0));
		// The adapter holds one row more than there are departments; three departments give a
		// count of 4. Waiting on that exact count makes sure the fetched data is bound.
		waitFor("the departments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + data.getDepartments().size());
		assertEquals(data.getGroup().getDesc_title(), title(depart));
		assertEquals(data.getGroup().getDesc_body(),
				((TextView) depart.findViewById(R.id.txt_especial_depart)).getText().toString());

		// Row 0 is the extra leading row, so position 2 is the second department, and its id is
		// compared with departments index 1.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent deptIntent = nextStarted(depart);
		EspecialDepartModels dept = (EspecialDepartModels) deptIntent.getSerializableExtra(EspecialNotIndexListActivity.ESPECIAL_KEY);
		assertEquals(data.getDepartments().get(1).getId(), dept.getId());
		EspecialNotIndexListActivity doctors = follow(deptIntent);
		assertEquals(dept.getName(), title(doctors));
		ListView docList = (ListView) doctors.findViewById(R.id.depart_doctor_listview);
		waitFor("the department's doctors", () -> docList.getAdapter() != null && docList.getAdapter().getCount() > 0);
		// The first doctor is captured before the click so its id, turned into a string, can be
		// compared with the docid extra.
		DoctorListItemDocModels first = (DoctorListItemDocModels) docList.getAdapter().getItem(0);
		docList.performItemClick(docList.getChildAt(0), 0, 0);
		Intent detail = nextStarted(doctors);
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(first.getId()), detail.getStringExtra("docid"));
	}

	/** A doctor group lists its doctors under a header row that opens nothing. */
	@Test
	public void doctorGroupSkipsHeaderRow() {
		Intent intent = openGroup(1);
		assertEquals(EspecialDoctorListActivity.class.getName(), intent.getComponent().getClassName());
		EspecialDoctorListActivity doctors = follow(intent);
		ListView list = (ListView) doctors.findViewById(R.id.listview_especial_doctorlist);
		DoctorAdvListDataModels data = group(intent.getIntExtra(EspecialDoctorListActivity.Group_ID_KEY, 0));
		// One leading row again precedes the doctors, so row 3 below maps to doctors index 2.
		waitFor("the group's doctors", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + data.getDoctors().size());
		assertEquals(data.getGroup().getDesc_title(), title(doctors));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Clicking the header row must start no activity.
		assertNull(shadowOf(doctors).getNextStartedActivity());
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(String.valueOf(data.getDoctors().get(2).getId()), nextStarted(doctors).getStringExtra("docid"));
	}

	/** An unknown group shows the backend's message and the retry page instead of the list. */
	@Test
	public void unknownGroupShowsRetryPage() {
		// Group id 99 is launched directly with its extra, without going through the main screen.
		EspecialDoctorListActivity doctors = launch(EspecialDoctorListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EspecialDoctorListActivity.class)
						.putExtra(EspecialDoctorListActivity.Group_ID_KEY, 99));
		// The list must be GONE, not merely empty, once the retry page shows.
		waitFor("the retry page", () -> doctors.findViewById(R.id.not_net_especial_page).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, doctors.findViewById(R.id.listview_especial_doctorlist).getVisibility());
		try {
			// The latest toast must equal the message field of the backend's own reply for id 99.
			assertEquals(GsonParse.getDocAdvData(HttpTool.getInstance().requsetData(
					HttpApiTool.getAdvDoctorListData("99", null))).getMessage(), ShadowToast.getTextOfLatestToast());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
