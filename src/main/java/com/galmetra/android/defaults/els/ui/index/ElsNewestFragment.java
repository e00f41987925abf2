/*
 * Shows the course-centre list of selectable courses, newest first, and sends a tapped course into
 * an access check. onCreateView sets mFragment, then initView binds an ElsListAdapter whose load
 * listener requests pages from ElsService.listMyCanSelectCourse sorted by publishDate, and starts
 * the first load. A tap saves the course in a static field, gives this fragment's adapter to the
 * host ElsIndexActivity and calls ElsNativeUtil.checkUserCanLoadCourse. The checkUserCanLoadCourse
 * callback reads the saved course to open it or to refuse it. onDestroyView nulls the child
 * fragment manager by reflection.
 */
package com.galmetra.android.defaults.els.ui.index;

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
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.lang.reflect.Field;

/**
 * @Description：课程列表页面
 */
public class ElsNewestFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private TbcListView listView;
    /**
     * Public, unlike the adapter in the excellent-course list; it is also handed to the host
     * activity on each tap.
     */
    public ElsListAdapter elsNewestAdapter;
    private Fragment mFragment;
    /**
     * Shared by all instances of this class. It holds the last tapped course, which
     * checkUserCanLoadCourse later opens or rechecks.
     */
    private static ElsCourseInfo elsCourseInfo;

    public static ElsNewestFragment newInstance() {
        ElsNewestFragment elsNewestFragment = new ElsNewestFragment();
        return elsNewestFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_newest_els_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        mFragment = this;
    }

    //初始化控件
    private void initView(View view) {
        //最新课程列表
        listView = (TbcListView) view.findViewById(R.id.all_courses_list);
        elsNewestAdapter = new ElsListAdapter(listView, getContext());
        listView.setAdapter(elsNewestAdapter);
        //设置加载更多监听
        elsNewestAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // Page size is forced to 10 and rows are sorted by publishDate. Unlike the
                // excellent list, existing rows are not cleared before the request.
                page.setPageSize(10);
                page.setSortName("publishDate");
                // The two trailing arguments are sent as null. execute() blocks until the response
                // arrives, and its exceptions propagate to the adapter.
                ResponseModel<Page<ElsCourseInfo>> responseModel = ServiceManager.getCallService(ElsService.class).listMyCanSelectCourse(page, null, null).execute().body();
                Page<ElsCourseInfo> resultPage = null;
                if (responseModel != null) {
                    if (responseModel.getCode() == ResponseModel.SUCCESS) {
                        Page<ElsCourseInfo> result = responseModel.getResult();
                        // Null is returned for a missing body, an error code or zero rows, so an
                        // empty page and a failed call look alike to the adapter.
                        if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                            resultPage = result;

                        }
                    } else {
                        LogUtil.debug("查询课程中心最新课程，接口为：course/listMyCanSelectCourse", responseModel.getMsg());
                    }
                }
                return resultPage;
            }
        });
        //初始加载
        elsNewestAdapter.updateData(true);
        //进入课程详情页
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (null != elsCourseInfo) {
                    ((ElsIndexActivity) ElsNewestFragment.this.getActivity()).listAdapter = elsNewestAdapter;
                    ElsNativeUtil.checkUserCanLoadCourse(
                            elsCourseInfo.getId(), mFragment.getActivity());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    /**
     * @Description:进入课程详情页
     * @param elsCourseInfo
     */
    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        // Starts ElsDetailNewActivity with the course stored as a Serializable under "courseinfo".
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void showApplyCourse() {
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo courseInfo) {
    }

    /**
     * @Description:校验课程是否可学。
     * @param courseCheck
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification courseCheck) {
        // hasAuth treats a missing value as false.
        boolean hasAuth = courseCheck.getHasAuth() == null ? false : courseCheck.getHasAuth();
        // With the corp flag set, permission decides between opening the saved course and a toast.
        // Without it, the check is simply sent again for the saved course id.
        if (MainApplication.isIsZoDZCorp()) {  //判断是否有权限
            if (hasAuth) {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo, courseCheck.getResourceProtocol());
            } else {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(), mFragment.getActivity());
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // A substring match on the error code picks the no-permission toast; every other error
        // uses the base handling.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }
    }

    /**
     * @Description:通过反射置空子Fragment管理器
     */
    @Override
    public void onDestroyView() {
        // Runs after the superclass teardown. A missing or inaccessible field is wrapped in
        // RuntimeException, so the failure surfaces as a crash.
        super.onDestroyView();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
