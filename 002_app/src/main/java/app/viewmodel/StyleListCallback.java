/*
 * Publishes the style list from a successful response on the caller's LiveData and reports
 * failures through the AssetStyleViewModel's error LiveData, like the other style callbacks.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

import java.util.List;

public class StyleListCallback implements ApiCallback<BaseResponse<List<AssetStyleItem>>> {

    public final MutableLiveData liveData;
    /**
     * Held only to reach its error LiveData in onError; the success path never touches the view
     * model.
     */
    public final AssetStyleViewModel viewModel;

    public StyleListCallback(AssetStyleViewModel viewModel, MutableLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<List<AssetStyleItem>> response) {
        liveData.setValue(response.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
