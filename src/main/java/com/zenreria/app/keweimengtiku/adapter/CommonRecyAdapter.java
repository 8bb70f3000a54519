/*
 * Adapts a list to a RecyclerView with one row layout: onCreateViewHolder inflates layoutId and
 * hands the view to the subclass's createViewHolder, and onBindViewHolder passes the row, its
 * position and the item at that position to bindViewHolder. The subclass supplies only these two
 * methods; the row count and the item lookup both read the list given at construction.
 */
package com.zenreria.app.keweimengtiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row layout per item of a list; the list is kept by reference, so callers change it and notify.
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ComViewHolder> {
    private final Context context;
    private final List<T> data;
    private final int layoutId;

    public CommonRecyAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Receives the freshly inflated row and the view type that onCreateViewHolder got.
     */
    protected abstract ComViewHolder createViewHolder(View view, int type);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    @NonNull
    @Override
    public ComViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ComViewHolder holder, int position) {
        bindViewHolder(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }
}
