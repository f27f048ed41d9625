package app.net.service;

import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;
import com.nornezo.sdk.model.entity.asset.AssetHotWord;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The content API. Most requests carry the channel, the API version and the time in seconds;
 * the detail and related-list requests take the whole address (ColumnRegistry, AssetDetail.related).
 */
public interface ApiService {
    @GET("Phone/getcolumns/channel/{channel}/v/{v}/t/{t}")
    Observable<BaseResponse<List<Column>>> queryColumns(@Path("channel") String channel, @Path("v") String version, @Path("t") long time);

    /**
     * A column's home page: its banner and its sections.
     */
    @GET("Phone/getstyleitems/channel/{channel}/v/{v}/t/{t}/cid/{cid}")
    Observable<BaseResponse<List<AssetStyleItem>>> queryStyleItems(@Path("channel") String channel, @Path("v") String version, @Path("t") long time, @Path("cid") String columnId);

    @GET("Phone/getfilters/channel/{channel}/v/{v}/t/{t}/cid/{cid}")
    Observable<BaseResponse<List<AssetFilterInfo>>> queryFilterInfos(@Path("channel") String channel, @Path("v") String version, @Path("t") long time, @Path("cid") String columnId);

    /**
     * A page of a column's assets; filter is a path such as "/subcid/5/sort/hot/p/2/limit/12".
     */
    @GET("Phone/getassets/channel/{channel}/v/{v}/t/{t}/cid/{cid}{filter}")
    Observable<BaseResponse<AssetStyleItem>> queryStyleItem(@Path("channel") String channel, @Path("v") String version, @Path("t") long time, @Path("cid") String columnId, @Path(value = "filter", encoded = true) String filter);

    @GET
    Observable<BaseResponse<AssetDetail>> queryAssetDetail(@Url String url);

    @GET
    Observable<BaseResponse<AssetStyleItem>> queryStyle(@Url String url);

    @GET("Phone/search/channel/{channel}/v/{v}/t/{t}/kw/{kw}")
    Observable<BaseResponse<List<AssetItem>>> queryAssetItems(@Path("channel") String channel, @Path("v") String version, @Path("t") long time, @Path("kw") String keyword);

    @GET("Phone/gethotwords/channel/{channel}/v/{v}/t/{t}")
    Observable<BaseResponse<List<AssetHotWord>>> queryHotWords(@Path("channel") String channel, @Path("v") String version, @Path("t") long time);
}
