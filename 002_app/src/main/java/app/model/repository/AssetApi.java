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
 * Asset endpoints. Each call is asynchronous and reports its result only through the given
 * callback, never through a return value.
 */
public interface AssetApi {

    void getStyleItems(String styleCode, ApiCallback<BaseResponse<List<AssetStyleItem>>> callback);

    /**
     * Takes a style code and an id. getStyle takes only an id.
     */
    void getStyleItem(String styleCode, String styleId, ApiCallback<BaseResponse<AssetStyleItem>> callback);

    void getColumns(ApiCallback<BaseResponse<List<Column>>> callback);

    void getAssetItems(String kw, ApiCallback<BaseResponse<List<AssetItem>>> callback);

    void getFilterInfos(String u, ApiCallback<BaseResponse<List<AssetFilterInfo>>> callback);

    void getAssetDetail(String id, ApiCallback<BaseResponse<AssetDetail>> callback);

    void getStyle(String id, ApiCallback<BaseResponse<AssetStyleItem>> callback);

    void getHotWords(ApiCallback<BaseResponse<List<AssetHotWord>>> callback);
}
