/*
 * Passes a style-item response to the caller's LiveData whole, without unwrapping it, and sends
 * failures to the AssetStyleViewModel's error LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

public class StyleItemResponseCallback implements ApiCallback<BaseResponse<AssetStyleItem>> {

    public final MutableLiveData liveData;
    public final AssetStyleViewModel viewModel;

    public StyleItemResponseCallback(AssetStyleViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<AssetStyleItem> response) {
        // The full BaseResponse is set, so observers get the wrapper and must call getDatas
        // themselves; StyleItemCallback publishes only the item.
        liveData.setValue(response);
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
