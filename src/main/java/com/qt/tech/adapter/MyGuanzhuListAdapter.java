/*
 * Shows a list of users with avatar, nickname, bio, gender icon and a follow button, and lets the
 * button change the follow state through a server request. setData swaps in the list and the image
 * host, then redraws. onBindViewHolder derives each row's button label and the bean's type from
 * the bean's mygz and gzmy strings. A successful request writes the returned mygz and gzmy back
 * into that same bean and redraws every row, so the label and type are recomputed by the next bind
 * rather than in the callback. Tapping the avatar opens UserInfoActivity for that user.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qt.tech.R;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.entity.Focus;
import com.qt.tech.entity.MyGuanzhuList;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyGuanzhuListAdapter extends RecyclerView.Adapter<MyGuanzhuListAdapter.ViewHolder> {

    /**
     * Backing list. It stays null until setData is called, and getItemCount then reports zero
     * rows.
     */
    private List<MyGuanzhuList.DataBean.GuanzhuBean> follo;
    private final Context context;
    private OnItemClickListener mOnItemClickListener;

    public MyGuanzhuListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyGuanzhuList.DataBean.GuanzhuBean> follo, String pubUrl) {
        this.follo = follo;
        this.pubUrl = pubUrl;
        notifyDataSetChanged();
    }

    private String gzmy, mygz;
    private String pubUrl;
    private int type;

    @Override
    public int getItemCount() {
        return follo == null ? 0 : follo.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_newaddfans_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bean is final so the avatar listener, the focus listener and the network callback
        // all act on this same object, even after the holder is reused for another row.
        final MyGuanzhuList.DataBean.GuanzhuBean folloBean = follo.get(position);
        final String gender = folloBean.gender;

        gzmy = folloBean.gzmy;//关注我的人

        mygz = folloBean.mygz;//我关注的

        final int uid = folloBean.uid;

        // The timestamp query makes the URL differ on every bind, so Glide's URL-keyed cache does
        // not match an earlier load and each rebind fetches the avatar again.
        Glide.with(context).load("http://" + pubUrl + "/" + folloBean.photo_fid + "?t=" + System.currentTimeMillis()).into(holder.iv_headimg);

        holder.tv_nickname.setText(folloBean.nickname);
        holder.tv_content.setText(folloBean.bio);

        // Null-safe comparison: only the exact string "1" picks the male icon, and null or any
        // other value shows the female icon.
        if ("1".equals(gender)) {
            holder.iv_sex.setImageResource(R.drawable.ic_fans_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.ic_fans_woman);
        }
        // The three checks exclude each other and cover every case, so each bind sets both the
        // label and type, which matters for recycled rows. Example: mygz "x" with gzmy empty gives
        // "已关注" and type 0, while an empty mygz gives "关注" and type 1 whatever gzmy holds.
        if (TextUtils.isEmpty(mygz)) {
            holder.tv_focus.setText("关注");
            folloBean.type = 1;
        }
        if (!TextUtils.isEmpty(mygz) && TextUtils.isEmpty(gzmy)) {
            holder.tv_focus.setText("已关注");
            folloBean.type = 0;
        }
        if (!TextUtils.isEmpty(mygz) && !TextUtils.isEmpty(gzmy)) {
            holder.tv_focus.setText("相互关注");
            folloBean.type = 0;
        }

        holder.iv_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("userId", "" + folloBean.uid));
            }
        });

        holder.tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is read from the bean when the button is tapped, so it carries the value
                // from the latest bind. uid was captured when this listener was made.
                OkGo.post(Url.GUANZHU_USER)
                        .params("type", folloBean.type)
                        .params("id", uid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                Focus focus = new Gson().fromJson(body, Focus.class);
                                boolean success = focus.success;
                                if (success) {
                                    Focus.DataBean data = focus.data;
                                    // Only the two strings change here. notifyDataSetChanged then
                                    // rebinds the rows, and the branches above turn the new values
                                    // into a new label and type.
                                    folloBean.gzmy = data.gzmy;
                                    folloBean.mygz = data.mygz;
                                    notifyDataSetChanged();

                                } else {
                                    // When the success flag is false, the server's message is
                                    // shown and the bean keeps its old values.
                                    ToastUtil.showToast(focus.message);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception exception) {
                                super.onError(call, response, exception);
                            }
                        });
            }
        });

        holder.itemView.setTag(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_headimg;
        private ImageView iv_sex;
        private TextView tv_nickname, tv_content, tv_focus;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_headimg = itemView.findViewById(R.id.iv_headimg);
            iv_sex = itemView.findViewById(R.id.iv_sex);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_focus = itemView.findViewById(R.id.tv_focus);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
