/*
 * Builder gathers the path, id, url and listener, and start enqueues one GET on the shared static
 * client. The OkHttp callback thread streams the body to savePath in 8 KB chunks. Every listener
 * call except onStart goes through post, which moves it to the main thread and drops it once the
 * call is cancelled. cancel(id) finds calls by their request tag, and any IOException deletes the
 * partial file.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url to a file with its own OkHttp client (the API client reads every body as JSON).
 */
public class Downloader {
    /**
     * One static client for all downloads, so the static cancel can find every call by its tag.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private Downloader(Builder builder) {
        this.builder = builder;
    }

    public void start() {
        // url and listener must be set before start: the listener is called directly, with no null
        // check.
        final DownloadListener listener = builder.listener;
        // Called on the thread that calls start, not posted, so it is on the main thread only if
        // start is called there.
        listener.onStart();
        // The id becomes the request tag that cancel matches against.
        Request request = new Request.Builder().url(builder.url).tag(builder.id).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> listener.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, error paths included.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status is turned into an IOException, so it takes the same
                        // delete-and-report path as a network error.
                        throw new IOException("HTTP " + r.code());
                    }
                    // This is -1 when the server sends no length, and it is passed to onProgress
                    // as is.
                    long total = r.body().contentLength();
                    long curr = 0;
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates an existing file at savePath, so an older file is
                    // overwritten.
                    try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(builder.savePath)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            curr += n;
                            // A final snapshot of the running count for the lambda. Each chunk
                            // posts its own progress call with the count at that moment.
                            final long done = curr;
                            // isComplete is false on every progress call; the end is reported only
                            // through onComplete.
                            post(call, () -> listener.onProgress(done, total, false));
                        }
                    }
                    // Posted after both streams are closed, so the file is fully written when
                    // onComplete runs.
                    post(call, listener::onComplete);
                } catch (IOException e) {
                    // Runs for HTTP errors too, even if no file was created. A cancel during
                    // reading also lands here, so a cancelled download leaves no file, and post
                    // keeps its error from being reported.
                    new File(builder.savePath).delete();
                    post(call, () -> listener.onError(e.getMessage()));
                }
            }
        });
    }

    /**
     * Runs on the main thread unless the call was cancelled by then.
     */
    private void post(Call call, Runnable runnable) {
        handler.post(() -> {
            // Checked when the runnable runs, not when it is posted, so callbacks already queued
            // before a cancel are dropped too.
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }

    /**
     * Cancels the downloads started with this id; their listener hears nothing more.
     */
    public static void cancel(String id) {
        // Queued and running calls are both searched, so a download is cancelled whether or not it
        // has started. id must not be null.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Every call with an equal id is cancelled, so downloads sharing an id stop together.
            if (id.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class Builder {
        private String savePath;
        private String id;
        private String url;
        private DownloadListener listener;

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Downloader build() {
            return new Downloader(this);
        }
    }
}
