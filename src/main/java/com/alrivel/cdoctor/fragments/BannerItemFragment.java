/*
 * Shows one banner image on a pager page and opens the banner's action URL when tapped. onCreate
 * reads the model from the "bannerItem" argument, and onCreateView inflates banner_item_page and
 * calls initViews. For a non-default model, initViews decodes an image file already stored under
 * ExternalStorage's banner path; for a default model it uses the built-in banner_one drawable. A
 * click sends a "home_banner" analytics event through MobclickAgent and starts a web activity when
 * the model has an action URL.
 */
package com.alrivel.cdoctor.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.alrivel.cdoctor.utils.LogCom;
import com.teldavex.http.api.utils.MD5Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Banner广告轮显图片Fragment
 */
public class BannerItemFragment extends BaseFragment {

	private View mRootView = null;
	private ImageView imgPic = null;
	/**
	 * Set by the one-argument constructor and then replaced in onCreate by the copy read from the
	 * arguments.
	 */
	private UpdateItemModels bannderModels  = null;

	public BannerItemFragment() {
	}

	/**
	 * The model also goes into the "bannerItem" argument, which onCreate reads, so a fragment the
	 * system recreates through the no-arg constructor keeps it.
	 */
	public BannerItemFragment(UpdateItemModels bannerModels) {
		this.bannderModels = bannerModels;
		setArguments(new Bundle());
		getArguments().putSerializable("bannerItem", bannerModels);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			 // When the arguments lack "bannerItem", this sets the model to null.
			 bannderModels = (UpdateItemModels) bundle
					.getSerializable("bannerItem");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.banner_item_page);
		initViews(mRootView);
		return mRootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews(View mRootView) {
		if (mRootView != null) {
			imgPic = (ImageView) mRootView.findViewById(R.id.img_pic);
			// Any exception during image loading is logged and dropped, so setViewsListener below
			// still runs.
			try {
				
				if(bannderModels != null  && !bannderModels.isDef()){

					String url = bannderModels.getAttach_filename();
					// The file name is the MD5 of the attachment URL with ".png" added, so the
					// same URL always maps to the same cached file; nothing is downloaded here.
					String bannerImg = MD5Utils.getSysMD5(url, "UTF-8") + ".png";

					String fileName = ExternalStorage.getInstance()
							.getBannerImgPath(bannerImg);

					// decodeFile returns null when the file is missing or unreadable, and the view
					// is then left unchanged.
					Bitmap bm = BitmapFactory.decodeFile(fileName);
					if (bm != null) {
						imgPic.setImageBitmap(bm);
					}
			
				
				}else if(bannderModels.isDef()){
					
					Log.i("zyl", "选用自己图片");
					// The default image goes in as the background, not through setImageBitmap.
					imgPic.setBackgroundResource(R.drawable.banner_one);
					
				}
				
			
			} catch (Exception e) {
				LogCom.e("zyl", "BannerItemFragment---图片加载失败--->" + e);
			}
			

			setViewsListener();
		}

	}

	@Override
	protected void setViewsListener() {
		if (imgPic != null) {
			imgPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogCom.i("zyl", "BannerItemFragment");
					MobclickAgent.onEvent(getActivity(), "home_banner");
					// The URL is read when the click happens; a null or empty URL does nothing
					// beyond the logging and the event.
					String actionurl = bannderModels.getAction_url();
					if(!TextUtils.isEmpty(actionurl)){
						ComUtils.startWebActivity(getActivity(),actionurl,false);
					}
					
					
				}
			});

		}
	}

}
