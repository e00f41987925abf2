/*
 * Draws one numbered cell per ExerResultItemData in a RecyclerView, turning each zero-based
 * question index into a one-based number. The cells have no click handling. The info field is
 * stored with each index but is not read here.
 */
package com.galmetra.android.defaults.exam.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamQuestionItem;

import java.util.List;

/**
 * 练习结果的题号格子（答对或答错的题）
 */
public class ExerResultItemAdapter extends RecyclerView.Adapter<ExerResultItemAdapter.ViewHolder> {

    /**
     * Kept by reference; a null list gives zero cells in getItemCount.
     */
    private List<ExerResultItemData> items;

    public ExerResultItemAdapter(List<ExerResultItemData> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView can place the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exer_result_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only the index is used here; for example, index 4 shows "5".
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 题号从1开始
        holder.numberTv.setText(String.valueOf(items.get(position).index + 1));
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberTv;

        ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding does not search the view tree again.
            numberTv = (TextView) view.findViewById(R.id.exer_result_item_tv);
        }
    }

    /**
     * 试卷中的第 index 题（从0起）
     */
    public static class ExerResultItemData {
        /**
         * Zero-based position of the question within the paper.
         */
        public final int index;
        /**
         * The question at that position, carried along with the index.
         */
        public final ExamQuestionItem info;

        public ExerResultItemData(int index, ExamQuestionItem info) {
            this.index = index;
            this.info = info;
        }
    }
}
