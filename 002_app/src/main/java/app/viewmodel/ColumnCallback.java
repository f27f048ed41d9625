/*
 * Routes the outcome of a column-list request. The list unwrapped from the response goes to one
 * LiveData, and an exception goes to the AssetColumnViewModel's error LiveData, which observers
 * watch separately.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.column.Column;

import java.util.List;

/**
 * Backs AssetColumnViewModel.getColumns. The target LiveData is created by the caller and handed in
 * here.
 */
public class ColumnCallback implements ApiCallback<BaseResponse<List<Column>>> {

    public final AssetColumnViewModel viewModel;
    public final MutableLiveData liveData;

    public ColumnCallback(AssetColumnViewModel columnViewModel, MutableLiveData liveData) {
        this.viewModel = columnViewModel;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(BaseResponse<List<Column>> response) {
        // Only the payload from getDatas is published, so observers see the List of Column rather
        // than the response wrapper; setValue needs the main thread.
        liveData.setValue(response.getDatas());
    }

    @Override
    public void onError(BaseException e) {
        viewModel.error.setValue(e);
    }
}
