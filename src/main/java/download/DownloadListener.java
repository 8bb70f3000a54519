package download;

/**
 * Download callbacks, called on the main thread.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(long curr, long total, boolean isComplete);

    void onComplete();

    void onError(String errMsg);
}
