/*
 * Covers two ways into the guide screen. From a first start at the loading screen, the last page's
 * button reads alrivel_start, sets the show-guide flag and opens the main screen. From the
 * personal tab, the button reads modify_finish and the guide only finishes, even after being
 * recreated. fragment waits for a fragment stored under its class name as tag, and MainTest reuses
 * it.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.GuideActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.fragments.PersonalFragment;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J2: the guide's pages end on the main screen; opened from the personal tab it only closes. */
public class GuideTest extends AppTestBase {

	/** Pages the guide to its last page and returns that page's button. */
	private static Button lastPageButton(GuideActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide_main);
		// The last page index is the page count minus one; passing false jumps without a smooth
		// scroll.
		int last = pager.getAdapter().getCount() - 1;
		pager.setCurrentItem(last, false);
		// Only the last page holds btn_alrivel_click, and that page's view exists only after the
		// jump, so it is looked up after waiting.
		waitFor("the last guide page", () -> pager.findViewById(R.id.btn_alrivel_click) != null);
		return (Button) pager.findViewById(R.id.btn_alrivel_click);
	}

	@Test
	public void firstStartGuideEndsOnMainScreen() {
		// With the flag unset, the loading screen's next started activity is the guide.
		Intent toGuide = nextStarted(launch(LoadingActivity.class, null));
		GuideActivity guide = follow(toGuide);
		Button start = lastPageButton(guide);
		assertEquals(guide.getString(R.string.alrivel_start), start.getText().toString());
		start.performClick();

		// The start button must leave the show-guide flag set.
		assertTrue(SharedprefsUtil.getInstance().isShowGuide());
		Intent next = nextStarted(guide);
		assertEquals(AlrivelMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideFromPersonalTabOnlyCloses() {
		// Setting the flag first makes the loading screen open the main screen, which is followed
		// directly.
		SharedprefsUtil.getInstance().setShowGuide(true);
		AlrivelMainActivity main = follow(nextStarted(launch(LoadingActivity.class, null)));
		click(main, R.id.relat_user_center_main);
		Fragment personal = fragment(main, PersonalFragment.class);
		personal.getView().findViewById(R.id.linear_guide_mian).performClick();
		Intent toGuide = nextStarted(main);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		// The flag is cleared before the guide is built, so the button's text and action must come
		// from how the guide was opened, and the flag must still be false afterwards.
		SharedprefsUtil.getInstance().setShowGuide(false);
		// turned, the guide is built again with the pages the system restored
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, toGuide).setup();
		// recreate rebuilds the activity as on a configuration change, so the button must still
		// behave this way in the rebuilt instance.
		controller.recreate();
		GuideActivity guide = controller.get();
		Button finish = lastPageButton(guide);
		assertEquals(guide.getString(R.string.modify_finish), finish.getText().toString());
		finish.performClick();

		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertFalse(SharedprefsUtil.getInstance().isShowGuide());
	}

	static Fragment fragment(FragmentActivity activity, Class<?> cls) {
		Fragment[] found = new Fragment[1];
		waitFor(cls.getSimpleName() + " shown", () -> {
			// A fragment can be found by its tag before its view exists, so the lookup is repeated
			// until both are present.
			found[0] = activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
			return found[0] != null && found[0].getView() != null;
		});
		assertNotNull(found[0]);
		return found[0];
	}
}
