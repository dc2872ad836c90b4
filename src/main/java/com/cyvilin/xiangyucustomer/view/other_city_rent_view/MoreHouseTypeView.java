/*
 * Supplies the base tab grid with room-count tabs. Each room string is paired by position with the
 * entry in the room index array.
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

public class MoreHouseTypeView extends BaseMoreTabView {
    public MoreHouseTypeView(Context context) {
        super(context);
    }

    public MoreHouseTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreHouseTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<MoreTabModel> getTabData() {
        List<MoreTabModel> moreTabModels = new ArrayList<>();
        // mContext comes from the base class, which sets it before calling getTabData() during
        // construction.
        Resources resources = mContext.getResources();
        String[] rooms = resources.getStringArray(R.array.house_list_more_room);
        String[] roomsIndex = resources.getStringArray(R.array.house_list_more_room_index);
        // The count comes from the rooms array, so a shorter index array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < rooms.length; i++) {
            moreTabModels.add(new MoreTabModel(rooms[i], roomsIndex[i]));
        }
        return moreTabModels;
    }
}
