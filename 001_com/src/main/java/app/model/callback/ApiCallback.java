package app.model.callback;

import com.nornezo.sdk.model.api.exception.BaseException;

/**
 * Through BaseRepository, the wrapping ApiObserver receives every result on the Android main
 * thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(BaseException error);
}
