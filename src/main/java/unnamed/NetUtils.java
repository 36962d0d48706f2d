/*
 * Builds, sends and logs the app's HTTP requests over one shared OkHttp client, and reports the
 * current network type. buildRequest prepares a request; executeRequest sets the logging level and
 * runs the request synchronously on the client from getClient. getClient rebuilds that client
 * whenever the dnvEnabled setting changes. sendRequestWithRetry posts a byte body up to three
 * times.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor.Chain;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

public class NetUtils {
    public static final String userAgent = BaseDroidApp.APP_NAME + "/" + BaseDroidApp.APP_VERSION_NAME;

    public static final Logger2 log = LoggerFactory.getInstance().getLogger("NetUtils", true);

    /**
     * Shared client, null until the first getClient call; getClient replaces it when the SSL
     * setting changes.
     */
    public static OkHttpClient client = null;
    public static final NtlmAuthenticator ntlmAuthenticator = new NtlmAuthenticator();
    /**
     * Its level starts at NONE and is reset by executeRequest before each call. Because it is one
     * shared object, the level applies to every call in flight on the client.
     */
    public static final LoggingInterceptor loggingInterceptor = new LoggingInterceptor(NetUtils::logMessage).setLevel(LogLevel.NONE);

    public static final Loader authInterceptor = NetUtils::authenticate;

    public static boolean sslEnabled = false;

    public static TrustManager[] trustManagers = new TrustManager[] { new TrustAllManager() };

    public static Request.Builder get(String url) {
        return buildRequest(url, null, false);
    }

    public static Request.Builder buildRequest(String url, BasicAuth auth, boolean isDevice) {
        Request.Builder builder = new Request.Builder();
        builder.url(url.replaceAll("/zws /", "/zws/").replaceAll("/zws%20/", "/zws/"));
        builder.header("User-Agent", userAgent);
        if (auth != null) {
            builder.tag(auth);
        }
        if (isDevice) {
            // The device id, name and description go out as headers. The name and description are
            // Base64-encoded without line breaks so each fits one header value; deviceName must be
            // non-null.
            AppPreferences appPreferences = new AppPreferences();
            int deviceId = appPreferences.getDeviceHash();
            String deviceName = AppPreferences2.getInstance().deviceName;
            builder.header("zulumobile-device-id", "" + deviceId);
            builder.header("zulumobile-device-desc", Base64.encodeToString(deviceName.getBytes(), Base64.NO_WRAP));
            builder.header("zulumobile-device-info", Base64.encodeToString(BaseDroidApp.deviceDescription.getBytes(), Base64.NO_WRAP));
        }
        return builder;
    }

    @NonNull
    public static synchronized OkHttpClient getClient() {
        // Rebuilds on first use or when dnvEnabled differs from sslEnabled. Because the method is
        // synchronized, concurrent callers never build two clients at once.
        final boolean ssl = AppSettings.getInstance().dnvEnabled;
        if (client == null || sslEnabled != ssl) {
            sslEnabled = ssl;
            // authInterceptor is added before the logging interceptor, so logging sees the request
            // after authenticate has rewritten it. The pool keeps zero idle connections with a
            // one-nanosecond keep-alive, so connections are not reused between calls. Only
            // HTTP/1.1 is offered.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(authInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .authenticator(ntlmAuthenticator)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60000, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1));
            if (sslEnabled) {
                SSLContext sslContext = null;
                try {
                    SSLContext instance = SSLContext.getInstance("SSL");
                    instance.init(null, trustManagers, new SecureRandom());
                    sslContext = instance;
                } catch (Exception e) {
                    // ignore
                }
                if (sslContext != null) {
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0])
                            .hostnameVerifier(NetUtils::verifyHostname);
                }
            }
            client = builder.build();
        }
        return client;
    }

    public static boolean verifyHostname(String s, SSLSession sslSession) {
        return true;
    }

    public static void logMessage(String s) {
        // Logs only when this logger is enabled or verbose server logging is on; an empty message
        // is logged as a single space instead.
        if (log.isEnabled() || ZuluServerTask.verboseLogging) {
            if (s.equals("")) {
                log.debug(" ");
            } else {
                log.debug(s);
            }
        }
    }

    /**
     * Runs as an application interceptor. Only a request tagged with a BasicAuth that has a
     * non-empty username and the ntlm flag is changed; any other request proceeds unchanged.
     */
    public static Response authenticate(Chain chain) throws IOException {
        Request request = chain.request();
        Object  tag = request.tag();
        if (tag instanceof BasicAuth) {
            BasicAuth auth = (BasicAuth)tag;
            if (StringUtils.isEmpty(auth.username)) {
                return chain.proceed(request);
            }
            if (auth.ntlm) {
                // Builds a local challenge, NTLM when negotiate is set and Basic otherwise, and
                // lets ntlmAuthenticator derive the authorised request from it without waiting for
                // a server challenge. A null result sends the original request.
                Headers.Builder headers = new Headers.Builder();
                if (auth.negotiate) {
                    headers.add("WWW-Authenticate", "NTLM");
                } else {
                    headers.add("WWW-Authenticate", "Basic realm=\"ZuluServer\"");
                }
                Request auth_request = ntlmAuthenticator.buildAuthHeader(headers.build(), request);
                return chain.proceed(auth_request != null ? auth_request : request);
            }
        }
        return chain.proceed(request);
    }

    public static Response executeRequest(Request request) throws IOException {
        // Full BODY logging is used only when verbose logging is on and the request is not tagged
        // with the String NoLog; otherwise logging is off. The call then blocks the calling
        // thread.
        String tag = request.tag(String.class);
        if (!(ZuluServerTask.verboseLogging && !"NoLog".equals(tag))) {
            loggingInterceptor.setLevel(LogLevel.NONE);
        } else {
            loggingInterceptor.setLevel(LogLevel.BODY);
        }
        return getClient().newCall(request).execute();
    }

    public static int sendRequestWithRetry(String urlString, byte[] data, StringBuilder resultBuffer,
                                           BasicAuth auth, CancellationSignal cancellationSignal, Logger logger) throws IOException {
        // Makes up to three attempts, each with a fresh request that carries device headers and
        // forces the network over any cache. Any Throwable during an attempt evicts pooled
        // connections and moves on to the next attempt. After three failures -1 is returned. A
        // received response, even HTTP 500, returns its code at once and is not retried.
        for (int i = 0; i < 3; ++i) {
            Request.Builder builder = buildRequest(urlString, auth, true);
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            try {
                // With null data an empty octet-stream body is posted; otherwise ByteArrayBody
                // gets the bytes along with the attempt number, cancellation signal and logger.
                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new byte[0]);
                if (data != null) {
                    body = new ByteArrayBody(data, i, cancellationSignal, logger);
                }
                builder.post(body);
                Response response = executeRequest(builder.build());
                int res;
                try {
                    res = response.code();
                    if (resultBuffer != null) {
                        // Cleared first so the buffer holds only this response's body, read whole
                        // into memory as a string.
                        resultBuffer.setLength(0);
                        try {
                            resultBuffer.append(response.body().string());
                        } catch (IOException e) {
                            throw e;
                        }
                    }
                }catch (Throwable t) {
                    // The response is closed on both paths. A failure while closing after an error
                    // is attached to that error as suppressed, and the original error then reaches
                    // the retry catch below.
                    try {
                        response.close();
                    }catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                response.close();
                return res;
            } catch (Throwable e) {
                // drop pooled connections before the next attempt
                getClient().connectionPool().evictAll();
            }
        }
        return -1;
    }

    public static int sendRequest(byte[] data, String urlString, StringBuilder resultBuffer,
                                  BasicAuth auth, CancellationSignal cancellationSignal, Logger logger) throws IOException {
        return sendRequestWithRetry(urlString, data, resultBuffer, auth, cancellationSignal, logger);
    }

    // 0 none, 1 mobile, 2 wifi, 3 vpn, 4 ethernet, 5 bluetooth
    @IntRange(from = 0L, to = 5L)
    public static synchronized int getNetworkType(Context context) {
        // With assumeWifi set, reports 2 without asking the system.
        if (AppSettings.getInstance().assumeWifi) {
            return 2;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network's transports are tested in order, so a network with both
        // wifi and VPN transports reports 2. Older versions use the single type of the active
        // NetworkInfo. A missing manager, no active network or an unlisted type gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manager == null) {
                return 0;
            }
            NetworkCapabilities info = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (info == null) {
                return 0;
            }

            if (info.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 2;
            } else if (info.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 1;
            } else if (info.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return 3;
            } else if (info.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return 4;
            } else if (info.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                return 5;
            } else {
                return 0;
            }
        } else {
            if (manager == null) {
                return 0;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 4;
            } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                return 5;
            } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
                return 3;
            } else {
                return 0;
            }
        }
    }
}
