package app.model.repository;

import app.model.callback.ApiCallback;
import app.net.ApiClient;
import app.util.TimeUtil;

import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.view.viewmodel.BaseViewModel;

import java.util.List;

/**
 * Every method builds a fresh Observable and hands it to execute. Each request therefore gets its
 * own 500 ms throttle and lands in disposables.
 * Every method builds its request from the ApiClient singleton and hands it to execute. So each
 * request is throttled, subscribed on the io scheduler and delivered on the main thread.
 */
public class AssetApiImpl extends BaseRepository implements AssetApi {
    public AssetApiImpl(BaseViewModel baseViewModel) {
        super(baseViewModel);
    }

    @Override
    public void getColumns(ApiCallback<BaseResponse<List<Column>>> callback) {
        // Six of the eight requests send the same two fixed arguments first, then the current
        // time.
        execute(ApiClient.getInstance().getApiService().queryColumns("jishi",
                "v1", TimeUtil.currentTimeSeconds()), callback);
    }

    @Override
    public void getStyleItems(String columnId, ApiCallback<BaseResponse<List<AssetStyleItem>>> callback) {
        // The columnId comes after the shared leading arguments.
        // The first three arguments are two fixed strings and the current time in seconds, read
        // once when the request is built.
        execute(ApiClient.getInstance().getApiService().queryStyleItems("jishi",
                "v1", TimeUtil.currentTimeSeconds(), columnId), callback);
    }

    @Override
    public void getFilterInfos(String columnId, ApiCallback<BaseResponse<List<AssetFilterInfo>>> callback) {
        execute(ApiClient.getInstance().getApiService().queryFilterInfos("jishi",
                "v1", TimeUtil.currentTimeSeconds(), columnId), callback);
    }

    @Override
    public void getStyleItem(String columnId, String filter, ApiCallback<BaseResponse<AssetStyleItem>> callback) {
        execute(ApiClient.getInstance().getApiService().queryStyleItem("jishi",
                "v1", TimeUtil.currentTimeSeconds(), columnId, filter), callback);
    }

    @Override
    public void getAssetDetail(String url, ApiCallback<BaseResponse<AssetDetail>> callback) {
        // This request and getStyle take only the url, without the shared leading arguments.
        // getAssetDetail and getStyle send only the url, without the fixed leading arguments the
        // other calls pass.
        execute(ApiClient.getInstance().getApiService().queryAssetDetail(url), callback);
    }

    @Override
    public void getStyle(String url, ApiCallback<BaseResponse<AssetStyleItem>> callback) {
        execute(ApiClient.getInstance().getApiService().queryStyle(url), callback);
    }

    @Override
    public void getAssetItems(String filterInfo, ApiCallback<BaseResponse<List<AssetItem>>> callback) {
        // filterInfo is forwarded unchanged after the shared leading arguments.
        execute(ApiClient.getInstance().getApiService().queryAssetItems("jishi", "v1", TimeUtil.currentTimeSeconds(), filterInfo), callback);
    }

    @Override
    public void getHotWords(ApiCallback<BaseResponse<List<AssetHotWord>>> callback) {
        execute(ApiClient.getInstance().getApiService().queryHotWords("jishi",
                "v1", TimeUtil.currentTimeSeconds()), callback);
    }
}
