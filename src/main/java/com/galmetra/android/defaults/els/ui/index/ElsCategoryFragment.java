/*
 * Shows the child categories of a category as a vertical list, or a label when there are none.
 * onCreateView builds both views and then asks the presenter to load. The result comes back
 * through showElsCategoryData, which switches the label and replaces the list's adapter.
 */
package com.galmetra.android.defaults.els.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.els.adapter.ElsClassifitionItemRecyclerViewAdapter;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsClassifitionPresenter;
import com.galmetra.android.defaults.els.view.ElsClassifitionView;

/**
 * The course category tree: the top categories; a tap opens the category's courses.
 */
public class ElsCategoryFragment extends BaseMVPFragment<ElsClassifitionPresenter> implements ElsClassifitionView {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;

    @Override
    protected ElsClassifitionPresenter initPresenter() {
        return new ElsClassifitionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_category_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.els_category_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmptyView = (TextView) view.findViewById(R.id.els_category_empty);
        // Loading starts only after both views exist, so a result handed straight back to
        // showElsCategoryData has views to update.
        mPresenter.loadData();
        return view;
    }

    @Override
    public void showElsCategoryData(ElsCategory elsCategory) {
        // A null category, a null child list and an empty one all count as empty, and then the
        // adapter gets null instead of the list.
        boolean empty = elsCategory == null || elsCategory.getChildCategories() == null
                || elsCategory.getChildCategories().isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A fresh adapter is set on each result, so a later load replaces the rows instead of
        // adding to them.
        mRecyclerView.setAdapter(new ElsClassifitionItemRecyclerViewAdapter(
                empty ? null : elsCategory.getChildCategories(), getContext()));
    }
}
