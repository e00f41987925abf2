/*
 * Binds a list of ExamInfoNew records to exam_index_list_item rows for a RecyclerView and reports
 * row taps through OnItemClickListener. Each bind fills one row with the record's name, status
 * label, score, start and end time, certificate tag and face-check tag. Each bind also replaces
 * the row's click handler, so a recycled row reports the record it now shows. The list is kept by
 * reference, so the caller must notify the adapter after it changes the list.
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
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.util.ExamUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 我的考试列表
 */
public class ExamIndexAdapter extends RecyclerView.Adapter<ExamIndexAdapter.ViewHolder> {

    /**
     * Kept as passed in. A null list gives zero rows in getItemCount, but onBindViewHolder assumes
     * a non-null list whenever it is called.
     */
    private List<ExamInfoNew> examList;
    /**
     * Read when a tap happens, not at bind time, so a listener set after the rows are bound still
     * gets taps. While it is null, taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public ExamIndexAdapter(List<ExamInfoNew> examList) {
        this.examList = examList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_index_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click handler created below captures the record bound to this
        // position.
        final ExamInfoNew exam = examList.get(position);
        holder.mExamIndexListItemNameTv.setText(exam.getExamName());
        // The raw status code is turned into a display label by ExamUtil.getStateName.
        holder.mExamIndexListItemProgressTv.setText(ExamUtil.getStateName(exam.getExamStatus()));
        // A null score, meaning no result yet, prints as "--". Otherwise String.valueOf is applied
        // to the Double, so a score of 85 prints as "85.0".
        holder.mExamIndexListPointsTv.setText(ResourcesUtils.getString(R.string.exam_detail_points,
                exam.getExamScore() == null ? "--" : String.valueOf(exam.getExamScore())));
        // Both ends of the exam window use the same "yyyy-MM-dd HH:mm" pattern and are filled into
        // one formatted string.
        holder.mExamIndexListItemDurationTimeTv.setText(ResourcesUtils.getString(R.string.exam_duration_time,
                DateUtil.formatDate(exam.getStartTime(), "yyyy-MM-dd HH:mm"),
                DateUtil.formatDate(exam.getEndTime(), "yyyy-MM-dd HH:mm")));
        // A null certName and an empty certName both count as having no certificate.
        boolean hasCert = exam.getCertName() != null && !exam.getCertName().isEmpty();
        holder.mExamIndexListItemCertificateTv.setVisibility(hasCert ? View.VISIBLE : View.GONE);
        // The text is cleared when there is no certificate, so a recycled row does not keep the
        // previous record's certificate name.
        holder.mExamIndexListItemCertificateTv.setText(hasCert
                ? ResourcesUtils.getString(R.string.exam_detail_certificate, exam.getCertName()) : "");
        // The face tag shows only for exams that require face recognition.
        holder.mExamIndexListItemFaceTv.setVisibility(exam.isEnableFace() ? View.VISIBLE : View.GONE);
        // A new listener is created on every bind, so it always points at the record for this
        // position.
        holder.mExamIndexListItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(exam);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of throwing.
        return examList == null ? 0 : examList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped ExamInfoNew record itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ExamInfoNew exam);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mExamIndexListItemNameTv;
        TextView mExamIndexListItemProgressTv;
        TextView mExamIndexListPointsTv;
        TextView mExamIndexListItemDurationTimeTv;
        TextView mExamIndexListItemCertificateTv;
        LinearLayout mExamIndexListItemLayout;
        TextView mExamIndexListItemFaceTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
