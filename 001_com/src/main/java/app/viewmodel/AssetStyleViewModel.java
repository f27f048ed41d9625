package app.viewmodel;

import app.model.callback.ApiCallback;
import app.model.repository.AssetApi;

import androidx.lifecycle.MutableLiveData;

import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;

import java.util.List;

public class AssetStyleViewModel extends RepositoryViewModel<AssetApi> {
    public AssetStyleViewModel(AssetApi repository) {
        super(repository);
    }

    /**
     * Each call starts a new request and returns a new LiveData. Observers of an earlier call do
     * not receive this result.
     * Each getter returns a new LiveData per call, and repeated calls start separate requests. The
     * LiveData stays unset until the callback posts a value.
     */
    public MutableLiveData<List<AssetStyleItem>> getStyleItems(String columnId) {
        final MutableLiveData<List<AssetStyleItem>> liveData = new MutableLiveData();
        repository.getStyleItems(columnId, new ApiCallback<BaseResponse<List<AssetStyleItem>>>() {
            @Override
            public void onSuccess(BaseResponse<List<AssetStyleItem>> result) {
                // setValue is legal here only because subscribeObserver delivers results on the
                // main thread.
                liveData.setValue(result.getDatas());
            }

            // A failure reaches error, not the returned LiveData.
            @Override
            public void onError(BaseException error) {
                AssetStyleViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }

    /**
     * This follows the same pattern as getStyleItems: a fresh request and a fresh LiveData per
     * call.
     */
    public MutableLiveData<List<AssetFilterInfo>> getFilterInfos(String columnId) {
        final MutableLiveData<List<AssetFilterInfo>> liveData = new MutableLiveData();
        repository.getFilterInfos(columnId, new ApiCallback<BaseResponse<List<AssetFilterInfo>>>() {
            @Override
            public void onSuccess(BaseResponse<List<AssetFilterInfo>> result) {
                liveData.setValue(result.getDatas());
            }

            // A failure reaches error, not the returned LiveData.
            @Override
            public void onError(BaseException error) {
                AssetStyleViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }

    /**
     * Unlike the other methods, this posts the whole BaseResponse rather than only getDatas(), so
     * observers see the full response object.
     * Emits the whole BaseResponse, not just its data, so observers must unwrap it.
     */
    public MutableLiveData<BaseResponse<AssetStyleItem>> getStyleItemByFilter(String columnId, String filter) {
        final MutableLiveData<BaseResponse<AssetStyleItem>> liveData = new MutableLiveData();
        repository.getStyleItem(columnId, filter, new ApiCallback<BaseResponse<AssetStyleItem>>() {
            @Override
            public void onSuccess(BaseResponse<AssetStyleItem> result) {
                liveData.setValue(result);
            }

            @Override
            public void onError(BaseException error) {
                // Qualified with the outer class because the callback parameter is also named
                // error.
                AssetStyleViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }

    public MutableLiveData<AssetDetail> getAssetDetail(String url) {
        final MutableLiveData<AssetDetail> liveData = new MutableLiveData();
        repository.getAssetDetail(url, new ApiCallback<BaseResponse<AssetDetail>>() {
            @Override
            public void onSuccess(BaseResponse<AssetDetail> result) {
                // Only the data part of the response is posted.
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                AssetStyleViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }

    /**
     * Despite its name, this calls getStyle on the repository, not getStyleItem.
     * Uses repository.getStyle, which takes the url only. getStyleItemByFilter does the lookup by
     * filter and columnId.
     */
    public MutableLiveData<AssetStyleItem> getStyleItem(String url) {
        final MutableLiveData<AssetStyleItem> liveData = new MutableLiveData();
        repository.getStyle(url, new ApiCallback<BaseResponse<AssetStyleItem>>() {
            @Override
            public void onSuccess(BaseResponse<AssetStyleItem> result) {
                liveData.setValue(result.getDatas());
            }

            @Override
            public void onError(BaseException error) {
                AssetStyleViewModel.this.error.setValue(error);
            }
        });
        return liveData;
    }
}
