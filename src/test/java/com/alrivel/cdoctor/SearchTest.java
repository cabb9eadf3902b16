/*
 * Drives the search screen against the backend and its SQLite history. Typing fills the list with
 * suggestions that end in a type 3 entry for the typed text. A doctor suggestion opens the
 * doctor's details and stores the keyword. The search button opens the doctor list with the typed
 * keyword. Reopening the screen with an empty box lists the stored words as type 0 entries.
 * Helpers read the models straight from the list adapter rather than from rows.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.activity.DoctorListActivity;
import com.alrivel.cdoctor.activity.SearchResultActivity;
import com.alrivel.cdoctor.db.SearchDBManager;
import com.alrivel.cdoctor.models.SearchItemModels;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J16: keyword suggestions, the search history kept in SQLite, and the results they open. */
public class SearchTest extends AppTestBase {

	@After
	public void closeHistory() {
		// the store is a singleton; the screen closes it only when destroyed
		SearchDBManager.getinstance().closeDB();
	}

	/**
	 * Each call starts a new screen, which is how the tests see the stored history afresh.
	 */
	private static SearchResultActivity open() {
		return launch(SearchResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class));
	}

	/**
	 * A list with no adapter yet gives an empty list rather than a NullPointerException.
	 */
	private static List<SearchItemModels> shown(SearchResultActivity search) {
		ListAdapter adapter = ((ListView) search.findViewById(R.id.listview_search_result)).getAdapter();
		List<SearchItemModels> items = new ArrayList<SearchItemModels>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			items.add((SearchItemModels) adapter.getItem(i));
		return items;
	}

	/** Types the text and waits for the suggestions, which end with the entry searching the text itself. */
	private static List<SearchItemModels> suggest(SearchResultActivity search, String text) {
		((EditText) search.findViewById(R.id.edit_search_item)).setText(text);
		// Waiting for the type 3 entry at the end, rather than for any items, keeps the stored
		// history (type 0) that a new screen lists from counting as suggestions.
		waitFor("suggestions for " + text, () -> {
			List<SearchItemModels> items = shown(search);
			return !items.isEmpty() && items.get(items.size() - 1).getType() == 3;
		});
		return shown(search);
	}

	private static void clickItem(SearchResultActivity search, SearchItemModels item) {
		ListView list = (ListView) search.findViewById(R.id.listview_search_result);
		// The item must come from the current adapter. If it is absent, indexOf gives -1 and the
		// click goes to that position.
		int position = shown(search).indexOf(item);
		list.performItemClick(null, position, position);
	}

	private static List<String> history() {
		List<String> words = new ArrayList<String>();
		// A new screen with an empty box lists the stored words, newest first.
		for (SearchItemModels item : shown(open()))
			words.add(item.getKeyword());
		return words;
	}

	@Test
	public void suggestionOpensDoctorAndIsRemembered() {
		SearchResultActivity search = open();
		// The clear-history row stays GONE while nothing is stored.
		assertEquals(View.GONE, search.findViewById(R.id.linear_clear_search_main).getVisibility());
		List<SearchItemModels> items = suggest(search, "王");
		SearchItemModels doctor = items.get(0);
		assertEquals(1, doctor.getType());
		assertEquals("王建国", doctor.getKeyword());
		ListView suggestions = (ListView) search.findViewById(R.id.listview_search_result);
		// Row 0 is rendered directly to check the name and the hospital-department line of a
		// doctor suggestion.
		View row = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals("王建国", ((TextView) row.findViewById(R.id.txt_search_child)).getText().toString());
		assertEquals("北京协和示范医院 心血管内科",
				((TextView) row.findViewById(R.id.txt_hos_depart_search_child)).getText().toString());
		// The last entry's name is the search_obj string formatted with the typed text.
		assertEquals(search.getString(R.string.search_obj, "王"), items.get(items.size() - 1).getName());

		clickItem(search, doctor);
		Intent next = nextStarted(search);
		assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(doctor.getId()), next.getStringExtra("docid"));
		// Opening the doctor's details finishes the search screen.
		assertTrue(search.isFinishing());

		SearchResultActivity again = open();
		assertEquals(View.VISIBLE, again.findViewById(R.id.linear_clear_search_main).getVisibility());
		List<SearchItemModels> remembered = shown(again);
		assertEquals(1, remembered.size());
		assertEquals("王建国", remembered.get(0).getKeyword());
		// The stored word comes back as a single type 0 entry, not as the doctor suggestion it was
		// picked from.
		assertEquals(0, remembered.get(0).getType());

		// a remembered word searches the doctor list again
		clickItem(again, remembered.get(0));
		Intent list = nextStarted(again);
		assertEquals(DoctorListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("王建国", list.getStringExtra("keyword"));
	}

	@Test
	public void historyKeepsNewestFifteenWithoutRepeats() {
		// Sixteen different words are searched through the button, each from a new screen, and
		// each opens a screen with that keyword.
		for (int i = 1; i <= 16; i++) {
			SearchResultActivity search = open();
			((EditText) search.findViewById(R.id.edit_search_item)).setText("词" + i);
			click(search, R.id.frame_search_right);
			assertEquals("词" + i, nextStarted(search).getStringExtra("keyword"));
		}
		// Repeating the ninth word must neither add a second copy nor move it above the sixteenth.
		SearchResultActivity repeat = open();
		((EditText) repeat.findViewById(R.id.edit_search_item)).setText("词9");
		click(repeat, R.id.frame_search_right);

		List<String> words = history();
		assertEquals(SearchDBManager.DEF_NUMS, words.size());
		assertEquals("词16", words.get(0));
		// The oldest word kept is the second one, so the first has been dropped to stay within
		// DEF_NUMS entries.
		assertEquals("词2", words.get(words.size() - 1));
		assertEquals(words.indexOf("词9"), words.lastIndexOf("词9"));
	}

	@Test
	public void clearEmptiesHistoryAndEmptySearchIsRefused() {
		SearchResultActivity first = open();
		// With an empty box, the search button only shows the search_result_not_empty toast and
		// starts nothing.
		click(first, R.id.frame_search_right);
		assertEquals(first.getString(R.string.search_result_not_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());
		((EditText) first.findViewById(R.id.edit_search_item)).setText("胃炎");
		click(first, R.id.frame_search_right);

		SearchResultActivity search = open();
		assertEquals(1, shown(search).size());
		click(search, R.id.txt_clear_search);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clearing is confirmed through the dialog's positive button. Idling the main looper
		// runs the work it posted before the list is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, shown(search).size());
		assertEquals(View.GONE, search.findViewById(R.id.linear_clear_search_main).getVisibility());
		// A new screen shows no history either, so the clear reached the store and not only the
		// open list.
		assertTrue(history().isEmpty());
	}
}
