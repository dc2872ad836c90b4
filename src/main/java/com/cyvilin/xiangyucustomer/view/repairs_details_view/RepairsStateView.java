/*
 * Builds the repair status card: it inflates a layout, keeps its title, its message and a
 * five-step progress track of circles and connecting lines, and fills them from a
 * NewRepairsDetailsModel. onCreateView must run before setData, because setData writes into the
 * views that initView looks up. setData shows the status title and the alert message, then passes
 * the progress string to setProgress. setProgress turns that string into a step number and marks
 * the track up to that step by setting each view's selected state.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;

public class RepairsStateView implements RepairsDetailsListener<NewRepairsDetailsModel> {
    private final Context mContext;
    private final ViewGroup mViewGroup;
    private TextView mRepairsTitle;
    private TextView mRepairsContent;
    /**
     * The track runs circle1, line1, line2, circle2, line3, line4, circle3 and so on. This is the
     * order changeState's parameters follow, and setProgress's flag lists must match it.
     */
    private ImageView mIvCircle1;
    private View mLine1;
    private TextView mYetRepairs;
    private View mLine2;
    private ImageView mIvCircle2;
    private View mLine3;
    private TextView mStayOrder;
    private View mLine4;
    private ImageView mIvCircle3;
    private View mLine5;
    private TextView mStayAbout;
    private View mLine6;
    private ImageView mIvCircle4;
    private View mLine7;
    private TextView mStayService;
    private View mLine8;
    private ImageView mIvCircle5;
    private TextView mStayAppraise;

    public RepairsStateView(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View onCreateView() {
        // Passing the parent with attachToRoot false lets the parent's layout params apply while
        // leaving the caller to attach the returned view.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_repairs_state, mViewGroup, false);
        initView(inflate);
        return inflate;
    }

    public void initView(View rootView) {
        mRepairsTitle = rootView.findViewById(R.id.tv_repairs_title);
        mRepairsContent = rootView.findViewById(R.id.tv_repairs_content);

        mIvCircle1 = rootView.findViewById(R.id.iv_circle1);
        mLine1 = rootView.findViewById(R.id.v_line1);

        mYetRepairs = rootView.findViewById(R.id.tv_yet_repairs);
        mLine2 = rootView.findViewById(R.id.v_line2);
        mIvCircle2 = rootView.findViewById(R.id.iv_circle2);
        mLine3 = rootView.findViewById(R.id.v_line3);

        mStayOrder = rootView.findViewById(R.id.tv_stay_order);
        mLine4 = rootView.findViewById(R.id.v_line4);
        mIvCircle3 = rootView.findViewById(R.id.iv_circle3);
        mLine5 = rootView.findViewById(R.id.v_line5);

        mStayAbout = rootView.findViewById(R.id.tv_stay_about);
        mLine6 = rootView.findViewById(R.id.v_line6);
        mIvCircle4 = rootView.findViewById(R.id.iv_circle4);
        mLine7 = rootView.findViewById(R.id.v_line7);

        mStayService = rootView.findViewById(R.id.tv_stay_service);
        mLine8 = rootView.findViewById(R.id.v_line8);
        mIvCircle5 = rootView.findViewById(R.id.iv_circle5);
        mStayAppraise = rootView.findViewById(R.id.tv_stay_appraise);
    }

    @Override
    public void setData(NewRepairsDetailsModel detailsModel) {
        mRepairsTitle.setText(detailsModel.statusTitle);
        String schedule = detailsModel.progress;

        mRepairsContent.setText(detailsModel.alertMsg);
        setProgress(schedule);
    }

    private void setProgress(String schedule) {
        int anInt;
        // Maps "0" to "5" to a step number, and any other string to -1. The value -1 matches no
        // case below, so the track keeps its current selection. A null progress string throws
        // NullPointerException here, so progress must be non-null.
        switch (schedule) {
            case "0":
                anInt = 0;
                break;
            case "1":
                anInt = 1;
                break;
            case "2":
                anInt = 2;
                break;
            case "3":
                anInt = 3;
                break;
            case "4":
                anInt = 4;
                break;
            case "5":
                anInt = 5;
                break;
            default:
                anInt = -1;
                break;
        }
        // Each step selects a prefix of the track. Step 0 clears all thirteen views. Step 1
        // selects circle1 and line1. Step 2 adds line2, circle2 and line3. Steps 3 and 4 each add
        // the next line, circle and line. Step 5 adds line8 and circle5, so all views are
        // selected.
        switch (anInt) {
            case 0:
                changeState(false, false, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case 1:
                changeState(true, true, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case 2:
                changeState(true, true, true, true, true, false, false, false, false, false, false, false, false);
                break;
            case 3:
                changeState(true, true, true, true, true, true, true, true, false, false, false, false, false);
                break;
            case 4:
                changeState(true, true, true, true, true, true, true, true, true, true, true, false, false);
                break;
            case 5:
                changeState(true, true, true, true, true, true, true, true, true, true, true, true, true);
                break;
        }
    }

    /**
     * Each flag goes to setSelected on its matching view, so a true value followed by false ones
     * marks where the progress stops. The arguments must stay in track order, not field order.
     */
    private void changeState(boolean ivCircle1, boolean v_line1, boolean v_line2, boolean ivCircle2, boolean v_line3, boolean v_line4, boolean ivCircle3, boolean v_line5, boolean v_line6,
                             boolean ivCircle4, boolean v_line7, boolean v_line8, boolean ivCircle5) {
        mIvCircle1.setSelected(ivCircle1);
        mLine1.setSelected(v_line1);

        mLine2.setSelected(v_line2);
        mIvCircle2.setSelected(ivCircle2);
        mLine3.setSelected(v_line3);
        mLine4.setSelected(v_line4);

        mIvCircle3.setSelected(ivCircle3);
        mLine5.setSelected(v_line5);
        mLine6.setSelected(v_line6);
        mIvCircle4.setSelected(ivCircle4);

        mLine7.setSelected(v_line7);
        mLine8.setSelected(v_line8);
        mIvCircle5.setSelected(ivCircle5);
    }

    @Override
    public void setVisibility(int visibility) {

    }
}
