/*
 * Lets a tenant rate each repair master on an order and send the ratings. The first request
 * fetches the masters, and for each one an empty InfoListModel is kept at the same index; the
 * adapter edits those models as the user rates and picks photos. On commit every row must have all
 * four ratings. uploadNext then walks the rows, uploading one row's photos per request and storing
 * the server's reply in that row's remarkImg; after the last row it sends every row with the order
 * id. mPhotoPosition and mUploadPosition carry the row index across the photo picker and the
 * upload callbacks.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.NewRepairAppraiseAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.interf.TakePhotoListener;
import com.cyvilin.xiangyucustomer.interf.UpdateListener;
import com.cyvilin.xiangyucustomer.model.AppraiseMasterModel;
import com.cyvilin.xiangyucustomer.model.InfoListModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 评价维修师傅(新版): one row per master with four ratings, a remark and up to 4 photos. Each row's
 * photos are uploaded in turn (159), then all rows go out together (160); success returns 65.
 */
public class NewRepairAppraiseActivity extends BaseTakePhotoActivity {

    private String mRepairOrderId;
    private TextView mTvCommit;
    private NewRepairAppraiseAdapter mAdapter;
    /**
     * Parallel to mMasters: index i holds the ratings for master i. Both lists are passed to the
     * adapter and rebuilt together on load.
     */
    private final List<InfoListModel> mInfoList = new ArrayList<>();
    private final List<AppraiseMasterModel> mMasters = new ArrayList<>();
    /** row that asked for photos */
    private int mPhotoPosition;
    /** row whose photos are being uploaded */
    private int mUploadPosition;

