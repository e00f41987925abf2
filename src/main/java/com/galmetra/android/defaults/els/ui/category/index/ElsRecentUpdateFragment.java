/*
 * Shows the courses of the current category in one tab, building its list adapter from the string
 * key publishDate and the category id in the host activity's static field. A row click records the
 * course and its id, places this tab's adapter in the host activity and asks ElsNativeUtil whether
 * the user may load the course. A verification delivered to checkUserCanLoadCourse either opens
 * the course or shows a no-permission toast when MainApplication.isIsZoDZCorp() is true, and
 * otherwise hands the check back to ElsNativeUtil. Errors mentioning missing course privilege also
 * become that toast.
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

public class ElsRecentUpdateFragment extends BaseMVPFragment<ElsCourseInfoPresenter>
    implements ElsCourseInfoView {
    private TbcListView listView;

    /**
     * Built in initView; handed to the host activity on each click so a returned result updates
     * this list.
     */
    private ElsCategoriesAdapter adapter;

    /**
     * The course from the last row click, read later by checkUserCanLoadCourse; null until a row
     * is clicked.
     */
    private ElsCourseInfo elsCourseInfo;

    /**
     * Set to this in initData; the listener and callbacks use it to reach the host activity.
     */
    private Fragment mFragment;

    /**
     * Static, so one value is shared by every instance of this class; each row click overwrites it
     * with the clicked course's id.
     */
    private static String courseId;

    /**
     * Takes no arguments; the category id is read from the host activity when the view is built.
     */
    public static ElsRecentUpdateFragment newInstance() {
        ElsRecentUpdateFragment fragment = new ElsRecentUpdateFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recent_update_fragment, container, false);
        // initData runs before initView so mFragment is set before any click reaches the listener.
        initData();
        initView(rootView);
        return rootView;
    }


    private void initData() {
        mFragment = this;
    }

    private void initView(View rootView) {

        listView = (TbcListView) rootView.findViewById(R.id.category_result_newest_courses_list);
        // Read at view creation, after the host activity has copied it from its Intent.
        String categoryId = ElsCategoriesResultMainActivity.getCategoryId();
        adapter = new ElsCategoriesAdapter(listView, getContext(), "publishDate",
                categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                // Rows whose item is null are skipped entirely.
                if(elsCourseInfo!=null){
                    courseId = elsCourseInfo.getId();
                    ((ElsCategoriesResultMainActivity)getActivity()).adapter = adapter;
                    // The cast requires hosting by ElsCategoriesResultMainActivity; the adapter is
                    // stored before the check so a later result reaches this tab's list.
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),mFragment.getActivity());

                }
            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        // The presenter is bound to this fragment as its ElsCourseInfoView.
        return new ElsCourseInfoPresenter(this);
    }


    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        // Opens ElsDetailNewActivity with the whole course object as the Serializable extra
        // courseinfo.
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {

        // A null hasAuth counts as no permission.
        boolean hasAut = elsCourseVerification.getHasAuth() == null ? false
                : elsCourseVerification.getHasAuth().booleanValue();
        //特定企业直接使用原生的openElsMainActivity
        if(MainApplication.isIsZoDZCorp()){
            // Only an explicit true opens the course, passing the resource protocol from the same
            // verification.
            if (hasAut) {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, elsCourseVerification.getResourceProtocol());
            } else {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            }
        }else {

            // Here the check goes back to ElsNativeUtil with the stored course's id, so
            // elsCourseInfo must be non-null.
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), mFragment.getActivity());
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Only error codes containing this text show the no-permission toast; other errors use the
        // base handling.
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
