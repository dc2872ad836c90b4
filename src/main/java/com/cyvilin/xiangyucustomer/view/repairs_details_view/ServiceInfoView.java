/*
 * Builds the service info card of a repair: the bill number, the worker's name and phone, and the
 * booked, actual and finish times from a NewRepairsDetailsModel. A detail block expands or
 * collapses when the user taps an arrow. onCreateView must run before setData, setVisibility or
 * any tap, since all of them use views found in initView. The tap handler and the isShow flag
 * share state: each tap flips the child block between visible and gone, and the arrow is marked
 * selected while the block is shown.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;

public class ServiceInfoView implements RepairsDetailsListener<NewRepairsDetailsModel>, View.OnClickListener {
    private final Context mContext;
    private final ViewGroup mViewGroup;
    private TextView mRepairBill;
    private TextView mMasterName;
    private TextView mMasterPhone;
    private TextView mAppointmentTime;
    private TextView mActualTime;
    private TextView mDoneTime;
    private ImageView mIvArrow;
    private LinearLayout mLlServiceView;

    /*是否显示,默认显示*/
    private boolean isShow = true;
    private LinearLayout mLlChild;

    public ServiceInfoView(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_service_info, mViewGroup, false);
        initView(inflate);
        return inflate;
    }

    public void initView(View rootView) {
        mLlServiceView = rootView.findViewById(R.id.ll_service_view);

        mIvArrow = rootView.findViewById(R.id.iv_arrow);
        // The holder handles the click itself, and onClick checks the view id, so only the arrow
        // reacts.
        mIvArrow.setOnClickListener(this);

        mLlChild = rootView.findViewById(R.id.ll_child);
        mRepairBill = rootView.findViewById(R.id.tv_repair_bill);
        mMasterName = rootView.findViewById(R.id.tv_master_name);

        mMasterPhone = rootView.findViewById(R.id.tv_master_phone);
        mAppointmentTime = rootView.findViewById(R.id.tv_appointment_time);

        mActualTime = rootView.findViewById(R.id.tv_Actual_time);
        mDoneTime = rootView.findViewById(R.id.tv_done_time);
    }

    @Override
    public void setData(NewRepairsDetailsModel detailsModel) {
        mRepairBill.setText(detailsModel.maintainNo);
        mMasterPhone.setText(detailsModel.repairWorkerPhone);
        mAppointmentTime.setText(detailsModel.bookonDoorTime);
        mActualTime.setText(detailsModel.realonDoorDate);
        mMasterName.setText(detailsModel.repairWorker);
        mDoneTime.setText(detailsModel.gmtRepairFinish);
    }

    @Override
    public void setVisibility(int visibility) {
        // Shows or hides the whole card root, not just the expandable block.
        mLlServiceView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_arrow) {
            // The flag tells what the next tap does: true means expand, and after expanding it
            // becomes false so the next tap collapses. Because it starts true, the first tap
            // always shows the block, whatever the layout's starting visibility.
            if (isShow) {
                mLlChild.setVisibility(View.VISIBLE);
                mIvArrow.setSelected(true);
                isShow = false;
            } else {
                mLlChild.setVisibility(View.GONE);
                mIvArrow.setSelected(false);
                isShow = true;
            }
        }
    }
}
