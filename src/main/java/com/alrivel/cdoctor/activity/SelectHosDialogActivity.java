/*
 * Shows a hospital picker in a window sized like a dialog. onCreate reads the doctor item
 * serialized under "hospitals", binds the views and their listeners, resizes the window, then
 * fills the list with that item's hospitals. Picking a row returns that hospital under "itemHos"
 * with result code 102. The close button also returns 102 but with no data, so the caller must
 * check for the extra rather than the code.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.SelectHosAdapter;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.models.DoctorListItemModels;
import com.alrivel.cdoctor.utils.ComUtils;

import java.util.List;

public class SelectHosDialogActivity extends BaseActivity{
	//从上一个界面切换过来的实体
	private DoctorListItemModels itemModels = null;
	//关闭按钮
	private ImageView imgClosed = null;
	//选择医院的listView
	private ListView selectHosList = null;
	private SelectHosAdapter selectHosAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_hospital);
		
		// The intent must be read before the list is filled, and the views must be found before
		// initListener attaches listeners to them.
		getIntents();
		init();
		initListener();
		setDialogAttributes();

		if(itemModels != null){
			setDialogListView(itemModels.getHospitals());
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
		if(itemModels != null){
			itemModels = null;
		}
	}
	
	@Override
	protected void init() {
		imgClosed = (ImageView) findViewById(R.id.img_selecthos_close);
		selectHosList = (ListView) findViewById(R.id.list_select_hos);
	}
	
	@Override
	protected void initListener() {
		imgClosed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same code as a selection, so a null result intent is what marks a
				// close.
				setResult(102);//没有值Result返回去
				finish();
			}
		});
		selectHosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(selectHosAdapter != null){
					DoctorListItemHosModels itemHos = selectHosAdapter.getItem(position);
					Intent data = new Intent();
					data.putExtra("itemHos", itemHos);
					setResult(102,data);
					finish();
				}
			}
			
		});
	}
	
	private void getIntents(){
		Intent intent = getIntent();
		if(intent != null){
			// Yields null when the extra is absent, leaving the list empty; the cast fails if
			// another Serializable type was stored.
			itemModels = (DoctorListItemModels) intent.getSerializableExtra("hospitals");
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // No result is set here, so the caller gets RESULT_CANCELED unless a result was already
        // set.
        finish();
		return super.onTouchEvent(event);
    }
	
	/**
	 * 设置pop对话框的大小
	 */
	private void setDialogAttributes(){
		int[] windowSize = ComUtils.getWindowSize(SelectHosDialogActivity.this);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// This takes index 0 as width and index 1 as height, so a 1080x1920 screen gives a 972x960
		// window.
		lp.width = (int) (windowSize[0] * 0.9);
		lp.height = (int) (windowSize[1] * 0.5); 
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 设置pop对话框的listView
	 */
	public void setDialogListView(List<DoctorListItemHosModels> listHos){
		// A null or empty list is ignored, and any rows already shown stay.
		if(listHos != null && listHos.size() > 0){
			// The first call creates the adapter and attaches it; later calls only hand the new
			// list to that adapter.
			if(selectHosAdapter == null){
				selectHosAdapter = new SelectHosAdapter(SelectHosDialogActivity.this, listHos);
				if(selectHosList != null){
					selectHosList.setAdapter(selectHosAdapter);
				}
			}else{
				selectHosAdapter.updateHosList(listHos);
			}
		}
	}
}
