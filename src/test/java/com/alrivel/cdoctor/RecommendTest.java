/*
 * Exercises the consultation flow under Robolectric. It opens the consultation screen from the
 * main screen, fills and submits the case form, and uploads a camera or gallery photo. It then
 * sends a push broadcast carrying the backend's red-point state and checks that the screen turns
 * into a recommended doctor. Helpers call the backend directly through HttpTool to get expected
 * values, wait for a screen's own LoadingDialog to close before reading it, and drive the pickers
 * through the latest AlertDialog. Most tests first log in with a number of their own. The last two
 * launch the disease and hospital dialogs alone, with data fetched from the backend, and check the
 * extras they return.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.CallPhotoActivity;
import com.alrivel.cdoctor.activity.ConsultantDoctorActivity;
import com.alrivel.cdoctor.activity.DiseasesDialogActivity;
import com.alrivel.cdoctor.activity.SelectHosDialogActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.models.DoctorListModels;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.RecomDoctorDataModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.google.gson.JsonParser;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.impl.HttpTool;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J15: the photo consultation (select data, multipart upload), the push that turns it into a
 * recommended doctor, and the small dialogs of the consultation screens.
 */
public class RecommendTest extends AppTestBase {

	/**
	 * Runs the request synchronously and rethrows an IOException as an AssertionError, so an
	 * unreachable backend fails the test and callers need not declare the checked exception.
	 */
	private static String request(HttpParameter p) {
		try {
			return HttpTool.getInstance().requsetData(p);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The backend calls take the user id as a string, so the id is converted with String.valueOf.
	 */
	private static String id(LoginModels user) {
		return String.valueOf(user.getData().getId());
	}

	/** The activity a dialog was made for. */
	private static Activity owner(Dialog d) {
		// The dialog's context can be a wrapper around the activity. The loop unwraps base
		// contexts until it meets an Activity or a context that is not a ContextWrapper, and the
		// cast below then throws if it is not an activity.
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return (Activity) c;
	}

	/** Waits until the screen's loading dialog is gone, i.e. its request has been answered. */
	private static void settled(Activity a) {
		// Filtering by owner keeps a loading dialog on another screen, such as the main activity,
		// from holding up this wait. Dismissed dialogs stay in ShadowDialog's shown list, hence
		// the isShowing check.
		waitFor("the answer of " + a.getClass().getSimpleName(), () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof LoadingDialog && owner(d) == a && d.isShowing()));
	}

	/**
	 * isShown also needs every ancestor to be visible, so a VISIBLE panel inside a hidden parent
	 * counts as not shown. An unknown id gives false rather than a NullPointerException.
	 */
	private static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.getVisibility() == View.VISIBLE && v.isShown();
	}

	/** Opens the consultation the way the departments tab does, and waits for /select_data. */
	private static ConsultantDoctorActivity openConsultation() {
		return openConsultation(launch(AlrivelMainActivity.class, null));
	}

	private static ConsultantDoctorActivity openConsultation(AlrivelMainActivity main) {
		// Runs the tasks the main screen posted while starting before its tab row is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(main, R.id.relat_xiaoguizi);
		// The tap only records an intent. follow turns it into the running consultation activity,
		// and settled holds until that activity's request is answered.
		Intent intent = nextStarted(main);
		assertEquals(ConsultantDoctorActivity.class.getName(), intent.getComponent().getClassName());
		ConsultantDoctorActivity consult = follow(intent);
		settled(consult);
		return consult;
	}

