/*
 * Passes each request down the OkHttp chain unchanged, then logs its URL and the response status
 * code at verbose level before returning the response.
 */
package app.net.interceptor;

import java.io.IOException;

import app.log.AppLog;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each content request with its answer's status.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        AppLog.verbose(chain.request().url() + " -> " + response.code());
        return response;
    }
}
