/*
 * Html.fromHtml calls getDrawable once per img tag, synchronously, and lays the text out with
 * whatever bounds the returned drawable has at that moment. Each call returns a LevelListDrawable
 * at level 0 and starts a Glide load whose callback fills the same drawable in later. When the
 * image arrives, the callback adds the image as level 1, sizes both drawables and re-sets the text
 * so the layout is measured again. The scale fields are read inside the callback, so their values
 * at arrival time are the ones used.
 */
package com.zenreria.app.keweimengtiku.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of html text with Glide. Each image starts as an empty placeholder; when it
 * arrives the text view is refreshed so it shows, as wide as scalePercent of the text view when
 * scale is on.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private boolean scale;
    /**
     * Used only when scale is true, and read when each image arrives, so setScale still applies to
     * loads that are in flight.
     */
    private int scalePercent = 100;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
    }

    public void setScale(boolean scale, int scalePercent) {
        this.scale = scale;
        this.scalePercent = scalePercent;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, new ColorDrawable(Color.TRANSPARENT));
        // Zero bounds make the placeholder take no room in the text until the image replaces it.
        drawable.setBounds(0, 0, 0, 0);
        Glide.with(textView).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                // This is the content width. It is 0 or less before the view is laid out, and in
                // that case the intrinsic size is kept.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (scale && maxWidth > 0 && width > 0) {
                    // Multiplying before dividing keeps integer precision. Example: maxWidth 600
                    // and scalePercent 50 give 300, so a 200×100 image becomes 300 wide and
                    // 100*300/200 = 150 high.
                    int scaledWidth = maxWidth * scalePercent / 100;
                    height = height * scaledWidth / width;
                    width = scaledWidth;
                }
                // Level range 1..1 holds the image, and setLevel(1) switches the drawable away
                // from the transparent level 0.
                drawable.addLevel(1, 1, resource);
                drawable.setLevel(1);
                // The outer bounds decide how much room the span takes in the text, and the inner
                // bounds decide how large the image is drawn, so both are set to the same size.
                drawable.setBounds(0, 0, width, height);
                resource.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out anew, so the span picks
                // up the new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
