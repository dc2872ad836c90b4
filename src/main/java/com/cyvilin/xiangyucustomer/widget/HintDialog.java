/*
 * Shows a prompt dialog with one message and two bottom buttons, laid out from dialog_hint.
 * onCreate inflates the layout and looks up the three text views, so the text setters only work
 * after onCreate has run, which Dialog does on the first show(); called earlier, they dereference
 * views that are still null. Either button dismisses the dialog and then reports leftClick or
 * rightClick to the listener given through setBottomOnClickListener.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.CustomDialogOnClickListener;

/**
 * @desc: 双按钮无输入框提示弹框
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    private TextView mTvHintContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Optional; while it is null, both buttons just close the dialog.
     */
    private CustomDialogOnClickListener mCustomDialogOnClickListener;

    public HintDialog(Context context) {
        super(context);
    }

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);

        // Must come after setContentView, because initView looks its views up in the layout just
        // set.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvHintContent = findViewById(R.id.tv_hint_content);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        // The dialog itself handles both clicks and tells the buttons apart by view id in onClick.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    /**
     * 设置提示
     * @param hintContent
     */
    public void setHintContent(String hintContent) {
        mTvHintContent.setText(hintContent);
    }

    /**
     * 设置提示
     * @param id
     */
    public void setHintContent(@StringRes int id) {
        mTvHintContent.setText(id);
    }


    /**
     * 设置按钮
     * @param text
     */
    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    /**
     * 设置按钮
     * @param id
     */
    public void setLeftText(@StringRes int id) {
        mTvLeft.setText(id);
    }

    /**
     * 设置按钮
     * @param text
     */
    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * 设置按钮
     * @param id
     */
    public void setRightText(@StringRes int id) {
        mTvRight.setText(id);
    }

    /**
     * 设置底部点击事件监听
     * @param customDialogOnClickListener
     */
    public void setBottomOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.mCustomDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Dismiss runs before the callback, so the dialog closes whether or not a listener
                // is set.
                dismiss();
                if (mCustomDialogOnClickListener != null) {
                    mCustomDialogOnClickListener.leftClick();
                }
                break;
            case R.id.tv_right:
                dismiss();
                if (mCustomDialogOnClickListener != null) {
                    mCustomDialogOnClickListener.rightClick();
                }
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }
}
