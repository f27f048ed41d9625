/*
 * The view model behind the player screen. The constructor gives the parent a null repository,
 * then installs an AssetApiImpl bound to this view model. getItemDetail passes straight through.
 * getRelatedList turns the style-item response into just its list of items.
 */
package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.model.repository.AssetApiImpl;
import app.viewmodel.AssetStyleViewModel;

import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

import java.util.List;

/**
 * The player's detail (by its address, ColumnRegistry.getVideoInfoUrl() + vid) and related list.
 */
public class PlayViewModel extends AssetStyleViewModel {
    public PlayViewModel() {
        super(null);
        repository = new AssetApiImpl(this);
    }

    public LiveData<AssetDetail> getItemDetail(String url) {
        return getAssetDetail(url);
    }

    public LiveData<List<AssetItem>> getRelatedList(String url) {
        // The mapped LiveData emits a new list each time the style item for this address arrives.
        return Transformations.map(getStyleItem(url), AssetStyleItem::getItems);
    }
}
