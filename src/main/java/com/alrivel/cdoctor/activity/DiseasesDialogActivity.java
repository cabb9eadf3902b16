/*
 * Shows a window with a grid of diseases taken from a FacultyChildModels passed in the intent, and
 * returns the user's choice to the caller with result code 101. DiseasesAdapter reports each
 * change in selection through callBack. callBack enables the confirm button only for a positive
 * total and keeps the checked keys as a comma-joined string. Confirm returns that string under
 * "diseaseids". The close icon and the not-sure text both return "selectnoidea" set to "1".
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DiseasesAdapter;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.FacultyThreeChildModels;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * 选择疾病dialog
 */
public class DiseasesDialogActivity extends BaseActivity implements
		CallBackListener<Integer, Map<String, String>> {

	private ImageView imgDiseaseClose = null;
	private GridView gridviewDisease = null;
	private TextView txtDiseaseNot = null;
	private Button btnDiseaseConfirm = null;

	private DiseasesAdapter diseasesAdapter = null;
	private FacultyChildModels childModels = null;
	/**
	 * Holds the comma-joined keys of the checked items, and stays null until callBack first
	 * receives a non-empty map.
	 */
	private String mapSring = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_diseases);
		// getIntents must run first so childModels is set before the grid is built below, and init
		// must run before setGridView so the grid view exists.
		getIntents();
		init();
		initListener();
		setDialogAttributes();

		if (childModels != null) {
			List<FacultyThreeChildModels> threeChild = childModels.getChild();
			// 设置gridview
			setGridView(threeChild);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		childModels = null;
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			childModels = (FacultyChildModels) intent
					.getSerializableExtra("disseases");
		}
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes touches that reach the activity, so the window stays open until
		// one of its buttons is used.
		return true;
	}

	/**
	 * 设置或更新gridView
	 */
	public void setGridView(List<FacultyThreeChildModels> mList) {
		// The first call builds the adapter and attaches it, and later calls update the data of
		// the existing adapter. Either way, this activity is registered as the callback.
		if (diseasesAdapter == null) {
			diseasesAdapter = new DiseasesAdapter(this, mList);
			if (gridviewDisease != null) {
				gridviewDisease.setAdapter(diseasesAdapter);
			}
		} else {
			if (gridviewDisease != null) {
				diseasesAdapter.upateDiseases(mList);
			}
		}
		//注册接口
		diseasesAdapter.setCallbackListener(this);
	}

	/**
	 * 设置dialog界面属性
	 */
	private void setDialogAttributes() {
		int[] windowSize = ComUtils.getWindowSize(this);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a 1080 by 1920 screen gives a window of 972 by 1536 pixels.
		lp.width = (int) (windowSize[0] * 0.9);
		lp.height = (int) (windowSize[1] * 0.8);
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void init() {
		imgDiseaseClose = (ImageView) findViewById(R.id.img_disease_close);
		gridviewDisease = (GridView) findViewById(R.id.gridview_disease);
		txtDiseaseNot = (TextView) findViewById(R.id.txt_disease_not);
		btnDiseaseConfirm = (Button) findViewById(R.id.btn_disease_confirm);

	}

	@Override
	protected void initListener() {
		// 关闭按钮
		imgDiseaseClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "选择疾病--->关闭");
				Intent data = new Intent();
				data.putExtra("selectnoidea", "1");
				DiseasesDialogActivity.this.setResult(101, data);
				finish();
			}
		});
		// 我不清楚
		txtDiseaseNot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("selectnoidea", "1");
				DiseasesDialogActivity.this.setResult(101, data);
				LogCom.i("zyl", "选择疾病--->我不清楚");
				finish();
			}
		});
		// 确定
		btnDiseaseConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "选择疾病--->确定");
				Intent data = new Intent();
				data.putExtra("diseaseids", mapSring);
				DiseasesDialogActivity.this.setResult(101, data);
				finish();
			}
		});
	}

	/**
	 * Uses only the keys, in the map's iteration order. For example, keys 12 and 7 give "12,7".
	 */
	private String getMapString(Map<String, String> checkMap) {
		// 获取键
		Iterator<Map.Entry<String, String>> itor = checkMap.entrySet().iterator();
		StringBuffer buffer = new StringBuffer();
		while (itor.hasNext()) {
			Map.Entry<String, String> entry = itor.next();
			buffer.append(entry.getKey());
			buffer.append(",");
		}
		// 删除最后一个字符
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	@Override
	public void callBack(Integer total, Map<String, String> checkMap) {
		// Confirm is enabled only when total is positive, so zero disables it.
		btnDiseaseConfirm.setEnabled(total > 0);
		// A null or empty map leaves mapSring as it was.
		if (checkMap != null && checkMap.size() > 0) {
			mapSring = getMapString(checkMap);
			LogCom.i("zyl", "mapSring--->" + mapSring);
		}
	}
}
