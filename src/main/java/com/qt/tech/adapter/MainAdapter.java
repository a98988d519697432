/*
 * Backs a ListView of video posts from a list supplied through setData. getView inflates a row
 * layout only when no recycled view is given, and keeps its ViewHolder in the view tag so reused
 * rows skip the view lookups. Each row gets the video's text fields and two Glide images whose
 * paths are appended to Url.FILES. The favourite row is wired to this adapter as click listener,
 * with the row's favourite ImageView carried in its tag.
 */
package com.qt.tech.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qt.tech.R;
import com.qt.tech.bean.HomeBean;

import java.util.List;

public class MainAdapter extends BaseAdapter implements View.OnClickListener {
    FragmentActivity activity;
    private List<HomeBean.DataBean.VideoBean> data;
    /**
     * Overwritten on every getView call, so it refers only to the holder of the row bound most
     * recently, not to any particular row.
     */
    private ViewHolder viewHolder;

    public MainAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Without data the position itself comes back as a boxed Integer instead of an item.
        return data == null ? position : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and given its holder. A recycled row already carries one in its
        // tag, so only the contents below are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_main_lv, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // Appending "" turns every value into a String, so a null field shows as the text
            // "null". If a getter returns an int, this also keeps setText from treating the number
            // as a string resource id.
            viewHolder.content_tv.setText(data.get(position).getVideo_title() + "");
            viewHolder.pinlun_tv.setText(data.get(position).getSpeak() + "");
            viewHolder.guanzhu_tv.setText(data.get(position).getZan() + "");
            viewHolder.zhuanfa_tv.setText(data.get(position).getTurn() + "");
            viewHolder.name_tv.setText(data.get(position).getNickname() + "");
            viewHolder.time_tv.setText(data.get(position).getTime() + "");
            viewHolder.bofang_num.setText(data.get(position).getClick() + "");
            // Both image paths are relative and are appended to the shared Url.FILES prefix before
            // Glide loads them.
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES + data.get(position).getPhode()).into(viewHolder.content_iv);
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES + data.get(position).getUserimg()).into(viewHolder.header_iv);

            // The tag hands the row's favourite ImageView to onClick, which receives only the
            // clicked layout.
            viewHolder.shoucang_ll.setOnClickListener(this);
            viewHolder.shoucang_ll.setTag(viewHolder.shoucang_iv);
        }
        return convertView;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<HomeBean.DataBean.VideoBean> data) {
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        ImageView iv = (ImageView) view.getTag();
    }

    /**
     * Caches the row's child views, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        private final RoundedImageView header_iv;
        private final TextView name_tv;
        private final TextView time_tv;
        private final TextView bofang_num;
        private final TextView guanzhu_tv;
        private final TextView pinlun_tv;
        private final TextView zhuanfa_tv;
        private final TextView content_tv;
        private final ImageView content_iv;
        private final ImageView shoucang_iv;
        private final LinearLayout shoucang_ll;

        public ViewHolder(View inflate) {
            header_iv = inflate.findViewById(R.id.header_iv);
            name_tv = inflate.findViewById(R.id.name_tv);
            time_tv = inflate.findViewById(R.id.time_tv);
            bofang_num = inflate.findViewById(R.id.bofang_num);
            guanzhu_tv = inflate.findViewById(R.id.guanzhu_tv);
            pinlun_tv = inflate.findViewById(R.id.pinlun_tv);
            zhuanfa_tv = inflate.findViewById(R.id.zhuanfa_tv);
            content_iv = inflate.findViewById(R.id.content_iv);
            content_tv = inflate.findViewById(R.id.content_tv);
            shoucang_ll = inflate.findViewById(R.id.shoucang_ll);
            shoucang_iv = inflate.findViewById(R.id.shoucang_iv);
        }
    }

}
