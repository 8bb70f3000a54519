/*
 * A progress dialog that cannot be cancelled, so it stays until the caller's release. The caller
 * pushes each update through setProgress, and the size and percent strings are shown exactly as
 * given.
 */
package com.zenreria.app.keweimengtiku.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;

/**
 * Shows the bank download's progress.
 */
public class DownloadingTikuDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView tvSize;
    private final TextView tvPercent;

    public interface Listener {
    }

    public DownloadingTikuDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_downloading_tiku);
        setCancelable(false);
        progressBar = findViewById(R.id.progress_downloading);
        tvSize = findViewById(R.id.tv_downloading_size);
        tvPercent = findViewById(R.id.tv_downloading_percent);
    }

    public void setProgress(int progress, String size, String percent) {
        // The value is measured against the bar's max, not converted here.
        progressBar.setProgress(progress);
        tvSize.setText(size);
        tvPercent.setText(percent);
    }

    public void release() {
        dismiss();
    }
}
