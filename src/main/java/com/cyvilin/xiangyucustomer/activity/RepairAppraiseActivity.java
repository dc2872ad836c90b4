/*
 * Collects a repair appraisal. Three StarRatingViews each put a score under the matching KEYS
 * entry in mParamMap and show a label from LEVELS; a text box takes the remark, and an image grid
 * holds the picked photos. Commit requires all three scores. With no photos it posts the appraisal
 * at once; otherwise it uploads the photos first and posts the appraisal with the addresses the
 * upload returns. mParamMap, created in initData, is the single map that the rating listeners and
 * commitAppraise write to and that is sent as the request body.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RepairImageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 维修评价(旧版): 响应速度 / 维修质量 / 服务态度 (1-5), a remark and up to 4 photos. Success returns 65
 * and tells MyRepairActivity to reload.
 */
public class RepairAppraiseActivity extends BaseTakePhotoActivity {

    /**
     * Index 0 is the empty label for no score, and indexes 1 to 5 are the quoted labels for each
     * score.
     */
    private static final String[] LEVELS = {"", "\"很差\"", "\"一般\"", "\"满意\"", "\"非常满意\"", "\"无可挑剔\""};
    /**
     * Request keys in the same order as mRatingViews and mStateViews, so index i links a rating
     * view, its label and its parameter.
     */
    private static final String[] KEYS = {"responseSpeed", "mass", "attitude"};

    private String mRepairOrderId;
    private StarRatingView[] mRatingViews;
    private TextView[] mStateViews;
    private EditText mEtAppraise;
    private TextView mTvInputLength;
    private TextView mTvCommit;
    private RepairImageAdapter mRepairImageAdapter;
    private Map<String, String> mParamMap;

    public static void actionStart(Activity activity, String repairOrderId, int requestCode) {
        Intent intent = new Intent(activity, RepairAppraiseActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // The id is only stored here; commitAppraise sends it as "repairOrderId".
        mRepairOrderId = bundle.getString("repairOrderId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_repair_appraise;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("评价");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // This order has to match KEYS and mStateViews.
        mRatingViews = new StarRatingView[]{findViewById(R.id.srv_ratable1), findViewById(R.id.srv_ratable2),
                findViewById(R.id.srv_ratable3)};
        mStateViews = new TextView[]{findViewById(R.id.tv_text_state1), findViewById(R.id.tv_text_state2),
                findViewById(R.id.tv_text_state3)};
        mEtAppraise = findViewById(R.id.et_appraise);
        mTvInputLength = findViewById(R.id.tv_input_length);
        mTvCommit = findViewById(R.id.tv_commit);
        RecyclerView rvImage = findViewById(R.id.rv_repair_image);
        // The photo grid shows four images per row.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRepairImageAdapter = new RepairImageAdapter(mContext);
        rvImage.setAdapter(mRepairImageAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mParamMap = HttpParams.getNoTokenParamMap();
    }

    @Override
    protected void initListener() {
        super.initListener();
        for (int i = 0; i < mRatingViews.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int index = i;
            mRatingViews[i].setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
                @Override
                public void onRateChange(int rating) {
                    // The view's rating is halved to get the score. For example, a rating of 7
                    // gives level 3, the label "满意" and the parameter "3". A rating below 2 gives
                    // level 0, an empty label and a null parameter, which checkData then rejects.
                    int level = rating / 2;
                    mStateViews[index].setText(LEVELS[level]);
                    mParamMap.put(KEYS[index], level == 0 ? null : String.valueOf(level));
                }
            });
        }
        mEtAppraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example "57/200".
                mTvInputLength.setText(s.length() + "/200");
            }
        });
        mRepairImageAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage item, int position) {
                // An item with no original path opens the photo picker; tapping a picked photo
                // removes it from mImageList and redraws the grid.
                if (TextUtils.isEmpty(item.getOriginalPath())) {
                    showChoicePhotoDialog();
                } else {
                    mImageList.remove(position);
                    mRepairImageAdapter.setImages(mImageList);
                }
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check drops repeated taps.
                if (!ViewUtils.isFastClick() && checkData()) {
                    if (mImageList.isEmpty()) {
                        commitAppraise(null);
                    } else {
                        uploadImages();
                    }
                }
            }
        });
    }

    private boolean checkData() {
        // A missing or empty score under any of the three keys stops the commit with one toast.
        for (String key : KEYS) {
            if (StringUtils.isEmpty(mParamMap.get(key))) {
                ToastUtil.showToast(mContext, "请完成评分");
                return false;
            }
        }
        return true;
    }

    private void uploadImages() {
        showLoading();
        Map<String, File> files = new LinkedHashMap<>();
        for (TImage image : mImageList) {
            // Each photo is sent from its compressed path and keyed by file name; a later file
            // with the same name replaces the earlier entry.
            File file = new File(image.getCompressPath());
            files.put(file.getName(), file);
        }
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"),
                URLConstant.SAVE_IMAGE_ID, "upload", files, null, mStringCallback);
    }

    private void commitAppraise(String imageUrls) {
        // These values go into the same map as the scores, so one request body carries the scores,
        // order id, remark and photo addresses. With no photos, appraiseLastPicUrl is null.
        mParamMap.put("repairOrderId", mRepairOrderId);
        mParamMap.put("tenantAppraiseInfo", mEtAppraise.getText().toString().trim());
        mParamMap.put("appraiseLastPicUrl", imageUrls);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/maintainOrderAppraise"),
                URLConstant.COMMIT_APPRAISE_DATA_ID, GsonUtils.toJsonString(mParamMap));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.SAVE_IMAGE_ID == requestCode) {
            // An empty upload reply means no photo addresses came back, so the appraisal is not
            // sent and an error toast is shown.
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showToast(mContext, R.string.commit_repairs_error);
            } else {
                commitAppraise(data);
            }
        } else if (URLConstant.COMMIT_APPRAISE_DATA_ID == requestCode) {
            ToastUtil.showToast(mContext, "评价成功");
            // The local broadcast lets the repair list reload, and result code 65 reports the
            // submission to the caller that started this page for a result.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("broadcast_myrepair_data"));
            setResult(65);
            finish();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Newly picked images are appended to those already chosen, and the grid is redrawn with
        // the whole list.
        mImageList.addAll(result.getImages());
        mRepairImageAdapter.setImages(mImageList);
    }
}
