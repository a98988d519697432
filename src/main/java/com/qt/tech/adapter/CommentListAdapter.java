/*
 * Feeds an AdapterView on the video playing screen with comments: each row shows the commenter's
 * name, the text, an avatar loaded from Url.FILES plus the stored path, and a gender icon. Rows
 * reuse inflated views through a ViewHolder kept in the view's tag. setData only replaces the list
 * without notifying, so the caller has to trigger the refresh itself.
 */
package com.qt.tech.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.bean.CommentBean;

import java.util.List;

class CommentListAdapter extends BaseAdapter {
    VideoPlayingActivity activity;
    private List<CommentBean.DataBean.CommentsBean> data;
    /**
     * Holder of the row being bound; it is only meaningful during a single getView call.
     */
    private ViewHolder viewHolder;

    public CommentListAdapter(VideoPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        // With no data the position itself is returned instead of an item.
        return data == null ? position : data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView already carries its holder in the tag, so the id lookups run only
        // once per inflated view.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_comment, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            viewHolder.title.setText(data.get(position).getFname());
            viewHolder.content_tv.setText(data.get(position).getCounts());
            String fimg = data.get(position).getFimg();
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES+fimg).into(viewHolder.header_iv);
            // Gender 1 picks the nan drawable; every other value, including 0, picks nv.
            if (data.get(position).getGender()==1){
                viewHolder.iv_sex.setImageResource(R.drawable.nan);
            }else {
                viewHolder.iv_sex.setImageResource(R.drawable.nv);
            }
        }

        return convertView;
    }

    /**
     * No notifyDataSetChanged here, so the list on screen changes only when the caller refreshes
     * it.
     */
    public void setData(List<CommentBean.DataBean.CommentsBean> data) {
        this.data = data;
    }

    private class ViewHolder {
        private final RoundedImageView header_iv;
        private final TextView title;
        private final TextView content_tv;
        private final ImageView iv_sex;

        public ViewHolder(View view) {
            iv_sex = view.findViewById(R.id.iv_sex);
            header_iv = view.findViewById(R.id.header_iv);
            title =  view.findViewById(R.id.title);
            content_tv =  view.findViewById(R.id.content_tv);
        }
    }
}
