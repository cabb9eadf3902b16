/*
 * Logs a user in, collects doctors through direct getLikeDoctor calls (call and uid come from
 * BookingPayTest), then builds the favourites screen with an ActivityController so that pause and
 * resume can stand for leaving and coming back. As the tests use it, a last argument of "1"
 * collects a doctor and "2" uncollects one. The tests check that the newest doctor comes first,
 * that the list pages by 20 rows plus a footer, and that resuming reloads from the first page.
 */
package com.alrivel.cdoctor;

import static com.alrivel.cdoctor.BookingPayTest.call;
import static com.alrivel.cdoctor.BookingPayTest.uid;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alrivel.cdoctor.activity.CollectDoctorActivity;
import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J13: the favourites screen lists the collected doctors and follows the collection when it comes back. */
public class FavouritesTest extends AppTestBase {

	@Test
	public void collectedDoctorsAreListedNewestFirst() {
		login("13800000161");
		// Doctor 3 is collected before doctor 5, so the expected order below is 5, then 3.
		call(HttpApiTool.getLikeDoctor("3", uid(), "1"));
		call(HttpApiTool.getLikeDoctor("5", uid(), "1"));
		ActivityController<CollectDoctorActivity> controller =
				Robolectric.buildActivity(CollectDoctorActivity.class).setup();
		CollectDoctorActivity collect = controller.get();
		ListView list = (ListView) collect.findViewById(R.id.collect_list_main);
		waitFor("the collected doctors", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(5, ((DoctorListItemDocModels) list.getAdapter().getItem(0)).getId());
		assertEquals(3, ((DoctorListItemDocModels) list.getAdapter().getItem(1)).getId());

		// No header precedes the rows here, so position 1 is adapter item 1, doctor 3.
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted(collect);
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("docid"));

		// both uncollected elsewhere: coming back shows the empty page
		call(HttpApiTool.getLikeDoctor("5", uid(), "2"));
		call(HttpApiTool.getLikeDoctor("3", uid(), "2"));
		// Both doctors were uncollected while the screen was away, so the reload on resume must
		// end on the empty page.
		controller.pause().resume();
		waitFor("no collected doctors", () -> collect.findViewById(R.id.collect_doctor_item_notdata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	private static int rows(ListView list) {
		// The adapter counts footer views too, so they are subtracted to count doctors; 20 doctors
		// plus one footer give 20.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** After the last page, coming back reloads page 1 and scrolling loads page 2 again. */
	@Test
	public void pagingStartsAgainOnReturn() {
		login("13800000162");
		// 21 doctors fill one page of 20 and leave one doctor for page 2.
		for (int id = 1; id <= 21; id++)
			call(HttpApiTool.getLikeDoctor(String.valueOf(id), uid(), "1"));
		ActivityController<CollectDoctorActivity> controller =
				Robolectric.buildActivity(CollectDoctorActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.collect_list_main);
		waitFor("the first page", () -> list.getAdapter() != null && rows(list) == 20);
		// Selecting row 19, the last doctor on page 1, brings in the next page.
		list.setSelection(19);
		waitFor("the second page", () -> rows(list) == 21);

		// Kept so the wait below can prove that resuming installs a new adapter rather than
		// reusing the paged one.
		ListAdapter before = list.getAdapter();
		controller.pause().resume();
		waitFor("page 1 again", () -> list.getAdapter() != before && rows(list) == 20);
		list.setSelection(19);
		waitFor("the second page again", () -> rows(list) == 21);
	}
}
