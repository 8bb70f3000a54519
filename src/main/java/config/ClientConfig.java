package config;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The client's server setting: the system property app.api.server (e.g. http://127.0.0.1:8080/)
 * sends every request to that server, path and query kept. Unset, requests go where ApiUrls says.
 */
public class ClientConfig {
    public static final String SERVER_PROPERTY = "app.api.server";
    private static final ClientConfig instance = new ClientConfig();

    public static ClientConfig getInstance() {
        return instance;
    }

    public OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return builder;
        }
        HttpUrl target = HttpUrl.get(server);
        return builder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }
}
