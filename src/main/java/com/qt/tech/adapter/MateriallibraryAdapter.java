/*
 * Binds a RecyclerView of the user's uploaded videos, each showing a review-status label, a
 * thumbnail, a title and a delete button. setData stores both the image host and the list, then
 * refreshes. onBindViewHolder saves each row's position in its itemView tag, and the click
 * listener added at creation reads that tag and passes it to the registered OnItemClickListener.
 * Delete asks for confirmation, posts the video id to Url.DELETE_VIDEO and, when the response
 * reports success, removes the item from the list and refreshes. The context must be an Activity,
 * because the delete callback casts it to one.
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
import com.lzy.okgo.request.PostRequest;
import com.qt.tech.R;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.DataString;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MateriallibraryAdapter extends RecyclerView.Adapter<MateriallibraryAdapter.ViewHolder> {

    /**
     * May stay null, in which case item clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private final Context context;
    /**
     * This is the caller's own list reference, so a successful delete removes the item from the
     * caller's list too.
     */
    private List<HomeBean.DataBean.VideoBean> videos;
    private String puburl;

    public MateriallibraryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public void setData(String puburl, List<HomeBean.DataBean.VideoBean> videos) {
        this.puburl = puburl;
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item's root element
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_materialibrary, null, false);
        // The listener is added once per created view, but it reads the position from the tag at
        // click time, so it follows whatever row the holder was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //绑定数据
        final HomeBean.DataBean.VideoBean videoBean = videos.get(position);

        // Status 0 shows the pending-review label and 3 shows the review-failed label. Any other
        // value hides the label, so a recycled row never keeps a stale one.
        int status = videoBean.status;
        if (status == 0) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("待审核");
        } else if (3 == status) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("审核未通过");
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }

        holder.tv_video_title.setText(videoBean.getVideo_title());
        Glide.with(context).load("http://" + puburl + "/" + videoBean.getPhode()).apply(new RequestOptions().error(R.drawable.icon_home_test)).into(holder.iv_video_img);

        /*
         * 点击删除按钮
         * */
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the video id is sent; the server response decides whether the local
                        // list changes.
                        PostRequest postRequest = OkGo.post(Url.DELETE_VIDEO)
                                .params("id", videoBean.id);

                        // Throws ClassCastException if the adapter was built with a non-Activity
                        // context.
                        postRequest.execute(new StringDialogCallback((Activity) context) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                DataString dataString = new Gson().fromJson(s, DataString.class);
                                // A response without success leaves the list unchanged and shows
                                // the server message.
                                if (dataString.success) {
                                    // Removes by object, not position, so the item captured at
                                    // bind time is removed even if positions shifted while the
                                    // dialog was open.
                                    videos.remove(videoBean);
                                    notifyDataSetChanged();
                                    ToastUtil.showToast(dataString.data);
                                } else {
                                    ToastUtil.showToast(dataString.message);
                                }
                            }
                        });
                    }
                });

                // A null listener lets the cancel button just dismiss the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    /**
     * Can be called at any time; the creation-time listener reads the field on each click.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_video_img;
        private TextView tv_video_title;
        private TextView tv_status;
        private ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            //绑定控件
            iv_video_img = itemView.findViewById(R.id.iv_video_img);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
