/*
 * Launches the start screen and checks where it goes next. With the guide flag unset it opens the
 * guide, with it set the main screen. Either way the cities are stored first, and with no active
 * network it starts nothing and shows a dialog.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.GuideActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the start screen loads the cities, then opens the guide on first start, else the main screen. */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartOpensGuideAndStoresCities() {
		LoadingActivity loading = launch(LoadingActivity.class, null);
		Intent next = nextStarted(loading);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The cities are stored by the time the guide is started.
		assertTrue(SharedprefsUtil.getInstance().getCityData() != null);
	}

	@Test
	public void laterStartOpensMainScreen() {
		// With the guide flag set, the start screen goes to the main screen instead of the guide.
		SharedprefsUtil.getInstance().setShowGuide(true);
		LoadingActivity loading = launch(LoadingActivity.class, null);
		Intent next = nextStarted(loading);
		assertEquals(AlrivelMainActivity.class.getName(), next.getComponent().getClassName());
		// Following the intent checks that the main screen starts without error.
		follow(next);
	}

	@Test
	public void noNetworkShowsDialogAndMovesNowhere() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the start screen show its dialog instead of loading.
		shadowOf(manager).setActiveNetworkInfo(null);
		LoadingActivity loading = launch(LoadingActivity.class, null);
		waitFor("the no-network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// While the dialog is up, nothing has been started.
		assertNull(shadowOf(loading).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The positive button closes the start screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the screen to close", loading::isFinishing);
	}
}
