/*
 * Feeds an expandable list with industry groups and their sub-industries. parentList fixes the
 * group order and names, and dataset maps each group name to its child names. Every name in
 * parentList must therefore be a key of dataset, or the child lookups fail. One chosen child index
 * is kept and drawn in the highlight colour.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qt.tech.R;

import java.util.List;
import java.util.Map;

/**
 * 选择行业：顶级行业为组，细分行业为子项，点中的子项高亮
 */
public class SelectIndustryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Map<String, List<String>> dataset;
    private final List<String> parentList;
    /**
     * Holds only a child index, with -1 meaning nothing is chosen. getChildView compares it
     * without looking at the group position.
     */
    private int clickPosition = -1;

    public SelectIndustryAdapter(Context context, Map<String, List<String>> dataset, List<String> parentList) {
        this.context = context;
        this.dataset = dataset;
        this.parentList = parentList;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // Forces a redraw so the new highlight appears at once.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group's children by name through parentList, so the count follows the map's
        // list for that name.
        return dataset.get(parentList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataset.get(parentList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_industry_name)).setText(parentList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_child, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_industry_name);
        name.setText((String) getChild(groupPosition, childPosition));
        // Rows other than the chosen index get the normal colour, so a recycled row never keeps an
        // old highlight.
        name.setTextColor(childPosition == clickPosition ? 0xFF3598DB : 0xFF666666);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
