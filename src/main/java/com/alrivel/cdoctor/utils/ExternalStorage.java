package com.alrivel.cdoctor.utils;

import android.content.Context;

import com.alrivel.cdoctor.AlrivelApplication;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.teldavex.http.api.utils.MD5Utils;

import java.io.File;
import java.util.List;

/**
 * Files the app keeps under its own storage: the loading-screen ad image, the banner images
 * (each named by the MD5 of its URL plus ".png") and the photos prepared for upload.
 */
public class ExternalStorage {

	private static final String LOADING_DIR = "loading";
	private static final String LOADING_IMG = "loading.png";
	private static final String BANNER_DIR = "banner";
	private static final String SUBMIT_DIR = "submit";

	private static volatile ExternalStorage mStorage = null;

	private ExternalStorage() {
	}

	public static ExternalStorage getInstance() {
		if (mStorage == null) {
			synchronized (ExternalStorage.class) {
				if (mStorage == null) {
					mStorage = new ExternalStorage();
				}
			}
		}
		return mStorage;
	}

	/** The app's external files directory, or its internal one when no external storage is mounted. */
	private File getRootDir() {
		Context context = AlrivelApplication.INSTANCE;
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		return root;
	}

	private File getDir(String name) {
		File dir = new File(getRootDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public String getLoadingImgPath() {
		return new File(getDir(LOADING_DIR), LOADING_IMG).getAbsolutePath();
	}

	public boolean isLoadingImg() {
		return new File(getLoadingImgPath()).exists();
	}

	public String getBannerImgPath(String fileName) {
		return new File(getDir(BANNER_DIR), fileName).getAbsolutePath();
	}

	/**
	 * True when the list holds at least one banner and every banner's image is saved.
	 */
	public boolean isBannerImg(List<UpdateItemModels> banners) {
		if (banners == null || banners.size() == 0) {
			return false;
		}
		for (UpdateItemModels banner : banners) {
			String url = banner.getAttach_filename();
			if (url == null) {
				return false;
			}
			File img = new File(getBannerImgPath(MD5Utils.getSysMD5(url, "UTF-8") + ".png"));
			if (!img.exists()) {
				return false;
			}
		}
		return true;
	}

	public void delAllBanner() {
		File[] files = getDir(BANNER_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void creatSubmitPath() {
		getDir(SUBMIT_DIR);
	}

	/** Directory of the photos to upload, without a trailing separator. */
	public String getSubmitPaht() {
		return getDir(SUBMIT_DIR).getAbsolutePath();
	}
}
