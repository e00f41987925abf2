/*
 * Builds the study tab from six presenter requests fired in onViewCreated. The presenter answers
 * each section through a ResIndexView show or hide callback, and these either make the section
 * VISIBLE and fill it or set it GONE. The app grid and the two course lists are RecyclerViews
 * whose adapters start empty and are filled by updateData. Subjects, knowledge and lives are plain
 * LinearLayouts rebuilt row by row through addRow. The views are looked up in onCreateView, so
 * callbacks must come after it. Subject, knowledge and live rows open their targets with the
 * origin "STUDY".
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.adapter.ResOpenMobileAppAdapter;
import com.galmetra.android.defaults.res.adapter.ResRecommendCoursesAdapter;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * 学习 tab: the open apps, then the latest and recommended courses, the latest subjects, the
 * knowledge looked at lately and the lives; a section without data is hidden.
 */
public class ResIndexFragment extends BaseMVPFragment<ResIndexPresenter> implements ResIndexView {

    /**
     * These are the section containers that the show and hide callbacks toggle between VISIBLE and
     * GONE.
     */
    private View mLatestLayout;
    private View mRecommendLayout;
    private View mSubjectLayout;
    private View mKmLayout;
    private View mLiveLayout;
    /**
     * These row containers are emptied and refilled on each show call.
     */
    private LinearLayout mSubjectList;
    private LinearLayout mKmList;
    private LinearLayout mLiveList;
    private ResRecommendCoursesAdapter mLatestAdapter;
    private ResRecommendCoursesAdapter mRecommendAdapter;
    private ResOpenMobileAppAdapter mAppAdapter;

    public static ResIndexFragment newInstance() {
        return new ResIndexFragment();
    }

    @Override
    protected ResIndexPresenter initPresenter() {
        return new ResIndexPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.res_index_fragment, container, false);
        mLatestLayout = root.findViewById(R.id.res_index_latest_layout);
        mRecommendLayout = root.findViewById(R.id.res_index_recommend_layout);
        mSubjectLayout = root.findViewById(R.id.res_index_subject_layout);
        mKmLayout = root.findViewById(R.id.res_index_km_layout);
        mLiveLayout = root.findViewById(R.id.res_index_live_layout);
        mSubjectList = root.findViewById(R.id.res_index_subject_list);
        mKmList = root.findViewById(R.id.res_index_km_list);
        mLiveList = root.findViewById(R.id.res_index_live_list);

        RecyclerView apps = root.findViewById(R.id.res_index_apps_recycler);
        // The open apps are laid out four per row.
        apps.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapters are created with null data; the presenter's callbacks supply the lists
        // through updateData.
        mAppAdapter = new ResOpenMobileAppAdapter(null, this);
        apps.setAdapter(mAppAdapter);

        mLatestAdapter = new ResRecommendCoursesAdapter(null, this);
        initCourseList((RecyclerView) root.findViewById(R.id.res_index_latest_recycler), mLatestAdapter);
        mRecommendAdapter = new ResRecommendCoursesAdapter(null, this);
        initCourseList((RecyclerView) root.findViewById(R.id.res_index_recommend_recycler), mRecommendAdapter);
        return root;
    }

    private void initCourseList(RecyclerView list, ResRecommendCoursesAdapter adapter) {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so this list does not take scroll gestures for itself.
        // The latest and recommended lists share this setup.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The requests go out after super.onViewCreated, once every field from onCreateView is
        // set. Each section request is answered by either its show or its hide method.
        mPresenter.getListOpenMobileApps();
        mPresenter.getLatestCourseInfo();
        mPresenter.getRecommendCourseInfo();
        mPresenter.getLatesCourseSubjectInfo();
        mPresenter.getLatesKmKDatainfo();
        mPresenter.getLatesLiveinfo();
    }

    @Override
    public void showOpenMobileApp(List<MobileApp> apps) {
        // The app grid has no hide callback, so it stays visible and only its data changes.
        mAppAdapter.updateData(apps);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> courses) {
        mLatestLayout.setVisibility(View.VISIBLE);
        mLatestAdapter.updateData(courses);
    }

    @Override
    public void hideLatestCoursesList() {
        mLatestLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendCoursesList(List<LatestCourseInfo> courses) {
        mRecommendLayout.setVisibility(View.VISIBLE);
        mRecommendAdapter.updateData(courses);
    }

    @Override
    public void hideRecommendCoursesList() {
        mRecommendLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatesCourseSubjectInfos(List<CourseSubjectInfo> subjects) {
        mSubjectLayout.setVisibility(View.VISIBLE);
        // Clearing first makes a repeated call replace the rows rather than append to them. An
        // empty list leaves the section visible but with no rows.
        mSubjectList.removeAllViews();
        // The subject is final because the click listener captures it to build the detail link.
        for (final CourseSubjectInfo subject : subjects) {
            addRow(mSubjectList, subject.getSubjectName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    // The title comes from getAppDefaultName, which returns the built-in name for
                    // "els_subject_manage". For subject id "42", the link is wxProtocol + host +
                    // "/wx/html/front/index.do#/els_subject_manage/42", which is then formatted
                    // with "STUDY".
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                    intent.putExtra("url", LinkUtil.getFormatLink(
                            MobileAppUtil.getModelDetailLink("els_subject_manage", subject.getId()), "STUDY"));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void hideLatesCourseSubjectInfos() {
        mSubjectLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestKMList(List<KmKnowledgeDetail> knowledges) {
        mKmLayout.setVisibility(View.VISIBLE);
        mKmList.removeAllViews();
        for (final KmKnowledgeDetail knowledge : knowledges) {
            addRow(mKmList, knowledge.getKnowledgeName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Knowledge items use the knowledge view route with their sub type. For id "7"
                    // and sub type "doc", the path ends "#/toKnowledgeView/7/0/doc"; an empty sub
                    // type drops the last segment.
                    intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user",
                            knowledge.getKnowledgeId(), knowledge.getSubType()), "STUDY"));
                    intent.putExtra("title", knowledge.getKnowledgeName());
                    intent.putExtra("appCode", "km_user");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void hideLatestKMList() {
        mKmLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestLiveList(List<PelvaDorActivityInfo> lives) {
        mLiveLayout.setVisibility(View.VISIBLE);
        mLiveList.removeAllViews();
        // Every live row opens the same live module; the row's own activity is used only for its
        // label.
        for (PelvaDorActivityInfo live : lives) {
            addRow(mLiveList, live.getActivityName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For "live_user", open starts LiveMainActivity titled with the built-in live
                    // module name.
                    MobileAppUtil.openDefaultApp(getActivity(), "live_user",
                            MobileAppUtil.getAppDefaultName("live_user", null), "STUDY");
                }
            });
        }
    }

    @Override
    public void hideLatestLiveList() {
        mLiveLayout.setVisibility(View.GONE);
    }

    private void addRow(LinearLayout list, String text, View.OnClickListener listener) {
        // The platform's simple_list_item_1 layout has a TextView as its root. It is inflated with
        // the list as parent for layout params but not attached, then added explicitly.
        TextView row = (TextView) LayoutInflater.from(getActivity())
                .inflate(android.R.layout.simple_list_item_1, list, false);
        row.setText(text);
        row.setOnClickListener(listener);
        list.addView(row);
    }
}
