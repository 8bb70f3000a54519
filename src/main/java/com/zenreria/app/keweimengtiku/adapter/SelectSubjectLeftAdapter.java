/*
 * Shows the left-hand subject list of a subject picker as a RecyclerView, with one row per
 * TotalSubjectBean and one row drawn as selected. The host supplies the list and a click listener,
 * and a click reports the row position to that listener. A click alone does not move the
 * highlight: it moves only when setSelectedPosition is called, which records the index and rebinds
 * every row. Selection is kept only as an index, so it does not follow an item if the list
 * changes.
 */
package com.zenreria.app.keweimengtiku.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.bean.TotalSubjectBean;

import java.util.ArrayList;

import utils.ResourceUtils;

public class SelectSubjectLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Keeps the caller's list reference, so later edits to that list appear only after a notify
     * call; a null list is shown as empty.
     */
    private ArrayList<TotalSubjectBean> subjectBeans;

    public SelectSubjectLeftAdapter(Context context, ArrayList<TotalSubjectBean> subjectBeans) {
        this.context = context;
        this.subjectBeans = subjectBeans;
    }

    /**
     * Index of the highlighted row. It starts at 0, so the first subject is highlighted before any
     * call, and an index outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, because both the old and the new selected row must restyle.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subjectBeans == null ? 0 : subjectBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TotalSubjectBean totalSubjectBean = subjectBeans.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvSelectSubjectLeft.setText(totalSubjectBean.getName());
        //选中和未选中的状态
        if(selectedPosition==position){
            holder.layoutSelectSubjectLeft.setBackgroundColor(ResourceUtils.getColor(R.color.subject_left_selected));
            holder.lineSelectSubjectLeft.setVisibility(View.VISIBLE);
            holder.tvSelectSubjectLeft.setTypeface(null, Typeface.BOLD);
        }else{
            holder.layoutSelectSubjectLeft.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            holder.lineSelectSubjectLeft.setVisibility(View.GONE);
            holder.tvSelectSubjectLeft.setTypeface(null, Typeface.NORMAL);
        }
        // A fresh listener is attached on every bind. Both the listener field and the position are
        // read at click time, so a listener set after binding still receives clicks.
        // getAbsoluteAdapterPosition reports the row's current place even after items shift, and
        // it can return RecyclerView.NO_POSITION for a holder that is being removed.
        holder.layoutSelectSubjectLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) {
                    onItemClickListener.onItemClick(v, viewHolder.getAbsoluteAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params come from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_subject_left, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_select_subject_left)
        TextView tvSelectSubjectLeft;
        @BindView(R.id.line_select_subject_left)
        View lineSelectSubjectLeft;
        @BindView(R.id.layout_select_subject_left)
        ConstraintLayout layoutSelectSubjectLeft;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding class for this
            // holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 外部调用时传递点击事件到Adapter
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked view and its adapter position, boxed as Integer.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Integer position);
    }
}
