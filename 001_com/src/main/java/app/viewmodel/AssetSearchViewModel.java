/*
 * Fetches search data through the constructor's AssetApi and exposes each result as LiveData. Each
 * getter makes a new MutableLiveData, starts a request and returns at once. On success the
 * callback sets the response's getDatas(); on failure it writes the exception to the inherited
 * error LiveData.
 */
package app.viewmodel;

import app.model.callback.ApiCallback;
import app.model.repository.AssetApi;

import androidx.lifecycle.MutableLiveData;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.List;

public class AssetSearchViewModel extends RepositoryViewModel<AssetApi> {
    public AssetSearchViewModel(AssetApi repository) {
        super(repository);
    }

    /**
     * filterInfo is passed to the repository unchanged, and the returned LiveData stays empty if
     * the request fails.
     */
    public MutableLiveData<List<AssetItem>> getAssetItems(String filterInfo) {
        final MutableLiveData<List<AssetItem>> liveData = new MutableLiveData<>();
        repository.getAssetItems(filterInfo, new ApiCallback<BaseResponse<List<AssetItem>>>() {
            @Override
            public void onSuccess(BaseResponse<List<AssetItem>> result) {
                // setValue is allowed only on the main thread, where ApiCallback's contract says
                // results arrive.
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                AssetSearchViewModel.this.error.setValue(error);
            }
        });

        // Returned before the request completes, so callers must observe it rather than read its
        // value immediately.
        return liveData;
    }

    /**
     * Hot words need no input. Each call fetches them again rather than reusing an earlier result.
     * Failures from both getters land in the single shared error LiveData, so they cannot be told
     * apart there.
     */
    public MutableLiveData<List<AssetHotWord>> getHotWords() {
        final MutableLiveData<List<AssetHotWord>> liveData = new MutableLiveData<>();
        repository.getHotWords(new ApiCallback<BaseResponse<List<AssetHotWord>>>() {
            @Override
            public void onSuccess(BaseResponse<List<AssetHotWord>> result) {
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                AssetSearchViewModel.this.error.setValue(error);
            }
        });

        return liveData;
    }
}