	/** Chooses an option of the picker that a tap on the row opens. */
	private static String pick(Activity a, int row, int index) {
		// The tap on the row opens an AlertDialog list. The label is read from its adapter so
		// callers can compare it with what the row shows after the choice.
		click(a, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String label = String.valueOf(dialog.getListView().getAdapter().getItem(index));
		shadowOf(dialog).clickOnItem(index);
		return label;
	}

	/**
	 * Picks male, the first city, which must then be the city row's title, the third age option,
	 * and sets the description text.
	 */
	private static void fillForm(Activity consult, String desc) {
		click(consult, R.id.radio_sex_man);
		String city = pick(consult, R.id.linear_city_main, 0);
		assertEquals(city, ((TextView) consult.findViewById(R.id.txt_city_title)).getText().toString());
		pick(consult, R.id.linear_age_main, 2);
		((EditText) consult.findViewById(R.id.edit_content)).setText(desc);
	}

	/**
	 * Submits a case, then delivers the red-point state as a JPush custom message. It expects the
	 * recommended-doctor panel with the first recommended doctor's name, the main screen's red
	 * point to become visible, and a popup window to be showing.
	 */
	@Test
	public void submittedCaseBecomesRecommendedDoctorOnPush() {
		LoginModels user = login("13800150001");
		SharedprefsUtil.getInstance().setFlagXgz(true);
		AlrivelMainActivity main = launch(AlrivelMainActivity.class, null);
		ConsultantDoctorActivity consult = openConsultation(main);
		// Before any push, the red point is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.img_red_point).getVisibility());
		fillForm(consult, "最近心律失常，早搏频繁，还有高血压");
		// The submit button is disabled on an empty form, as shortDescriptionIsRefusedBeforeUpload
		// checks. Here it must be enabled once the form is filled.
		assertTrue(consult.findViewById(R.id.btn_submit_info).isEnabled());
		click(consult, R.id.btn_submit_info);
		waitFor("the submitted panel", () -> shown(consult, R.id.submit_info_fragment_sus));

		// JPush delivers the backend's red-point state as a custom message.
		String state = JsonParser.parseString(request(HttpApiTool.getRedPointState(id(user))))
				.getAsJsonObject().get("data").toString();
		// The push carries only the "data" object of the red-point answer, as JSON text in
		// EXTRA_EXTRA. It is sent through the application, so any receiver registered in the
		// process gets it.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.putExtra(JPushInterface.EXTRA_EXTRA, state);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The name must be non-empty as well as the panel shown, because the assertions below
		// compare that text with the backend's first doctor.
		waitFor("the recommended doctor", () -> shown(consult, R.id.submit_info_fragment_doctor)
				&& ((TextView) consult.findViewById(R.id.txt_doctor_list_name)).getText().length() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_red_point).getVisibility());
		// The popup is looked up through the application shadow, which records the latest popup
		// window of any screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// A separate recommend-doctors request gives the expected first doctor's name and the
		// recommendation text shown under it.
		RecomDoctorDataModels recom = GsonParse.getRecomDoctorData(request(HttpApiTool.getRecomDoctors(id(user)))).getData();
		assertEquals(recom.getDoctorInfo().get(0).getName(),
				((TextView) consult.findViewById(R.id.txt_doctor_list_name)).getText().toString());
		assertEquals(recom.getRecomInfo(),
				((TextView) consult.findViewById(R.id.txt_submit_info_doctor_more_content)).getText().toString());
	}

	/** A camera photo comes back through CallPhotoActivity, joins the grid and goes up as a file part. */
	@Test
	public void cameraPhotoJoinsGridAndUpload() throws Exception {
		login("13800150002");
		ConsultantDoctorActivity consult = openConsultation();
		GridView grid = (GridView) consult.findViewById(R.id.gridview_photo);
		// Before any photo the grid has a single cell. Clicking it opens CallPhotoActivity, and
		// one returned photo makes the count 2.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent photoIntent = nextStarted(consult);
		CallPhotoActivity photo = follow(photoIntent);
		click(photo, R.id.txt_callphoto);
		Intent capture = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera is played by the test: a 40x30 JPEG is written to the path the capture intent
		// names as EXTRA_OUTPUT, and only then is RESULT_OK delivered.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// For a camera shot, CallPhotoActivity finishes and returns that same absolute path in its
		// "path" extra, unlike a gallery pick, which comes back as a new file.
		shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(photo.isFinishing());
		assertEquals(shot.getAbsolutePath(), shadowOf(photo).getResultIntent().getStringExtra("path"));

		// The chooser's result code and intent are handed to the consultation screen by hand, with
		// the intent that started the chooser.
		shadowOf(consult).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		waitFor("the photo in the grid", () -> grid.getAdapter().getCount() == 2);
		fillForm(consult, "孩子发烧咳嗽三天了，晚上咳得厉害");
		// a photo gone from disk brings the form back with the failure; taken again, it goes up
		byte[] jpeg = java.nio.file.Files.readAllBytes(shot.toPath());
		assertTrue(shot.delete());
		click(consult, R.id.btn_submit_info);
		submitFailed(consult);
		java.nio.file.Files.write(shot.toPath(), jpeg);
		click(consult, R.id.btn_submit_info);
		waitFor("the submitted panel", () -> shown(consult, R.id.submit_info_fragment_sus));
		// The saved submit data holds exactly one path, the camera photo, although the grid has
		// two cells.
		assertEquals(1, SharedprefsUtil.getInstance().getSubmitData().getPaths().size());
	}

