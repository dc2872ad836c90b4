/*
 * A dialog that lists share targets in a grid and passes the picked one on for sharing.
 * getShareDialog stores the content, the platform string and the column count in static fields,
 * then builds the dialog with DialogTheme. onCreate reads those fields to build the ShareAdapter
 * and creates an AgencyShare. A tap on an item dismisses the dialog after calling
 * AgencyShare.share. The fields are static and read only in onCreate, so the latest getShareDialog
 * call decides what any dialog not yet created will show.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ShareAdapter;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.model.ShareModel;
import com.cyvilin.xiangyucustomer.share.AgencyShare;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

public class ShareDialog extends Dialog implements RecyclerViewOnItemClickListener<ShareModel> {

    protected Context mContext;
    /**
     * These three statics are shared by every instance and are written only by getShareDialog.
     */
    protected static String sSharePlatform;
    protected static int sSpanCount;
    protected static ShareContentModel sMShareContentModel;
    private AgencyShare mAgencyShare;

    private ShareDialog(Context context) {
        super(context);
    }

    /**
     * Of the constructors, only this one sets mContext, which onCreate and initView pass on;
     * getShareDialog uses it.
     */
    protected ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ShareDialog getShareDialog(Context context, ShareContentModel shareContentModel, String sharePlatform, int column) {
        sMShareContentModel = shareContentModel;
        sSharePlatform = sharePlatform;
        sSpanCount = column;

        return new ShareDialog(context, R.style.DialogTheme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Created here, so actionToShare works only after the dialog has been created, that is,
        // shown.
        mAgencyShare = AgencyShare.createShare(mContext);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        RecyclerView rvShare = findViewById(R.id.rv_share);
        // GridLayoutManager rejects a span count below 1, so getShareDialog needs a column of at
        // least 1.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, sSpanCount);
        rvShare.setLayoutManager(layoutManager);
        ShareAdapter shareAdapter = new ShareAdapter(sMShareContentModel, sSharePlatform);
        rvShare.setAdapter(shareAdapter);

        // Item taps come back to onItemClick on this dialog.
        shareAdapter.setOnItemClickListener(this);

        Button btCancelShare = findViewById(R.id.bt_cancel_share);
        btCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onItemClick(ShareModel data, int position) {
        actionToShare(data);
    }

    /**
     * 分享
     */
    protected void actionToShare(ShareModel shareModel) {
        LogUtil.d(null, "share type==" + shareModel.type);
        // The dialog closes right after share is called, whatever share does.
        mAgencyShare.share(shareModel);
        dismiss();
    }


}
