package app.net;

import app.log.AppLog;
import app.model.callback.ApiCallback;
import app.util.AppContext;
import app.util.NetworkUtils;

import com.nornezo.sdk.model.api.exception.ConnectionException;
import com.nornezo.sdk.model.api.exception.ResponseException;
import com.nornezo.sdk.model.entity.BaseResponse;

import io.reactivex.observers.DisposableObserver;

/**
 * Forwards results to callback. Only a BaseResponse with code 200 counts as success.
 * Code 200 goes to onSuccess. Any other code becomes a ResponseException, and a value that is not
 * a BaseResponse becomes a ConnectionException with code 552.
 */
public class ApiObserver<T> extends DisposableObserver<T> {

    public ApiCallback<T> callback;

    public ApiObserver(ApiCallback<T> callback) {
        this.callback = callback;
    }


    @Override
    public void onComplete() {

        AppLog.verbose("Request onComplete");
    }

    @Override
    public void onError(Throwable e) {

        // ResponseException is passed on as is; any other throwable becomes a ConnectionException
        // with code 400.
        AppLog.error(e.getMessage());
        if (e instanceof ResponseException) {
            ResponseException exception = (ResponseException) e;
            callback.onError(exception);
        } else {
            // Non-API failures such as network errors are wrapped with code 400 and keep the original
            // message.
            callback.onError(new ConnectionException(400, e.getMessage()));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        AppLog.verbose("HTTP is start");
        // When offline this reports code 552, calls onComplete and disposes, so the
        // request can no longer emit and reach callback again.
        // Calling onComplete here only logs; dispose is what stops the
        // request.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getAppContext())) {
            //没有网络异常，读取缓存数据
            AppLog.verbose("无网络，读取缓存数据");
            callback.onError(new ConnectionException(552, "无网络，读取缓存数据"));
            onComplete();
            dispose();
        }
    }

    @Override
    public void onNext(T model) {
        if (model instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) model;
            if (response.getCode() == 200) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            } else {
                //发生错误
                // A non-200 response becomes a ResponseException carrying the server code.
                ResponseException exception = new ResponseException(response.getCode(), "错误代码:");
                callback.onError(exception);
            }
        } else {
            // A payload that is not a BaseResponse is reported with code 552, the same code as the
            // offline case.
            ConnectionException exception = new ConnectionException(552, "解析错误");
            callback.onError(exception);
            AppLog.error("解析错误1");
        }
    }
}
