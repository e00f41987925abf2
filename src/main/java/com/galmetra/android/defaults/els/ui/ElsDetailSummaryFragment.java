/*
 * Shows the title, score and minimum study time of one course in the summary tab. newInstance puts
 * the course in the fragment arguments under "courseInfo", and onCreateView reads it back from
 * there each time the view is built.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * The summary tab of the course detail: title, score and the minimum study time.
 */
public class ElsDetailSummaryFragment extends Fragment {

    /**
     * The course travels in the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static ElsDetailSummaryFragment newInstance(ElsCourseInfo courseInfo) {
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        ElsDetailSummaryFragment fragment = new ElsDetailSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_detail_summary_fragment, container, false);
        // When the course is null, the three text views keep whatever text the layout gives them.
        ElsCourseInfo course = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
        // A null score is shown as "0" and a null minimum study time as 0, so the format strings
        // always receive a value.
        if (course != null) {
            ((TextView) view.findViewById(R.id.els_summary_title)).setText(course.getCourseTitle());
            ((TextView) view.findViewById(R.id.els_summary_score)).setText(getString(R.string.els_course_item_score,
                    course.getScore() == null ? "0" : String.valueOf(course.getScore())));
            ((TextView) view.findViewById(R.id.els_summary_study_time)).setText(getString(R.string.els_summary_study_time,
                    course.getMinStudyTime() == null ? 0 : course.getMinStudyTime()));
        }
        return view;
    }
}
