/*
 * Lists knowledge items in a RecyclerView inside a fragment, one row per KnowledgeInfo, with a
 * file type cover, the name and a category label. The list comes from setmKnowledgeInfos, and each
 * bind stores the item's knowledge id as the row view's tag. The row's click listener, set once
 * per holder, reads that tag and starts KnowledgeDownloadActivity with it as the knowledgeId
 * extra.
 */
package com.galmetra.android.defaults.km.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.km.util.KmUtil;

import java.util.List;

public class KmDownloadFragmentAdapter extends RecyclerView.Adapter<KmDownloadFragmentAdapter.ViewHolder>{
    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must trigger a
     * refresh.
     */
    public void setmKnowledgeInfos(List<KnowledgeInfo> mKnowledgeInfos) {
        this.mKnowledgeInfos = mKnowledgeInfos;
    }
    LayoutInflater mLayoutInflater;
    private List<KnowledgeInfo> mKnowledgeInfos;
    Fragment mFragment;
    public KmDownloadFragmentAdapter(Fragment fragment) {
        // Uses the fragment's activity, so the fragment must be attached when the adapter is
        // built.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  mLayoutInflater.inflate(R.layout.course_download_fragment_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        /**
         * 视图点击事件监听
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a recycled row opens the item bound to it most recently.
                String knowledgeId = (String)v.getTag();
                Intent intent = new Intent();
                intent.setClass(mFragment.getActivity(), KnowledgeDownloadActivity.class);
                intent.putExtra("knowledgeId",knowledgeId);
                mFragment.getActivity().startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KnowledgeInfo knowledgeInfo = mKnowledgeInfos.get(position);
        holder.itemView.setTag(knowledgeInfo.getKnowledgeId());
        String fileType = knowledgeInfo.getFileType();
        holder.coverImageView.setImageResource(KmUtil.getFileTypeCover(fileType));
        holder.nameTextView.setText(knowledgeInfo.getKnowledgeName());
        // Label is the category string resource followed directly by the raw file type, with no
        // separator added.
        holder.fileTypeView.setText(mFragment.getString(R.string.dm_status_category) + knowledgeInfo.getFileType());

    }

    @Override
    public int getItemCount() {
        // Before any list is set, the adapter reports zero rows instead of failing on null.
        return null == mKnowledgeInfos ? 0 : mKnowledgeInfos.size();
    }

    /**
     * Holds the cover, name and file type views, looked up once per inflated row so each bind
     * reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView nameTextView;
        private TextView fileTypeView;
        private ImageView coverImageView;

        public ViewHolder(View view){
            super(view);
            coverImageView = (ImageView) view.findViewById(R.id.course_download_fragment_course_cover);
            nameTextView = (TextView) view.findViewById(R.id.course_download_fragment_course_name);
            fileTypeView = (TextView) view.findViewById(R.id.course_download_fragment_course_sco_sum);
        }
    }
}
