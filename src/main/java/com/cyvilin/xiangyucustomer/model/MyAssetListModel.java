package com.cyvilin.xiangyucustomer.model;

import java.util.List;

/**
 * Wrapper whose single field holds the list of AssetModel entries.
 */
public class MyAssetListModel {
    public List<AssetModel> houseInfoViewVoList;
}
