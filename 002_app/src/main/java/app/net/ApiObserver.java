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
 * Code 200 goes to onSuccess. Any other code becomes a ResponseException, and a value that is not
 * a BaseResponse becomes a ConnectionException with code 552.
 */
public class ApiObserver<T> extends DisposableObserver<T> {

  public ApiCallback<T> callback2;

  public ApiObserver(ApiCallback<T> callback) {
     this.callback2 = callback;
  }

  @Override
  public void onComplete() {
     AppLog.verbose("Request onComplete");
  }

  @Override
  public void onError(Throwable e) {
    AppLog.error(e.getMessage());
    if (e instanceof ResponseException) {
      ResponseException responseException = (ResponseException) e;
      callback2.onError(responseException);
    } else {
      // Non-API failures such as network errors are wrapped with code 400 and keep the original
      // message.
      callback2.onError(new ConnectionException(400, e.getMessage()));
    }
  }

  @Override
  public void onNext(T t) {
    if (t instanceof BaseResponse) {
      BaseResponse baseResponse = (BaseResponse) t;
      if (baseResponse.getCode() == 200) {
         if (callback2!=null){
         callback2.onSuccess(t);
         }
      } else {
        //发生错误
        callback2.onError(new ResponseException(baseResponse.getCode(), "错误代码:"));
      }
    } else {
      callback2.onError(new ConnectionException(552, "解析错误"));
       AppLog.error("解析错误1");

    }
  }

  @Override
  public void onStart() {
     super.onStart();
     AppLog.verbose("HTTP is start");
     // Calling onComplete here only logs; it does not dispose the subscription or stop the
     // request.
     if (!NetworkUtils.isNetworkAvailable(AppContext.getAppContext())) {
        AppLog.verbose("无网络，读取缓存数据");
        callback2.onError(new ConnectionException(552, "无网络，读取缓存数据"));
        onComplete();
     }
  }
}
