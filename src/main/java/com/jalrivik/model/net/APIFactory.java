package com.jalrivik.model.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrivik.util.HttpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工厂：APIService 的路径都以 "/" 开头，基地址只取服务器主机（HttpUtil.url_host）。
 */
public class APIFactory {

    private static APIFactory instance;

    private Context context;
    private APIService service;

    private APIFactory() {
    }

    public static synchronized APIFactory getInstance() {
        if (instance == null) {
            instance = new APIFactory();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        service = create();
    }

    private APIService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpUtil.timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(HttpUtil.timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpUtil.timeOut, TimeUnit.MILLISECONDS)
                .build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUtil.url_host + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(APIService.class);
    }

    public APIService getService() {
        if (service == null) {
            service = create();
        }
        return service;
    }

    public APIService getService1() {
        return getService();
    }

    public APIService getService2() {
        return getService();
    }
}
