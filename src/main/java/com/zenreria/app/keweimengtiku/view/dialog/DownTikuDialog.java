/*
 * A dialog that shows the bank size and cannot be cancelled. Download closes it and then calls
 * onDownload. Switch calls onSwitchExam but leaves the dialog showing, so the caller closes it
 * with release when needed.
 */
package com.zenreria.app.keweimengtiku.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;

/**
 * Offers the download of the question bank (its size shown) or a switch of exam.
 */
public class DownTikuDialog extends Dialog {

    public interface Listener {
        void onDownload();

        void onSwitchExam();
    }

    public DownTikuDialog(Context context, String size, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_down_tiku);
        // Back presses and outside taps are ignored, so only the two buttons or release lead
        // anywhere.
        setCancelable(false);
        setSize(size);
        findViewById(R.id.tv_down_tiku_download).setOnClickListener(v -> {
            dismiss();
            listener.onDownload();
        });
        // Unlike download, this button does not dismiss the dialog.
        findViewById(R.id.tv_down_tiku_switch).setOnClickListener(v -> listener.onSwitchExam());
    }

    public void setSize(String size) {
        ((TextView) findViewById(R.id.tv_down_tiku_size)).setText(getContext().getString(R.string.down_tiku_size, size));
    }

    public void release() {
        dismiss();
    }
}
