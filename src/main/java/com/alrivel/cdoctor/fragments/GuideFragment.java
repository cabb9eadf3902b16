/*
 * Builds one page of the guide pager, taking the layout id and page number from the constructor or
 * from arguments restored by the system. Only page DEF_PAGER finds and wires a button. With no
 * "from" value the button reads alrivel_start and is tagged "start"; a click stores the guide flag
 * and opens AlrivelMainActivity. With a "from" value it reads modify_finish and is tagged
 * "finish", and a click only finishes the host activity. The tag set in initViews is what the
 * click listener checks.
 */
package com.alrivel.cdoctor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;

/**
 * 引导页面（新页面+说明）
 */
public class GuideFragment extends BaseFragment {
	private View mRootView = null;
	/**
	 * Both stay -1 until the constructor or the arguments set them; -1 never equals DEF_PAGER, so
	 * no button is wired.
	 */
	private int layId = -1;
	private Button btnAlrivelClick = null;
	private int pager = -1;
	private String from = null;
	/**
	 * Only page 4 has the button. On other pages btnAlrivelClick stays null, and initViews and
	 * setViewsListener never touch it.
	 */
	private final static int DEF_PAGER = 4;
	private final static String START_FLAG = "start";
	private final static String FINISH_FLAG = "finish";
	
	public GuideFragment() {
	}
	
	/**
	 * layId is the layout inflated in onCreateView. The values also go into the arguments, which
	 * the system gives back when it recreates the fragment through the no-arg constructor.
	 */
	public GuideFragment(int layId, int pager) {
		this.layId = layId;
		this.pager = pager;
		Bundle arguments = new Bundle();
		arguments.putInt("layId", layId);
		arguments.putInt("pager", pager);
		setArguments(arguments);
	}
	
	/**
	 * Requires arguments from the two-argument constructor, since getArguments() is null on a
	 * fragment built with the no-arg one.
	 */
	public void setFrom(String from) {
		this.from = from;
		getArguments().putString("from", from);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments win over the fields, so a "from" set through setFrom survives recreation.
		Bundle arguments = getArguments();
		if (arguments != null) {
			layId = arguments.getInt("layId", -1);
			pager = arguments.getInt("pager", -1);
			from = arguments.getString("from");
		}
		mRootView = super.onCreateView(inflater, container, savedInstanceState,layId);
		initViews(mRootView);
		setViewsListener();
		return mRootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews(View mRootView) {
		if(mRootView != null) {
			if(pager == DEF_PAGER) {
				btnAlrivelClick = (Button)mRootView.findViewById(R.id.btn_alrivel_click);
			}
			// An empty or null from picks the start label; any other value picks finish.
			if(TextUtils.isEmpty(from) && pager == DEF_PAGER) {
				btnAlrivelClick.setTag(START_FLAG);
				btnAlrivelClick.setText(R.string.alrivel_start);
			} else if(pager == DEF_PAGER) {
				btnAlrivelClick.setTag(FINISH_FLAG);
				btnAlrivelClick.setText(R.string.modify_finish);
			} 
		}
	}

	@Override
	protected void setViewsListener() {
		if(pager == DEF_PAGER) {
			btnAlrivelClick.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any tag other than "finish" takes the start path.
					String flag = String.valueOf(v.getTag());
					if(FINISH_FLAG.equals(flag)) {
						getActivity().finish();
					} else {
						LogCom.i("zyl", "点击传太医导航页---->"+pager);
						// Stores the guide flag in shared preferences before the main activity
						// opens.
						SharedprefsUtil.getInstance().setShowGuide(true);
						startOtherActivity(AlrivelMainActivity.class);
					}
				}
			});
		}
		
		
	}
	
	private void startOtherActivity(Class<?> otherClass){
		Intent it = new Intent(getActivity(), otherClass);
		startActivity(it);
		// Finishing the host removes the guide from the back stack once the main activity starts.
		getActivity().finish();
	}
}
