/*
 * Grid adapter for the post screen. It shows one cell per path in gridImgPathList and, while there
 * are fewer than MAX_COUNT, one extra add cell at the end. Deleting a cell removes its path from
 * the grid list and the photo and camera lists, all shared with the caller. It then dims or
 * brightens the send button and redraws the grid.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 发帖界面的图片格子：已选图片（可删除），不满 MAX_COUNT 张时最后一格为添加
 */
public class SendColleagueAdapter extends BaseAdapter {

    /**
     * The most pictures a post holds. At this count the add cell is no longer shown.
     */
    public static final int MAX_COUNT = 9;

    private final Context context;
    /**
     * The shown paths. The caller's list is used directly, so removals here change it too.
     */
    private final ArrayList<String> gridImgPathList;
    /**
     * Source lists that lose a path when its cell is deleted. Either may be null.
     */
    private final ArrayList<String> photoImgPathList;
    private final ArrayList<String> cameraImgPathList;
    /**
     * Both stay null until setTextChangedListenerView is called, and updateSendAlpha allows for
     * that.
     */
    private EditText contentEt;
    private TextView sendTv;

    public SendColleagueAdapter(Context context, ArrayList<String> gridImgPathList, ArrayList<String> photoImgPathList,
                                ArrayList<String> cameraImgPathList) {
        this.context = context;
        this.gridImgPathList = gridImgPathList;
        this.photoImgPathList = photoImgPathList;
        this.cameraImgPathList = cameraImgPathList;
    }

    /** The content box and send button whose look follows the pictures (dimmed when there is nothing to send). */
    public void setTextChangedListenerView(EditText contentEt, TextView sendTv) {
        this.contentEt = contentEt;
        this.sendTv = sendTv;
    }

    @Override
    public int getCount() {
        // 3 pictures give 4 cells, the last being add. 9 pictures give 9 cells and no add cell.
        return gridImgPathList.size() < MAX_COUNT ? gridImgPathList.size() + 1 : gridImgPathList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < gridImgPathList.size() ? gridImgPathList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row may have been either kind of cell, so each branch below sets all three
        // views' visibility.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.dis_send_img_item, parent, false);
        ImageView image = view.findViewById(R.id.dis_send_img_iv);
        TextView add = view.findViewById(R.id.dis_send_img_add_tv);
        TextView delete = view.findViewById(R.id.dis_send_img_delete_tv);
        if (position < gridImgPathList.size()) {
            add.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            // Loads the local file at the stored path.
            Glide.with(context).load(new File(gridImgPathList.get(position))).into(image);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(int) deletes by index and returns the path. The two calls below then
                    // remove that same String by value. The index was captured at bind time, and
                    // notifyDataSetChanged rebinds, so later deletes use current positions.
                    String path = gridImgPathList.remove(position);
                    if (photoImgPathList != null) {
                        photoImgPathList.remove(path);
                    }
                    if (cameraImgPathList != null) {
                        cameraImgPathList.remove(path);
                    }
                    // Runs before the redraw, with the grid list already one shorter.
                    updateSendAlpha();
                    notifyDataSetChanged();
                }
            });
        } else {
            image.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void updateSendAlpha() {
        if (sendTv != null) {
            // Empty means no pictures and no text, where a missing content box counts as no text.
            // Example: after deleting the last picture with an empty box, alpha becomes 0.6.
            boolean empty = gridImgPathList.isEmpty() && (contentEt == null || contentEt.getText().length() == 0);
            sendTv.setAlpha(empty ? 0.6f : 1.0f);
        }
    }
}
