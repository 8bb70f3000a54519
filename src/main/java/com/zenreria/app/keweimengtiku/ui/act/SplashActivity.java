/*
 * Routes each launch without showing a layout of its own. While the stored "is_first_join" flag is
 * true or missing, it opens SelectSubjectActivity with "isStart" set; otherwise it opens
 * MainActivity.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import utils.SpUtils;

/**
 * The launcher: the first launch picks a subject, later ones open the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (SpUtils.getBoolean("is_first_join", true)) {
            intent = new Intent(this, SelectSubjectActivity.class);
            intent.putExtra("isStart", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }
}
