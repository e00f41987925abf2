/*
 * Shows a list of categories as RecyclerView rows, each a single text label holding the category
 * name. Tapping a label opens a new screen, and which one depends on the category. A category
 * whose child list is null opens ElsCategoriesResultMainActivity with its title and id. Any other
 * category opens ElsCategoriesMainActivity with its title, its id and its child list as a
 * serialized extra. The Activity passed in serves both as the Intent's context and as the caller
 * of startActivity.
 */
package com.galmetra.android.defaults.els.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesMainActivity;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;

import java.io.Serializable;
import java.util.List;

/**
 * @Dec 分类Recycleview Adapter
 */
public class ElsCategoriesRecyclerAdapter extends RecyclerView.Adapter<ElsCategoriesRecyclerAdapter.ChildCategoriesViewHolder> {

    /**
     * Rows to show. It may be null, in which case getItemCount reports zero rows and nothing is
     * bound.
     */
    List<ElsCategory> list;
    /**
     * Used to build each Intent and to launch the next screen, so it has to be an Activity that is
     * still alive when a row is tapped.
     */
    Activity activity;

    public ElsCategoriesRecyclerAdapter(List<ElsCategory> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ChildCategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.elscategory_recycleview_item, null);
        return new ChildCategoriesViewHolder(chapterView);
    }

    @Override
    public void onBindViewHolder(ChildCategoriesViewHolder holder, final int position) {
        // The click listeners below read list.get(position) again at tap time, so they use
        // whatever element sits at that index when the tap happens.
        final ElsCategory elsCategory = list.get(position);
        holder.textView.setText(elsCategory.getCategoryName());
        // Only a null child list counts as a leaf. An empty but non-null list takes the else
        // branch and opens the category screen again.
        if (list.get(position).getChildCategories() == null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("categorytitle", list.get(position).getCategoryName());
                    intent.putExtra("categoryId", list.get(position).getCategoryId());
                    intent.setClass(activity, ElsCategoriesResultMainActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The runtime list must implement Serializable, or this cast throws
                    // ClassCastException when the row is tapped.
                    intent.putExtra("childcategories", (Serializable) list.get(position).getChildCategories());
                    intent.putExtra("categorytitle", list.get(position).getCategoryName());
                    intent.putExtra("categoryId", list.get(position).getCategoryId());
                    intent.setClass(activity, ElsCategoriesMainActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's TextView so each bind skips findViewById.
     */
    public class ChildCategoriesViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ChildCategoriesViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.elscategory_item_recycleview_item);
        }
    }
}
