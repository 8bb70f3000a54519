package com.zenreria.app.keweimengtiku.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of CommonRecyAdapter; subclasses bind their own views.
 */
public class ComViewHolder extends RecyclerView.ViewHolder {

    public ComViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
