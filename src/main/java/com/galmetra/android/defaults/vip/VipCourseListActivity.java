/*
 * Lists the user's VIP course packages in a TbcListView backed by VipCourseListAdapter, which
 * loads in onCreate through updateData(true). Tapping an item that is a VipCourseInfo opens
 * VipCourseDetailActivity with that package as a serializable extra. deleteCourse calls the delete
 * endpoint through RxJava and shows progress while it runs. When the delete completes the list is
 * reloaded; on failure the error is shown. The subscription is stored so onDestroy can cancel a
 * pending delete.
 */
package com.galmetra.android.defaults.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import rx.Observer;
import rx.Subscription;

/**
 * 我的VIP课程: the user's VIP course packages, paged; a tap opens the package's detail, the
 * delete button takes the package off the list.
 */
public class VipCourseListActivity extends BaseAppCompatActivity {

    /**
     * Built with the list view and this activity; updateData(true) is the call used both for the
     * first load and for the reload after a delete.
     */
    private VipCourseListAdapter mAdapter;
    private Subscription mDeleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_course_list_activity);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.vip_course_list_title);

        TbcListView listView = findViewById(R.id.vip_course_list_listview);
        mAdapter = new VipCourseListAdapter(listView, this);
        listView.setAdapter(mAdapter);
        // TbcFastClickUtil delivers taps through onNoDoubleClick rather than onItemClick.
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The instanceof check skips positions whose item is null or is not a course.
                if (item instanceof VipCourseInfo) {
                    Intent intent = new Intent(VipCourseListActivity.this, VipCourseDetailActivity.class);
                    intent.putExtra(VipCourseDetailActivity.VIP_COURSE_DETAIL, (VipCourseInfo) item);
                    startActivity(intent);
                }
            }
        });
        mAdapter.updateData(true);
    }

    /** Takes the package off the user's list, then reloads the list. */
    public void deleteCourse(VipCourseInfo info) {
        showProgress();
        // Each call overwrites mDeleteSubscription, so onDestroy cancels only the most recent
        // delete.
        mDeleteSubscription = ServiceManager.getService(VipCourseService.class)
                .deleteVipCourse(info.getGoodsId(), info.getOrderItemId(), info.getCodeItemId())
                .compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        // The list is reloaded only on completion; onNext is left empty because
                        // the Void result carries nothing to use.
                        hideProgress();
                        mAdapter.updateData(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden on both paths, so a failed delete doesn't leave the
                        // dialog on screen.
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks from touching the adapter and views after the activity
        // is gone.
        if (mDeleteSubscription != null && !mDeleteSubscription.isUnsubscribed()) {
            mDeleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
