/*
 * Three-step progress timeline. setProgress marks every view up to the given step as selected, so
 * that selector drawables can show the completed state. Each step builds on the one before: step 3
 * runs step 2's marking, which runs step 1's. Selection is only ever set to true, so a later call
 * with a lower step leaves the higher views selected.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvilin.xiangyucustomer.R;

public class TimeLineCompanyAuthentication extends FrameLayout {

    private ImageView mIvCommitAuth;
    private View mVCommitAuth;
    private TextView mTvCommitAuth;
    private View mVLine1;
    private View mVLine2;
    private View mVLine3;
    private View mVLine4;
    private ImageView mIvIdentityAuth;
    private TextView mTvIdentityAuth;
    private View mVLine5;
    private View mVLine6;
    private View mVLine7;
    private ImageView mIvMsgInform;
    private TextView mTvMsgInform;

    public TimeLineCompanyAuthentication(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TimeLineCompanyAuthentication(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeLineCompanyAuthentication(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All fourteen views are looked up once here; the progress methods use the fields without
     * checking for null, so the layout must contain every one of these ids.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_time_line_company_auth, this, true);
        mIvCommitAuth = root.findViewById(R.id.iv_commit_auth);
        mVCommitAuth = root.findViewById(R.id.v_commit_auth);
        mTvCommitAuth = root.findViewById(R.id.tv_commit_auth);
        mVLine1 = root.findViewById(R.id.v_line1);
        mVLine2 = root.findViewById(R.id.v_line2);
        mVLine3 = root.findViewById(R.id.v_line3);
        mVLine4 = root.findViewById(R.id.v_line4);
        mIvIdentityAuth = root.findViewById(R.id.iv_identity_auth);
        mTvIdentityAuth = root.findViewById(R.id.tv_identity_auth);
        mVLine5 = root.findViewById(R.id.v_line5);
        mVLine6 = root.findViewById(R.id.v_line6);
        mVLine7 = root.findViewById(R.id.v_line7);
        mIvMsgInform = root.findViewById(R.id.iv_msg_inform);
        mTvMsgInform = root.findViewById(R.id.tv_msg_inform);
    }

    public void setProgress(int pos) {
        switch (pos) {
            case 1: // 已提交
                setCommitProgress();
                break;
            case 2: // 身份认证
                setIdentityAuthProgress();
                break;
            case 3: // 消息通知
                setMsgInformProgress();
                break;
        }
    }

    private void setCommitProgress() {
        mIvCommitAuth.setSelected(true);
        mVCommitAuth.setSelected(true);
        mTvCommitAuth.setSelected(true);
        mVLine1.setSelected(true);
    }

    private void setIdentityAuthProgress() {
        setCommitProgress();
        mVLine2.setSelected(true);
        mVLine3.setSelected(true);
        mVLine4.setSelected(true);
        mTvIdentityAuth.setSelected(true);
        mIvIdentityAuth.setSelected(true);
        mVLine5.setSelected(true);
        mVLine6.setSelected(true);
    }

    /**
     * Builds on step 2, so setProgress(3) leaves every view in the timeline selected.
     */
    private void setMsgInformProgress() {
        setIdentityAuthProgress();
        mVLine7.setSelected(true);
        mIvMsgInform.setSelected(true);
        mTvMsgInform.setSelected(true);
    }
}
