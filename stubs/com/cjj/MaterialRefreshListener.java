// Stand-in for com.cjj:materialrefeshlayout's com.cjj.MaterialRefreshListener: what a MaterialRefreshLayout reports.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** The list was pulled down at its top and let go: reload. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The list was pulled up at its bottom and let go (when load more is on): load the next page. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** A refresh or a load more was finished. */
    public void onfinish() {
    }
}
