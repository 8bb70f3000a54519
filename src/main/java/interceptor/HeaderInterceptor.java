/*
 * Builder collects header pairs into a LinkedHashMap, and build hands that same map to the
 * interceptor, so a later add on the builder also reaches the built interceptor. intercept copies
 * each pair onto every outgoing request before passing it on.
 */
package interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds fixed headers to every request.
 */
public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any header of the same name already on the request, so these fixed
            // values win.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder add(String name, String value) {
            // put keeps only the last value for a repeated name, while the first insertion keeps
            // its place in the order.
            headers.put(name, value);
            return this;
        }

        public HeaderInterceptor build() {
            return new HeaderInterceptor(headers);
        }
    }
}
