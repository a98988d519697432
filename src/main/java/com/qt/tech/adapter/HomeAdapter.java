/*
 * Feeds an AdapterView with video cards, each showing a cover, title, uploader name, play count
 * and avatar, taken from one of two lists chosen by type. With type 2 it reads the VideoBean list;
 * with type 1 it reads the UserBean list and passes the title through Html.fromHtml. A gender icon
 * is drawn to the right of the name. setData does not notify, so the caller triggers the refresh.
 */
package com.qt.tech.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qt.tech.R;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.bean.SearchVedioBean;

import java.util.List;

/**
 * 视频列表适配器
 */

public class HomeAdapter extends BaseAdapter {

    Activity activity;
    private ViewHolder viewHolder;

    private List<HomeBean.DataBean.VideoBean> data;
    /**
     * Written during each getView and read right after for the icon; if neither branch binds, it
     * keeps the value of the previously bound row.
     */
    private int gender;
    /**
     * 2 selects data and 1 selects vedio; any other value counts vedio but binds no card content.
     */
    int type;
    List<SearchVedioBean.DataBean.UserBean> vedio;

    public HomeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<HomeBean.DataBean.VideoBean> data,List<SearchVedioBean.DataBean.UserBean> vedio,int type){
        this.data=data;
        this.vedio=vedio;
        this.type=type;
    }
    @Override
    public int getCount() {
        // Type 2 counts data; every other type counts vedio.
        if (type==2){
           return data==null?0:data.size();

        }
          return vedio==null?0:vedio.size();
    }

    @Override
    public Object getItem(int position) {
        if (type==2){
            // With a null list the position is returned instead of an item.
            return data==null?position:data.get(position);
        }
        return vedio==null?position:vedio.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_gv, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type==2&&data != null) {
            gender = data.get(position).getGender();
            // Concatenating with "" turns a number into its digits and a null into the text
            // "null"; a click count of 42 shows "42".
            viewHolder.content_tv.setText(""+data.get(position).getVideo_title());
            viewHolder.name_tv.setText(""+data.get(position).getNickname());
            viewHolder.bofang_num.setText(""+data.get(position).getClick());
            // Image URLs are Url.FILES followed by the stored relative path.
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES+data.get(position).getPhode()).into(viewHolder.fenm_iv);
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES+data.get(position).getUserimg()).into(viewHolder.header_iv);
        }else if (type==1&&vedio != null){
            gender = vedio.get(position).getGender();
            // Html.fromHtml parses the markup, and concatenation with "" flattens the result to a
            // plain String, so tags are removed and no styling remains.
            viewHolder.content_tv.setText(""+Html.fromHtml(vedio.get(position).getVideo_title()));
            viewHolder.name_tv.setText(""+vedio.get(position).getNickname());
            viewHolder.bofang_num.setText(""+vedio.get(position).getClick());
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES+vedio.get(position).getPhode()).into(viewHolder.fenm_iv);
            Glide.with(activity).load(com.qt.tech.utils.Url.FILES+vedio.get(position).getUserimg()).into(viewHolder.header_iv);
        }

        // Gender 1 shows the nan drawable and every other value nv, placed to the right of the
        // name at its intrinsic size.
        if (gender == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.nan);
            viewHolder.name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.nv);
            viewHolder.name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        return convertView;
    }

    private class ViewHolder {
        private final ImageView fenm_iv;
        private final TextView content_tv;
        private final RoundedImageView header_iv;
        private final TextView name_tv;
        private final TextView bofang_num;

        public ViewHolder(View view) {
            fenm_iv = view.findViewById(R.id.fenm_iv);
            content_tv = view.findViewById(R.id.content_tv);
            header_iv = view.findViewById(R.id.header_iv);
            name_tv = view.findViewById(R.id.name_tv);
            bofang_num = view.findViewById(R.id.bofang_num);
        }
    }
}
