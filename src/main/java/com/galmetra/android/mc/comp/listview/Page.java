package com.galmetra.android.mc.comp.listview;

import java.util.List;

/**
 * 分页参数与结果：请求时带页码、页大小和排序字段（作为 JSON 查询参数发送），返回时带本页数据、总数和是否还有下一页。
 */
public class Page<T> {

    private int pageNo = 1;
    private int pageSize = 10;
    private long total;
    private boolean hasNext;
    private String sortName;
    private List<T> rows;

    public Page() {
    }

    public Page(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    /** The server's hasNext flag, or, when it sent none, whether the total goes past this page. */
    public boolean isHasNext() {
        return hasNext || (long) pageNo * pageSize < total;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
