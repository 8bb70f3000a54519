/*
 * A title-less dialog whose two buttons only forward to the listener and never dismiss. The
 * listener must call dismiss itself, and without a listener both buttons do nothing.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;

/**
 * A question with a confirm and a cancel button; the listener decides what each does.
 */
public class TipDialog extends Dialog {

    /**
     * Null until setOnButtonClickListener. The clicks read it at tap time, so it may be set after
     * construction or after show.
     */
    private ButtonListener listener;

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    public TipDialog(Context context, String title, String content, String confirmText, String cancelText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tv_tip_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tip_content)).setText(content);
        TextView confirm = findViewById(R.id.btn_tip_confirm);
        TextView cancel = findViewById(R.id.btn_tip_cancel);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setOnButtonClickListener(ButtonListener listener) {
        this.listener = listener;
    }
}
