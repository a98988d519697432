/*
 * Shows a list of comments, where type 1 is a comment on a video and type 2 a reply to a comment,
 * each row carrying the commenter's avatar, name, time and text plus the video's author, title and
 * cover. setData hands over the list and the URL host that image paths are appended to. Tapping
 * the avatar opens that user's profile, tapping the reply label opens the reply screen with the
 * whole item, and tapping the row reports its bound position to the listener.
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
import com.bumptech.glide.request.RequestOptions;
import com.qt.tech.R;
import com.qt.tech.activity.message.ResponCommentActivity;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.bean.HomeBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 我的评论
 */

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final Context context;
    private List<HomeBean.DataBean.VideoBean> pl;
    private String pubUrl;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeBean.DataBean.VideoBean> pl,String pubUrl){
        this.pl=pl;
        this.pubUrl=pubUrl;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        // Zero rows until setData has been given a list.
        return pl==null?0:pl.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View  view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null){
                    // The position comes from the tag set at the end of onBindViewHolder.
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeBean.DataBean.VideoBean plBean = pl.get(position);
        final int type = plBean.type;

        // The current time as a query parameter makes every bind request a different URL, so
        // Glide's cache never serves an older avatar.
        Glide.with(context).load("http://"+pubUrl+"/"+plBean.fimg+"?t="+System.currentTimeMillis()).into(holder.iv_headimg);
        // The video cover falls back to a picture icon when loading fails.
        Glide.with(context).load("http://"+pubUrl+"/"+plBean.v_img).apply(new RequestOptions().error(R.drawable.ic_tupian)).into(holder.iv_video_img);
        holder.tv_nickname.setText(plBean.fname);
        holder.tv_time.setText(plBean.time);

        // Any type other than 1 or 2 leaves tv_content untouched, so a recycled row would keep the
        // text it showed before.
        if(1==type){
            //评论视频
            holder.tv_content.setText(plBean.counts);
        }else if(2==type){
            //回复评论
            holder.tv_content.setText("回复了你的评论："+plBean.counts);
        }
        
        // The video author's name is shown with a leading "@".
        holder.tv_video_author.setText("@"+plBean.hname);
        holder.tv_video_title.setText(plBean.getVideo_title());

        holder.iv_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的评论点击用户头像进入
                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("userId",""+plBean.fid));
            }
        });

        holder.tv_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开回复页面
                Intent intent = new Intent(context, ResponCommentActivity.class);
                // The whole bean goes into the intent, which requires VideoBean to be Serializable
                // or Parcelable.
                intent.putExtra("responData",plBean);
                context.startActivity(intent);
            }
        });

        // Read back by the row click listener created in onCreateViewHolder.
        holder.itemView.setTag(position);
    }


    // 1.定义对外暴露的接口
        public  interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    // 2.声明接口对象
    private  OnItemClickListener mOnItemClickListener;

    // 3.对外提供设置的方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Holds the eight child views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView iv_headimg;//用户头像
        private ImageView iv_video_img;
        private TextView tv_nickname;
        private TextView tv_time;
        private TextView tv_video_author;
        private TextView tv_video_title;
        private TextView tv_response;
        private TextView tv_content;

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

}
