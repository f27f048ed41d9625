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
    * A new ApiService proxy is created on every call, while the RetrofitClient is created once and
    * shared statically.
    */
   public ApiService getApiService() {
      if (retrofitClient== null) {
         retrofitClient = new RetrofitClient("https://api.example/");
      }
      apiService = retrofitClient.getRetrofit().create(ApiService.class);
      return apiService;
   }

}
