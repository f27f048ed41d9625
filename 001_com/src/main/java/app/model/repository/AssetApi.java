package app.model.repository;

import app.model.callback.ApiCallback;

import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;

import java.util.List;

/**
 * Every method returns its result asynchronously through the callback. Each call starts its own
 * request.
 * Asset endpoints. Each call is asynchronous and reports its result only through the given
 * callback, never through a return value.
 */
public interface AssetApi {
    void getColumns(ApiCallback<BaseResponse<List<Column>>> callback);

    void getStyleItems(String columnId, ApiCallback<BaseResponse<List<AssetStyleItem>>> callback);

    void getFilterInfos(String columnId, ApiCallback<BaseResponse<List<AssetFilterInfo>>> callback);

    /**
     * The item is selected by both a columnId and a filter.
     * Takes a filter path and a columnId. getStyle takes only a url.
     */
    void getStyleItem(String columnId, String filter, ApiCallback<BaseResponse<AssetStyleItem>> callback);

    void getAssetDetail(String url, ApiCallback<BaseResponse<AssetDetail>> callback);

    void getStyle(String url, ApiCallback<BaseResponse<AssetStyleItem>> callback);

    /**
     * filterInfo is passed to the service as a single string.
     */
    void getAssetItems(String filterInfo, ApiCallback<BaseResponse<List<AssetItem>>> callback);

    void getHotWords(ApiCallback<BaseResponse<List<AssetHotWord>>> callback);
}
