package com.alrivel.cdoctor.wxapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.WeiXinShareModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;

/**
 * 微信分享. WeChat is another app: whether it is installed is asked of the package manager, and a
 * share is handed to it with a send intent. Share type 0 sends the text to a chat; share type 1
 * (moments, which take pictures) sends the picture with the text as its caption, or the text
 * alone when there is no picture.
 */
public class WXShareUtils {

	/** 微信包名 */
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";
	/** Web page share: the text ends with the page URL. */
	public static final int SHARE_WEBPAGE = 3;
	/** Share type of WeiXinShareModels for moments (0 is a chat). */
	public static final int SHARE_TYPE_MOMENTS = 1;

	private static WXShareUtils mInstance = null;

	private Context mContext = null;

	private WXShareUtils() {
	}

	public static synchronized WXShareUtils getInstance() {
		if (mInstance == null) {
			mInstance = new WXShareUtils();
		}
		return mInstance;
	}

	//初始化微信分享.
	public void initWeixinShare(Context context) {
		mContext = context.getApplicationContext();
	}

	//是否安装了微信.
	public boolean isInstallWeiXin() {
		return mContext != null && ComUtils.isAppInstalled(mContext, WEIXIN_PACKAGE);
	}

	//打开微信.
	public void startWeixin(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 分享到微信.
	 *
	 * @param type SHARE_WEBPAGE adds the URL to the text
	 * @param wxModels title, content, URL, picture and share type
	 */
	public void shareByWeixin(int type, WeiXinShareModels wxModels) {
		if (mContext == null || wxModels == null) {
			return;
		}
		if (!isInstallWeiXin()) {
			Toast.makeText(mContext, R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder text = new StringBuilder();
		appendLine(text, wxModels.getTitle());
		appendLine(text, wxModels.getContent());
		if (type == SHARE_WEBPAGE) {
			appendLine(text, wxModels.getUrl());
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIXIN_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_SUBJECT, wxModels.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		intent.setType("text/plain");
		if (wxModels.getShareType() == SHARE_TYPE_MOMENTS && wxModels.getImgBitmap() != null) {
			String image = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
					wxModels.getImgBitmap(), wxModels.getTitle(), wxModels.getContent());
			if (image != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
				intent.setType("image/*");
			}
		}
		LogCom.i("zyl", "微信分享--->type=" + type + " shareType=" + wxModels.getShareType());
		mContext.startActivity(intent);
	}

	private void appendLine(StringBuilder text, String line) {
		if (!TextUtils.isEmpty(line)) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(line);
		}
	}
}
