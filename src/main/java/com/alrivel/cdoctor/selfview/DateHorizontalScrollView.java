/*
 * A horizontal scroller that keeps two optional arrow images in step with its scroll position and
 * reports whether it is idle, being dragged or flinging. computeScroll shows or hides the arrows
 * from the current offset and total range, and setScreenWidth must supply the visible width for
 * that test. Touch events drive the state: a drag reports TOUCH_SCROLL, and lifting the finger
 * starts scrollRunnable. scrollRunnable polls the scroll position on the Handler from setHandler
 * until it stops moving. setCurrentIndex scrolls to an item and then tells the hosting
 * BespeakDialogActivity to reset its chosen date.
 */
package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.alrivel.cdoctor.activity.BespeakDialogActivity;
import com.alrivel.cdoctor.utils.ComUtils;

public class DateHorizontalScrollView extends HorizontalScrollView 
{
    private ImageView _bt_left = null;
    private ImageView _bt_right = null;
    private int currentPos = -1;
    private int totalPos = -1;
    private int screenWidth = -1;
    /**当前选中的item*/
    private int currentIndex = 1;
    private Handler mHandler;
    private ScrollViewListener scrollViewListener;
    private Context mContext = null;

    /**
     * Last polled scroll position. The far-off start value differs from any real position, so the
     * very first poll reports FLING.
     */
    private int currentX = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Poll interval in milliseconds for postDelayed.
     */
    private int scrollDealy = 50;
	private Runnable scrollRunnable = new Runnable() {
	    public void run() {  
	        // A position unchanged since the last poll means scrolling has stopped. Otherwise the
	        // position is recorded and polled again after scrollDealy ms.
	        if (getScrollX() == currentX) {  
	            scrollType = ScrollType.IDLE;
	            // 滑动停止了
	            if (scrollViewListener != null) {
	                scrollViewListener.onScrollChanged(scrollType);
	            }
	            mHandler.removeCallbacks(this);  
	        } else {
	            scrollType = ScrollType.FLING;
	            // 还在滑动中
	            if (scrollViewListener != null) {
	                scrollViewListener.onScrollChanged(scrollType);
	            }
	            currentX = getScrollX();
	            mHandler.postDelayed(this, scrollDealy);  
	        }  
	    }  
	};
	
    public DateHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
        currentPos = computeHorizontalScrollOffset();
        totalPos = computeHorizontalScrollRange();
    }

    @Override
    public void computeScroll()
    {
        currentPos = computeHorizontalScrollOffset();
        totalPos = computeHorizontalScrollRange();
        // Content no wider than the screen leaves nothing to scroll, so both arrows are hidden.
        // Otherwise the arrows follow the offset, e.g. with screenWidth 720 and range 1500: offset
        // 0 shows only the right arrow, 1 to 779 shows both, and 780 or more shows only the left.
        if (totalPos <= screenWidth)
        {
            if (_bt_left != null){
                _bt_left.setVisibility(View.INVISIBLE);
            }
            if (_bt_right != null){
                _bt_right.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            if (currentPos == 0)
            {
                if (_bt_left != null){
                    _bt_left.setVisibility(View.INVISIBLE);
                }
                if (_bt_right != null){
                    _bt_right.setVisibility(View.VISIBLE);
                }
            }
            if (currentPos > 0 & currentPos < totalPos - screenWidth)
            {
                if (_bt_left != null){
                    _bt_left.setVisibility(View.VISIBLE);
                }
                if (_bt_right != null){
                    _bt_right.setVisibility(View.VISIBLE);
                }
            }
            if (currentPos >= totalPos - screenWidth)
            {
                if (_bt_left != null){
                    _bt_left.setVisibility(View.VISIBLE);
                }
                if (_bt_right != null){
                    _bt_right.setVisibility(View.INVISIBLE);
                }
            }
        }
        super.computeScroll();
    }

    public void setLeftButton(ImageView leftView)
    {
        this._bt_left = leftView;
    }

    public void setRightButton(ImageView rightView)
    {
        this._bt_right = rightView;
    }
    
    public void setContext(Context context)
    {
        this.mContext = context;
    }

    /**
     * 滑到指定点
     * 
     * @param position
     * @param totalCount
     */
    public void scrollToCurrent(int position, int totalCount)
    {
        if (position >= totalCount || totalCount <= 0){
            return;
        }
        // scrollTo takes the absolute offset. The step per item is integer-divided first, e.g.
        // range 700 and 7 items give 100, so position 3 scrolls to 300. A negative position
        // counts as 0.
        scrollTo(totalPos / totalCount * (position < 0 ? 0 : position), 0);
    }

    public int getCurrentIndex() 
    {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) 
    {
        this.currentIndex = currentIndex;
        // Assumes three items fill the window width less two 30dp margins, with index 1 at the
        // left edge. E.g. width 1080 with dip2px(30) giving 90: (1080 - 180) / 3 = 300, so index 3
        // scrolls to 600.
        int[] windowSize = ComUtils.getWindowSizes();
        int tmpWidth = windowSize[0] - ComUtils.dip2px(30) * 2;
        int averWidth = tmpWidth / 3;
        int toLeft = averWidth * (currentIndex - 1);
        
        // 滑到指定点
        this.smoothScrollTo(toLeft, 0);
        resetChooseDate();
    }

    /**
     * 复位所选日期
     */
    public void resetChooseDate()
    {
        if (mContext != null)
        {
            // mContext must be a BespeakDialogActivity, set through setContext; any other context
            // throws ClassCastException, and a null context skips the reset.
            BespeakDialogActivity bespeakDialogActivity = (BespeakDialogActivity) mContext;
            bespeakDialogActivity.resetChooseDateIndex();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
        switch (ev.getAction())
        {
            // setHandler must be called before any touch arrives, because mHandler is used here
            // without a null check.
            case MotionEvent.ACTION_UP:
                // 抬起
                mHandler.post(scrollRunnable);  
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动中
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // Dragging cancels pending polls, so no IDLE or FLING is reported in the middle of
                // a drag.
                mHandler.removeCallbacks(scrollRunnable);  
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler)
    {
        this.mHandler = handler;
    }
    
    public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    
    public static interface ScrollViewListener {
        // 滑动状态改变了
        public void onScrollChanged(ScrollType scrollType);
    }
    
    /**
     * 滑动过程的状态
     */
    public static enum ScrollType {
        IDLE, // 闲置
        TOUCH_SCROLL, // 触摸滚动
        FLING; // 手指离开后惯性滑动
    }
    
}
