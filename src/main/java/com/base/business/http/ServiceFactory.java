/*
 * Builds the OkHttp clients once in a static initializer and hands out Retrofit services wrapped
 * around them. The initializer reads AppContext on first use of the class, so the debug flag and
 * context must be ready before any service is requested. In debug mode the clients also log full
 * bodies and report to Stetho. Each create method builds a new Retrofit over a shared client on
 * every call. createService and createServiceWithTimeout use the Gson converter, while the signed
 * and intercepted variants use the scalars converter, which yields raw String bodies.
 */
package com.base.business.http;

import com.base.business.AppContext;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {
    /**
     * Backs createService and createSignedService, with 15 second connect and read timeouts.
     */
    private static OkHttpClient mainClient;
    /**
     * Same timeouts as mainClient plus the interceptor a in its chain; backs
     * createInterceptedService.
     */
    private static OkHttpClient interceptedClient;
    private static OkHttpClient timeoutClient;
    /**
     * Clients keyed by timeout in seconds, filled lazily by createServiceWithTimeout.
     */
    private static Map<Integer, OkHttpClient> clientsByTimeout = new ConcurrentHashMap<Integer, OkHttpClient>();

    static {
        if (AppContext.isDebugMode()) {
            // Stetho needs the application context and is initialized before any client carrying
            // its network interceptor is built.
            Stetho.initializeWithDefaults(AppContext.getContext());

            // 主客户端
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // The BODY level logs request and response lines, headers and full bodies. This one
            // instance is shared by both debug clients.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            mainClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();

            // 带拦截器的客户端
            interceptedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new com.base.lib.retrofit2.interceptor.a())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();

            // 超时客户端
            timeoutClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            // 生产环境（无日志）
            mainClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();

            interceptedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new com.base.lib.retrofit2.interceptor.a())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();

            // Only this client sets a write timeout; the others keep OkHttp's default.
            timeoutClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * 创建普通Service
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a new Retrofit instance, while the OkHttp client and its connection
        // pool stay shared.
        return new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(mainClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * 创建使用主客户端和另一转换器的Service
     */
    public static <S> S createSignedService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(mainClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * 创建带拦截器的Service
     */
    public static <S> S createInterceptedService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(interceptedClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * 创建带超时设置的Service
     */
    public static <S> S createServiceWithTimeout(Class<S> serviceClass, int timeoutSeconds) {
        Integer timeout = Integer.valueOf(timeoutSeconds);
        OkHttpClient client = clientsByTimeout.get(timeout);

        // A client is built once per distinct seconds value, with connect and read timeouts only,
        // then stored so later calls with the same value find it. For example, 30 gives a client
        // with 30 second connect and read timeouts.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            clientsByTimeout.put(timeout, client);
        }

        return new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
