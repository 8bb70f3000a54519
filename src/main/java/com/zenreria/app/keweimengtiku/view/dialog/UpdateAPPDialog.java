/*
 * Shows a version name and description. When updateType is 2, the back press, the outside tap and
 * the close button are all taken away. Any other value gives a dialog that can be closed.
 */
package com.zenreria.app.keweimengtiku.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;

/**
 * Tells of a newer version; update type 2 is a forced update that cannot be closed.
 */
public class UpdateAPPDialog extends Dialog {

    public UpdateAPPDialog(Context context, String versionName, String description, int updateType) {
        super(context);
        setContentView(R.layout.dialog_update_app);
        ((TextView) findViewById(R.id.tv_update_version)).setText(versionName);
        ((TextView) findViewById(R.id.tv_update_description)).setText(description);
        // Every value other than 2, for example 0 or 1, counts as optional.
        boolean forced = updateType == 2;
        setCancelable(!forced);
        View close = findViewById(R.id.tv_update_close);
        // GONE also frees the button's space. The listener below stays attached but cannot be
        // tapped.
        close.setVisibility(forced ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> dismiss());
    }
}