	/** A gallery that answers with the columns asked for, else with all of its own. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered. Every row's "_data" column returns
		 * this path.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Always answers with one row, whatever the uri, selection or order. With a projection
		 * only the requested columns appear, for example {"_data"} gives a single column holding
		 * path. "_id" gives 1 and any other column "shot.jpg". With no projection the three
		 * default columns are used.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] cols = projection != null ? projection : new String[] {"_id", "_display_name", "_data"};
			Object[] row = new Object[cols.length];
			for (int i = 0; i < cols.length; i++)
				row[i] = cols[i].equals("_id") ? (Object) 1 : cols[i].equals("_data") ? path : "shot.jpg";
			MatrixCursor cursor = new MatrixCursor(cols);
			cursor.addRow(row);
			return cursor;
		}
		/**
		 * Every uri reports image/jpeg. Inserts, deletes and updates change nothing.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A gallery pick comes back as a compressed copy of the picked file. */
	@Test
	public void galleryPhotoIsCompressedAndReturned() throws Exception {
		File picked = File.createTempFile("picked", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.path = picked.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		CallPhotoActivity photo = launch(CallPhotoActivity.class, null);
		click(photo, R.id.txt_callphoto_photo);
		Intent pick = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries only the content uri. CallPhotoActivity must resolve it to a
		// file through the provider's "_data" column.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		assertTrue(photo.isFinishing());
		String path = shadowOf(photo).getResultIntent().getStringExtra("path");
		// A path different from the picked file, with bytes in it, shows a new compressed file was
		// written rather than the original returned.
		assertFalse(picked.getAbsolutePath().equals(path));
		assertTrue(new File(path).length() > 0);
	}

	/**
	 * Needs both the form panel and the submit_fail toast. Resetting the toast shadow afterwards
	 * stops the next call from being satisfied by this same toast.
	 */
	private static void submitFailed(Activity consult) {
		waitFor("the form again", () -> shown(consult, R.id.submit_info_fragment_main)
				&& consult.getString(R.string.submit_fail).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * A submit the backend refuses (a session it doesn't know) or answers with an error page brings
	 * the form back with the failure; offline, the city and age lookup closes its dialog.
	 */
	@Test
	public void failedSubmitBringsFormBack() {
		LoginModels user = login("13800150006");
		// The id is swapped for one the backend does not know and written back to the login cache,
		// so the app submits under that unknown session.
		user.getData().setId("999999");
		SharedprefsUtil.getInstance().setLoginCache(user);
		ConsultantDoctorActivity consult = openConsultation();
		fillForm(consult, "头痛三天，夜里加重，伴有恶心");
		click(consult, R.id.btn_submit_info);
		submitFailed(consult);

		// The base URL comes from a system property. Replacing "/api/v3" with "/gone" sends every
		// request to a path that answers with an error page instead of JSON. A missing property
		// would throw a NullPointerException here.
		String base = System.getProperty(UrlManager.BASE_URL_PROPERTY);
		System.setProperty(UrlManager.BASE_URL_PROPERTY, base.replace("/api/v3", "/gone"));
		try {
			click(consult, R.id.btn_submit_info);
			submitFailed(consult);
			// With no active network, a freshly launched consultation screen must close its
			// loading dialog and show the not_net toast.
			shadowOf((ConnectivityManager) consult.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			ConsultantDoctorActivity offline = launch(ConsultantDoctorActivity.class, null);
			settled(offline);
			assertEquals(offline.getString(R.string.not_net), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restored in finally, so later tests reach the real backend even when an assertion
			// here fails.
			System.setProperty(UrlManager.BASE_URL_PROPERTY, base);
		}
	}

	@Test
	public void shortDescriptionIsRefusedBeforeUpload() {
		login("13800150003");
		ConsultantDoctorActivity consult = openConsultation();
		// The submit button is disabled on an empty form.
		assertFalse(consult.findViewById(R.id.btn_submit_info).isEnabled());
		// A two-character description passes the button check, but on submit the submit_error
		// toast appears and the form panel stays.
		fillForm(consult, "头疼");
		click(consult, R.id.btn_submit_info);
		assertEquals(consult.getString(R.string.submit_error), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(consult, R.id.submit_info_fragment_main));
	}

	/** Retrying from the submitted panel cancels the case and refills the form from the cache. */
	@Test
	public void retryCancelsCaseAndRestoresForm() {
		login("13800150004");
		ConsultantDoctorActivity consult = openConsultation();
		String desc = "膝盖疼痛，上下楼梯时加重，已经一个月";
		fillForm(consult, desc);
		// The city chosen by fillForm is read before submitting, to compare with the refilled
		// form.
		String city = ((TextView) consult.findViewById(R.id.txt_city_title)).getText().toString();
		click(consult, R.id.btn_submit_info);
		waitFor("the submitted panel", () -> shown(consult, R.id.submit_info_fragment_sus));
		click(consult, R.id.btn_submit_retry);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the retry.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The description, city and male radio must all come back from the cache after the
		// confirm.
		waitFor("the refilled form", () -> shown(consult, R.id.submit_info_fragment_main)
				&& desc.equals(((EditText) consult.findViewById(R.id.edit_content)).getText().toString()));
		assertEquals(city, ((TextView) consult.findViewById(R.id.txt_city_title)).getText().toString());
		assertTrue(((android.widget.RadioButton) consult.findViewById(R.id.radio_sex_man)).isChecked());
		// the backend dropped the case: a second cancel is refused
		assertEquals("1", GsonParse.getBaseData(request(HttpApiTool.getCancelInfo(
				String.valueOf(SharedprefsUtil.getInstance().getLoginCache().getData().getId())))).getCode());
	}

	/** The recommended doctor's dialog collects it; the next tap offers the cancel. */
	@Test
	public void recommendedDoctorIsCollected() {
		LoginModels user = login("13800150005");
		ConsultantDoctorActivity consult = openConsultation();
		fillForm(consult, "皮肤起红疹瘙痒，反复湿疹");
		click(consult, R.id.btn_submit_info);
		waitFor("the submitted panel", () -> shown(consult, R.id.submit_info_fragment_sus));
		// Instead of a push, a second consultation screen is opened with "recom_status" set to 2,
		// and the test expects it to show the recommended doctor.
		ConsultantDoctorActivity shown = follow(new Intent(consult, ConsultantDoctorActivity.class)
				.putExtra("recom_status", 2));
		waitFor("the recommended doctor", () -> ((TextView) shown.findViewById(R.id.txt_doctor_list_name)).getText().length() > 0);
		click(shown, R.id.btn_new_msg_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's negative button carries the collect label. After it is tapped, the
		// backend's favourite-doctor count for this user must be 1.
		assertEquals("收藏医生", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the collect toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, GsonParse.getUserHomeData(request(HttpApiTool.getUserHome(id(user)))).getData().getFav_doctors_count());
		// On the next tap, the same button offers the cancel label.
		click(shown, R.id.btn_new_msg_info);
		assertEquals("取消收藏", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	/** The disease dialog returns the ids of the ticked diseases of a department of the tree. */
	@Test
	public void diseaseDialogReturnsTickedIds() {
		// The first department of the first department group in the backend's tree is used.
		FacultyChildModels dept = GsonParse.getFacultyData(request(HttpApiTool.getFacultyRequest())).getData()
				.getDepartment_groups().get(0).getDepartments().get(0);
		DiseasesDialogActivity dialog = launch(DiseasesDialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DiseasesDialogActivity.class).putExtra("disseases", dept));
		GridView grid = (GridView) dialog.findViewById(R.id.gridview_disease);
		// One grid cell per disease of the department.
		assertEquals(dept.getChild().size(), grid.getAdapter().getCount());
		((CheckBox) grid.getChildAt(1).findViewById(R.id.checkbox_disease_item)).performClick();
		// a ticked cell rebound to another disease keeps the tick it recorded
		grid.getAdapter().getView(0, grid.getChildAt(1), grid);
		// Once a disease is ticked, the confirm button is enabled.
		assertTrue(dialog.findViewById(R.id.btn_disease_confirm).isEnabled());
		click(dialog, R.id.btn_disease_confirm);
		// With only the second disease ticked, "diseaseids" is exactly that disease's leve3id.
		assertEquals(dept.getChild().get(1).getLeve3id(), shadowOf(dialog).getResultIntent().getStringExtra("diseaseids"));
	}

	/** The hospital dialog lists the hospitals of a doctor list and returns the tapped one. */
	@Test
	public void hospitalDialogReturnsTappedHospital() {
		// The first page of 20 doctors, with every other filter null.
		DoctorListModels list = GsonParse.getDoctorListData(request(HttpApiTool.getDoctorListRequest(null, null, null,
				null, "1", "20", null, null, null)));
		SelectHosDialogActivity dialog = launch(SelectHosDialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectHosDialogActivity.class)
						.putExtra("hospitals", list.getData()));
		ListView hospitals = (ListView) dialog.findViewById(R.id.list_select_hos);
		// One row per hospital in the doctor list.
		assertEquals(list.getData().getHospitals().size(), hospitals.getAdapter().getCount());
		// The second row is tapped. The dialog's result carries the chosen hospital as the
		// serializable "itemHos", compared by name.
		hospitals.performItemClick(null, 1, 1);
		DoctorListItemHosModels chosen = (DoctorListItemHosModels) shadowOf(dialog).getResultIntent()
				.getSerializableExtra("itemHos");
		assertEquals(list.getData().getHospitals().get(1).getName(), chosen.getName());
	}
}
