/*
 * A dialog that shows update notes, an update button whose click handler the caller supplies, and
 * a close icon that dismisses it. getDialog builds it with the update style. The text views are
 * found only in onCreate, so setUpdateInfo must be called after the dialog has been created, for
 * example after show(). Before that both fields are null and the call does nothing.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

public class ShowUpdateInfoDialog extends Dialog {

    private TextView mTvUpdateDes;
    private TextView mTvUpdate;

    public ShowUpdateInfoDialog(Context context) {
        super(context);
    }

    public ShowUpdateInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShowUpdateInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static ShowUpdateInfoDialog getDialog(Context context) {

        return new ShowUpdateInfoDialog(context, R.style.update);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_update_info);

        mTvUpdateDes = findViewById(R.id.tv_update_des);
        mTvUpdate = findViewById(R.id.tv_update);

        ImageView ivClose = findViewById(R.id.iv_close_update);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Each part is guarded on its own field; the text is also logged before it is set.
     */
    public void setUpdateInfo(String updateInfo, View.OnClickListener listener) {
        if(mTvUpdateDes != null){
            LogUtil.e("cq","setUpdateInfo= "+updateInfo);
            mTvUpdateDes.setText(updateInfo);
        }
        if(mTvUpdate != null){
            mTvUpdate.setOnClickListener(listener);
        }

    }
}
