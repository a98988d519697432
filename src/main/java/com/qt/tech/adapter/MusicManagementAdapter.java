/*
 * Shows eight fixed music categories as cells built from three parallel arrays: icon, label and
 * highlight colour, indexed by position. The field tag holds the selected index. Only the selected
 * cell's label uses its own colour, and the rest are grey. A click stores the new index, refreshes
 * the cells and asks MusicManagementActivity to load that category's songs.
 */
package com.qt.tech.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.MusicManagementActivity;

public class MusicManagementAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * All three arrays are indexed by the same position, so they must stay the same length and
     * order; getCount uses this one's length.
     */
    int[] srcint = {R.drawable.tuijian, R.drawable.remen, R.drawable.zuixin, R.drawable.yinyuer, R.drawable.xiaz, R.drawable.changyong, R.drawable.shoucang, R.drawable.gengduo};
    String[] srcstr = {"推荐", "热门", "最新", "我的", "本地", "常用", "收藏", "更多"};
    String[] colorstr = {"#EA7C74", "#e57f48", "#488ee5", "#4BE5A2", "#E5D14B", "#B26FDD", "#DD6FB5", "#FF666666"};
    MusicManagementActivity musicManagementActivity;
    /**
     * Starts at 0, so the first category is highlighted before any click.
     */
    private int tag;

    public MusicManagementAdapter(MusicManagementActivity musicManagementActivity) {
        this.musicManagementActivity = musicManagementActivity;
    }

    @Override
    public int getCount() {
        return srcint.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no row is recycled.
        View inflate = musicManagementActivity.getLayoutInflater().inflate(R.layout.item_music_management, null, false);
        TextView text = (TextView) inflate.findViewById(R.id.text);
        ImageView image = (ImageView) inflate.findViewById(R.id.image);
        LinearLayout ll = ((LinearLayout) inflate.findViewById(R.id.ll));
        image.setImageResource(srcint[position]);
        text.setText(srcstr[position]);
        // onClick reads this position back to know which category was tapped.
        ll.setTag(position);
        ll.setOnClickListener(this);
        if (tag == position) {
            text.setTextColor(Color.parseColor(colorstr[tag]));
        } else {
            text.setTextColor(Color.parseColor("#666666"));
        }
        return inflate;
    }

    @Override
    public void onClick(View view) {
        tag = (int) view.getTag();
        ((TextView) view.findViewById(R.id.text)).setTextColor(Color.parseColor(colorstr[tag]));
        notifyDataSetChanged();

        // Positions 0 to 3 map to codes 1 to 4, position 4 (local music) maps to -1, and 5 to 7
        // pass through unchanged, e.g. position 6 gives setData(6, 1).
        if (tag < 4) {
            musicManagementActivity.setData(tag + 1, 1);
        } else if (tag == 4) {//本地音乐
            musicManagementActivity.setData(-1, 1);
        } else {
            musicManagementActivity.setData(tag, 1);
        }
    }
}
