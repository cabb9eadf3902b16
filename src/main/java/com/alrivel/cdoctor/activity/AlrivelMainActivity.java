/*
 * Hosts the app's three main tabs (department home, order history, personal center) in a single
 * frame, swapping fragments as the navigation bar reports a new index. onCreate runs the update
 * check, then init() finds the bar and adds the first fragment, then initListener() hooks the bar.
 * Fragments that register a restart listener are told when the activity comes back from the
 * stopped state, and the list is dropped in onDestroy. The back key needs two presses within two
 * seconds to finish.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseFragmentActivity;
import com.alrivel.cdoctor.fragments.DepartMainFragment;
import com.alrivel.cdoctor.fragments.HistoryOrderFragment;
import com.alrivel.cdoctor.fragments.PersonalFragment;
import com.alrivel.cdoctor.listeners.FragmentRestartListener;
import com.alrivel.cdoctor.selfview.NavigationBar;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class AlrivelMainActivity extends BaseFragmentActivity implements NavigationBar.onChangeIndexListener<Integer>{
	private NavigationBar navigationBar = null;
	
	private long exitTime = 0;
	/**
	 * Class of the fragment now in the frame, passed to openFragments as the one to replace; it
	 * must change together with currIndex.
	 */
	private Class<?> currFragment = DepartMainFragment.class;
	private int currIndex = 0;
	
	/**
	 * Created in initData() during init(), so fragments can register from that point until
	 * onDestroy.
	 */
	private List<FragmentRestartListener> restartListeners = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alrivel_mian_page);
		UmengUpdateAgent.update(this);
		init();
		initListener();
	}
	
	public int getCurrIndex() {
		return currIndex;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Fired on each return from the stopped state, so registered fragments can refresh.
		onRestartListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removedRestartListeners();
	}

	@Override
	protected void init() {
		initData();
		navigationBar = (NavigationBar)findViewById(R.id.navigation_bar);
		addFragment(R.id.frame_alrivel_main,currFragment,null);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		if(restartListeners == null){
			restartListeners = new ArrayList<FragmentRestartListener>();
		}
	}

	/**
	 * Once onDestroy has nulled the list, later registrations are silently dropped.
	 */
	public void addRestartListeners(FragmentRestartListener fragmentRestartListener){
		if(restartListeners != null){
			restartListeners.add(fragmentRestartListener);
		}
	}
	
	/**
	 * Calls the listeners in the order they registered.
	 */
	private void onRestartListeners(){
		if(restartListeners == null || restartListeners.size() <= 0){
			return;
		}
		for (int i = 0; i < restartListeners.size(); i++) {
			FragmentRestartListener tmpListener = restartListeners.get(i);
			tmpListener.onRestart();
		}
		
	}
	
	/**
	 * Only a non-empty list is cleared and nulled; an empty list is left in place.
	 */
	public void removedRestartListeners(){
		if(restartListeners != null && restartListeners.size() > 0){
			restartListeners.clear();
			restartListeners = null;
		}
	}

	@Override
	protected void initListener() {
		// Needs init() to have run first, or navigationBar is still null.
		navigationBar.setChangeListener(this);
	}
	
	@Override
	public void onIndexChange(Integer index) {
		LogCom.i("cdoctor","index--->"+index);
		// The Integer is unboxed for the compare, so tapping the tab already shown does nothing.
		if(currIndex != index)
			selectFragments(index);
	}
	
	private void selectFragments(int index) {
		// An unknown index falls to default and leaves the fragment and currIndex unchanged.
		switch (index) {
		case NavigationBar.CTY_INDEX:
			openFragments(R.id.frame_alrivel_main, currFragment,DepartMainFragment.class,null);
			currFragment = DepartMainFragment.class;
			currIndex = NavigationBar.CTY_INDEX;
			break;
		case NavigationBar.ORDER_INDEX:
			openFragments(R.id.frame_alrivel_main, currFragment,HistoryOrderFragment.class,null);
			currFragment = HistoryOrderFragment.class;
			currIndex = NavigationBar.ORDER_INDEX;
			break;
		case NavigationBar.USER_CENTER_INDEX:
			openFragments(R.id.frame_alrivel_main, currFragment,PersonalFragment.class,null);
			currFragment = PersonalFragment.class;
			currIndex = NavigationBar.USER_CENTER_INDEX;
			break;

		default:
			break;
		}
	}
	
	/**退出程序**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press at t=10000 shows the toast and records 10000; a second press at
			// t=11500 is within 2000 ms and finishes, while one at t=12500 only shows the toast
			// again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastShow(R.string.again_exit);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back press is consumed in both branches, so the base class never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
