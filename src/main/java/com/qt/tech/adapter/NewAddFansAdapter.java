/*
 * Lists new followers with avatar, nickname, bio, gender icon and a follow button whose label
 * reflects the follow relation. setData stores the list and image host and redraws. Each bind
 * computes the label and a type flag from the bean's mygz and gzmy. A button tap posts that type
 * and the user id, and on success copies the returned mygz and gzmy into the bean and redraws all
 * rows so the next bind shows the new state. An avatar tap opens UserInfoActivity with the uid as
 * a string extra.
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
import com.qt.tech.entity.NewAddFansiList;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewAddFansAdapter extends RecyclerView.Adapter<NewAddFansAdapter.ViewHolder> {
    /**
     * Null before setData, in which case the list shows no rows.
     */
    private List<NewAddFansiList.DataBean.FolloBean> follo;
    private final Context context;
    private OnItemClickListener mOnItemClickListener;

    public NewAddFansAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NewAddFansiList.DataBean.FolloBean> follo, String pubUrl) {
        this.follo = follo;
        this.pubUrl = pubUrl;
        notifyDataSetChanged();
    }

    private String mygzs, gzmys;
    private String pubUrl;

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

        // Declared final because the listeners and the request callback below keep using this bean
        // object after onBindViewHolder returns.
        final NewAddFansiList.DataBean.FolloBean folloBean = follo.get(position);
        final String gender = folloBean.gender;
        mygzs = folloBean.mygz;
        gzmys = folloBean.gzmy;
        final int userId = folloBean.uid;

        // The current time in the query makes every bind request a new URL, so a previously cached
        // avatar under another URL is not reused.
        Glide.with(context)
                .load("http://" + pubUrl + "/" + folloBean.photo_fid + "?t=" + System.currentTimeMillis())
                .into(holder.iv_headimg);

        holder.tv_nickname.setText(folloBean.nickname);
        holder.tv_content.setText(folloBean.bio);

        // "1".equals tolerates a null gender: any value other than "1", including null, falls to
        // the female icon.
        if ("1".equals(gender)) {
            holder.iv_sex.setImageResource(R.drawable.ic_fans_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.ic_fans_woman);
        }

        // Exactly one of these three branches runs for any pair of values, so the label and type
        // are always reset on bind. Example: mygz and gzmy both non-empty give "相互关注" and type 0,
        // and an empty mygz gives "关注" and type 1.
        if (TextUtils.isEmpty(mygzs)) {
            holder.tv_focus.setText("关注");
            folloBean.type = 1;
        }
        if (!TextUtils.isEmpty(mygzs) && TextUtils.isEmpty(gzmys)) {
            holder.tv_focus.setText("已关注");
            folloBean.type = 0;
        }

        if (!TextUtils.isEmpty(mygzs) && !TextUtils.isEmpty(gzmys)) {
            holder.tv_focus.setText("相互关注");
            folloBean.type = 0;
        }

        holder.iv_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("userId",folloBean.uid+""));
            }
        });

        holder.tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // folloBean.type is read at tap time, so it is whatever the last bind set. userId
                // is the uid captured at bind.
                OkGo.post(Url.GUANZHU_USER)
                        .params("type", folloBean.type)
                        .params("id",userId )
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                Focus focus = new Gson().fromJson(body, Focus.class);
                                boolean success = focus.success;
                                if (success){
                                    Focus.DataBean data = focus.data;
                                    // The callback only updates the two strings. The
                                    // notifyDataSetChanged call rebinds rows, and the bind logic
                                    // derives the new label and type from them.
                                    folloBean.gzmy = data.gzmy;
                                    folloBean.mygz = data.mygz;
                                    notifyDataSetChanged();

                                }else {
                                    // With success false, the server message is shown and the row
                                    // stays as it was.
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
