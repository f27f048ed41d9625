package app.model.callback;

import com.nornezo.sdk.model.api.exception.BaseException;

/**
 *   Api接口回调
 * Through BaseRepository, the wrapping ApiObserver receives every result on the Android main
 * thread.
 */
public interface ApiCallback<T> {
    /**
     * Implementations call LiveData.setValue, which must run on the Android main thread.
     */
    void onSuccess(T result);

    void onError(BaseException error);
}
