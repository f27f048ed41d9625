package app.model.callback;

import com.nornezo.sdk.model.api.exception.BaseException;

/**
 *   Api接口回调
 */
public interface ApiCallback<T> {
    /**
     * Implementations call LiveData.setValue, which must run on the Android main thread.
     */
    void onSuccess(T t);
    void onError(BaseException e);
}
