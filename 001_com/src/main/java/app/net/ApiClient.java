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
     * retrofitClient is static with a fixed base URL, shared by all instances. Each call creates a
     * new ApiService proxy.
     */
    public ApiService getApiService() {
        if (retrofitClient == null) {
            retrofitClient = new RetrofitClient("https://media-api.example/");
        }
        apiService = retrofitClient.getRetrofit().create(ApiService.class);
        return apiService;
    }

}
