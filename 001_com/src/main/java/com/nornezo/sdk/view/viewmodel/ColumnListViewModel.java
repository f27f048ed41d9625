package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LiveData;

import app.model.repository.AssetApiImpl;
import app.viewmodel.AssetStyleViewModel;

import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

/**
 * A column's filters (getFilterInfos) and its pages of assets.
 */
public class ColumnListViewModel extends AssetStyleViewModel {
    public ColumnListViewModel() {
        super(null);
        repository = new AssetApiImpl(this);
    }

    /**
     * The whole response, so the caller reads the page total too; pathParams is a filter path
     * such as "/subcid/5/sort/hot/p/2/limit/12".
     */
    public LiveData<BaseResponse<AssetStyleItem>> getAssets(String cid, String pathParams) {
        return getStyleItemByFilter(cid, pathParams);
    }
}
