/*
 * openMain sets the show-guide flag so the loading screen goes straight to AlrivelMainActivity,
 * which is followed. The first test clicks the tab bar's layouts and radio buttons, then checks
 * getCurrIndex, which fragments are hidden, the radio checked states, and that the first tab's
 * fragment is reused on return. The second test sends two back key events straight to onKeyDown.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.fragments.DepartMainFragment;
import com.alrivel.cdoctor.fragments.HistoryOrderFragment;
import com.alrivel.cdoctor.fragments.PersonalFragment;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J3: the navigation bar switches the three tabs; back twice within two seconds exits. */
public class MainTest extends AppTestBase {

	private static AlrivelMainActivity openMain() {
		SharedprefsUtil.getInstance().setShowGuide(true);
		return follow(nextStarted(launch(LoadingActivity.class, null)));
	}

	@Test
	public void navigationBarSwitchesTabs() {
		AlrivelMainActivity main = openMain();
		Fragment depart = GuideTest.fragment(main, DepartMainFragment.class);
		assertEquals(0, main.getCurrIndex());

		// Clicking the surrounding layout, not only the radio button, must switch the tab and
		// check its radio.
		click(main, R.id.relat_order_main);
		Fragment orders = GuideTest.fragment(main, HistoryOrderFragment.class);
		assertEquals(1, main.getCurrIndex());
		assertTrue(depart.isHidden());
		assertTrue(((RadioButton) main.findViewById(R.id.radio_order)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.radio_cty)).isChecked());

		// Clicking the radio button itself must switch the tab as well.
		click(main, R.id.radio_user_center);
		Fragment personal = GuideTest.fragment(main, PersonalFragment.class);
		assertEquals(2, main.getCurrIndex());
		assertTrue(orders.isHidden());
		assertFalse(personal.isHidden());

		click(main, R.id.relat_cty_main);
		// Showing the fragment again may not have happened yet when the click returns, so it is
		// waited on.
		waitFor("departments shown again", () -> !depart.isHidden());
		assertEquals(0, main.getCurrIndex());
		assertTrue(personal.isHidden());
		// assertSame proves the departments fragment was shown again rather than created anew.
		assertSame(depart, main.getSupportFragmentManager().findFragmentByTag(DepartMainFragment.class.getName()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		AlrivelMainActivity main = openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back press is consumed and only shows the again_exit toast. The second, sent
		// at once and so well inside two seconds, must finish the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
