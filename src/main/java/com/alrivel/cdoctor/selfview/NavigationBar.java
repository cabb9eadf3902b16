/*
 * Bottom bar with three tabs (city, order, user center) inflated from navigation_bar. Each tab's
 * container and its radio button share one click handler that maps the view id to an index.
 * selectIndex clears every tab through resetState, marks the chosen radio, text and underline,
 * notifies the change listener, and then records currIndex. Clicking the tab that is already
 * current does nothing, so the listener fires only on a real change. The city tab starts selected,
 * matching the initial currIndex.
 */
package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;

public class NavigationBar extends LinearLayout implements View.OnClickListener{


    /**
     * Index values reported to the listener; CTY_INDEX is also the starting tab.
     */
    public static final int CTY_INDEX = 0;
    public static final int ORDER_INDEX = 1;
    public static final int USER_CENTER_INDEX = 2;
    private RelativeLayout relatCtyMain = null;
    private RelativeLayout relatOrderMain = null;
    private RelativeLayout relatUserCenterMain = null;

    private RadioButton radioCty = null;
    private TextView txtCty = null;
    
    private RadioButton radioOrder = null;
    private TextView txtOrder = null;

    private RadioButton radioUserCenter = null;
    private TextView txtUserCenter = null;

    private View lineCty = null;
    private View lineOrder = null;
    private View lineUserCenter = null;

    private Context mContext = null;
    /**
     * Starts at CTY_INDEX to match the city tab checked in initView, so a first click on the city
     * tab does nothing.
     */
    private int currIndex = CTY_INDEX;
    
  	/**
  	 * Holds at most one listener; setting another replaces it.
  	 */
  	private onChangeIndexListener<Integer> changeListener = null;
  	
  	public interface onChangeIndexListener<T> {
  		public void onIndexChange(T i);
  	}
 	
	/**注册更改索引事件并返回值**/
  	public onChangeIndexListener<Integer> getChangeListener() {
  		return changeListener;
  	}

  	public void setChangeListener(onChangeIndexListener<Integer> changeListener) {
  		this.changeListener = changeListener;
  	}
  	
  	/**调用接口**/
  	public void onChangeListener(int pos){
  		if(changeListener != null){
  			changeListener.onIndexChange(Integer.valueOf(pos));
  		}
  	}
  	
    public NavigationBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Used when the bar is declared in XML; like the other constructor, it stores the context and
     * builds the views.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflates navigation_bar directly into this LinearLayout, so the findViewById calls below
        // search the inflated children.
        inflate(getContext(), R.layout.navigation_bar, this);
        
        relatCtyMain = (RelativeLayout)findViewById(R.id.relat_cty_main);
        relatOrderMain = (RelativeLayout)findViewById(R.id.relat_order_main);
        relatUserCenterMain = (RelativeLayout)findViewById(R.id.relat_user_center_main);
        
        lineCty = findViewById(R.id.line_cty);
        radioCty = (RadioButton) findViewById(R.id.radio_cty);
        // Only the radio and text are set here; line_cty keeps whatever visibility the layout
        // gives it.
        radioCty.setChecked(true);
        txtCty = (TextView)findViewById(R.id.txt_cty);
        txtCty.setSelected(true);
        
		lineOrder = findViewById(R.id.line_order);
        radioOrder = (RadioButton) findViewById(R.id.radio_order);
		txtOrder = (TextView) findViewById(R.id.txt_order);
		
		lineUserCenter = findViewById(R.id.line_user_center);
		radioUserCenter = (RadioButton) findViewById(R.id.radio_user_center);
		txtUserCenter = (TextView) findViewById(R.id.txt_user_center);
		
    	initListener();
    }
    
    private void initListener(){
    	relatCtyMain.setOnClickListener(this);
    	relatOrderMain.setOnClickListener(this);
    	relatUserCenterMain.setOnClickListener(this);
    	
    	radioCty.setOnClickListener(this);
    	radioOrder.setOnClickListener(this);
    	radioUserCenter.setOnClickListener(this);
    }
    
    /**
     * The three views must belong to the same tab as index, e.g. ORDER_INDEX with radioOrder,
     * txtOrder and lineOrder, because the index is reported and stored while those views are
     * highlighted.
     */
    private void selectIndex(int index, RadioButton radio, TextView txt, View line){
    	if(currIndex != index){
			 resetState();
			 radio.setChecked(true);
			 txt.setSelected(true);
			 line.setVisibility(View.VISIBLE);
			 // The listener runs before currIndex is updated, so during the callback currIndex
			 // still holds the previous tab.
			 onChangeListener(index);
			 currIndex = index;
		 }
    }
    
    /**重置状态**/
    private void resetState(){
    	// Hides every underline with INVISIBLE, which keeps its space, and clears every radio and
    	// text, so after selectIndex exactly one tab is highlighted.
    	lineCty.setVisibility(View.INVISIBLE);
    	radioCty.setChecked(false);
        txtCty.setSelected(false);
        
        lineOrder.setVisibility(View.INVISIBLE);
        radioOrder.setChecked(false);
		txtOrder.setSelected(false);
		
        lineUserCenter.setVisibility(View.INVISIBLE);
        radioUserCenter.setChecked(false);
		txtUserCenter.setSelected(false);
    }

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Container and radio ids fall through to the same case, so tapping either one selects
		// that tab.
		switch (vid) {
		 // 城市
		case R.id.relat_cty_main:
		case R.id.radio_cty:
			selectIndex(CTY_INDEX, radioCty, txtCty, lineCty);
			break;
		 // 订单
		case R.id.relat_order_main:
		case R.id.radio_order:
			selectIndex(ORDER_INDEX, radioOrder, txtOrder, lineOrder);
			break;
		 // 个人中心
		case R.id.relat_user_center_main:
		case R.id.radio_user_center:
			selectIndex(USER_CENTER_INDEX, radioUserCenter, txtUserCenter, lineUserCenter);
			break;
		default:
			break;
		}
	}
}
