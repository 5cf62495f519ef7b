/*
 * Holds one page of a paged list reply: the page index, the total, the page size and the items.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;
import java.util.List;

public class BasePageInfo<T> implements Serializable {

    private Integer pageIndex;
    private Integer total;
    private Integer pageSize;
    private List<? extends T> data;

    /**
     * A full page counts as a sign that more follow: 20 items with pageSize 20 give true, and 19
     * give false. A missing list or page size gives false, and total is never consulted.
     */
    public boolean hasMore() {
        return (data == null || pageSize == null) ? false : data.size() >= pageSize;
    }

    public final List<T> getData() {
        return (List<T>) this.data;
    }

    public final void setData(List<? extends T> data) {
        this.data = data;
    }

    public final Integer getPageSize() {
        return this.pageSize;
    }

    public final void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final Integer getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }
}
