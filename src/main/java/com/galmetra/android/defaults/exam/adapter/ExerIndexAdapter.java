/*
 * Shows a list of Exercise records as exam_index_exer_list_item rows, each with a name and a tip.
 * The tip's text and tap target depend on whether the exercise has been practised. A tap on the
 * row always asks to enter the exercise. A tap on the tip opens the last result when exerciseCount
 * is above zero, and otherwise also enters the exercise. Both taps go through OnItemClickListener,
 * which is read when the tap happens.
 */
package com.galmetra.android.defaults.exam.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.domain.Exercise;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 我的练习列表：点行进入练习，点已练习的提示查看上次的结果
 */
public class ExerIndexAdapter extends RecyclerView.Adapter<ExerIndexAdapter.ViewHolder> {

    /**
     * Kept by reference; a null list gives zero rows in getItemCount.
     */
    private List<Exercise> exerList;
    private OnItemClickListener mOnItemClickListener;

    public ExerIndexAdapter(List<Exercise> exerList) {
        this.exerList = exerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_index_exer_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Exercise exercise = exerList.get(position);
        holder.mExamIndexExerListItemnameTv.setText(exercise.getExerciseName());
        // Any count of 0 or below means never practised. For example, a count of 3 shows the count
        // tip and makes the tip open results; a count of 0 shows the "none" tip and makes the tip
        // enter the exercise.
        final boolean done = exercise.getExerciseCount() > 0;
        holder.mExamIndexExerListTipTv.setText(done
                ? ResourcesUtils.getString(R.string.exam_index_exer_tip_count, exercise.getExerciseCount())
                : ResourcesUtils.getString(R.string.exam_index_exer_tip_none));
        // Replaced on every bind; the done flag is captured at bind time, so data changes need a
        // rebind to take effect.
        holder.mExamIndexExerListTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tip taps are ignored.
                if (mOnItemClickListener == null) {
                    return;
                }
                // A practised exercise opens its last result; an unpractised one has no result, so
                // the tip falls back to entering it.
                if (done) {
                    mOnItemClickListener.onResultClick(exercise);
                } else {
                    mOnItemClickListener.onItemClick(exercise);
                }
            }
        });
        // The whole row always enters the exercise, whatever its practice count.
        holder.mExamIndexExerListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(exercise);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return exerList == null ? 0 : exerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Two callbacks let the row and the tip lead to different screens for the same exercise.
     */
    public interface OnItemClickListener {
        /** 进入练习 */
        void onItemClick(Exercise exercise);

        /** 查看上次练习的结果 */
        void onResultClick(Exercise exercise);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind in the constructor fills these fields from the row's view ids.
         */
        @BindView(R.id.exam_index_exer_list_itemname_tv)
        TextView mExamIndexExerListItemnameTv;
        @BindView(R.id.exam_index_exer_list_tip_tv)
        TextView mExamIndexExerListTipTv;
        @BindView(R.id.exam_index_exer_list_item)
        LinearLayout mExamIndexExerListItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
