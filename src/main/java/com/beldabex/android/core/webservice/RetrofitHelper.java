/*
 * Builds Retrofit instances for the tenant's REST API, each backed by a newly built OkHttp client
 * whose interceptors add a fixed set of headers to every request: plain JSON, JSON with the access
 * token, multipart with or without the access token, the refresh token alone, or an app ID and
 * secret pair. Each public factory first writes the base URL into the static BASE_URL, then pairs
 * it with a Gson converter and one of the private client builders. Every client gets the TLS setup
 * from getDefaultCLient and getTrustManager and 120-second connect and read timeouts. Token values
 * are read from BeldabexCore when each request is sent.
 */
package com.beldabex.android.core.webservice;

import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitHelper {
   private static final String TAG = RetrofitHelper.class.getSimpleName();
    /**
     * Holds the base URL of the most recent factory call; every public factory overwrites it
     * before building, so it is shared by all of them rather than kept per Retrofit instance.
     */
    private static String BASE_URL ;
    private static Retrofit.Builder retroBuilder;

    /**
     * Returns a socket factory from an SSL context initialised with a new SecureRandom, or null
     * after printing the stack trace if any step throws; each client builder calls this once, so
     * every client gets its own SSLContext.
     */
    public static SSLSocketFactory getDefaultCLient(){
        SSLSocketFactory ssfFactory = null;
        try {
            // null key and trust managers select the platform defaults
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null,
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.sslSocketFactory(ssfFactory, getTrustManager());

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return ssfFactory;
    }

    /**
     * The header interceptor is added before the HEADERS logger, so the logged request lines
     * already show the added Content-Type and Accept headers; log lines go to Logcat under TAG.
     */
    public static OkHttpClient getHeaderIntercepter() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
            okHttpClientBuilder.addInterceptor(chain -> {
                return addJsonHeaders(chain);
            });

        // add logging as last interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d(TAG, "getHeaderIntercepter: requestBody : " + message));
        // HEADERS logs request and response lines with their headers, but not the bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(logging);
        // A connect or read that takes longer than 120 seconds fails the call with an IOException,
        // which reaches the Retrofit onFailure callback.
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * Rebuilds the request with a JSON Content-Type and a versioned Accept header, keeps the
     * method and body, and sends it on; addHeader appends, so a header of the same name already on
     * the request stays beside the new one.
     */
    private static Response addJsonHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json;versions=1")
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Two loggers follow the token interceptor: HEADERS and BASIC both emit the request and
     * response summary lines, so those appear twice under different prefixes, and both drop the
     * token line.
     */
    private static OkHttpClient getOKHttpHeaderIntercepter() throws BeldabexException {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        // The token is read from BeldabexCore on each request, not when the client is built, so a
        // request sent after a token refresh carries the new value.
        okHttpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            // header() replaces any existing X-Auth-Token, while the two addHeader calls append.
            Request.Builder requestBuilder = original.newBuilder()
                    .header("X-Auth-Token",BeldabexCore.getAccessToken())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept","application/json")
                    .method(original.method(), original.body());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        // the auth token header line is kept out of the log
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {
            if (!s.startsWith("X-Auth-Token")) Log.d(TAG, "getOKHttpHeaderIntercepter: headers: "+s);
        });
        HttpLoggingInterceptor bodyInterceptor = new HttpLoggingInterceptor(s -> {
            if (!s.startsWith("X-Auth-Token")) Log.d(TAG, "getOKHttpHeaderIntercepter: body: "+s);
        });
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        // BASIC logs only the request line and the response status with its timing, with no
        // headers or bodies, so lines with the body prefix carry only those summaries.
        bodyInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpClientBuilder.addInterceptor(bodyInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * Client for multipart uploads without a token, using addMultipartHeaders followed by a
     * HEADERS logger.
     */
    private static OkHttpClient getOKHttpImageHeaderIntercepter(){
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        okHttpClientBuilder.addInterceptor(chain -> {
           return addMultipartHeaders(chain);
        });
        // The logger lambda ignores every message, so this client writes nothing to the log.
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {});
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    private static Response addMultipartHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("Accept","*/*")
                .addHeader("Content-Type", "multipart/form-data")
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Client for the refresh call: it adds only X-refresh-token, with no Content-Type or Accept,
     * and reads the value from BeldabexCore each time a request is sent.
     */
    private static OkHttpClient getRefreshHttpHeaderIntercepter() throws BeldabexException {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        okHttpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .header("X-refresh-token",BeldabexCore.getRefreshToken())
                    .method(original.method(), original.body());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        // the refresh token header line is kept out of the log
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {
            // This logger prints to standard output rather than calling Log; on Android that
            // output shows up in Logcat under the System.out tag.
            if (!s.startsWith("X-refresh-token")) System.out.println(s);
        });
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * Client whose only added header is the access token from addAuthTokenHeader; its logger
     * discards every line.
     */
    private static OkHttpClient getOKHttplogoutHeaderIntercepter() throws BeldabexException {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        okHttpClientBuilder.addInterceptor(chain -> {
            return addAuthTokenHeader(chain);
        });
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {});
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * Sets X-Auth-Token to the current BeldabexCore access token when the request is sent,
     * replacing any existing value.
     */
    private static Response addAuthTokenHeader(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("X-Auth-Token",BeldabexCore.getAccessToken())
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
    /**
     * The interceptor lambda captures appId and appSecret when the client is built, so every
     * request through this client carries the same pair.
     */
    private static OkHttpClient getOKHttpHeaderIntercepterWithAppkeyAndSecret(String appId, String appSecret){
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        okHttpClientBuilder.addInterceptor(chain -> {
            return addAppKeyHeaders(appId, appSecret, chain);
        });
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {});
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * OkHttp rejects a null header value, so appId and appSecret must both be non-null; Accept is
     * replaced, while Content-Type and the two app headers are appended.
     */
    private static Response addAppKeyHeaders(String appId, String appSecret, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("Accept","*/*")
                .addHeader("Content-Type", "application/json, text/plain, */*")
                .addHeader("X-App-ID",appId)
                .addHeader("X-App-Secret",appSecret)
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        // Logs only the header names, so the ID and secret values stay out of the log.
        Log.d("Headers "," --- "+request.headers().names());
        return chain.proceed(request);
    }


    /**
     * Client for multipart uploads with the access token, via addAuthImageHeaders; its logger
     * discards every line.
     */
    private static OkHttpClient getAuthImageHeaderIntercepter() throws BeldabexException {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(getDefaultCLient(), getTrustManager());
        okHttpClientBuilder.addInterceptor(chain -> {
            return addAuthImageHeaders(chain);
        });
        HttpLoggingInterceptor headerInterceptor = new HttpLoggingInterceptor(s -> {});
        headerInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        return okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS).connectTimeout(120,TimeUnit.SECONDS).build();
    }

    /**
     * Same headers as addMultipartHeaders plus the access token, except that Accept is appended
     * rather than replacing an existing one.
     */
    private static Response addAuthImageHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .header("X-Auth-Token",BeldabexCore.getAccessToken())
                .addHeader("Accept","*/*")
                .addHeader("Content-Type", "multipart/form-data")
                .method(original.method(), original.body());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Builds a new client and Retrofit on every call, with nothing cached, using BeldabexCore's
     * tenant URL and the app ID and secret headers.
     */
    public static Retrofit getInstanceForRegn(String appId, String appSecret) throws BeldabexException {
        BASE_URL= BeldabexCore.getTenantUrl();
        // Retrofit throws IllegalArgumentException for a base URL whose path does not end in a
        // slash; that check applies to every factory here.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOKHttpHeaderIntercepterWithAppkeyAndSecret(appId, appSecret))
                .build();
    }

    public static Retrofit getInstanceWithHeader(String tenantUrl) throws BeldabexException {
        // A null tenantUrl falls back to the tenant URL held by BeldabexCore.
        BASE_URL=tenantUrl!=null ? tenantUrl : BeldabexCore.getTenantUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHeaderIntercepter())
                .build();
    }

    /**
     * Because the token is read per request, a Retrofit returned here keeps working after a token
     * refresh.
     */
    public static Retrofit getInstancewithAuthHeaderIntercepter() throws BeldabexException {
        BASE_URL=BeldabexCore.getTenantUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOKHttpHeaderIntercepter())
                .build();
    }

    public static Retrofit getInstancewithAuthImageHeaderIntercepter() throws BeldabexException {
        BASE_URL=BeldabexCore.getTenantUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getAuthImageHeaderIntercepter())
                .build();
    }

    public static Retrofit getInstanceWithImageHeader() throws BeldabexException {
        BASE_URL=BeldabexCore.getTenantUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOKHttpImageHeaderIntercepter())
                .build();
    }


    /**
     * Used for the refresh endpoint, which sends the refresh token instead of the access token.
     */
    public static Retrofit getInstancewithRefreshHeaderIntercepter() throws BeldabexException {
        BASE_URL= BeldabexCore.getTenantUrl();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getRefreshHttpHeaderIntercepter())
                .build();
    }

    /**
     * Takes the default-algorithm TrustManagerFactory, initialised with a null KeyStore so it uses
     * the system trust store, and returns its X509 manager. Returns null if the factory gives
     * anything other than exactly one X509TrustManager, or if any step throws.
     */
    private static X509TrustManager getTrustManager() {
        X509TrustManager x509TrustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManagers[0];
            }
        } catch (Exception e) {
            Log.e(TAG, "getTrustManager: error while generating trustManager");
            e.printStackTrace();
        }
        return x509TrustManager;
    }
}
