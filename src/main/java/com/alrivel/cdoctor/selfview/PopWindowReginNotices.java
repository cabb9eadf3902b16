/*
 * Full-screen city picker popup over a translucent dark background. The constructor first builds
 * the city list, using cached API city data when it has entries and the regin_list string array
 * otherwise, and marks position 0 as selected. It then inflates the list, restores a previously
 * saved city if that city is still present, and wraps the view in the popup. Choosing a different
 * row moves the selection, records an analytics event and posts "position,title" to the Handler as
 * MSG_HANDLER_REGIN. Any row tap, or a tap on the main area, closes the popup. The arrow view is
 * shown while the popup is open and hidden on every dismissal.
 */
package com.alrivel.cdoctor.selfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.PopReginAdapter;
import com.alrivel.cdoctor.fragments.DepartMainFragment;
import com.alrivel.cdoctor.models.CityDataModels;
import com.alrivel.cdoctor.models.CityItemModels;
import com.alrivel.cdoctor.models.ReginModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:PopWindowReginNotices
 * @Description:(城市选择框)
 */
public class PopWindowReginNotices{

	/**默认选中第一个城市**/
	private static final int POS_DEF = 0;
	/**
	 * Used for resources, inflation and analytics; it must be non-null before initListData runs in
	 * the constructor.
	 */
	private Activity mParent = null;
	private PopReginAdapter popReginAdapter = null;
	private LinearLayout linearReginArrow = null;
	private LinearLayout linearReginMian = null;
	private ListView listDailog = null;
	private View mainView = null;
    private PopupWindow popupWindow = null;
    private Handler mHandler = null;
    /**
     * Filled only when the list falls back to the local string array.
     */
    private String [] mArray = null;
    /**
     * Index of the row currently shown as selected. A tap on this row sends no message. It starts
     * at POS_DEF, and readCityInfo may move it.
     */
    private int currPos = POS_DEF;
    
    /**
     * One ReginModels per city, in row order; the adapter is built over this same list.
     */
    private List<ReginModels> mList = null;
	
	public PopWindowReginNotices(Activity parent) {
		this.mParent = parent;
		// Must run before initMenuView, which creates the adapter only when mList has entries.
		initListData();
		mainView = initMenuView(parent);
		popupWindow = getPopupWindows(mainView);
	}
	
	private void initListData(){
		CityDataModels cityDataModels = SharedprefsUtil.getInstance().getCityData();
		mList = new ArrayList<ReginModels>();
		if(cityDataModels != null){
			List<CityItemModels> cities = cityDataModels.getCities();
			// An empty cached list falls back to the local array, just as a missing cache does.
			if(cities != null && cities.size()>0){
				getCacheCity(cities);
			}else{
				getLoaclCity();
			}
		}else{
			getLoaclCity();
		}
	}
	
	/**获取本地城市**/
	private void getLoaclCity(){
		// If the array is empty, mList stays empty, no adapter is created, and the list shows no
		// rows.
		mArray = mParent.getResources().getStringArray(R.array.regin_list);
        if(mArray != null && mArray.length>0){
            for(int i = 0; i < mArray.length; i++){
        		ReginModels reginModels = new ReginModels();
        		// Only the first entry is flagged; the others keep the ReginModels default.
        		if(i == POS_DEF){
        			 reginModels.setSelected(true);
        		}
        		reginModels.setReginTitle(mArray[i]);
        		mList.add(reginModels);
        	 }
        }
        LogCom.i("devtag", "读取本地城市");
	}
	
	/**获取接口缓存的城市**/
	private void getCacheCity(List<CityItemModels> cities){
		for(int i = 0; i < cities.size(); i ++){
    		ReginModels reginModels = new ReginModels();
    		CityItemModels item = cities.get(i);
    		if(i == POS_DEF){
    			 reginModels.setSelected(true);
    		}
    		reginModels.setReginTitle(item.getName());
    		mList.add(reginModels);
    	 }
		LogCom.i("devtag", "读取缓存城市");
	}
	
