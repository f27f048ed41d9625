/*
 * Unwraps a single AssetStyleItem from a successful response onto the caller's LiveData and routes
 * failures to the AssetStyleViewModel's error LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

public class StyleItemCallback implements ApiCallback<BaseResponse<AssetStyleItem>> {

    public final MutableLiveData liveData;
    public final AssetStyleViewModel viewModel;

    public StyleItemCallback(AssetStyleViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<AssetStyleItem> response) {
        // StyleItemResponseCallback takes the same response type, but this class publishes only
        // the payload from getDatas, not the wrapper.
        liveData.setValue(response.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
