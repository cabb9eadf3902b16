/*
 * Activity shown as a dialog that asks for a phone number: onCreate inflates the layout, binds the
 * close image, OK button and input field, attaches their click handlers, then narrows the window.
 * The OK handler reads the field through getPhoneCode and finishes the activity only once the text
 * is non-empty and passes ComUtils.isMobileNO; otherwise it shows a toast and stays open.
 */
package com.alrivel.cdoctor.selfview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;

/**
 * 金卡会员(弹窗)
 */
public class GoldCardDialog extends BaseActivity{
	
	private ImageView closeImg = null;
	private Button okBtn = null;
	private EditText editPhoneCode = null;

	/**设置弹出对话框的属性**/
	private void setDialogAttributes(){
		// size[0] is taken as the screen width, so 1080 px gives a window 972 px wide; the height
		// is left as the layout sets it.
		int [] size = ComUtils.getWindowSize(this);
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (size[0]*0.9);
        dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Returns null when the field was not found, which TextUtils.isEmpty treats the same as an
	 * empty entry.
	 */
	private String getPhoneCode(){
		String code = null;
		if(editPhoneCode != null){
			code = editPhoneCode.getText().toString();
		}
		return code;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gold_card);
		// init must run before initListener, which skips any view that init left null.
		init();
		initListener();
		setDialogAttributes();
	}

	@Override
	protected void init() {
		closeImg = (ImageView)findViewById(R.id.img_close);
		okBtn = (Button)findViewById(R.id.btn_ok);
		editPhoneCode = (EditText)findViewById(R.id.edit_phone_code);
	}

	@Override
	protected void initListener() {
		if(closeImg != null){
			closeImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogCom.i("devtag", "金卡会员dialog--->关闭");
					finish();
				}
			});
		}
		if(okBtn != null){
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneCode = getPhoneCode();
					if(TextUtils.isEmpty(phoneCode)){
						ToastShow("电话号码不能为空~!");
					}else if(!ComUtils.isMobileNO(phoneCode)){ // 判断电话号码是否合法
						ToastShow("电话号码格式不对~!");
					}else{
						LogCom.i("devtag", "金卡会员dialog--->好的--->"+getPhoneCode());
						finish();
					}
				}
			});
		}
	}
}
