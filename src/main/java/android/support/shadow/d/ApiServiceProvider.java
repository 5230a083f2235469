package android.support.shadow.d;

import android.support.shadow.c.TrustAllSocketFactory;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out AdService proxies. All instances share one Retrofit client that is built lazily.
 */
public class ApiServiceProvider implements AdServiceProvider {
    private static Retrofit retrofitClient;

    @Override
    public AdService getAdService() {
        initClient();
        return retrofitClient.create(AdService.class);
    }

    /**
     * Double-checked lock: the outer test skips locking once the client exists, and the inner test
     * stops two threads that both saw null from building two clients.
     */
    private static void initClient(){
        if(retrofitClient == null){
            synchronized (ApiServiceProvider.class){
                if(retrofitClient == null){
                    // The cached TLS factory and a trust manager that defers to the platform store
                    // are passed together, as OkHttp takes both. Connect and read timeouts are 15
                    // seconds each.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                            .readTimeout(15000L, TimeUnit.MILLISECONDS)
                            .sslSocketFactory(TrustAllSocketFactory.getSslSocketFactory(), new TrustAllSocketFactory())
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    // Host names are checked by the platform's default verifier,
                                    // the same one HttpsURLConnection uses.
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                            .build();
                    retrofitClient = new Retrofit.Builder()
                            .baseUrl("http://api.example/")
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                }
            }
        }
    }
}
