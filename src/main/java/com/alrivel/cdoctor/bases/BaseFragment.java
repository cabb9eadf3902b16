/*
 * Provides an abstract fragment base that inflates a layout and creates a loading dialog, and
 * offers helpers for fragment navigation, titles, toasts and reading text fields. Navigation runs
 * either on the hosting activity's fragment manager or on this fragment's child manager. The
 * hide/show helpers tag fragments so a later call can find an existing instance and show it again
 * instead of creating another. Every navigation transaction is put on the back stack. Resume and
 * pause are reported to the Umeng analytics agent.
 */
package com.alrivel.cdoctor.bases;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	
	protected LoadingDialog loadingDialog = null;

	/**
	 * This overload takes an extra layout id, so the framework never calls it; a subclass's own
	 * onCreateView must call it, or loadingDialog stays null. The layout is inflated with
	 * attachToRoot false because the framework attaches the returned view itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState,int layoutResId) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(layoutResId, container, false);
		loadingDialog = new LoadingDialog(getActivity());
		return rootView;
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	protected void retryData() {
	}

	/**
	 * 初始化视图组件
	 * @param rootView
	 */
	protected abstract void initViews(View rootView);
	
	/**
	 * 组件事件
	 */
	protected abstract void setViewsListener();

	/** 判断列表是否不为空 */
	public boolean isNotEmptyList(List<?> mList) {
		// Both a null list and an empty list give false.
		return mList != null && mList.size() > 0;
	}

	/**
	 * fragment页面跳转(Fragment跳转主router)
	 * 
	 * @param contentId
	 * @param fromFragmentClass
	 * @param toFragmentClass
	 * @param arguments
	 */
	protected void openFragments(int contentId, Class<?> fromFragmentClass,
			Class<?> toFragmentClass, Bundle arguments) {
		// Calls getActivity(), so this only works while the fragment is attached; a null activity
		// throws a NullPointerException here.
		FragmentManager mManager = getActivity().getSupportFragmentManager();
		// Tags are full class names, so only fragments added under that tag, as this method does,
		// are found. If the source fragment is not found, nothing is hidden.
		Fragment agoFragment = mManager.findFragmentByTag(fromFragmentClass
				.getName());
		FragmentTransaction transaction = mManager.beginTransaction();
		if (agoFragment != null)
			transaction.hide(agoFragment);
		Fragment currFragment = mManager.findFragmentByTag(toFragmentClass
				.getName());
		// For example, a first call from A to B adds a new B tagged with B's class name. A later
		// call from B to A hides B and shows the existing A rather than creating a second A.
		if (currFragment == null) {

			Fragment fragment = Fragment.instantiate(getActivity(),
					toFragmentClass.getName(), arguments);
			transaction.add(contentId, fragment, toFragmentClass.getName());

		} else {
			transaction.show(currFragment);
		}
		// A null back-stack name means that pressing Back undoes this hide and add, or this hide
		// and show.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 替换fragment(无隐藏效果)
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void replaceFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(getActivity(),
				fragmentClass.getName(), arguments);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// Replace removes every fragment currently in the container. The new fragment gets no tag,
		// so openFragments cannot find it later.
		transaction.replace(contentId, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 添加fragment
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void addFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(getActivity(),
				fragmentClass.getName(), arguments);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.add(contentId, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 替换Fragment中存放的Fragment
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void replaceChildFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(getActivity(),
				fragmentClass.getName(), arguments);
		// The child manager places fragments inside this fragment's own view, so contentId has to
		// be a container in this fragment's layout.
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * 添加Fragment中存放的Fragment
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void addChildFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(getActivity(),
				fragmentClass.getName(), arguments);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(contentId, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * 添加fragment中的fragment(子Fragment)
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param fragmentName
	 */
	protected void addChildFragment(int contentId, Fragment fragmentClass,
			String fragmentName) {
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// Adds a ready-made instance, and fragmentName becomes its tag for later lookups such as
		// those in addCCFragment.
		transaction.add(contentId, fragmentClass, fragmentName);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 切换fragment中的fragment(子Fragment)
	 * 
	 * @param fromFragment
	 * @param toFragment
	 */
	protected void addCCFragment(int contentId, Fragment fromFragment,
			String fromName, Fragment toFragment, String toName) {
		// Tags here are caller-given strings. If a fragment tagged toName already exists, it is
		// shown and the passed toFragment is not used.
		FragmentManager mManager = getChildFragmentManager();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		Fragment agoFragment = mManager.findFragmentByTag(fromName);
		if (agoFragment != null)
			transaction.hide(agoFragment);
		Fragment currFragment = mManager.findFragmentByTag(toName);
		if (currFragment == null) {
			transaction.add(contentId, toFragment,toName);
		} else {
			transaction.show(currFragment);
		}
		transaction.addToBackStack(null);
		// Allows the commit even after state has been saved, at the cost that this change can be
		// lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * fragment页面跳转(Fragment跳转主router)
	 * 
	 * @param contentId
	 * @param fromFragmentClass
	 * @param toFragmentClass
	 * @param arguments
	 */
	protected void openChildFragments(int contentId, Class<?> fromFragmentClass,
			Class<?> toFragmentClass, Bundle arguments) {
		// Same hide/show logic as openFragments, but on the child manager, so tags are looked up
		// only among this fragment's children.
		FragmentManager mManager = getChildFragmentManager();
		Fragment agoFragment = mManager.findFragmentByTag(fromFragmentClass
				.getName());
		FragmentTransaction transaction = mManager.beginTransaction();
		if (agoFragment != null)
			transaction.hide(agoFragment);
		Fragment currFragment = mManager.findFragmentByTag(toFragmentClass
				.getName());
		if (currFragment == null) {

			Fragment fragment = Fragment.instantiate(getActivity(),
					toFragmentClass.getName(), arguments);
			transaction.add(contentId, fragment, toFragmentClass.getName());

		} else {
			transaction.show(currFragment);
		}
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 设置Activity Title名称
	 * 
	 * @param resId
	 */
	protected void setTitle(int resId) {
		getActivity().setTitle(resId);
	}

	/**
	 * 设置Activity Title名称
	 * 
	 * @param title
	 */
	protected void setTitle(CharSequence title) {
		getActivity().setTitle(title);
	}

	/**
	 * 得到edittext的值
	 * 
	 * @param edit
	 * @return
	 */
	public String getTxtString(EditText edit) {
		// A null EditText gives null rather than an empty string.
		String value = null;
		if (edit != null) {
			value = edit.getText().toString();
		}
		return value;
	}

	protected void ToastShow(int resId) {
		// Skips the toast when the fragment is detached and has no context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void ToastShow(String txt) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), txt, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics agent sees this page's active period.
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(getActivity());
   }
}
