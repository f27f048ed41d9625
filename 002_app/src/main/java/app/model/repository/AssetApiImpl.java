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
 * Every method builds its request from the ApiClient singleton and hands it to execute. So each
 * request is throttled, subscribed on the io scheduler and delivered on the main thread.
 */
public class AssetApiImpl extends BaseRepository implements AssetApi {

    public AssetApiImpl(BaseViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public void getStyleItems(String styleCode, ApiCallback<BaseResponse<List<AssetStyleItem>>> callback) {
        // The first three arguments are two fixed strings and the current time in seconds, read
        // once when the request is built.
        execute(ApiClient.getInstance().getApiService().getStyleItems("jishi", "v1", TimeUtil.currentTimeSeconds(), styleCode), callback);
    }

    @Override
    public void getColumns(ApiCallback<BaseResponse<List<Column>>> callback) {
        execute(ApiClient.getInstance().getApiService().getColumns("jishi", "v1", TimeUtil.currentTimeSeconds()), callback);
    }

    @Override
    public void getAssetDetail(String id, ApiCallback<BaseResponse<AssetDetail>> callback) {
        // getAssetDetail and getStyle send only the id, without the fixed leading arguments the
        // other calls pass.
        execute(ApiClient.getInstance().getApiService().getAssetDetail(id), callback);
    }

    @Override
    public void getStyle(String id, ApiCallback<BaseResponse<AssetStyleItem>> callback) {
        execute(ApiClient.getInstance().getApiService().getStyle(id), callback);
    }

    @Override
    public void getAssetItems(String kw, ApiCallback<BaseResponse<List<AssetItem>>> callback) {
        execute(ApiClient.getInstance().getApiService().getAssetItems("jishi", "v1", TimeUtil.currentTimeSeconds(), kw), callback);
    }

    @Override
    public void getStyleItem(String styleCode, String styleId, ApiCallback<BaseResponse<AssetStyleItem>> callback) {
        execute(ApiClient.getInstance().getApiService().getStyleItem("jishi", "v1", TimeUtil.currentTimeSeconds(), styleCode, styleId), callback);
    }

    @Override
    public void getFilterInfos(String u, ApiCallback<BaseResponse<List<AssetFilterInfo>>> callback) {
        execute(ApiClient.getInstance().getApiService().getFilterInfos("jishi", "v1", TimeUtil.currentTimeSeconds(), u), callback);
    }

    @Override
    public void getHotWords(ApiCallback<BaseResponse<List<AssetHotWord>>> callback) {
        execute(ApiClient.getInstance().getApiService().getHotWords("jishi", "v1", TimeUtil.currentTimeSeconds()), callback);
    }
}
