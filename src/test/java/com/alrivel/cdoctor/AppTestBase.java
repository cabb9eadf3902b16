package com.alrivel.cdoctor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.teldavex.http.api.impl.HttpTool;
import com.alrivel.stubserver.CdoctorServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in in-process on a free port and points the app at it through the
 * cdoctor.base_url setting; helpers to pump the main looper while the app's HTTP threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static CdoctorServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CdoctorServer.start(0);
		System.setProperty(UrlManager.BASE_URL_PROPERTY, server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(UrlManager.BASE_URL_PROPERTY);
	}

	/**
	 * Lets the answers to requests that this test's screens still have open arrive within this
	 * test, so that none lands in the next test's main looper: runs the main looper until the
	 * app's worker threads (HTTP pool, image loader, AsyncTask) have waited for work for three rounds.
	 */
	@After
	public void drainMainLooper() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = workersBusy() ? 0 : quiet + 1;
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True while a worker thread of the app is not waiting in its pool for the next task. */
	private static boolean workersBusy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			String name = e.getKey().getName();
			if (!name.startsWith("pool-") && !name.startsWith("uil-pool-") && !name.startsWith("AsyncTask"))
				continue;
			boolean waiting = false;
			for (StackTraceElement frame : e.getValue())
				waiting |= frame.getMethodName().equals("getTask");
			if (!waiting)
				return true;
		}
		return false;
	}

	/** Runs the main looper (moving its clock on) until the condition holds, at most 10 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Logs in through the backend stand-in with the app's own requests and stores the user as
	 * LoginActivity does; for jobs that start behind the login.
	 */
	protected static LoginModels login(String mobile) {
		try {
			HttpTool.getInstance().requsetData(HttpApiTool.getVerifyCodeRequest(mobile));
			LoginModels user = GsonParse.getLoginData(HttpTool.getInstance()
					.requsetData(HttpApiTool.getLoginRequest(mobile, server.lastSmsCode(mobile), null)));
			assertNotNull(user);
			SharedprefsUtil.getInstance().setLoginCache(user);
			return user;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls)
				: Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor("an activity started by " + activity.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Follows an intent the way the system would: builds the activity that it names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) {
		assertNotNull(intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return launch(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.performClick();
	}
}
