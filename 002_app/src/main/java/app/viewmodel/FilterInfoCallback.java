/*
 * Publishes the filter-info list from a successful response on the caller's LiveData. Failures go
 * to the AssetStyleViewModel's error LiveData, the same error channel the other style callbacks
 * write to.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;

import java.util.List;

public class FilterInfoCallback implements ApiCallback<BaseResponse<List<AssetFilterInfo>>> {

    public final MutableLiveData liveData;
    public final AssetStyleViewModel viewModel;

    public FilterInfoCallback(AssetStyleViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<List<AssetFilterInfo>> listBaseResponse) {
        // Uses setValue, so the update happens synchronously and must run on the main thread.
        liveData.setValue(listBaseResponse.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
