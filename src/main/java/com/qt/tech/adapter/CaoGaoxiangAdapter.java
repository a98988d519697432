/*
 * Lists draft videos in a RecyclerView and lets the user publish or delete each one after a
 * confirmation dialog. setData supplies the host part of the image URLs and the list, which the
 * adapter keeps by reference. onBindViewHolder builds each thumbnail URL from both and wires the
 * two icon buttons. A confirmed action posts the video id with OkGo and parses the reply with Gson
 * into DataString; on success it removes that video from the shared list and redraws every row, so
 * a published video leaves the drafts just as a deleted one does. Row taps go to the listener set
 * through setOnItemClickListener, with the position read from the row view's tag.
 */
package com.qt.tech.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.DataString;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 草稿箱适配器
 */

public class CaoGaoxiangAdapter extends RecyclerView.Adapter<CaoGaoxiangAdapter.ViewHolder> {

    private final Context context;
    private String puburl;
    /**
     * The caller's own list object, so removals after a delete or publish also change the list the
     * caller holds.
     */
    private List<HomeBean.DataBean.VideoBean> videos;


    public CaoGaoxiangAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData has been given a list.
        return videos == null ? 0 : videos.size();
    }

    public void setData(String puburl, List<HomeBean.DataBean.VideoBean> videos) {
        this.puburl = puburl;
        this.videos = videos;
        // Redraws every row, since both the list and the URL host may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_caogaoxiang,null,false);
        // Set once per created view; it reads the position from the tag written at bind time, so
        // it stays correct when the view is recycled for another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    // Unboxing the tag needs onBindViewHolder to have run for this view already.
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // position indexes videos directly and must be below getItemCount.
        final HomeBean.DataBean.VideoBean videoBean = videos.get(position);

        holder.tv_video_title.setText(videoBean.getVideo_title());

        // If loading fails, the test icon drawable is shown instead.
        Glide.with(context).load("http://" + puburl + "/" + videoBean.getPhode()).apply(new RequestOptions().error(R.drawable.icon_home_test)).into(holder.iv_video_img);

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setMessage("是否确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts only the video id; StringDialogCallback takes an Activity, so the
                        // context given to the constructor must be one or this cast throws
                        // ClassCastException.
                        OkGo.post(Url.DELETE_VIDEO)
                                .params("id", videoBean.getId())
                                .execute(new StringDialogCallback((Activity) context) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        DataString dataString = new Gson().fromJson(s, DataString.class);
                                        if(dataString.success){
                                            // Removes by equals rather than by position, so the
                                            // tapped video is the one removed even if rows shifted
                                            // while the request was running.
                                            videos.remove(videoBean);
                                            // A full refresh rebinds every row, which also
                                            // rewrites the position tags of the rows after the
                                            // removed one.
                                            notifyDataSetChanged();
                                            // On success the server's data string is shown as the
                                            // message; on failure its message field is shown.
                                            ToastUtil.showToast(dataString.data);
                                        }else {
                                            ToastUtil.showToast(dataString.message);
                                        }
                                    }
                                });

                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();
            }
        });

        holder.iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setMessage("是否确定发布吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same flow as delete but sent to the publish endpoint.
                        OkGo.post(Url.PUBLISH_VIDEO)
                                .params("id", videoBean.getId())
                                .execute(new StringDialogCallback((Activity) context) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        DataString dataString = new Gson().fromJson(s, DataString.class);
                                        if(dataString.success){
                                            videos.remove(videoBean);
                                            notifyDataSetChanged();
                                            ToastUtil.showToast(dataString.data);
                                        }else {
                                            ToastUtil.showToast(dataString.message);
                                        }
                                    }
                                });

                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();
            }
        });


        // Read back by the row click listener created in onCreateViewHolder.
        holder.itemView.setTag(position);
    }




    // 1.定义对外暴露的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 2.声明接口对象
    private OnItemClickListener mOnItemClickListener;

    // 3.对外提供设置的方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up the four child views once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_video_title;
        private ImageView iv_video_img;
        private ImageView iv_publish;
        private ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video_img = itemView.findViewById(R.id.iv_video_img);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_publish = itemView.findViewById(R.id.iv_publish);
        }
    }
}
