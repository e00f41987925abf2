/*
 * Shows the courses of the current category in one tab, building its list adapter from the string
 * key topRated and the category id in the host activity's static field. A row click stores the
 * course, places this tab's adapter in the host activity and asks ElsNativeUtil to check whether
 * the user may load it. A verification delivered to checkUserCanLoadCourse either opens the course
 * or shows a no-permission toast when MainApplication.isIsZoDZCorp() is true, and otherwise hands
 * the check back to ElsNativeUtil. Errors mentioning missing course privilege also become that
 * toast.
 */
package com.galmetra.android.defaults.els.ui.category.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsGoodCommentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    private TbcListView listView;

    /**
     * Built in initView; handed to the host activity on each click so a returned result can update
     * this list.
     */
    private ElsCategoriesAdapter adapter;

    /**
     * Set to this in initData; the click listener and the view callbacks reach the activity
     * through it.
     */
    private Fragment mFragment;

    /**
     * The course from the last row click; checkUserCanLoadCourse reads it, so a verification that
     * arrives before any click finds it null.
     */
    private ElsCourseInfo elsCourseInfo;

    /**
     * Takes no arguments; the category id is read from the host activity only when the view is
     * built.
     */
    public static ElsGoodCommentFragment newInstance() {
        ElsGoodCommentFragment fragment = new ElsGoodCommentFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.good_comment_fragment, container, false);
        // initData runs before initView so mFragment is set before the click listener can use it.
        initData();
        initView(rootView);
        return rootView;
    }


    private void initData() {
        mFragment = this;
    }


    private void initView(View rootView) {

        listView = (TbcListView) rootView.findViewById(R.id.category_result_good_comment_courses_list);
        // Read at view creation, so the host activity must already have set it from its Intent.
        String categoryId = ElsCategoriesResultMainActivity.getCategoryId();
        adapter = new ElsCategoriesAdapter(listView, getContext(), "topRated", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        listView.setOnItemClickListener(new TbcFastClickUtil(){
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is null are ignored.
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (elsCourseInfo != null ) {
                    ((ElsCategoriesResultMainActivity)getActivity()).adapter = adapter;
                    // The cast requires hosting by ElsCategoriesResultMainActivity; the adapter is
                    // stored before the check starts so a later result reaches this tab's list.
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), mFragment.getActivity());
                }
            }
        });
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        // The presenter is bound to this fragment as its ElsCourseInfoView.
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        // Opens ElsDetailNewActivity with the whole course object as the Serializable extra
        // courseinfo.
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(),ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {

        // A null hasAuth counts as no permission.
        boolean hasAut = elsCourseVerification.getHasAuth() == null?false:elsCourseVerification.getHasAuth().booleanValue();

        if(MainApplication.isIsZoDZCorp()){
            if (hasAut) {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            } else {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            }
        }else {

            // Here the check goes back to ElsNativeUtil with the stored course's id, which needs
            // elsCourseInfo to be non-null.
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), mFragment.getActivity());
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Only error codes containing this text show the no-permission toast; every other error
        // falls back to the base handling.
        if (appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(this.getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * No action in this tab; showApplyCourse below is likewise empty.
     */
    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {
        // do nothing
    }

    @Override
    public void showApplyCourse() {

    }
}
