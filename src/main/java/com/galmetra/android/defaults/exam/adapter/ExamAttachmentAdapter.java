/*
 * Shows a list of exam attachments as image tiles and sends taps to a caller-supplied listener
 * according to file type. onBindViewHolder takes the extension after the last dot of each
 * attachment's alias name. Pictures load their URL into the tile, audio shows a fixed audio icon,
 * and video loads no image. Each of these three kinds reports its URL through the matching
 * listener method when tapped. The listener is read at tap time, so setOnItemClickListener may be
 * called before or after rows are bound.
 */
package com.galmetra.android.defaults.exam.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.exam.domain.Attachment;

import java.util.List;

/**
 * @Description: 考试相关附件列表
 */

public class ExamAttachmentAdapter extends RecyclerView.Adapter<ExamAttachmentAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied; a null list yields zero rows.
     */
    private List<Attachment> attachments;
    /**
     * Context passed to ImageLoader for every image load; inflation uses the parent's context
     * instead.
     */
    private Context mContext;

    public ExamAttachmentAdapter(List<Attachment> attachments, Context context) {
        this.attachments = attachments;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_more_attachment_list_item, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Attachment attachment = attachments.get(position);
        // Splitting on a literal dot puts the extension last: "notes.v2.PNG" gives suffix "PNG",
        // which matches png ignoring case. A name with no dot, or one ending in a dot such as
        // "file." (split drops trailing empty parts), yields one element, so the row gets no image
        // and no click listener. The alias name must be non-null because it is split directly.
        String[] attach = attachment.getAliasName().split("\\.");

        if (attach.length > 1) {
            String suffix = attach[attach.length - 1];

            if (suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("png")) {
                ImageLoader.setImageViewNoDefault(holder.itemIv, attachment.getUrl(), mContext);

                holder.itemIv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener.onPictureClick(attachment.getUrl());
                            }
                        }
                );
            } else if (suffix.equalsIgnoreCase("mp3") || suffix.equalsIgnoreCase("wma")) {
                ImageLoader.setImageViewNoDefault(holder.itemIv, R.drawable.exam_attachment_audio_icon, mContext);

                holder.itemIv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener.onAudioClick(attachment.getUrl());
                            }
                        }
                );
            } else if (suffix.equalsIgnoreCase("flv") || suffix.equalsIgnoreCase("wmv") || suffix.equalsIgnoreCase("swf")) {
                // For these suffixes no image is loaded; only the click listener is set. Suffixes
                // outside all three groups get neither.
                holder.itemIv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener.onVideoClick(attachment.getUrl());
                            }
                        }
                );
            }
        }
    }

    @Override
    public int getItemCount() {
        return attachments == null ? 0 : attachments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemIv;

        public ViewHolder(View view) {
            super(view);
            itemIv = (ImageView) view.findViewById(R.id.exam_more_attachment_list_item_iv);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView hands a holder back
     * only for a row at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Null until setOnItemClickListener is called; taps before that are ignored by the null checks
     * in the click handlers.
     */
    private OnItemClickListener mOnItemClickListener;//声明自定义的监听接口

    /**
     * 定义RecyclerView选项单击事件的回调接口
     */
    public interface OnItemClickListener {
        /**
         * 视频附件点击事件
         *
         * @param videoUrl 视频地址
         */
        void onVideoClick(String videoUrl);

        /**
         * 音频附件点击事件
         *
         * @param audioUrl 音频地址
         */
        void onAudioClick(String audioUrl);

        /**
         * 图片附件点击事件
         *
         * @param pictureUrl 图片地址
         */
        void onPictureClick(String pictureUrl);
    }

    /**
     * 自定义的每个Item的点击监听  将监听接口设置给它
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
