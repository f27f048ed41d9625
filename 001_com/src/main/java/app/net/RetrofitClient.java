package app.net;

import java.util.concurrent.TimeUnit;

import app.net.interceptor.RequestInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public OkHttpClient okHttpClient;

    public Retrofit.Builder builder;

    public Retrofit retrofit;

    public RetrofitClient(String baseUrl) {
        initBuilder(baseUrl);
    }

    /**
     * Built once from builder and reused on later calls.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = builder.build();
        }
        return retrofit;
    }

    /**
     * The builder is created only once, so a later call with another baseUrl has no effect.
     */
    public final void initBuilder(String baseUrl) {
        if (builder == null) {
            builder = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
    }


    /**
     * One client is shared by all calls. Each timeout is 30 seconds, and retries on connection
     * failure mean one call can outlast a single timeout.
     */
    public final OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(new RequestInterceptor())
                    .retryOnConnectionFailure(true)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .build();

        }
        return okHttpClient;
    }
}
