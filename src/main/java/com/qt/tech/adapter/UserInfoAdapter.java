/*
 * Shows a user's videos in a RecyclerView, each with a title and a thumbnail loaded by Glide. The
 * bound position is kept in the item view's tag, and the click listener set once per view passes
 * that position to an optional OnItemClickListener. setData stores the host string and the list,
 * then calls notifyDataSetChanged, so callers don't need to refresh.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qt.tech.R;
import com.qt.tech.bean.HomeBean;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {
    private final Context context;
    private List<HomeBean.DataBean.VideoBean> videos;
    private String puburl;

    public UserInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set gives zero items.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout attributes on the root of item_userinfo are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_userinfo, null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag is unboxed to int. It holds the position written in
                    // onBindViewHolder.
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        HomeBean.DataBean.VideoBean videoBean = videos.get(i);
        holder.tv_video_title.setText(videoBean.getVideo_title());
        Glide.with(context)
                .load("http://" + puburl + "/" + videoBean.phode)
                .apply(new RequestOptions()
                        .error(R.drawable.icon_home_test))
                .into(holder.iv_video_img);
        // Rewritten on each bind so a recycled view reports its current position.
        holder.itemView.setTag(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_video_img;
        private TextView tv_video_title;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_video_img = (ImageView) itemView.findViewById(R.id.iv_video_img);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
        }
    }

    public void setData(List<HomeBean.DataBean.VideoBean> videos, String puburl) {
        // The host is stored before the refresh so rebound rows build their image addresses from
        // the new value.
        this.puburl = puburl;
        this.videos = videos;
        notifyDataSetChanged();
    }

    //item点击事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
