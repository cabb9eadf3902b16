/*
 * Checks two ways of sharing the app. The main screen's personal tab opens the share screen,
 * filled from the /home promotion, whose Weibo button starts WBShareActivity. The personal screen
 * opens a share dialog that sends text to WeChat through ACTION_SEND, or to SMS through
 * ACTION_SENDTO. Expected text comes from a direct /home request and the app's string resources.
 * Whether WeChat is present is set by installing a package record in the shadow PackageManager.
 */
package com.alrivel.cdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.PersonalActivity;
import com.alrivel.cdoctor.activity.ShareInfoActivity;
import com.alrivel.cdoctor.activity.WXShareDialogActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.PromotionModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.weibo.WBShareActivity;
import com.alrivel.cdoctor.wxapi.WXShareUtils;
import com.teldavex.http.api.impl.HttpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J18: sharing the app, through the WeChat, Weibo and SMS stand-ins. */
public class ShareTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The personal tab hands the /home promotion to the share screen, whose Weibo post goes out. */
	@Test
	public void promotionIsSharedToWeibo() throws Exception {
		LoginModels user = login("13800180001");
		// The expected promotion is fetched directly from /home for the logged-in user.
		PromotionModels promotion = GsonParse.getUserHomeData(HttpTool.getInstance().requsetData(
				HttpApiTool.getUserHome(String.valueOf(user.getData().getId())))).getData().getPromotion();
		AlrivelMainActivity main = launch(AlrivelMainActivity.class, null);
		click(main, R.id.relat_user_center_main);
		// The phone number view exists only once the personal tab is shown. Its masked "138****"
		// prefix shows the /home answer has been bound.
		waitFor("the /home answer", () -> main.findViewById(R.id.txt_number) != null
				&& text(main, R.id.txt_number).startsWith("138****"));
		// Clears the activities started so far, so nextStarted returns the share screen opened by
		// the next tap.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.linear_recom_mian);
		Intent intent = nextStarted(main);
		assertEquals(ShareInfoActivity.class.getName(), intent.getComponent().getClassName());
		ShareInfoActivity share = follow(intent);
		assertEquals(user.getData().getProCode(), text(share, R.id.txt_my_code));
		List<String> lines = promotion.getDescToString();
		assertEquals(lines.get(0), text(share, R.id.txt_alrivel_two));
		assertEquals(lines.get(3), text(share, R.id.txt_alrivel_five));

		click(share, R.id.linear_weibo_left);
		Intent wbIntent = nextStarted(share);
		assertEquals(WBShareActivity.class.getName(), wbIntent.getComponent().getClassName());
		// The Weibo activity is built from the intent. What it starts next is fed back through
		// newIntent as the answer, after which it shows the share-success toast and finishes.
		ActivityController<WBShareActivity> wb = Robolectric.buildActivity(WBShareActivity.class, wbIntent).setup();
		Intent answer = nextStarted(wb.get());
		wb.newIntent(answer);
		assertEquals(share.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(wb.get().isFinishing());
	}

	/** The share dialog: no WeChat gives a notice, WeChat gets the text and link, SMS the message. */
	@Test
	public void shareDialogHandsContentToWeChatAndSms() {
		PersonalActivity personal = launch(PersonalActivity.class, null);
		click(personal, R.id.relat_recom_main);
		Intent dialogIntent = nextStarted(personal);
		assertEquals(WXShareDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		WXShareDialogActivity dialog = follow(dialogIntent);
		click(dialog, R.id.relat_dialog_share_wechat_main);
		// Without the WeChat package, the tap shows a notice and the dialog finishes.
		assertEquals("抱歉, 您没有安装微信.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = WXShareUtils.WEIXIN_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		// The previous dialog has finished, so a new one is opened from the same intent for each
		// case.
		dialog = follow(dialogIntent);
		click(dialog, R.id.relat_dialog_share_wechat_main);
		// The send intent is read from the application shadow.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(WXShareUtils.WEIXIN_PACKAGE, send.getPackage());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text joins two app strings and the download link with newlines.
		assertEquals(personal.getString(R.string.alrivel_so_easy) + "\n" + personal.getString(R.string.alrivel_info)
				+ "\nhttp://portal.example/mobile/appdownload", text);

		dialog = follow(dialogIntent);
		click(dialog, R.id.relat_dialog_share_msg_main);
		Intent sms = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent carries the recom_txt_msg string as "sms_body".
		assertEquals(personal.getString(R.string.recom_txt_msg), sms.getStringExtra("sms_body"));
	}
}
