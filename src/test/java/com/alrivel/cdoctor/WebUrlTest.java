/*
 * Opens the web page screen from the personal tab, or launches it with its own extras, and drives
 * it through the Robolectric shadows. Calling the chrome client and the web view client by hand
 * stands in for page loading. Shown loading dialogs are found through ShadowDialog and matched to
 * their activity by unwrapping the dialog's context.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.activity.WebUrlActivity;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20: the web page screen, opened from the personal tab's "about" row. */
public class WebUrlTest extends AppTestBase {

	private static WebUrlActivity openAbout() {
		AlrivelMainActivity main = launch(AlrivelMainActivity.class, null);
		click(main, R.id.relat_user_center_main);
		// Runs the posted work of the tab switch, so the about row is ready to be clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Drops the intents started so far, so nextStarted returns the one from the about row.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.linear_about_mian);
		Intent intent = nextStarted(main);
		assertEquals(WebUrlActivity.class.getName(), intent.getComponent().getClassName());
		return follow(intent);
	}

	/** The activity a dialog was made for. */
	private static Activity owner(Dialog d) {
		Context c = d.getContext();
		// A dialog's context can be a wrapper around the activity, so the chain of base contexts
		// is followed until an activity is found. A chain that ends in a context that is not an
		// activity fails the cast.
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return (Activity) c;
	}

	private static LoadingDialog loading(WebUrlActivity web) {
		// The shown dialogs can include dialogs of other activities, such as the main screen, so
		// only a LoadingDialog owned by this page counts. The method gives null when there is
		// none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof LoadingDialog && owner(d) == web)
				return (LoadingDialog) d;
		}
		return null;
	}

	@Test
	public void pageLoadsWithItsTitle() {
		WebUrlActivity web = openAbout();
		WebView view = (WebView) web.findViewById(R.id.webview_url);
		assertEquals(web.getIntent().getStringExtra(WebUrlActivity.WEB_URL), shadowOf(view).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.linear_call_number_web).getVisibility());

		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		// Progress 20 shows the loading dialog and 80 hides it, each after the main looper runs.
		chrome.onProgressChanged(view, 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading(web).isShowing());
		chrome.onProgressChanged(view, 80);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading(web).isShowing());
		chrome.onReceivedTitle(view, "关于我们");
		assertEquals("关于我们", ((TextView) web.getSupportActionBar().getCustomView().findViewById(R.id.txt_title))
				.getText().toString());

		// The client answers true for this link and loads it in the same view, so it becomes the
		// last loaded URL.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://portal.example/mobile/team"));
		assertEquals("http://portal.example/mobile/team", shadowOf(view).getLastLoadedUrl());
	}

	/** Back on the loading dialog closes the page. */
	@Test
	public void backWhileLoadingClosesPage() {
		WebUrlActivity web = openAbout();
		WebView view = (WebView) web.findViewById(R.id.webview_url);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 10);
		shadowOf(Looper.getMainLooper()).idle();
		LoadingDialog dialog = loading(web);
		// Back on the dialog both dismisses it and finishes the page.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertTrue(web.isFinishing());
	}

	/** With its call panel asked for, the page shows the service hours from /config and dials. */
	@Test
	public void callPanelDialsServiceNumber() {
		// Running the loading screen until it starts the next one stores the city data that the
		// expected service number is read from.
		nextStarted(launch(LoadingActivity.class, null));
		String online = SharedprefsUtil.getInstance().getCityData().getCall_online();
		// WEB_ISHOW true asks for the call panel that the about page hides.
		WebUrlActivity web = launch(WebUrlActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class)
				.putExtra(WebUrlActivity.WEB_URL, "http://portal.example/mobile/vip").putExtra(WebUrlActivity.WEB_ISHOW, true));
		assertEquals(View.VISIBLE, web.findViewById(R.id.linear_call_number_web).getVisibility());
		assertEquals(web.getString(R.string.service_times, online),
				((TextView) web.findViewById(R.id.txt_callphone_time)).getText().toString());
		click(web, R.id.linear_call_number_web);
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + online, dial.getDataString());
	}
}
