/*
 * Feeds a paged list of VIP courses into a TbcListView and lets the user delete one after
 * confirming. updateData starts a background thread that gets the first or next page from the base
 * class, fetches it through loadData and posts the rows to the base handler as a reload or an
 * append message. getItemView reuses row views through a ViewHolder kept in the view tag and binds
 * each course from itemList. The delete button passes the chosen course back to the owning
 * activity.
 */
package com.galmetra.android.defaults.vip;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class VipCourseListAdapter extends BaseListViewAdapter<VipCourseInfo> {
    private VipCourseListActivity mContext;

    public VipCourseListAdapter(TbcListView listView, VipCourseListActivity context) {
        super(listView);
        this.mContext = context;
    }

    @Override
    public Page<VipCourseInfo> loadData(Page<VipCourseInfo> page) {
        // Each request asks for 10 rows, and rows are cleared first so the request page carries
        // none from an earlier load.
        page.setPageSize(10);
        Page<VipCourseInfo> resultPage = null;
        page.setRows(null);
        try {
            // The response is read with execute().body() inside loadData, which updateData calls
            // from its worker thread rather than the main thread.
            ResponseModel<Page<VipCourseInfo>> response = ServiceManager.getCallService(VipCourseService.class)
                    .getVipCourseList(page, "ALL").execute().body();
            if (response != null) {
                // Only ResponseModel.SUCCESS counts as success; any other code is logged and gives null.
                if (response.getCode() == ResponseModel.SUCCESS) {
                    Page<VipCourseInfo> result = response.getResult();
                    // A result with zero rows counts the same as a failure, so callers get null
                    // rather than an empty page.
                    if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                        resultPage = result;
                    }
                } else {
                    LogUtil.debug("获取VIP课程列表失败，接口为：getVipCourseList", response.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取VIP课程列表失败，接口为：getVipCourseList", e);
        }
        return resultPage;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View useView;
        // A row is inflated only when the list offers no view to recycle; its child views are
        // looked up once and cached in the tag, and recycled views reuse that holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            useView = LayoutInflater.from(mContext).inflate(R.layout.vip_course_list_item, null, false);
            mHolder.vip_course_list_title = useView.findViewById(R.id.vip_course_list_title);
            mHolder.vip_course_list_desc = useView.findViewById(R.id.vip_course_list_desc);
            mHolder.vip_course_list_img = useView.findViewById(R.id.vip_course_list_img);
            mHolder.vip_course_list_delete = useView.findViewById(R.id.vip_course_list_delete);
            useView.setTag(mHolder);
        } else {
            useView = convertView;
            mHolder = (ViewHolder) useView.getTag();
        }
        bindHolder(mHolder, itemList.get(position));
        return useView;
    }

    private void bindHolder(ViewHolder holder, VipCourseInfo vipCourseInfo) {
        holder.vip_course_list_title.setText(vipCourseInfo.getGoodsTitle().trim());
        holder.vip_course_list_desc.setText(vipCourseInfo.getIntroduce());
        // The description is hidden when it is empty or null; the cover image is cached on disk by
        // Glide and falls back to the default drawable when loading fails.
        holder.vip_course_list_desc.setVisibility(TextUtils.isEmpty(vipCourseInfo.getIntroduce()) ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(vipCourseInfo.getGoodsPic())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.vip_course_list_default_img)).into(holder.vip_course_list_img);
        // Deleting goes through a confirmation dialog: its delete view dismisses the dialog and
        // passes this row's course to the activity's deleteCourse, while its cancel view only
        // dismisses. The lambda captures the course bound now, and each bind sets a fresh
        // listener, so recycled rows act on their current course.
        holder.vip_course_list_delete.setOnClickListener(v -> {
            final TbcShowDialog dialog = new TbcShowDialog(mContext, "确认删除该VIP课程吗？", ResourcesUtils.getString(R.string.ok));
            dialog.show();
            dialog.deleteTv.setOnClickListener(v1 -> {
                dialog.dismiss();
                mContext.deleteCourse(vipCourseInfo);
            });
            dialog.canDialog.setOnClickListener(v12 -> dialog.dismiss());
        });
    }

    private static class ViewHolder {
        TextView vip_course_list_title;
        TextView vip_course_list_desc;
        ImageView vip_course_list_img;
        ImageView vip_course_list_delete;
    }

    @Override
    public void updateData(final boolean isRefresh) {
        // On refresh any footer is removed and the list enters its loading state on the calling
        // thread before the background work starts.
        if (isRefresh) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {
            public void run() {
                Page<VipCourseInfo> page = getPage(isRefresh);
                Page<VipCourseInfo> pageInfo = loadData(page);
                // Null and empty pages both become a null message object, so the handler gets a
                // single no-data signal.
                if (pageInfo == null || pageInfo.getRows() == null || pageInfo.getRows().size() <= 0) {
                    pageInfo = null;
                }
                Message msg = Message.obtain();
                msg.obj = pageInfo;
                // A refresh sends reloadData and any other load sends appendData to the base
                // handler.
                msg.what = isRefresh ? reloadData : appendData;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }
}
