package app.net;

import app.net.service.ApiService;

public class ApiClient {

    public static ApiClient instance;

    public static RetrofitClient retrofitClient;

    public ApiService apiService;

    public static ApiClient getInstance() {

        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * retrofitClient is static, shared by all instances, with the base URL of the setting
     * "wasu.content.url" (default the content API). Each call creates a new ApiService proxy.
     */
    public ApiService getApiService() {
        if (retrofitClient == null) {
            retrofitClient = new RetrofitClient(System.getProperty("wasu.content.url", "https://media-api.example/"));
        }
        apiService = retrofitClient.getRetrofit().create(ApiService.class);
        return apiService;
    }

}