	private PopupWindow getPopupWindows(View mainView) {
		PopupWindow tmpWindow = new PopupWindow(mainView,
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// ARGB value: black with alpha 0x7f, about half opaque, which dims the screen behind the
		// list.
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		tmpWindow.setBackgroundDrawable(dw);
		tmpWindow.setFocusable(true);// 需要获取焦点才能接收点击事件
		tmpWindow.setTouchable(true);// 可点击
		tmpWindow.setOutsideTouchable(true);
		tmpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, whether from a row tap, the main area or an outside
				// touch.
				hideLeftArrow(true);
			}
		});
		return tmpWindow;
	}
	
	/**发送回调**/
	private void sendHandlers(String index, String regin){
		// obj is "position,title", e.g. picking position 2 sends "2," followed by that item's
		// title, with what MSG_HANDLER_REGIN.
		if(mHandler != null){
			Message msg = new Message();
			msg.obj = index+","+regin;
			msg.what = DepartMainFragment.MSG_HANDLER_REGIN;
			mHandler.sendMessage(msg);
		}
	}
	
	/**注测handler消息**/
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	 /*** 判断城市是否在列表中**/
 	private boolean isInList(String city){
 		// A linear scan comparing titles with equals; city must be non-null because equals is
 		// called on it.
 		int size = mList.size();
 		boolean isExist = false;
 		for(int i = 0; i < size; i ++){
 			ReginModels item = mList.get(i);
 			String itemCity = item.getReginTitle();
 			if(city.equals(itemCity)){
 				isExist = true;
 				break;
 			}
 		}
 		return isExist;
 	}
	 
	 /*** 读取之前选中的城市**/
 	private void readCityInfo(){
 		 // Expects at least two entries and reads index 1 as the saved city title.
 		 String [] cityInfo = SharedprefsUtil.getInstance().getCityInfo();
		 if(cityInfo != null && cityInfo.length>0){
			 String city = cityInfo[1];
			 // When the saved city is no longer in the list, the selection stays at POS_DEF.
			 if(isInList(city)){
				// The list may have changed since the pick was saved: select the city where it is now.
				int position = 0;
				// This loop always stops, because isInList has just confirmed that a matching
				// title exists.
				while(!city.equals(mList.get(position).getReginTitle())){ position++; }
				// Restoring sends no Handler message; only taps by the user notify the host.
				popReginAdapter.selectIndex(position);
				currPos = position;
			 }
		 }
 	}
	
	/** 初始化下拉框的视图 **/
	@SuppressLint("InflateParams")
	private View initMenuView(Activity mParent) {
		View menuView = mParent.getLayoutInflater().inflate(R.layout.popwindow_regin_notices, null);
		
		listDailog = (ListView) menuView.findViewById(R.id.popwindow_dialog_listview);
		linearReginArrow = (LinearLayout)menuView.findViewById(R.id.linear_regin_arrow);
		linearReginMian = (LinearLayout)menuView.findViewById(R.id.linear_regin_mian);
		// readCityInfo uses popReginAdapter, so it has to be called after the adapter is created
		// here.
		if(mList != null && mList.size()>0){
			popReginAdapter = new PopReginAdapter(mParent, mList);
			listDailog.setAdapter(popReginAdapter);
			readCityInfo();
		}
		listDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row that is already selected only closes the popup.
				if(currPos != position){
					if(popReginAdapter != null){
						if(mParent != null){
							MobclickAgent.onEvent(mParent, "home_city");
						}
						popReginAdapter.selectIndex(position);
						currPos = position;
						ReginModels models = popReginAdapter.getItem(position);
						if(models != null){
							String regin = models.getReginTitle();
							sendHandlers(String.valueOf(position), regin);
						}
					}
				}
				dismissPopu();
			}
		});
		// A tap on the main area closes the popup without changing the selection.
		linearReginMian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopu();
			}
		});
		return menuView;
	}
	
	/**隐藏左边箭头**/
	private void hideLeftArrow(boolean isHide){
		if(linearReginArrow != null){
			linearReginArrow.setVisibility(isHide?View.INVISIBLE:View.VISIBLE);
		}
	}
	
	/**隐藏PopupWindow**/
	public void dismissPopu(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	/**显示PopupWindow**/
	public void showPopu(View parent){
		if(popupWindow != null){
			// NO_GRAVITY at 0,0 places the full-screen popup at the window's top-left corner. The
			// arrow is shown after the popup appears, and the dismiss listener hides it again.
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
			hideLeftArrow(false);
		}
	}
}
