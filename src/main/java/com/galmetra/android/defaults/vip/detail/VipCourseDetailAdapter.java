/*
 * Backs the course list on the VIP detail page as a RecyclerView adapter. Each row view gets this
 * adapter as its click listener when created, and onBindViewHolder stores the row position in the
 * view's tag. onClick reads that tag to find the bean and hands it to the listener registered by
 * the activity. addItems swaps in a new list and redraws every row.
 */
package com.galmetra.android.defaults.vip.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo.CourseListBean;

import java.util.ArrayList;
import java.util.List;

public class VipCourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<CourseListBean> data;
    private OnItemClickListener<CourseListBean> listener;

    public VipCourseDetailAdapter() {
        this.data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root does not get layout params from the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_course_detail_item, null, false);
        itemView.setOnClickListener(this);
        return new DetailViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is written on every bind because recycled views move between rows; onClick
        // casts this tag back to an int.
        holder.itemView.setTag(position);
        ((DetailViewHolder) holder).bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener<CourseListBean> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the position from the last bind, e.g. a view last bound at position 3
            // passes data.get(3).
            int position = (int) v.getTag();
            listener.onClick(v, data.get(position));
        }
    }

    private static class DetailViewHolder extends RecyclerView.ViewHolder {
        private final String COURSE_PRETEST = "COURSE_PRETEST";// 课前测试
        private final String COURSE_COURSE_STUDY = "COURSE_COURSE_STUDY";//课程学习
        private final String COURSE_EVALUATE = "COURSE_EVALUATE";//课程评估
        private final String COURSE_EXAM = "COURSE_EXAM";//课后测试

        private TextView vip_course_detail_item_title;
        private TextView vip_course_detail_item_author;
        private TextView vip_course_detail_item_rate;
        private ImageView vip_course_detail_item_img;

        public DetailViewHolder(View itemView) {
            super(itemView);
            vip_course_detail_item_title = itemView.findViewById(R.id.vip_course_detail_item_title);
            vip_course_detail_item_author = itemView.findViewById(R.id.vip_course_detail_item_author);
            vip_course_detail_item_rate = itemView.findViewById(R.id.vip_course_detail_item_rate);
            vip_course_detail_item_img = itemView.findViewById(R.id.vip_course_detail_item_img);
        }

        public void bind(CourseListBean bean) {
            vip_course_detail_item_title.setText(bean.getCourseTitle().trim());
            // The teacher name falls back to 暂无 when it is empty or null.
            vip_course_detail_item_author.setText(String.format("讲师：%s", TextUtils.isEmpty(bean.getTeachersName()) ? "暂无" : bean.getTeachersName()));
            vip_course_detail_item_rate.setText(getCurrentRate(bean.getCurrentStep()));
            ImageLoader.setRoundCornerCoverImage(vip_course_detail_item_img, bean.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img);
        }

        /**
         * Maps the step code to a label, ignoring case: empty or null gives 未学习, the four known
         * codes give their labels, e.g. course_exam gives 学习进度：课后测试, and any other code leaves
         * only the prefix.
         */
        private String getCurrentRate(String currentStep) {
            return String.format("学习进度：%s", TextUtils.isEmpty(currentStep) ? "未学习" : COURSE_PRETEST.equalsIgnoreCase(currentStep) ? "课前测试" : COURSE_COURSE_STUDY.equalsIgnoreCase(currentStep) ? "课程学习"
                    : COURSE_EVALUATE.equalsIgnoreCase(currentStep) ? "课程评估" : COURSE_EXAM.equalsIgnoreCase(currentStep) ? "课后测试" : "");
        }
    }


    public interface OnItemClickListener<T> {
        void onClick(View v, T t);
    }

    /**
     * Clears before adding, so each call replaces the rows rather than appending to them.
     */
    public void addItems(List<CourseListBean> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }
}
