/*
 * Builds tag views for a FlowLayout: each string in the list becomes one item_search view whose
 * history_tv shows it.
 */
package com.qt.tech.adapter;

import android.view.View;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.SearchActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchAdapter extends TagAdapter<String>{
    SearchActivity searchActivity;
    public SearchAdapter(List<String> data,SearchActivity searchActivity) {
        super(data);
        this.searchActivity = searchActivity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A fresh view is inflated on every call, with no parent passed in.
        View inflate = searchActivity.getLayoutInflater().inflate(R.layout.item_search, null, false);
        TextView textView = (TextView) inflate.findViewById(R.id.history_tv);
        textView.setText(s);
        return inflate;
    }
}
