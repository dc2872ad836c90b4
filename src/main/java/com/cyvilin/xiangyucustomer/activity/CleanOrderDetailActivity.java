/*
 * Shows one cleaning order's details, fetched by the item code passed in through the intent extra,
 * and lets the user go on to rate it. initBundle reads the code, initData sends the detail
 * request, and onSuccess parses the reply into a ClearDetailsModel. setClearDetails then spreads
 * that model over the text views and two image grids. Order images and rating images each sit in
 * their own list, bound to a separate four-column adapter. When onActivityResult sees request 1
 * with result 2, it loads the details again, and the image lists are cleared first so images are
 * not doubled.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.CleanImageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ClearDetailsModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.StarRatingView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CleanOrderDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**预约单号*/
    private TextView mTvOrderCode;
    /**上门时间*/
    private TextView mTvDoorTime;
    /**完成时间*/
    private TextView mTvFinishTime;
    /**清洗人员*/
    private TextView mTvCleanPeople;
    /**间隔线10*/
    private View mVLine10;
    /**评价模块*/
    private LinearLayout mLlAppraisalContent;
    /**星级评分*/
    private StarRatingView mSrvRatable;
   /**显示是好还是什么*/
    private TextView mTvTextState;
    /**评价时间*/
    private TextView mTvAppraisalTime;
    /**评价*/
    private TextView mTvAppraisalRemark;
    /**回来模块*/
    private LinearLayout mLlBack;
    /**评价图片*/
    private RecyclerView mRvDoneImage;
    /**立即评价*/
    private Button mBtPromptly;
    private CleanImageAdapter mCleanImageAdapter;
    private ArrayList<String> mOrderImageList = new ArrayList<>();
    private CleanImageAdapter mCleanImageAdapter2;
    private ArrayList<String> mAppraiseImageList = new ArrayList<>();
    /**
     * Read from the "itemCode" extra in initBundle, then sent with every detail request and passed
     * to the rating screen.
     */
    private String mItemCode;

    public static void actionStart(Context context,String itemCode)
    {
        Intent intent = new Intent(context,CleanOrderDetailActivity.class);
        // This key must match the one initBundle reads.
        intent.putExtra("itemCode",itemCode);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle)
    {
        // Assigned before the base call, so the code is set whatever that call returns.
        mItemCode = bundle.getString("itemCode");
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.order_detail);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView()
    {
        mTvOrderCode = findViewById(R.id.tv_order_code);
        mTvDoorTime = findViewById(R.id.tv_door_time);
        mTvFinishTime = findViewById(R.id.tv_finish_time);
        mTvCleanPeople = findViewById(R.id.tv_clean_people);
        /**图片列表*/
        RecyclerView rvCleanImage = findViewById(R.id.rv_clean_image);
        // Four image cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        rvCleanImage.setLayoutManager(gridLayoutManager);
        // The last argument differs between the two image adapters: true for the order images and
        // false for the rating images.
        mCleanImageAdapter = new CleanImageAdapter(mContext,mOrderImageList,true);
        rvCleanImage.setAdapter(mCleanImageAdapter);
        mVLine10 = findViewById(R.id.v_line10);
        mLlAppraisalContent = findViewById(R.id.ll_appraisal_content);
        mSrvRatable = findViewById(R.id.srv_ratable);
        mTvTextState = findViewById(R.id.tv_text_state);
        mTvAppraisalTime = findViewById(R.id.tv_appraisal_time);
        mTvAppraisalRemark = findViewById(R.id.tv_appraisal_remark);
        mRvDoneImage = findViewById(R.id.rv_done_image);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext,4);
        mRvDoneImage.setLayoutManager(gridLayoutManager2);
        mCleanImageAdapter2 = new CleanImageAdapter(mContext,mAppraiseImageList,false);
        mRvDoneImage.setAdapter(mCleanImageAdapter2);
        mLlBack = findViewById(R.id.ll_back);
        mBtPromptly = findViewById(R.id.bt_promptly);
        mBtPromptly.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        super.initData();
        getHttpData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 coming back with result 2 triggers a reload; any other return leaves the
        // screen as it was.
        if(requestCode == 1)
        {
            if(resultCode == 2)
            {
               getHttpData();
            }
        }
    }

    private void getHttpData(){
        // Cleared before each request because setClearDetails appends to these lists; without
        // this, a reload would show every image twice.
        mOrderImageList.clear();
        mAppraiseImageList.clear();
        Map<String, String> map = HttpParams.getNoTokenParamMap();
        map.put("itemCode",mItemCode);
        String params = GsonUtils.toJsonString(map);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantCleaning/loadCleaingItemDetail"),URLConstant.CLEANING_DETAILS_ID,params);
    }

    @Override
    protected void onSuccess(String resultPacket,int resourceId){
        super.onSuccess(resultPacket, resourceId);
        switch (resourceId){
            case URLConstant.CLEANING_DETAILS_ID:
                // The reply is parsed as a single object; if the parse gives null, setClearDetails
                // leaves every view unchanged.
                ClearDetailsModel clearDetailsModel = GsonUtils.toObject(resultPacket, ClearDetailsModel.class);
                setClearDetails(clearDetailsModel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        if(R.id.bt_promptly == view.getId())
        {
            // Opens the rating screen with this activity, the order's code and the number 1.
            UIHelper.showClearServiceAppraise(this,mItemCode,1);
        }
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_clean_order_detail;
    }

    private void setClearDetails(ClearDetailsModel clearDetailsModel) {
        if (clearDetailsModel != null) {
            mTvOrderCode.setText(clearDetailsModel.itemCode);
            mTvDoorTime.setText(clearDetailsModel.onDoorTime);
            mTvFinishTime.setText(clearDetailsModel.cleaningFinishTime);
            mTvCleanPeople.setText(clearDetailsModel.cleaningWorker);
            if (!StringUtils.isEmpty(clearDetailsModel.afterImg)){
                // Image addresses come in one string separated by semicolons; for example,
                // "a.jpg;b.jpg" gives two cells.
                List<String> urls = Arrays.asList(clearDetailsModel.afterImg.split(";"));
                mOrderImageList.addAll(urls);
                mCleanImageAdapter.notifyDataSetChanged();
            }
            // "no" hides mLlBack and shows the divider and rating block, "yes" does the reverse,
            // and any other value leaves visibility as the layout set it.
            if (clearDetailsModel.isRemark.equals("no")){
                mLlBack.setVisibility(View.GONE);
                mVLine10.setVisibility(View.VISIBLE);
                mLlAppraisalContent.setVisibility(View.VISIBLE);
            }else if (clearDetailsModel.isRemark.equals("yes")){
                mLlBack.setVisibility(View.VISIBLE);
                mVLine10.setVisibility(View.GONE);
                mLlAppraisalContent.setVisibility(View.GONE);
            }
            // remarkProject is doubled for both the star view and the label; for example, a score
            // of 3 becomes 6, which setAppraiseDesc maps to its middle label.
            mSrvRatable.setRate(clearDetailsModel.remarkProject*2);
            setAppraiseDesc(clearDetailsModel.remarkProject*2,mTvTextState);
            mTvAppraisalRemark.setText(clearDetailsModel.remarkMsg);
            mTvAppraisalTime.setText(clearDetailsModel.remarkTime);
            // Rating images are split on semicolons the same way and go to the second grid.
            if (!StringUtils.isEmpty(clearDetailsModel.remarkImg)){
                List<String> urls = Arrays.asList(clearDetailsModel.remarkImg.split(";"));
                mAppraiseImageList.addAll(urls);
                mCleanImageAdapter2.notifyDataSetChanged();
            }
        }
    }

    private void setAppraiseDesc(int rate, TextView view){
        // Only even values from 0 to 10 are matched: 0 clears the text, and 2, 4, 6, 8 and 10 each
        // set their own quoted label. Any other value leaves the previous text in place.
        switch (rate){
            case 0:
                view.setText("");
                break;
            case 2:
                view.setText("\"很差\"");
                break;
            case 4:
                view.setText("\"差\"");
                break;
            case 6:
                view.setText("\"一般\"");
                break;
            case 8:
                view.setText("\"好\"");
                break;
            case 10:
                view.setText("\"非常好\"");
                break;
        }
    }
}
