/*
 * Shows a list of categories as RecyclerView text rows, using the same row layout as the other
 * category adapter. Every tap opens ElsCategoriesMainActivity with the category's title and id.
 * The child list is added only when it is non-null, so leaf categories reach that screen without
 * it. The activity is started through the Context given to the constructor.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesMainActivity;

import java.io.Serializable;
import java.util.List;

/**
 * @Dec 分类Recycleview Adapter
 */
public class ElsClassifitionItemRecyclerViewAdapter extends RecyclerView.Adapter<ElsClassifitionItemRecyclerViewAdapter.ElsCategoryViewHolder> {
    List<ElsCategory> list;
    /**
     * Builds and starts each Intent. The Intent sets no new-task flag, so this context is expected
     * to be an Activity.
     */
    Context mContext;
    public ElsClassifitionItemRecyclerViewAdapter(List<ElsCategory> list, Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public ElsCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row's layout params resolve from the
        // RecyclerView.
        View chapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.elscategory_recycleview_item, parent, false);
        return new ElsCategoryViewHolder(chapterView);
    }

    @Override
    public void onBindViewHolder(ElsCategoryViewHolder holder, final int position) {
        ElsCategory elsCategory = list.get(position);
        holder.textView.setText(elsCategory.getCategoryName());
        // The listener reads list.get(position) at tap time, so it uses whatever element holds
        // that index when the row is tapped.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("categorytitle",list.get(position).getCategoryName());
                // When the child list is null the extra is left out, and the receiving screen
                // reads nothing under "childcategories". A non-null list must be Serializable, or
                // the cast throws ClassCastException.
                if(list.get(position).getChildCategories()!=null){
                    intent.putExtra("childcategories",(Serializable) list.get(position).getChildCategories());
                }

                intent.putExtra("categoryId",list.get(position).getCategoryId());
                intent.setClass(mContext, ElsCategoriesMainActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so onBindViewHolder never runs against it.
        return list == null ? 0:list.size();
    }


    public class ElsCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ElsCategoryViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.elscategory_item_recycleview_item);
        }
    }
}
