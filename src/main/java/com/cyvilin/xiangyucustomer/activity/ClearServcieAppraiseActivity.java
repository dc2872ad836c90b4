/*
 * Lets the user rate a cleaning item, write a remark and attach photos, then submits the review. A
 * star change stores half the star value as remarkLv in mParamMap, and checkData later requires
 * that key. Commit first checks the rating. With photos attached it uploads them as multipart
 * forms; onSuccess then passes the non-empty upload response to getCommitHttpData as remarkImg.
 * Without photos the review is posted directly. A successful review post shows a non-cancelable
 * dialog whose button returns result code 2 and closes the page.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ServiceAppraiseAdapter;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseTakePhotoActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.RoundDialog;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 保洁服务评价页面
 */
public class ClearServcieAppraiseActivity extends BaseTakePhotoActivity {


    private Button mBtCommit;
    private EditText mEtContent;
    private RecyclerView mRvAppraiseImage;
    private StarRatingView mSrvRatable;
    private TextView mTextState;
    /**图片列表**/
    private ArrayList<TImage> mImageList;
    private ServiceAppraiseAdapter mServiceAppraiseAdapter;
    /**图片多个参数Map**/
    private Map<String, File> mFileMap = new LinkedHashMap<>();
    /**
     * Cleaning item id read from the "itemCode" extra in initBundle and sent as itemCode with the
     * review.
     */
    private String mItemCode;
    private TextView mTvCount;
    /**评论参数**/
    private Map<String, String> mParamMap;
    /**
     * 跳转到保洁评价页面
     * @param activity
     * @param itemCode   保洁项id
     * @param requestCode 请求码
     */
    public static void actionStart(Activity activity,String itemCode,int requestCode){
        // Started for a result: after a successful submit, showHintDialog returns result code 2 to
        // the caller's requestCode.
        Intent intent = new Intent(activity,ClearServcieAppraiseActivity.class);
        intent.putExtra("itemCode",itemCode);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Bundle.getString gives null when the extra is missing, so the review would then carry a
        // null itemCode.
        mItemCode = bundle.getString("itemCode");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_clear_appraise;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.service_appraise);
        titleBar.setTitleSize(17f);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mImageList = new ArrayList<>();
        mSrvRatable = findViewById(R.id.srv_ratable);
        mTextState = findViewById(R.id.tv_text_state);
        mEtContent = findViewById(R.id.et_content);
        mTvCount = findViewById(R.id.tv_count);
        mBtCommit = findViewById(R.id.bt_commit);
        mRvAppraiseImage = findViewById(R.id.rv_appraise_image);
        // Four image cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRvAppraiseImage.setLayoutManager(gridLayoutManager);
        mServiceAppraiseAdapter = new ServiceAppraiseAdapter(mContext);
        mRvAppraiseImage.setAdapter(mServiceAppraiseAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Shared by the rating listener, checkData and getCommitHttpData; the listeners write into
        // it, so it has to exist before any star is tapped or commit is pressed.
        mParamMap = HttpParams.getNoTokenParamMap();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mServiceAppraiseAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<TImage>() {
            @Override
            public void onItemClick(TImage entity, int position) {
                // An item with no original path opens the photo source dialog; any other item
                // drops the image at that position from mImageList, and the whole list is handed
                // back to the adapter.
                if (TextUtils.isEmpty(entity.getOriginalPath())) {
                    showSelectPhotoDialog();
                } else {
                    mImageList.remove(position);
                    mServiceAppraiseAdapter.setImages(mImageList);
                }
            }
        });
        /**星级评论监听**/
        mSrvRatable.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChange(int rating) {
                // The rating comes in even steps from 0 to 10, and setAppraiseDesc picks a label
                // for each.
                setAppraiseDesc(rating,mTextState);
            // Stored level is half the star value, e.g. rating 8 gives "4" and rating 10 gives
            // "5"; integer division turns an odd rating like 7 into "3".
            mParamMap.put("remarkLv",String.valueOf(rating/2));
            }
        });
        /**评论输入内容监听器**/
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters only, e.g. "  abc " shows "3/100"; the counter shows
                // the length but does not limit input.
                String charNum = s.toString().trim().length()+"/100";
                mTvCount.setText(charNum);
            }
        });
        /**提交评论**/
        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until a rating has been chosen; with photos the review is sent
                // later from onSuccess, otherwise right away.
                if(checkData()) {
                    if(!mImageList.isEmpty()){
                        //上传图片
                        showLoading();
                        // The loading indicator is shown before the upload request starts.
                        updateImage();
                    }else {
                        // Without photos remarkImg is put as null.
                        getCommitHttpData(null);
                    }

                }
            }
        });
    }

    /**上传图片**/
    private void updateImage() {
        // Cleared on each attempt, so a resubmit after removing photos does not send the removed
        // files again.
        mFileMap.clear();
        for (TImage tImage : mImageList) {
            File file = new File(tImage.getCompressPath());
            LogUtil.e("dev",file.getAbsolutePath());
            // Keyed by file name, so two images with the same name leave one entry; LinkedHashMap
            // keeps the files in selection order.
            mFileMap.put(file.getName(), file);
        }

        // The response comes back through onSuccess under SAVE_IMAGE_ID, which then sends the
        // review itself.
        HttpHelper.postForms(StringUtils.getTokenUrl("/mobileAPI/v4_0/savePageAction/savePage"), URLConstant.SAVE_IMAGE_ID, "upload", mFileMap, null, mStringCallback);
    }
    /**
     * 提交评论
     * @param filePaths 图片路径
     */
    private void getCommitHttpData(String filePaths) {
        // put overwrites earlier values, so a resubmit replaces the previous remark, item and
        // image fields.
        mParamMap.put("itemCode",mItemCode);
        mParamMap.put("remark",mEtContent.getText().toString().trim());
        // remarkImg carries the raw upload response text unchanged.
        mParamMap.put("remarkImg",filePaths);
        String jsonParam = GsonUtils.toJsonString(mParamMap);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantCleaning/cleaningItemRemark"),
                URLConstant.CLEANING_APPRAISE_ID, jsonParam);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case URLConstant.SAVE_IMAGE_ID://上传图片
                // An empty upload response stops the flow with a toast, and no review is posted.
                if (!TextUtils.isEmpty(result)) {
                    getCommitHttpData(result);
                } else {
                    ToastUtil.showToast(mContext, "提交失败请重新提交");
                }
                break;
            case URLConstant.CLEANING_APPRAISE_ID:
                // The review post succeeded, so the result dialog is shown.
                showHintDialog(result);
                break;
        }
    }

    /**
     * 显示评论提示界面
     * @param result 结果
     */
    private void showHintDialog(String result) {
        View view = View.inflate(mContext, R.layout.dialog_clear_appraise, null);
        TextView mTvDone = view.findViewById(R.id.tv_done);
        RoundDialog dialog = new RoundDialog(mContext, 250, 180, view, R.style.DialogTheme);
        // Not cancelable, so only the done button closes it, and that button also ends the page.
        dialog.setCancelable(false);
        //设置返回
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Result code 2 goes back together with the intent that started this page.
                setResult(2,getIntent());
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 检查评论
     * @return true 通过
     */
    private boolean checkData() {

        // remarkLv appears in the map only after the rating listener has fired, so before any star
        // change the submit is refused.
        if (StringUtils.isEmpty(mParamMap.get("remarkLv"))) {
            ToastUtil.showToast(mContext, "请选择保洁质量");
            return false;
        }
        return true;
    }

    /**
     * 根据评分设置评价描述
     * @param rating
     * @param mTextState
     */
    private void setAppraiseDesc(int rating, TextView mTextState) {
        // Only 0, 2, 4, 6, 8 and 10 have cases, and there is no default; any other value leaves
        // the label as it was.
        switch (rating){
            case 0:
                mTextState.setText("");
                break;
            case 2:
                mTextState.setText("\"很差\"");
                break;
            case 4:
                mTextState.setText("\"差\"");
                break;
            case 6:
                mTextState.setText("\"一般\"");
                break;
            case 8:
                mTextState.setText("\"好\"");
                break;
            case 10:
                mTextState.setText("\"非常好\"");
                break;
        }
    }

    /**选择图片流程**/
    private void showSelectPhotoDialog() {
        // The order of the items here fixes the indexes handled in selectPhoto: 0 album, 1 camera,
        // 2 cancel.
        DialogHelper.getSelectDialog(mContext, "", new String[]{"从相册选择", "相机", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectPhoto(which);
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * 选择上传方式
     *
     * @param which
     */
    @Override
    protected void selectPhoto(int which) {
        // Index 2 (cancel) does nothing; the dialog is dismissed by the caller.
        switch (which) {
            case 0:
                pikeByAlbum();
                break;
            case 1:
                pikeByCamera();
                break;
            case 2:
                break;
        }
    }

    /**
     * 拍照
     */
    private void pikeByCamera() {
        // The current time in milliseconds names the capture file in the public pictures
        // directory, so each capture gets a new file.
        Uri photoUri = Uri.fromFile(new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg"));
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto, 1048576, 1280, 720);
        takePhoto.onPickFromCapture(photoUri);
    }

    /**
     * 从相册选择
     */
    private void pikeByAlbum() {
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto, 1048576, 1280, 720);
        // Caps the total at 10 photos, e.g. with 3 already picked the album allows up to 7 more.
        takePhoto.onPickMultiple(10 - mImageList.size());
    }

    @Override
    public void takeSuccess(TResult result) {
        // New images are appended after the existing ones, and the adapter is handed the full list
        // again.
        mImageList.addAll(result.getImages());
        mServiceAppraiseAdapter.setImages(mImageList);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the failure message from the photo library.
        ToastUtil.showToast(mContext,msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e("dev","取消拍照");
    }
}
