/*
 * Turns an asset-detail API result into LiveData updates. On success, the unwrapped AssetDetail is
 * published on the LiveData the caller supplies. On failure, the exception goes to the
 * AssetStyleViewModel's error LiveData instead.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;

public class AssetDetailCallback implements ApiCallback<BaseResponse<AssetDetail>> {

    public final MutableLiveData liveData;
    public final AssetStyleViewModel viewModel;

    public AssetDetailCallback(AssetStyleViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<AssetDetail> assetDetailBaseResponse) {
        // setValue is LiveData's main-thread setter, so this callback must be invoked on the main
        // thread.
        liveData.setValue(assetDetailBaseResponse.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
