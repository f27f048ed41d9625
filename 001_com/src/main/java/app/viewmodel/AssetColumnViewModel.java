package app.viewmodel;

import app.model.callback.ApiCallback;
import app.model.repository.AssetApi;

import androidx.lifecycle.MutableLiveData;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.column.Column;

import java.util.List;

public class AssetColumnViewModel extends RepositoryViewModel<AssetApi> {
    public AssetColumnViewModel(AssetApi repository) {
        super(repository);
    }

    /**
     * Each call issues a new request. The result arrives on the main thread, which is why setValue
     * can be used.
     * Returns a fresh LiveData per call. It stays unset until the column request succeeds, and
     * each call starts its own request.
     */
    public MutableLiveData<List<Column>> getColumns() {
        final MutableLiveData<List<Column>> liveData = new MutableLiveData<>();
        repository.getColumns(new ApiCallback<BaseResponse<List<Column>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Column>> result) {
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                // The outer field must be named explicitly, because the parameter error shadows
                // it.
                AssetColumnViewModel.this.error.setValue(error);
            }
        });

        return liveData;
    }
}
