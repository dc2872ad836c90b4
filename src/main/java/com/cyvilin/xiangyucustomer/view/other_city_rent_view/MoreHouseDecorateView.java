/*
 * Supplies the base tab grid with decoration tabs. Each tab is built from one entry of the
 * decoration string array, paired with the entry at the same position in its index array.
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

public class MoreHouseDecorateView extends BaseMoreTabView {
    public MoreHouseDecorateView(Context context) {
        super(context);
    }

    public MoreHouseDecorateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreHouseDecorateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<MoreTabModel> getTabData() {
        List<MoreTabModel> moreTabModels = new ArrayList<>();
        // When this runs during the base constructor, mContext is already set, but this class's
        // own fields would not be.
        Resources resources = mContext.getResources();
        String[] rentDecorate = resources.getStringArray(R.array.house_list_more_rent_decorate);
        String[] rentDecorateIndex = resources.getStringArray(R.array.house_list_more_rent_decorate_index);
        // The loop follows the display array, so the index array needs at least as many entries.
        // Otherwise an ArrayIndexOutOfBoundsException is thrown during construction.
        for (int i = 0; i < rentDecorate.length; i++) {
            moreTabModels.add(new MoreTabModel(rentDecorate[i], rentDecorateIndex[i]));
        }
        return moreTabModels;
    }
}
