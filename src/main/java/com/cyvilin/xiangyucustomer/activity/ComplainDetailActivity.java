/*
 * Displays one complaint record that is fetched from the server by the id passed in the launching
 * Intent. actionStart puts the id under the ID key, initBundle reads it back into mId, and
 * initData posts it in a JSON request tagged with COMPLAIN_DETAIL_ID. When onSuccess gets the
 * response with that code, it parses it into ComplainDetailModel, fills the text views, hides
 * empty sections, and hands the picture URLs to ShowImageAdapter through the shared mImageList.
 * The content stays invisible until that response arrives.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ComplainDetailModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 投诉详情
 */
public class ComplainDetailActivity extends BaseActivity {

    private NestedScrollView mNsvComplainContent;
    private TextView mTvConsultNumber;
    private TextView mTvConsultTime;
    private TextView mTvConsultCity;
    private TextView mTvComplainType;
    private LinearLayout mLlProblemDes;
    private TextView mTvProblemDes;
    private LinearLayout mLlUploadPic;
    private TextView mTvPropertyAddress;
    private TextView mTvName;
    private TextView mTvPhone;
    private ShowImageAdapter mShowImageAdapter;
    private String mId;
    /**
     * Intent extra key used by both actionStart and initBundle, so the writer and the reader of
     * the complaint id always agree on its name.
     */
    private static final String ID = "id";
    private List<String> mImageList;

    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, ComplainDetailActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Stays null if the extra is absent; initData sends whatever value is held here as the
        // request parameter.
        mId = bundle.getString(ID);
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.consult_detail);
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
        // Created before the adapter, so getItemCount can read it from the first layout pass,
        // while it is still empty.
        mImageList = new ArrayList<>();
        mNsvComplainContent = (NestedScrollView) findViewById(R.id.nsv_complain_content);
        // INVISIBLE keeps the layout measured but hides the unfilled fields; onSuccess makes it
        // visible once the data is in place.
        mNsvComplainContent.setVisibility(View.INVISIBLE);
        mTvConsultNumber = (TextView) findViewById(R.id.tv_consult_number);
        mTvConsultTime = (TextView) findViewById(R.id.tv_consult_time);
        mTvConsultCity = (TextView) findViewById(R.id.tv_consult_city);
        mTvComplainType = (TextView) findViewById(R.id.tv_complain_type);
        mLlProblemDes = (LinearLayout) findViewById(R.id.ll_problem_des);
        mTvProblemDes = (TextView) findViewById(R.id.tv_problem_des);
        mTvPropertyAddress = (TextView) findViewById(R.id.tv_property_address);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mLlUploadPic = (LinearLayout) findViewById(R.id.ll_upload_pic);

        RecyclerView rv_upload_pic = (RecyclerView) findViewById(R.id.rv_upload_pic);
        // Pictures are laid out four to a row; for example, six URLs fill one full row and two
        // cells of a second row.
        rv_upload_pic.setLayoutManager(new GridLayoutManager(mContext, 4));
        mShowImageAdapter = new ShowImageAdapter();
        rv_upload_pic.setAdapter(mShowImageAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        // The request code is what lets onSuccess tell this response apart from others delivered
        // to the same callback.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/OnlineDisputeAction/findOnlinDisputeByDisputeNo"), URLConstant.COMPLAIN_DETAIL_ID, HttpParams.getComplainDetailParam(mId));
    }

    @Override
    protected void onSuccess(String responseStr, int requestCode) {
        super.onSuccess(responseStr, requestCode);
        // Only the detail response is handled; any other request code is left to the base class,
        // which has already seen it.
        if (URLConstant.COMPLAIN_DETAIL_ID == requestCode) {
            mNsvComplainContent.setVisibility(View.VISIBLE);
            ComplainDetailModel res = GsonUtils.toObject(responseStr, ComplainDetailModel.class);
            mTvConsultNumber.setText(res.disputeNo);
            mTvConsultTime.setText(res.inputDate);
            mTvComplainType.setText(res.onlineTypeName);
            // An empty description hides the whole row instead of showing a blank label; otherwise
            // only the text is set and the row keeps its layout visibility.
            if (StringUtils.isEmpty(res.disputeText)) {
                mLlProblemDes.setVisibility(View.GONE);
            } else {
                mTvProblemDes.setText(res.disputeText);
            }
            // A null or empty picture list hides the upload section; otherwise the URLs are
            // appended to the list the adapter reads, and notifyDataSetChanged redraws the grid
            // from it.
            if (res.picUrlIdlist != null && !res.picUrlIdlist.isEmpty()) {
                mImageList.addAll(res.picUrlIdlist);
                mShowImageAdapter.notifyDataSetChanged();
            } else {
                mLlUploadPic.setVisibility(View.GONE);
            }
            mTvPropertyAddress.setText(res.propertyAddress);
            mTvName.setText(res.disputeUserName);
            mTvPhone.setText(res.disputeTel);
            mTvConsultCity.setText(res.cityName);
        }
    }

    /**
     * 投诉图片
     */
    class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_complain_image, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions come from getItemCount, which uses the size of mImageList, so each cell
            // shows the URL at its own index in that list.
            String imageUrl = mImageList.get(position);
            ImageLoader.displayRoundedCorner(mContext, holder.mIvComplainImage, 4, imageUrl, 12);
        }

        @Override
        public int getItemCount() {
            return mImageList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Looked up once per inflated cell, so binding reuses it instead of searching the item
             * layout again.
             */
            private final ImageView mIvComplainImage;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                mIvComplainImage = (ImageView) itemView.findViewById(R.id.iv_complain_image);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_complain_detail;
    }
}
