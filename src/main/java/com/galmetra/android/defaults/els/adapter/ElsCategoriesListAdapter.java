package com.galmetra.android.defaults.els.adapter;

import android.content.Context;

import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The course list of a category's own screen (ElsCategoriesActivity): the category's courses the
 * user may choose, in the given sort.
 */
public class ElsCategoriesListAdapter extends ElsCategoriesAdapter {

    /**
     * Loads exactly as ElsCategoriesAdapter does; it is a separate type only for the category
     * screen's own list.
     */
    public ElsCategoriesListAdapter(TbcListView listView, Context context, String sortName, String categoryId) {
        super(listView, context, sortName, categoryId);
    }
}
