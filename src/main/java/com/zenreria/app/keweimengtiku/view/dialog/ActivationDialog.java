/*
 * A title-less dialog with one text field. Its confirm button closes the dialog first and then
 * passes the trimmed text to the listener, so a blank entry arrives as an empty string.
 */
package com.zenreria.app.keweimengtiku.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;

import com.zenreria.app.keweimengtiku.R;

/**
 * Asks for an activation code and hands it to the listener.
 */
public class ActivationDialog extends Dialog {

    public interface OnActivateListener {
        void onActivate(String code);
    }

    private final EditText etCode;

    public ActivationDialog(Context context, OnActivateListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activation);
        etCode = findViewById(R.id.et_activation_code);
        findViewById(R.id.btn_activation_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onActivate(etCode.getText().toString().trim());
        });
    }

    /**
     * 清空上次输入
     */
    public void reset() {
        etCode.setText("");
    }
}
