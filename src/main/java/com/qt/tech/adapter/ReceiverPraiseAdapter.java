/*
 * Lists likes the user received. Each row shows the liker's avatar, nickname and time, plus the
 * liked video's cover, author and title. The row's text depends on its type: 1 for a liked video
 * and 2 for a liked comment. Row taps go to the listener from setOnItemClickListener, with the
 * position read from the view's tag. An avatar tap opens UserInfoActivity for the liker.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qt.tech.R;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.bean.HomeBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReceiverPraiseAdapter extends RecyclerView.Adapter<ReceiverPraiseAdapter.ViewHolder> {
    private List<HomeBean.DataBean.VideoBean> pl;
    private final Context context;
    private OnItemClickListener mOnItemClickListener;

    public ReceiverPraiseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeBean.DataBean.VideoBean> pl,String pubUrl) {
        this.pl = pl;
        this.pubUrl = pubUrl;
        notifyDataSetChanged();
    }

    private String pubUrl;

    @Override
    public int getItemCount() {
        return pl == null ? 0 : pl.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);

        // The handler is attached once per created view and reads the position from the tag that
        // onBindViewHolder writes on every bind, so a recycled view reports its current row. When
        // no listener is set, the tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final HomeBean.DataBean.VideoBean plBean = pl.get(position);

        int type = plBean.type;

        // The avatar URL gets a timestamp and so changes on every bind. The video cover URL has
        // none, so Glide can serve it from cache.
        Glide.with(context).load("http://" +pubUrl + "/" +plBean.photo_fid + "?t=" + System.currentTimeMillis()).into(holder.iv_headimg);
        Glide.with(context).load("http://" +pubUrl + "/" +plBean.phode_addr).into(holder.iv_video_img);

        holder.tv_nickname.setText(plBean.getNickname());
        holder.tv_time.setText(plBean.time);
        holder.tv_video_author.setText("@"+plBean.v_name);
        holder.tv_video_title.setText(plBean.getVideo_title());

        // The reply view is hidden on every bind, and this adapter never shows it.
        holder.tv_response.setVisibility(View.GONE);

        // Only types 1 and 2 set tv_content. For type 2 the bean's counts value is appended after
        // the label.
        if (1 == type) {
            holder.tv_content.setText("赞了你的视频");
        } else if (2 == type) {
            holder.tv_content.setText("赞了你的评论："+plBean.counts);
        }

        holder.iv_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("userId",""+plBean.getUid()));
            }
        });

        // Read back by the row click handler set up in onCreateViewHolder.
        holder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_headimg;
        private ImageView iv_video_img;
        private TextView tv_nickname, tv_time, tv_content, tv_video_title, tv_video_author,tv_response;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_headimg = itemView.findViewById(R.id.iv_headimg);
            iv_video_img = itemView.findViewById(R.id.iv_video_img);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_video_author = itemView.findViewById(R.id.tv_video_author);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            tv_response = itemView.findViewById(R.id.tv_response);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
