/*
 * Shows a VIP course package's header and its course list, and opens a tapped course after a
 * permission check. The VipCourseInfo comes from the intent extra; onResume asks the presenter for
 * goods info, which answers through getGoodsInfoSuccess or getGoodsInfoFail. Tapping a course
 * stores its id in mElsCourseInfo and starts the check through ElsNativeUtil;
 * checkUserCanLoadCourse reads that stored course when the result arrives.
 */
package com.galmetra.android.defaults.vip.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

/**
 * VIP课程详情页
 */
public class VipCourseDetailActivity extends BaseMVPActivity<VipCourseDetailPresenter> implements VipCourseDetailView {
    /**
     * Intent extra key under which callers put the serializable VipCourseInfo.
     */
    public static final String VIP_COURSE_DETAIL = "vip_course_detail";
    private VipCourseDetailAdapter mAdapter;
    private VipCourseInfo vip_course_info;
    private ElsCourseInfo mElsCourseInfo;
    private ImageView mImg;
    private TextView mTitle;
    private TextView mExpire;
    private TextView mDesc;
    private RecyclerView mRecycler;

    @Override
    protected VipCourseDetailPresenter initPresenter() {
        return new VipCourseDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_detail);
        initParams();
        initView();
        initEvent();
    }

    private void initParams() {
        Intent intent = getIntent();
        // finish() only schedules closing the activity; onCreate still goes on to initView and
        // initEvent afterwards.
        vip_course_info = (VipCourseInfo) intent.getSerializableExtra(VIP_COURSE_DETAIL);
        if (vip_course_info == null) {
            finish();
        }
    }

    private void initView() {
        initFinishBtn(R.id.return_btn);
        mImg = findViewById(R.id.vip_course_detail_img);
        mTitle = findViewById(R.id.vip_course_detail_title);
        mExpire = findViewById(R.id.vip_course_detail_expire);
        mDesc = findViewById(R.id.vip_course_detail_desc);
        mRecycler = findViewById(R.id.vip_course_detail_recycler);
    }

    private void initEvent() {
        mAdapter = new VipCourseDetailAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setFocusable(false);
        mAdapter.setOnItemClickListener(new VipCourseDetailAdapter.OnItemClickListener<VipCourseDetailInfo.CourseListBean>() {
            @Override
            public void onClick(View view, VipCourseDetailInfo.CourseListBean bean) {
                // Quick repeat taps are dropped; the course id is kept in mElsCourseInfo because
                // the permission answer arrives later and checkUserCanLoadCourse needs it.
                if (bean != null && !TbcFastClickUtil.isFastDoubleClick()) {
                    mElsCourseInfo = new ElsCourseInfo();
                    mElsCourseInfo.setId(bean.getCourseId());
                    ElsNativeUtil.checkUserCanLoadCourse(bean.getCourseId(), VipCourseDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification check) {
        boolean isCheck;
        // A null hasAuth counts as no permission.
        isCheck = check.getHasAuth() == null ? false : check.getHasAuth();
        // When MainApplication.isIsZoDZCorp() is true, a denied check shows a toast and an allowed
        // one opens the stored course with the returned resource protocol.
        if (MainApplication.isIsZoDZCorp()) {
            if (!isCheck) {
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
                return;
            } else {
                ElsNativeUtil.openElsMainActivity(this, mElsCourseInfo, check.getResourceProtocol());
            }
        } else {
            // On this branch the check is sent again for the tapped course instead of opening it.
            ElsNativeUtil.checkUserCanLoadCourse(mElsCourseInfo.getId(), this);
        }
    }

    @Override
    public void getGoodsInfoSuccess(VipCourseDetailInfo info) {
        ImageLoader.setImageView(mImg, info.getGoodsPic(), R.drawable.vip_course_list_default_img, this);
        mTitle.setText(info.getGoodsTitle().trim());
        mExpire.setText(String.format("课程有效期至%s", info.getExpireTime().trim()));
        mDesc.setText(info.getIntroduce());
        mDesc.setVisibility(TextUtils.isEmpty(info.getIntroduce()) ? View.GONE : View.VISIBLE);
        // addItems replaces the adapter's rows, so reloading on every resume refreshes the list
        // instead of adding the same courses again.
        if (info.getCourseList() != null && info.getCourseList().size() > 0) {
            mAdapter.addItems(info.getCourseList());
        }
    }

    @Override
    public void getGoodsInfoFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goods info is requested on every resume, not only on first creation, so the header and
        // course list are reloaded when the user comes back.
        mPresenter.getGoodsInfo(vip_course_info);
    }
}
