package com.alrivel.cdoctor;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.Map;

/**
 * The application: keeps itself in INSTANCE for the classes that have no context of their own
 * (SharedprefsUtil, NetWorkUtil, ExternalStorage), and at start sets up what every screen uses:
 * the thread pool that runs the HTTP requests, the image loader and push.
 */
public class AlrivelApplication extends Application {

	public static AlrivelApplication INSTANCE = null;

	/**
	 * Countdown state of the verification-code button, kept here so it survives the screen that
	 * started it. TimeButton creates, fills and clears it.
	 */
	public static Map<String, Long> mapTimes = null;

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		ThreadPoolManager.getInstance().initThreadPoolManager();
		initImageLoader();
		JPushInterface.init(this);
	}

	/** ImageLoader must be configured once before any screen calls displayImage. */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
