package app.net;

import java.util.concurrent.TimeUnit;

import app.net.interceptor.RequestInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

  public Retrofit retrofit;
  public Retrofit.Builder builder;
  public OkHttpClient okHttpClient;

  /**
   * The base URL is fixed at construction, since initBuilder does nothing once a builder exists.
   */
  public RetrofitClient(String root) {
     initBuilder(root);
  }

  /**
   * Built on first use and reused, so all services from this client share one Retrofit and one
   * OkHttpClient.
   */
  public Retrofit getRetrofit() {
     if (retrofit == null) {
        retrofit = builder.build();
     }
    return retrofit;
  }

  public final OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
       // Each timeout is 30 seconds, and retries on connection failure mean one call can outlast a
       // single timeout.
       okHttpClient = new OkHttpClient()
          .newBuilder()
          .addInterceptor(new RequestInterceptor())
          .retryOnConnectionFailure(true)
          .writeTimeout(30000, TimeUnit.MILLISECONDS)
          .readTimeout(30000, TimeUnit.MILLISECONDS)
          .connectTimeout(30000, TimeUnit.MILLISECONDS)
          .build();
    }
    return okHttpClient;
  }

  /**
   * Gson converts bodies and the RxJava 2 adapter lets service methods return Observables.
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

}
