/*
 * Runs a full-width picker that either starts the camera or opens the gallery. It then loads the
 * image, scales it to a width of 1000, writes it as a new jpg under the submit folder and returns
 * that file's path. The camera target path is kept in shared preferences and in the saved instance
 * state, because the activity may be recreated while the camera app is in front; onActivityResult
 * reads it back from preferences. A tap outside the option rows, or the back key, closes the
 * picker with no animation.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.alrivel.cdoctor.utils.ImageCompressUtil;
import com.alrivel.cdoctor.utils.LogCom;

import java.io.File;

/**
 * 选择相机或相册
 * 
 *
 */
@SuppressLint("NewApi")
public class CallPhotoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 从相册选取照片的请求码
	 */
	public static final int CAMERA_PHOTO =  999;
	/**
	 * 相机拍照的请求码
	 */
	public static final int CAMERA_TACK = 998;
	
	/**
	 * This is the result code given to setResult, used in place of RESULT_OK; callers must check
	 * for it and read the "path" extra.
	 */
	public static final int PHOTO_RESULT = 1001;
	
	
	private TextView txt_callphoto = null;
	
	private TextView txt_callphoto_photo = null;
	
	private TextView txt_callphoto_cancel = null;
	
	/**
	 * 拍照相片存放的位置
	 */
	public String tackPhotoPath = null;
	
	/**
	 * 从相册选择获取相片存放的路径
	 */
	private String photoStorePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_photo);
		init();
		initListener();
		setWindowWidth();
		
		// Restores the camera target path when the activity is recreated, for example after the
		// camera app forced it out of memory.
		if(savedInstanceState != null){
			tackPhotoPath = savedInstanceState.getString("tackPhotoPath");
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tackPhotoPath",tackPhotoPath);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			tackPhotoPath = savedInstanceState.getString("tackPhotoPath");
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置窗口的宽度
	 */
	private void setWindowWidth(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window width is set to the display width, so the picker spans the whole screen.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, so tapping outside the option rows
		// finishes the picker.
		finish();
		overridePendingTransition(0, 0);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void init() {
		txt_callphoto = (TextView) findViewById(R.id.txt_callphoto);
		txt_callphoto_photo = (TextView) findViewById(R.id.txt_callphoto_photo);
		txt_callphoto_cancel = (TextView) findViewById(R.id.txt_callphoto_cancel);
	}
	@Override
	protected void initListener() {
		txt_callphoto.setOnClickListener(this);
		txt_callphoto_photo.setOnClickListener(this);
		txt_callphoto_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.txt_callphoto:
			//拍照
			LogCom.i("AppLog", "拍照");
			tackPhotos();
			break;
		case R.id.txt_callphoto_photo:
			//从相册选择
			LogCom.i("AppLog", "从相册选取");
			getPhotoStores();
			break;
		case R.id.txt_callphoto_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 相机拍照
	 */
	private void tackPhotos(){
		String photoPath  = ExternalStorage.getInstance().getSubmitPaht();
		// The file name is the current epoch milliseconds followed by ".jpg", so each capture gets
		// its own file.
		String fileName = String.valueOf(System.currentTimeMillis())+".jpg";
		//保存路径
		tackPhotoPath = photoPath+"/"+fileName;
		LogCom.i("AppLog","tackPhotoPath----> "+tackPhotoPath);
		//存入共享
		SharedprefsUtil.getInstance().setPhotoPath(tackPhotoPath);
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(photoPath, fileName);
		Uri uri = Uri.fromFile(file);
		intent.putExtra("orientation", 1);
		// With EXTRA_OUTPUT set, the camera writes the full image to this file, and the result
		// Intent's data is not read for this request.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, CAMERA_TACK);
	}
	
	
	
	/**
	 * 获取照片
	 */
	private void getPhotoStores(){
		Intent it = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(it,CAMERA_PHOTO);
	}
	
	
	private void setResultData(String path){
		Intent photoIntent = new Intent();
		photoIntent.putExtra("path", path);
		setResult(PHOTO_RESULT,photoIntent);
		finish();
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_TACK:
			// The path comes from preferences, where tackPhotos stored it before the camera
			// started.
			tackPhotoPath = SharedprefsUtil.getInstance().getPhotoPath();
			if(TextUtils.isEmpty(tackPhotoPath)){
				ToastShow("图片路径为空.");
				return ;
			}
			// Source and target are the same file, so the scaled bitmap overwrites the camera's
			// original.
			upLoadPic(tackPhotoPath,tackPhotoPath);
			break;
		case CAMERA_PHOTO:
			//选择相册获取到的路径
			if(data == null){
				ToastShow("图片路径为空.");
				return;
			}
			//获取对象
			Uri uri = data.getData();
			if(uri != null){
				// The projection has only the DATA column, which is why the path is read at index
				// 0.
				Cursor cursor = getContentResolver().query(uri,new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				// The path is read from the DATA column of the first row.
				cursor.moveToFirst();
				photoStorePath = cursor.getString(0);
				cursor.close();
				String photoPath  = ExternalStorage.getInstance().getSubmitPaht();
				String fileName = String.valueOf(System.currentTimeMillis())+".jpg";
				//保存文件路径
				String allFileName = photoPath+"/"+fileName;
				upLoadPic(photoStorePath,allFileName);
			}else{
				ToastShow("图片路径返回失败了.");
			}
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without animation; returning true for every key means no key event goes on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		return true;
	}
	
	
	/**
	 * 压缩上传的图片
	 */
	private void upLoadPic(String picPath,String savePath){

		// When the file does not exist, nothing is set and the picker stays open.
		File file = new File(picPath);
		//判断文件是否存在
		if(file.exists()){
			Bitmap bit = ImageCompressUtil.getBitmap(picPath);
			// 1000 is given as the target width for the scaled image before it is written to
			// savePath.
			bit = ComUtils.zoomBitmapByWidth(bit, 1000);
			try {
				// A failed save is only logged, and no path is returned to the caller.
				ComUtils.saveFilePath(bit, savePath);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// This runs only when the save did not throw, so the caller gets a path to a file that
			// was written.
			setResultData(savePath);
		}
	}

}
