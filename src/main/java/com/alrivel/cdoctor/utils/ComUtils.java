package com.alrivel.cdoctor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrivel.cdoctor.AlrivelApplication;
import com.alrivel.cdoctor.activity.WXShareDialogActivity;
import com.alrivel.cdoctor.activity.WebUrlActivity;
import com.alrivel.cdoctor.models.SharedModels;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公共工具
 */
public class ComUtils {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** Date texts that getDateFormat reads besides a Unix time. */
	private static final String[] DATE_INPUTS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** Screen width and height in pixels, e.g. {1080, 1920}. */
	public static int[] getWindowSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** Same as getWindowSize, read from the application's display metrics. */
	public static int[] getWindowSizes() {
		DisplayMetrics dm = AlrivelApplication.INSTANCE.getResources()
				.getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int dip2px(float dpValue) {
		float scale = AlrivelApplication.INSTANCE.getResources()
				.getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Sets the view's width, keeping its other layout values. */
	public static void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = width;
		view.setLayoutParams(params);
	}

	/**
	 * Gives a view that goes into a horizontal LinearLayout the width and the full height of
	 * that row.
	 */
	public static void setLayoutWidth(View view, int width) {
		view.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** True when the map holds at least one entry. */
	public static boolean isMapNotEmpty(Map<?, ?> map) {
		return map != null && map.size() > 0;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean emailFormats(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * Formats a date from the server with the given pattern. The text may be a Unix time in
	 * seconds or milliseconds, or a "yyyy-MM-dd[ HH:mm[:ss]]" date; anything else is returned
	 * unchanged.
	 */
	public static String getDateFormat(String pattern, String times) {
		SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
		if (times.matches("\\d+")) {
			long value = Long.parseLong(times);
			// Ten digits or fewer are seconds.
			if (times.length() <= 10) {
				value *= 1000;
			}
			return out.format(new Date(value));
		}
		for (String input : DATE_INPUTS) {
			try {
				Date date = new SimpleDateFormat(input, Locale.CHINA).parse(times);
				return out.format(date);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return times;
	}

	/** Opens the web page screen; ishow shows its call panel. */
	public static void startWebActivity(Context context, String url, boolean ishow) {
		Intent intent = new Intent(context, WebUrlActivity.class);
		intent.putExtra(WebUrlActivity.WEB_URL, url);
		intent.putExtra(WebUrlActivity.WEB_ISHOW, ishow);
		context.startActivity(intent);
	}

	/**
	 * Opens the web page screen without its call panel. The page's own title is shown, so the
	 * given title is not passed on.
	 */
	public static void startWebActivity(Context context, String title, String url) {
		startWebActivity(context, url, false);
	}

	/** Opens the share dialog for the given content. */
	public static void startForSharedActivity(Context context, SharedModels sharedModels) {
		Intent intent = new Intent(context, WXShareDialogActivity.class);
		intent.putExtra(WXShareDialogActivity.SHARE_KEY, sharedModels);
		context.startActivity(intent);
	}

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void callLocalPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}

	/** Opens the SMS app with the text filled in. */
	public static void sendSMS(Context context, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
	}

	public static void clipboarText(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	/**
	 * Opens this app's page in the app market for a rating. Throws when no market app is
	 * installed; the caller shows its own message then.
	 */
	public static void getHaoping(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Scales the bitmap to the given width, keeping its aspect ratio. */
	public static Bitmap zoomBitmapByWidth(Bitmap bitmap, int width) {
		if (bitmap == null) {
			return null;
		}
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves the bitmap as a PNG file, creating its directory when needed. A null bitmap (an
	 * image that could not be decoded) throws IOException.
	 */
	public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
		writeBitmap(bitmap, fileName, Bitmap.CompressFormat.PNG, 100);
	}

	/** Saves the bitmap as a JPEG photo, creating its directory when needed. */
	public static void saveFilePath(Bitmap bitmap, String filePath) throws IOException {
		writeBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 80);
	}

	private static void writeBitmap(Bitmap bitmap, String path,
			Bitmap.CompressFormat format, int quality) throws IOException {
		if (bitmap == null) {
			throw new IOException("no image to save: " + path);
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, quality, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
