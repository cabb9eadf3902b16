/*
 * Lists the sub-departments of one department that arrives as a serializable FacultyItemModels
 * under DEPART_DETAIL, titled with that department's name. Tapping a row opens DoctorListActivity
 * for that sub-department, and the search box opens SearchResultActivity.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DepartDetailItemAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

//子科室列表界面
public class DepartDetailActivity extends BaseActionBarActivity {
	
	/**
	 * Intent extra key under which callers pass the FacultyItemModels to show.
	 */
	public static final String DEPART_DETAIL = "depart_detail";
	
	private String title = null;
	private List<FacultyChildModels> mList = null;
	private FacultyItemModels childItem = null;
	
	private DepartDetailItemAdapter itemAdapter = null;
	private ListView listChild = null;
	private LinearLayout linearSearchBoxMain = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		getIntents();
		isRight(false);
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.depart_detail_page);
		init();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getIntents() {
		final Intent intent = getIntent();
		if (intent != null) {
			childItem = (FacultyItemModels) intent.getSerializableExtra(DEPART_DETAIL);
			if (childItem != null) {
				// The title is taken only when the extra is present; init sets it only when it is
				// non-empty.
				title = childItem.getName();
			}
		}
	}

	@Override
	protected void init() {
		if (!TextUtils.isEmpty(title)) {
			setActionbarTitle(title);
		}
		listChild = (ListView)findViewById(R.id.depart_detail_listview);
		linearSearchBoxMain = (LinearLayout)findViewById(R.id.linear_search_box_main);
		mList = childItem.getDepartments();
		// The adapter is set only for a non-empty list; otherwise the list stays empty and the
		// click handler's adapter check has nothing to act on.
		if(mList != null && mList.size() > 0) {
			itemAdapter = new DepartDetailItemAdapter(this, mList);
			listChild.setAdapter(itemAdapter);			
		}

	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "科室详情页-->返回键");
				finish();
			}
		});
		
		listChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogCom.i("zyl", "pos--->" + position);
				if (itemAdapter != null) {
					// Records the tap as an analytics event before opening the doctor list.
					MobclickAgent.onEvent(DepartDetailActivity.this, "faculty_do");//友盟
					final FacultyChildModels childModels = itemAdapter.getItem(position);
					final Intent it = new Intent(DepartDetailActivity.this, DoctorListActivity.class);
					// The doctor list receives the sub-department id as a string under "facultyid"
					// and its name under "title".
					it.putExtra("facultyid", String.valueOf(childModels.getId()));
					it.putExtra("title", childModels.getName());
					startActivity(it);		
				}
			}
		});
		
		linearSearchBoxMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search box opens the search screen with no extras.
				startActivity(new Intent(DepartDetailActivity.this, SearchResultActivity.class));
			}
		});
	}
}
