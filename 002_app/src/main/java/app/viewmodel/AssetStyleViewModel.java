package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.repository.AssetApi;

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
     * Each getter returns a new LiveData per call, and repeated calls start separate requests. The
     * LiveData stays unset until the callback posts a value.
     */
    public MutableLiveData<List<AssetFilterInfo>> getFilterInfos(String u) {
        MutableLiveData<List<AssetFilterInfo>> items = new MutableLiveData<>();
        repository.getFilterInfos(u, new FilterInfoCallback(this, items));
        return items;
    }

    public MutableLiveData<AssetDetail> getAssetDetail(String id) {
        MutableLiveData<AssetDetail> items = new MutableLiveData<>();
        repository.getAssetDetail(id, new AssetDetailCallback(this, items));

        return items;
    }

    /**
     * Uses repository.getStyle, which takes the id only. getStyleItemByStyle does the lookup by
     * code and id.
     */
    public MutableLiveData<AssetStyleItem> getStyleItem(String styleId) {
        MutableLiveData<AssetStyleItem> items = new MutableLiveData<>();
        repository.getStyle(styleId, new StyleItemCallback(this, items));

        return items;
    }

    public MutableLiveData<List<AssetStyleItem>> getStyleItems(String styleCode) {
        MutableLiveData<List<AssetStyleItem>> items = new MutableLiveData<>();
        repository.getStyleItems(styleCode, new StyleListCallback(this, items));
        return items;
    }

    /**
     * Emits the whole BaseResponse, not just its data, so observers must unwrap it.
     */
    public MutableLiveData<BaseResponse<AssetStyleItem>> getStyleItemByStyle(String styleCode, String styleId) {
        MutableLiveData<BaseResponse<AssetStyleItem>> items = new MutableLiveData<>();
        repository.getStyleItem(styleCode, styleId, new StyleItemResponseCallback(this, items));
        return items;
    }
}
