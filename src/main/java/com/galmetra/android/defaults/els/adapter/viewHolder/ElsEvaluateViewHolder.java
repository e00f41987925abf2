/*
 * Holds the views of one question row in the course evaluation list. They are looked up by id
 * once, when the holder is built, so binding code can reuse them through the public fields.
 */
package com.galmetra.android.defaults.els.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.AnswerListView;

public class ElsEvaluateViewHolder extends RecyclerView.ViewHolder {
    public TextView els_evaluate_question;
    public TextView els_evaluate_question_type;
    public AnswerListView els_evaluate_answer;
    public EditText els_evaluate_edit_text;
    public ElsEvaluateViewHolder (View itemView) {
        super(itemView);
        els_evaluate_question = (TextView) itemView.findViewById(R.id.els_evaluate_question);
        els_evaluate_answer = (AnswerListView) itemView.findViewById(R.id.els_evaluate_answer);
        els_evaluate_edit_text = (EditText) itemView.findViewById(R.id.els_evaluate_edit_text);
        // The question-type label is found under an id ending in _tv, unlike the other three
        // views.
        els_evaluate_question_type = (TextView) itemView.findViewById(R.id.els_evaluate_question_type_tv);
    }
}
