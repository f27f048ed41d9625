package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LiveData;

import app.model.repository.AssetApiImpl;
import app.viewmodel.AssetStyleViewModel;

import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

import java.util.List;

/**
 * A column's home page: its banner and sections; failures in getError().
 */
public class VodHomeViewModel extends AssetStyleViewModel {
    public VodHomeViewModel() {
        super(null);
        repository = new AssetApiImpl(this);
    }

    public LiveData<List<AssetStyleItem>> loadAssets(String cid) {
        return getStyleItems(cid);
    }
}
