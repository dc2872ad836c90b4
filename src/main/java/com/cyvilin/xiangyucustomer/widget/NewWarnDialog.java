/*
 * Shows a two-button warning dialog with a title and a message, using a fixed layout that is
 * inflated when the dialog is created. Callers set the texts through the setters and register one
 * CustomDialogOnClickListener. Tapping either bottom button dismisses the dialog and then reports
 * which side was tapped. The text views are looked up only in onCreate, so the setters work only
 * after the dialog has been created, for example after show().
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

public class NewWarnDialog extends Dialog implements View.OnClickListener {
    private TextView mTvWarnTitle;
    private TextView mTvHintContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Optional: when it is null, both buttons still dismiss the dialog but nothing else is
     * notified.
     */
    private CustomDialogOnClickListener mCustomDialogOnClickListener;

    public NewWarnDialog(Context context) {
        super(context);
    }

    public NewWarnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewWarnDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn_new);
        // Must come after setContentView, because initView looks up its views in the layout that
        // call installs.
        initView();
    }

    private void initView() {
        mTvWarnTitle = (TextView) findViewById(R.id.tv_warn_title);
        mTvHintContent = (TextView) findViewById(R.id.tv_hint_content);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    /**
     * 设置具体提示内容
     *
     * @param content
     */
    public void setHintContent(String content) {
        // Like every setter here, this dereferences a view field that is only assigned in
        // initView, so it needs onCreate to have run.
        mTvHintContent.setText(content);
    }

    public void setHintContent(@StringRes int hintContentResId) {
        mTvHintContent.setText(hintContentResId);
    }

    /**
     * 设置左侧文字
     *
     * @param text
     */
    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    /**
     * 设置左侧文字
     *
     * @param textResId
     */
    public void setLeftText(@StringRes int textResId) {
        mTvLeft.setText(textResId);
    }

    /**
     * 设置右侧文字
     *
     * @param text
     */
    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * 设置右侧文字
     *
     * @param textResId
     */
    public void setRightText(@StringRes int textResId) {
        mTvRight.setText(textResId);
    }

    /**
     * 设置底部按钮点击事件
     *
     * @param customDialogOnClickListener
     */
    public void setBottomOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        // Replaces any earlier listener; passing null leaves the buttons only dismissing the
        // dialog.
        this.mCustomDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: // 左侧
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // already dismissed, and a null listener still closes it.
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
            default:
                break;
        }
    }

    /**
     * @param warnTitle xx提示or警告
     */
    public void setWarnTitle(String warnTitle) {
        mTvWarnTitle.setText(warnTitle);
    }
}
