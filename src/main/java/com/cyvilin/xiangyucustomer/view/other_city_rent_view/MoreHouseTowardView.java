/*
 * Supplies the base tab grid with orientation tabs. Each display string is paired by position with
 * the entry at the same index in the orientation index array.
 */
package com.cyvilin.xiangyucustomer.view.other_city_rent_view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.MoreTabModel;

import java.util.ArrayList;
import java.util.List;

public class MoreHouseTowardView extends BaseMoreTabView {

    public MoreHouseTowardView(Context context) {
        super(context);
    }

    public MoreHouseTowardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreHouseTowardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<MoreTabModel> getTabData() {
        List<MoreTabModel> moreTabModels = new ArrayList<>();
        // Safe only because the base class assigns mContext before it calls getTabData() from its
        // constructor.
        Resources resources = mContext.getResources();
        String[] more_towards = resources.getStringArray(R.array.house_list_more_towards);
        String[] more_towards_index = resources.getStringArray(R.array.house_list_more_towards_index);
        // The display array drives the loop, so the index array must be at least as long or
        // construction fails with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more_towards.length; i++) {
            moreTabModels.add(new MoreTabModel(more_towards[i], more_towards_index[i]));
        }
        return moreTabModels;
    }
}