    public static void actionStart(Activity activity, String repairOrderId, int requestCode) {
        Intent intent = new Intent(activity, NewRepairAppraiseActivity.class);
        intent.putExtra("repairOrderId", repairOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // The bundle is read without a null check, so the launch must carry the extras.
        mRepairOrderId = bundle.getString("repairOrderId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_repair_appraise;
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
        mTvCommit = findViewById(R.id.tv_commit);
        RecyclerView rvAppraise = findViewById(R.id.rv_appraise);
        rvAppraise.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets these same list instances, so clearing and refilling them in onSuccess
        // shows up after notifyDataSetChanged.
        mAdapter = new NewRepairAppraiseAdapter(mContext, mInfoList, mMasters);
        // A separate listener: implementing TakePhotoListener here would override selectPhoto(int which).
        mAdapter.setPhotoListener(new TakePhotoListener() {
            @Override
            public void selectPhoto(int itemPosition) {
                mPhotoPosition = itemPosition;
                showChoicePhotoDialog();
            }
        });
        // Called after a row's photos change, and refreshes only that row.
        mAdapter.setUpdateImageListener(new UpdateListener<List<TImage>>() {
            @Override
            public void setImageList(List<TImage> imageList, int position, int itemPosition) {
                mAdapter.notifyItemChanged(itemPosition);
            }
        });
        rvAppraise.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/goMaintainOrderRemarkBaseInfo"),
                URLConstant.APPRAISE_MASTER_INFO_ID, HttpParams.getEvaluateMasterInfo(mRepairOrderId));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the upload chain is not started twice.
                if (!ViewUtils.isFastClick()) {
                    commit();
                }
            }
        });
    }

    private void commit() {
        // An empty list means the master request gave no masters or did not arrive.
        if (mInfoList.isEmpty()) {
            ToastUtil.showToast(mContext, R.string.data_error);
            return;
        }
        for (InfoListModel info : mInfoList) {
            // A row still at 0 in any of the four ratings stops the commit before anything is
            // uploaded.
            if (info.userSatisfactionLv == 0 || info.attitudeLv == 0 || info.skillLv == 0 || info.speedLv == 0) {
                ToastUtil.showToast(mContext, "请完成对师傅的评分");
                return;
            }
            // Cleared so that a value from an earlier attempt is not carried into this one; only
            // rows uploaded now get a remarkImg.
            info.remarkImg = null;
        }
        // Starting at -1 makes uploadNext begin its scan at row 0.
        mUploadPosition = -1;
        uploadNext();
    }

    /**
     * Uploads the photos of the next row that has any; with none left, sends the appraisal.
     */
    private void uploadNext() {
        // Resumes after the row just uploaded. Suppose rows 0 and 2 have photos and row 1 has
        // none. The first call uploads row 0, and its success calls back here; the loop then skips
        // row 1 and uploads row 2. The next call finds nothing left and posts the appraisal.
        for (int i = mUploadPosition + 1; i < mInfoList.size(); i++) {
            List<TImage> images = mInfoList.get(i).remarkImgs;
            if (images != null && !images.isEmpty()) {
                mUploadPosition = i;
                // LinkedHashMap keeps the photos in the order they were picked when building the
                // form.
                Map<String, File> files = new LinkedHashMap<>();
                for (TImage image : images) {
                    // Sends the compressed copy produced under the settings chosen in selectPhoto.
                    File file = new File(image.getCompressPath());
                    files.put(file.getName(), file);
                }
                showLoading();
                // The reply comes back through mStringCallback under SAVE_IMAGE_ID and is handled
                // in onSuccess.
                HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"),
                        URLConstant.SAVE_IMAGE_ID, "upload", files, null, mStringCallback);
                return;
            }
        }
        Map<String, Object> params = new ArrayMap<>();
        params.putAll(HttpParams.getNoTokenParamMap());
        params.put("repairOrderId", mRepairOrderId);
        // infoList is serialised together with each row's remarkImg from the uploads.
        params.put("infoList", mInfoList);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/maintainOrderAppraise"),
                URLConstant.COMMIT_APPRAISE_DATA_ID, GsonUtils.toJsonString(params));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.APPRAISE_MASTER_INFO_ID:
                List<AppraiseMasterModel> masters = GsonUtils.toList(data, new TypeToken<List<AppraiseMasterModel>>() {
                }.getType());
                // Both lists are cleared before the refill so their sizes stay equal even when the
                // reply does not parse.
                mMasters.clear();
                mInfoList.clear();
                if (masters != null) {
                    mMasters.addAll(masters);
                    for (int i = 0; i < masters.size(); i++) {
                        mInfoList.add(new InfoListModel());
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case URLConstant.SAVE_IMAGE_ID:
                // An empty reply stops the chain here with a toast. Rows already uploaded keep
                // their remarkImg until the next commit clears it.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showToast(mContext, R.string.commit_repairs_error);
                } else {
                    mInfoList.get(mUploadPosition).remarkImg = data;
                    uploadNext();
                }
                break;
            case URLConstant.COMMIT_APPRAISE_DATA_ID:
                ToastUtil.showToast(mContext, "评价成功");
                // 65 is the result NewsRepairsDetailsActivity matches against its request code 64
                // to reload.
                setResult(65);
                finish();
                break;
        }
    }

    @Override
    protected void selectPhoto(int which) {
        // 0 picks from the gallery and 1 takes a picture; any other choice does nothing.
        if (which != 0 && which != 1) {
            return;
        }
        TakePhoto takePhoto = getTakePhoto();
        // Compression limit of 1024 * 1024 = 1,048,576 bytes, with sizes 1280 and 720 passed to
        // the base class.
        configCompress(takePhoto, 1024 * 1024, 1280, 720);
        if (which == 0) {
            List<TImage> images = mInfoList.get(mPhotoPosition).remarkImgs;
            // The limit is what is left of 4 per row: with 3 photos already picked, only 1 more
            // may be chosen.
            takePhoto.onPickMultiple(4 - (images == null ? 0 : images.size()));
        } else {
            // The file is named by the current time in milliseconds, giving each capture its own
            // file in the public pictures directory.
            File file = new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // mPhotoPosition was set when that row opened the picker, so the images go back to the row
        // that asked.
        mAdapter.setImageList(result.getImages(), mPhotoPosition);
    }
}
