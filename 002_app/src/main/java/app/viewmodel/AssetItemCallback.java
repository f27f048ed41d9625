/*
 * Delivers an asset search result list to the caller's LiveData on success. On failure it sets the
 * exception on the AssetSearchViewModel's error LiveData, so results and errors reach observers
 * through separate channels.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.List;

public class AssetItemCallback implements ApiCallback<BaseResponse<List<AssetItem>>> {

    public final AssetSearchViewModel viewModel;
    /**
     * Declared raw, so observers receive whatever getDatas returns without a compile-time type
     * check.
     */
    public final MutableLiveData liveData;

    public AssetItemCallback(AssetSearchViewModel assetSearchViewModel, MutableLiveData liveData) {
        this.viewModel = assetSearchViewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<List<AssetItem>> listBaseResponse) {
        liveData.setValue(listBaseResponse.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
