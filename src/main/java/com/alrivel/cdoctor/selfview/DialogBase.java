/*
 * Base for dialogs built from one layout. Each constructor inflates layID, lets the subclass find
 * its views in initDialogViews and attach handlers in setDialogListeners, then sets the view as
 * the dialog's content.
 */
package com.alrivel.cdoctor.selfview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog 基础类
 */
public abstract class DialogBase extends Dialog
{
    /**
     * 设置dialog的布局
     */
    protected View view = null;
    
    /**
     * 全局上下文
     */
    public Context mContext = null;
    
    /**
     * 带参数的构造函数
     * @param context 全局上下文
     * @param layID  布局ID
     * @param theme 设置主题
     */
    public DialogBase(Context context, int layID, int theme) 
    {
        // initDialogViews and setDialogListeners run inside this constructor, before the
        // subclass's field initializers. Any subclass field with an explicit initializer, even "=
        // null", is overwritten after these calls return.
        super(context, theme);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(layID, null);
        initDialogViews(view);
        setDialogListeners();
        setContentView(view);
    }
    
    /**
     * 带参数的构造函数
     * @param context 全局上下文
     * @param layID 布局ID
     */
    public DialogBase(Context context, int layID) 
    {
        super(context);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(layID, null);
        initDialogViews(view);
        setDialogListeners();
        setContentView(view);
    }

    /**
     * 获得dialog的布局
     */
    public View getDialogView()
    {
        return view;
    }

    /**
     * 设置dialog的布局
     */
    public void setDialogView(View view)
    {
        // Only replaces the field; the dialog's content view is left unchanged.
        this.view = view;
    }
    
    /**
     * 加载view的控件
     */
    public abstract void initDialogViews(View view);
    
    /**
     * 加载Listener
     */
    public abstract void setDialogListeners();
    
    /**
     * dialog 按钮事件返回接口
     *
     * @param <T> 传进来的参数
     */
    public static interface DialogCallBackListener<T> 
    {
        /**
         * 按钮点击的返回函数
         */
        public void callBack(T t);
    }
}
