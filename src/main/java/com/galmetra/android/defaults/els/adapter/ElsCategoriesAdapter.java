/*
 * Lists the courses of one category that the user may choose, in a given sort order. The
 * constructor installs a load listener on ElsListAdapter. For each page, the listener calls
 * listMyCanSelectCourse synchronously with the page and a category condition, and returns the
 * page's result or null.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * The courses of one category the user may choose, sorted by sortName (publishDate, topRated or
 * popularity).
 */
public class ElsCategoriesAdapter extends ElsListAdapter {

    public ElsCategoriesAdapter(TbcListView listView, Context context, final String sortName, final String categoryId) {
        super(listView, context);
        setOnLoadListener(new onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // The sort name is stamped on each page request. Rows are cleared so the request
                // body carries no row list.
                page.setSortName(sortName);
                page.setRows(null);
                // execute() blocks, which is acceptable only because onLoad runs on a worker
                // thread. Any exception thrown here is caught and logged by
                // ElsListAdapter.loadData.
                ResponseModel<Page<ElsCourseInfo>> responseModel = ServiceManager.getCallService(ElsService.class)
                        .listMyCanSelectCourse(page, new QueryCondition(categoryId), null).execute().body();
                // With Retrofit, body() is null for an unsuccessful HTTP response, so that case
                // ends as an empty load.
                if (responseModel == null) {
                    return null;
                }
                // The call reached the server but the server reports a non-success code; its
                // message is logged and no page is returned.
                if (responseModel.getCode() != ResponseModel.SUCCESS) {
                    LogUtil.debug("listMyCanSelectCourse failed", responseModel.getMsg());
                    return null;
                }
                return responseModel.getResult();
            }
        });
    }
}
