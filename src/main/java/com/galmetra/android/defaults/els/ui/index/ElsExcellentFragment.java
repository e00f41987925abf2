/*
 * Shows a paged list of excellent courses and sends a tapped course into an access check.
 * onCreateView sets mFragment, then initView binds an ElsListAdapter whose load listener fetches
 * pages from ElsService.listExcellentCourse and starts the first load. A tap stores the course in
 * a static field, hands this fragment's adapter to the host ElsIndexActivity and calls
 * ElsNativeUtil.checkUserCanLoadCourse. The checkUserCanLoadCourse callback then reads that stored
 * course to open it or to show a no-permission toast. onDestroyView clears the framework's child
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
 * @Description: 精品课程列表
 */
public class ElsExcellentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    private TbcListView listview;
    private ElsListAdapter elsExcellentAdapter;
    private Fragment mFragment;
    /**
     * Static, so one value is shared by every instance of this class. It holds the last tapped
     * course, and that course, not the courseCheck argument, is what checkUserCanLoadCourse opens
     * or rechecks.
     */
    private static ElsCourseInfo elsCourseInfo;


    public static ElsExcellentFragment newInstance() {
        ElsExcellentFragment elsExcellentFragment = new ElsExcellentFragment();
        return elsExcellentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_excellent_course_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    //精品课程列表
    private void initView(View view) {
        listview = (TbcListView) view.findViewById(R.id.excellent_courses_list);
        elsExcellentAdapter = new ElsListAdapter(listview, getContext());
        listview.setAdapter(elsExcellentAdapter);
        //设置加载更多监听
        elsExcellentAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            //加载更多

            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // The adapter passes in its current page. Each request forces a page size of 10
                // and clears rows and sort name before sending.
                page.setPageSize(10);
                page.setRows(null);
                //排序字段

                page.setSortName(null);
                // Retrofit's execute() blocks the calling thread until the response arrives, and
                // any exception it throws propagates out of onLoad to the adapter.
                ResponseModel<Page<ElsCourseInfo>> responseModel = ServiceManager.getCallService(ElsService.class)
                        .listExcellentCourse(page).execute().body();
                Page<ElsCourseInfo> resultPage = null;
                // A missing body, a non-success code and an empty row list all return null, so the
                // adapter sees a failure the same way as the end of the data. Only non-success
                // codes are logged.
                if (null != responseModel) {
                    if (responseModel.getCode() == ResponseModel.SUCCESS) {
                        Page<ElsCourseInfo> result = responseModel.getResult();
                        if (null != result
                                && result.getRows() != null
                                && result.getRows().size() > 0) {
                            resultPage = result;
                        }
                    } else {
                        LogUtil.debug("获取精品课程列表失败，接口为：listExcellentCourse", responseModel.getMsg());
                    }
                }
                return resultPage;
            }
        });

        // 初始加载
        elsExcellentAdapter.updateData(true);
        //进入课程介绍
        listview.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                elsCourseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                // Taps whose position yields no item are ignored, and the static course is then
                // null.
                if (null != elsCourseInfo) {
                    //校验课程是否可学
                    ((ElsIndexActivity) ElsExcellentFragment.this.getActivity()).listAdapter = elsExcellentAdapter;
                    ElsNativeUtil.checkUserCanLoadCourse(
                            elsCourseInfo.getId(), mFragment.getActivity());
                }
            }

        });

    }


    private void initData() {
        // mFragment is always this fragment. Its activity is used both for the access check and
        // for starting the detail screen.
        mFragment = this;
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
     * @param elsCourseInfo @Description: 进入课程详情页
     */
    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        // Opens ElsDetailNewActivity, passing the course as a Serializable under the "courseinfo"
        // key.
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
     * @param courseCheck @Description: 校验课程是否可学。
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification courseCheck) {
        // A null hasAuth counts as no permission.
        boolean hasAuth = courseCheck.getHasAuth() == null ? false : courseCheck.getHasAuth();
        // Only under this corp flag does the check result decide the outcome. Otherwise the check
        // is issued again for the stored course id, and this result is not used.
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
        // Matches on a substring of the error code text; any other error goes to the base
        // fragment's handling.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }
    }

    /**
     * 通过反射置空子Fragment管理器
     */
    @Override
    public void onDestroyView() {
        // After the normal teardown, sets Fragment's private mChildFragmentManager to null. If the
        // field is missing or not writable, the error is rethrown unchecked and teardown fails.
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
