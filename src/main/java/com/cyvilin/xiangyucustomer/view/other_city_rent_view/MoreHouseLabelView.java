/*
 * Supplies the base tab grid with house label tabs. The label array gives each tab's text, and the
 * entry at the same position in the label index array is paired with it.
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

public class MoreHouseLabelView extends BaseMoreTabView {
    public MoreHouseLabelView(Context context) {
        super(context);
    }

    public MoreHouseLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreHouseLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<MoreTabModel> getTabData() {
        List<MoreTabModel> moreTabModels = new ArrayList<>();
        // This is read while the base class is still constructing; mContext has been set by then.
        Resources resources = mContext.getResources();
        String[] label = resources.getStringArray(R.array.rent_house_label);
        String[] labelSelect = resources.getStringArray(R.array.rent_house_label_index);
        // The label array sets the count, so a shorter index array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < label.length; i++) {
            moreTabModels.add(new MoreTabModel(label[i], labelSelect[i]));
        }
        return moreTabModels;
    }
}
