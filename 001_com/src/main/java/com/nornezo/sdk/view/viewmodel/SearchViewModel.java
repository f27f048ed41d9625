/*
 * The view model behind search. It has a keyword search, and a detail lookup that calls the
 * repository directly with its own callback. The detail result goes to a new LiveData for each
 * call. A failure is set on the shared error LiveData instead, so the returned LiveData then never
 * gets a value.
 */
package com.nornezo.sdk.view.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;
import app.model.repository.AssetApiImpl;
import app.viewmodel.AssetSearchViewModel;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.List;

/**
 * Search by keyword, the hot words (getHotWords) and a result's episodes (getAssetDetail).
 */
public class SearchViewModel extends AssetSearchViewModel {
    public SearchViewModel() {
        super(null);
        // The repository replaces the null passed to the parent and is bound to this view model.
        repository = new AssetApiImpl(this);
    }

    public LiveData<List<AssetItem>> search(String keyword) {
        return getAssetItems(keyword);
    }

    public LiveData<AssetDetail> getAssetDetail(String url) {
        // A separate LiveData per call keeps one lookup's result from reaching another lookup's
        // observers.
        final MutableLiveData<AssetDetail> liveData = new MutableLiveData<>();
        repository.getAssetDetail(url, new ApiCallback<BaseResponse<AssetDetail>>() {
            @Override
            public void onSuccess(BaseResponse<AssetDetail> result) {
                // setValue must run on the main thread, so this relies on the callback being
                // delivered there.
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                // The outer class is named so that the error LiveData it holds is used, not a
                // member of the anonymous callback.
                SearchViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }
}
