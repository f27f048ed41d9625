package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.model.repository.AssetApi;

import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.List;

public class AssetSearchViewModel extends RepositoryViewModel<AssetApi> {

    public AssetSearchViewModel(AssetApi repository) {
        super(repository);
    }

    /**
     * kw is passed through unchanged. Each call returns a new LiveData and starts its own request.
     */
    public MutableLiveData<List<AssetItem>> getAssetItems(String kw) {
        MutableLiveData<List<AssetItem>> items = new MutableLiveData<>();
        repository.getAssetItems(kw, new AssetItemCallback(this, items));
        return items;
    }

    /**
     * Failures from both getters land in the single shared error LiveData, so they cannot be told
     * apart there.
     */
    public MutableLiveData<List<AssetHotWord>> getHotWords() {
        MutableLiveData<List<AssetHotWord>> items = new MutableLiveData<>();
        repository.getHotWords(new HotWordCallback(this, items));
        return items;
    }


}
