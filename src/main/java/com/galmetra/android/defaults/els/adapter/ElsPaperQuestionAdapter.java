/*
 * Shows the questions of a course paper in a RecyclerView and collects the answers. Each row
 * either shows a ListView of options for choice types (SINGLE, MULTI, JUDGE) or an EditText for
 * any other type. Answers are kept in two maps keyed by question id, not in the views, so they
 * survive row recycling. Each bind restores a row from these maps, and click or text listeners
 * write back to them. unansweredCount and getAnswerMap read the same maps to check and build the
 * submission.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.adapter.viewHolder.ElsEvaluateViewHolder;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The questions of a course paper (pre-test, exam, evaluation) to answer: choice questions list
 * their options (one for SINGLE and JUDGE, several for MULTI), other questions take a text. It
 * keeps the answers given.
 */
public class ElsPaperQuestionAdapter extends RecyclerView.Adapter<ElsEvaluateViewHolder> {

    /**
     * Held by reference, not copied; a null list becomes an empty one, so every method can iterate
     * it.
     */
    private final List<OpenCourseQuestion> mQuestions;
    /**
     * Question id to the ids of the checked options, in option order. Only choice questions are
     * entered here.
     */
    private final Map<String, Set<String>> mChoices = new HashMap<>();
    /**
     * Question id to the latest text typed for a non-choice question.
     */
    private final Map<String, String> mTexts = new HashMap<>();

    public ElsPaperQuestionAdapter(List<OpenCourseQuestion> questions) {
        this.mQuestions = questions == null ? new ArrayList<OpenCourseQuestion>() : questions;
    }

    /**
     * Any other type, including null, is treated as a text question, because equals on a literal
     * returns false for null.
     */
    private static boolean isChoice(OpenCourseQuestion question) {
        return "SINGLE".equals(question.getType()) || "MULTI".equals(question.getType()) || "JUDGE".equals(question.getType());
    }

    @Override
    public ElsEvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ElsEvaluateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.els_evaluate_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ElsEvaluateViewHolder holder, int position) {
        final OpenCourseQuestion question = mQuestions.get(position);
        // Numbering starts at 1: position 0 shows as "1. " followed by the question content.
        holder.els_evaluate_question.setText((position + 1) + ". " + question.getContent());
        holder.els_evaluate_question_type.setText(typeText(holder, question.getType()));
        if (isChoice(question)) {
            holder.els_evaluate_answer.setVisibility(View.VISIBLE);
            holder.els_evaluate_edit_text.setVisibility(View.GONE);
            // Null options become an empty list, which shows no rows and leaves nothing to check.
            final List<OpenCourseAnswerItem> options = question.getOptions() == null
                    ? new ArrayList<OpenCourseAnswerItem>() : question.getOptions();
            List<String> texts = new ArrayList<>();
            for (OpenCourseAnswerItem option : options) {
                texts.add(option.getContent());
            }
            // Only MULTI allows several checks; SINGLE and JUDGE both use single-choice mode.
            final boolean multi = "MULTI".equals(question.getType());
            holder.els_evaluate_answer.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
            // A new ArrayAdapter is set on each bind because the holder may have shown another
            // question before.
            holder.els_evaluate_answer.setAdapter(new ArrayAdapter<>(holder.itemView.getContext(),
                    multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, texts));
            Set<String> chosen = mChoices.get(question.getId());
            // Each index is set to true or false explicitly, so no check carries over from a
            // question this list view showed earlier.
            for (int i = 0; i < options.size(); i++) {
                holder.els_evaluate_answer.setItemChecked(i, chosen != null && chosen.contains(options.get(i).getId()));
            }
            // On each click, the answer is rebuilt from the list's checked state rather than
            // toggled. In single mode a new click therefore replaces the old choice. For example,
            // options a, b, c with a and c checked store {a, c}.
            holder.els_evaluate_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // LinkedHashSet keeps option order, so the joined answer lists ids in the
                    // order the options appear.
                    Set<String> set = new LinkedHashSet<>();
                    for (int i = 0; i < options.size(); i++) {
                        if (holder.els_evaluate_answer.isItemChecked(i)) {
                            set.add(options.get(i).getId());
                        }
                    }
                    mChoices.put(question.getId(), set);
                }
            });
        } else {
            holder.els_evaluate_answer.setVisibility(View.GONE);
            holder.els_evaluate_edit_text.setVisibility(View.VISIBLE);
            // The watcher from the previous bind is removed first. Otherwise setText below would
            // fire it, and later typing would be stored under the previous question's id.
            Object old = holder.els_evaluate_edit_text.getTag();
            if (old instanceof TextWatcher) {
                holder.els_evaluate_edit_text.removeTextChangedListener((TextWatcher) old);
            }
            String text = mTexts.get(question.getId());
            // Restores saved text, or an empty field, before the new watcher is attached.
            holder.els_evaluate_edit_text.setText(text == null ? "" : text);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mTexts.put(question.getId(), s.toString());
                }
            };
            holder.els_evaluate_edit_text.addTextChangedListener(watcher);
            // The watcher is stored in the tag so the next bind of this holder can find it and
            // remove it.
            holder.els_evaluate_edit_text.setTag(watcher);
        }
    }

    /**
     * Maps the type to its label string; unknown or null types get the text-question label.
     */
    private static String typeText(ElsEvaluateViewHolder holder, String type) {
        int res;
        if ("SINGLE".equals(type)) {
            res = R.string.els_question_type_single;
        } else if ("MULTI".equals(type)) {
            res = R.string.els_question_type_multi;
        } else if ("JUDGE".equals(type)) {
            res = R.string.els_question_type_judge;
        } else {
            res = R.string.els_question_type_text;
        }
        return holder.itemView.getContext().getString(res);
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    /** The number of questions without an answer. */
    public int unansweredCount() {
        // A choice question counts as answered when its set is non-empty. A text question counts
        // when the trimmed text is non-empty, so "  " still counts as unanswered.
        int count = 0;
        for (OpenCourseQuestion question : mQuestions) {
            Set<String> set = mChoices.get(question.getId());
            String text = mTexts.get(question.getId());
            boolean answered = isChoice(question) ? set != null && !set.isEmpty() : text != null && !text.trim().isEmpty();
            if (!answered) {
                count++;
            }
        }
        return count;
    }

    /**
     * The answers to submit, under "answerItems": one item a question, the chosen option ids joined
     * by commas or the text given.
     */
    public Map<String, List<OpenCourseAnswerItem>> getAnswerMap() {
        // One item per question, in list order, including unanswered ones with an empty answer.
        List<OpenCourseAnswerItem> items = new ArrayList<>();
        for (OpenCourseQuestion question : mQuestions) {
            String answer;
            if (isChoice(question)) {
                Set<String> set = mChoices.get(question.getId());
                // Joins the ids in stored order, for example {a, c} becomes "a,c"; no choice gives
                // "".
                answer = set == null ? "" : android.text.TextUtils.join(",", set);
            } else {
                String text = mTexts.get(question.getId());
                answer = text == null ? "" : text;
            }
            items.add(new OpenCourseAnswerItem(question.getId(), answer));
        }
        Map<String, List<OpenCourseAnswerItem>> map = new HashMap<>();
        // The whole answer list goes under the single key "answerItems".
        map.put("answerItems", items);
        return map;
    }
}
