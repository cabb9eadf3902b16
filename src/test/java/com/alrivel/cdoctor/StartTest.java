package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.GuideActivity;
import com.alrivel.cdoctor.activity.LoadingActivity;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;

import org.junit.Test;

/** J1: the start screen loads the cities, then opens the guide on first start, else the main screen. */
public class StartTest extends AppTestBase {

	@Test
	public void firstStartOpensGuideAndStoresCities() {
		LoadingActivity loading = launch(LoadingActivity.class, null);
		Intent next = nextStarted(loading);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SharedprefsUtil.getInstance().getCityData() != null);
	}

	@Test
	public void laterStartOpensMainScreen() {
		SharedprefsUtil.getInstance().setShowGuide(true);
		LoadingActivity loading = launch(LoadingActivity.class, null);
		Intent next = nextStarted(loading);
		assertEquals(AlrivelMainActivity.class.getName(), next.getComponent().getClassName());
		follow(next);
	}
}
