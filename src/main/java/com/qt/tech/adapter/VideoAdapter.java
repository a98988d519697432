/*
 * Shows a list of videos, one per RecyclerView item, and sends each item's like, follow, report,
 * comment and share actions to a server. A click stores its item's position in the shared tag
 * field, and the request methods copy tag into a local before sending. Each reply then updates
 * that item's VideoBean and the ViewHolder cached in integerViewHolderHashMap, so counts and
 * buttons change without rebinding the list. The comment popup shares vid, index, comments and
 * commentListAdapter with getMessageList, which loads comments one page at a time and stops the
 * refresh layout's spinner. Sharing downloads the video into the camera folder, logs the forward,
 * stamps a watermark with EpEditor, and then either saves the result or opens an external app.
 */
package com.qt.tech.adapter;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.gson.Gson;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.activity.mine.ReportActivity;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.bean.Bean;
import com.qt.tech.bean.CommentBean;
import com.qt.tech.bean.HomeBean.DataBean.VideoBean;
import com.qt.tech.dialog.CustomProgressDialog;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;
import com.qt.tech.view.CustomerVideoView;
import com.qt.tech.view.LikeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for each item's share and comment areas. onClick tells
 * the two apart by view id and opens the matching bottom popup.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The hosting activity. It supplies the typeguanzhu and isSearch flags read during binding,
     * and it is the Context for dialogs, toasts, Prefs lookups and started activities.
     */
    VideoPlayingActivity videoPlayingActivity;
    private List<VideoBean> data;
    private final PlayerConfig playerConfig;
    private static final String TAG = "VideoAdapter";
    ViewHolder holder;
    /**
     * Set by the avatar and follow clicks to the VideoBean of the clicked item.
     */
    private VideoBean videoBean;
    /**
     * tag is the position of the last item clicked. Each request copies it when it is sent, so the
     * reply goes to the item the request was for.
     */
    private int tag;
    /**
     * The follow operation chosen by the last follow click: 0 unfollows, 1 follows. It comes from
     * whether the item's mygz is filled.
     */
    private int type;
    /**
     * Passed in by the constructor. When it is 5, binding switches off the comment box and the
     * share and comment areas of every item.
     */
    private int mType;
    /**
     * Progress dialog for a share. It is created and shown when the download starts and dismissed
     * when the watermark edit succeeds or fails, or when the download fails.
     */
    private CustomProgressDialog dialog;

    /**
     * Keeps a reference to the caller's list, so the caller's later changes to it appear after a
     * notify. The chained builder sets up caching, SurfaceView output, saved progress, looping and
     * the player manager, as its comments say.
     */
    public VideoAdapter(VideoPlayingActivity videoPlayingActivity, ArrayList<Bean> beanArrayList, List<VideoBean> data, int mType) {
        this.videoPlayingActivity = videoPlayingActivity;
        this.data = data;
        this.mType = mType;

        //创建便捷配置
        playerConfig = new PlayerConfig
                .Builder()
                .enableCache()//启用边播边缓存
                .usingSurfaceView()//使用SurfaceView
                .savingProgress()//保存播放进度
                .disableAudioFocus()//禁用焦点监听
                .setLooping()//循环播放
                .addToPlayerManager()//将该控制器加入到控制器缓存中
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All items inflate R.layout.item_video; viewType is not consulted.
        return new ViewHolder(LayoutInflater.from(videoPlayingActivity).inflate(R.layout.item_video, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Overwritten on every bind, so it refers to the holder bound most recently.
        this.holder = holder;
        // The map is created on the first bind only. isAdd starts true and is cleared here, so
        // later binds keep adding to the same map.
        if (isAdd){
            integerViewHolderHashMap = new HashMap<>();
            isAdd=false;
        }
        // Replies look up their position's holder in this map to change its views in place. A
        // later bind at the same position replaces the entry.
        integerViewHolderHashMap.put(position,holder);//把所有holder都缓存到集合中  修改状态的时候就不需要刷新界面了   集合中的holder可直接修改

        //关注
        if (videoPlayingActivity.typeguanzhu!=-1){//我的关注
            if (videoPlayingActivity.typeguanzhu==1){
                holder.add_attention_iv.setVisibility(View.VISIBLE);
            }else{
                holder.add_attention_iv.setVisibility(View.INVISIBLE);
            }
        }//我的关注

        // A relative path; it is appended to Url.FILES to build the URI that is streamed.
        String video = data.get(position).getVideo();

        // Each bind creates a new MediaController and hides it, so no playback bar appears. Play
        // and pause come from the tap handler on likeLayout.
        MediaController localMediaController = new MediaController(videoPlayingActivity);
        localMediaController.setVisibility(View.INVISIBLE);//隐藏播放条
        holder.videoView.setMediaController(localMediaController);

        // videoURI is overwritten on each bind and holds the last bound item's URI.
        videoURI = Uri.parse(Url.FILES + video);
        holder.videoView.setVideoURI(videoURI);


        //返回按钮
        holder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button finishes the whole activity, not just this item.
                videoPlayingActivity.finish();
            }
        });

        //添加关注
        holder.add_attention_iv.setTag(position);
        // The follow button carries its position in its tag, so the one shared
        // addAttentionListener can find the item.
        holder.add_attention_iv.setOnClickListener(addAttentionListener);

        //头像
        holder.view.setTag(position);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position from the avatar's tag and opens UserInfoActivity for result
                // with request code 1. Adding "" to the uid makes the extra a String; for example
                // uid 42 is sent as "42".
                tag = (int) view.getTag();

                videoBean = data.get(tag);
                int userId = videoBean.getUid();
                videoPlayingActivity.startActivityForResult(new Intent(videoPlayingActivity, UserInfoActivity.class)
                        .putExtra("userId", "" + userId), 1);
            }
        });

        // For mType 5: setOnClickListener below sets clickable back to true, so it is
        // setEnabled(false) that stops these views from reacting to taps.
        if (mType == 5) {
            holder.comment_et.setClickable(false);
            holder.comment_et.setEnabled(false);
            holder.share_rl.setClickable(false);
            holder.share_rl.setEnabled(false);
            holder.comment_rl.setClickable(false);
            holder.comment_rl.setEnabled(false);
        }

        //举报
        holder.report_tv.setTag(position);
        holder.report_tv.setOnClickListener(reportListener);
        //分享
        holder.share_rl.setTag(position);
        holder.share_rl.setOnClickListener(this);
        //评论
        holder.comment_rl.setTag(position);
        holder.comment_rl.setOnClickListener(this);

        //发表评论
        holder.comment_iv.setTag(holder.comment_et);
        // The send button's tag points to this EditText, and the EditText's tag holds the
        // position. addCommentListener reads both.
        holder.comment_et.setTag(position);
        holder.comment_iv.setOnClickListener(addCommentListener);

        //给视频区域添加点击事件
        holder.likeLayout.setTag(position);
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // firstClickTime is one field shared by all items. So a tap counts as a double tap
                // when it comes less than 500 ms after the previous tap on any item. Example: taps
                // at 1000 and 1300 ms give 300 < 500, so the second tap likes; the first tap at
                // 1000 ms had already paused or resumed playback.
                if ((System.currentTimeMillis() - firstClickTime) < 500) {//双击点赞
                    holder.likeLayout.dianzan(2);
                    tag = (int) view.getTag();
                    // Only an unliked button is changed, so a double tap never removes a like.
                    // liked() is called directly so the like request is sent for the position that
                    // was just stored in tag.
                    if (!holder.likeBtn.isLiked()){
                        holder.likeBtn.setLiked(true);
                        likeListener.liked(holder.likeBtn);
                    }
                } else { //单击播放和暂停
                    // A single tap pauses the video if it is playing and resumes it otherwise.
                    if (holder.videoView.isPlaying()) {
                        holder.likeLayout.dianzan(0);
                        holder.videoView.pause();
                    } else {
                        holder.likeLayout.dianzan(2);
                        holder.videoView.resume();
                    }
                }
                // Stored after either branch. A third quick tap is compared with the second tap,
                // so it can count as another double tap.
                firstClickTime = System.currentTimeMillis();
            }
        });


        if (data != null) {
            // For mygz and mydz, a non-null, non-empty string means followed or liked. Replies set
            // them to "1" or "" so this rule keeps holding.
            String mygz = data.get(position).getMygz();

            holder.video_author_tv.setText(data.get(position).getNickname() == null ? "" : data.get(position).getNickname());//author
            holder.video_address_tv.setText(data.get(position).getAddress() == null ? "" : data.get(position).getAddress());//address
            // In search results the title is parsed as HTML; otherwise it is shown as plain text.
            if (videoPlayingActivity.isSearch) {
                holder.video_content_tv.setText(Html.fromHtml(data.get(position).getVideo_title()));
            } else {
                holder.video_content_tv.setText("" + data.get(position).getVideo_title());
            }
            //video_content_tv
            holder.pinlun_tv.setText("" + data.get(position).getSpeak());
            holder.dianzan_tv.setText("" + data.get(position).getZan());
            holder.zhuanfa_tv.setText("" + data.get(position).getTurn());
            holder.music_tv.setText(data.get(position).getMusic_title());
            holder.music_tv.setSelected(true);
            // Glide loads the avatar from Url.FILES joined with the user's image path.
            Glide.with(videoPlayingActivity).load(Url.FILES + data.get(position).getUserimg()).into(holder.header_iv);//头像

            // The follow button is hidden when the viewer already follows this author and shown
            // otherwise.
            if (mygz != null && !"".equals(mygz)) {
                holder.add_attention_iv.setVisibility(View.INVISIBLE);
            } else {
                holder.add_attention_iv.setVisibility(View.VISIBLE);
            }

            //是否已点赞
            String mydz = data.get(position).getMydz();
            // Sets the like button from mydz each time the holder is bound, so a recycled holder
            // does not keep the previous item's state.
            if (mydz != null && !"".equals(mydz)) {
                holder.likeBtn.setLiked(true);
            } else {
                holder.likeBtn.setLiked(false);
            }
            //点赞
            holder.likeBtn.setTag(position);//用于标记点赞
            // One likeListener is shared by all like buttons; the position tag tells it which item
            // to act on.
            holder.likeBtn.setOnLikeListener(likeListener);

        }
    }

    /**
     * Time in ms of the last tap on any item's video area, used by the double-tap check.
     */
    long firstClickTime = 0;
    boolean isAdd = true;
    private HashMap<Integer, ViewHolder> integerViewHolderHashMap;
    /**
     * Content of the last popup, for comments or sharing. onClick shows whichever one was inflated
     * last.
     */
    private View inflate;
    /**
     * The popup shown last. The continue button in showNormalDialog dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Id of the video whose comments are open. The refresh listener and addConmment reuse it.
     */
    private int vid;
    private ListView comment_lv;
    private MaterialRefreshLayout materialRefreshLayout;
    private EditText add_comment_et;
    /**
     * The comment page sent to the server. It is reset to 1 when comments are opened or pulled to
     * refresh, and raised by one on load more.
     */
    private int index =1;//加载更多评论列表
    private CommentListAdapter commentListAdapter;
    /**
     * Comments loaded so far. Page 1 replaces the list; later pages are appended to it.
     */
    private List<CommentBean.DataBean.CommentsBean> comments;
    /**
     * ptype is 0 to remove a like and 1 to add one. The item comes from the shared tag, copied
     * before the request and used again in the reply.
     */
    private void getData(final int ptype) {
        final int tag = this.tag;
        VideoBean videoBean = this.data.get(tag);
        final int id = videoBean.getId();
        int uid = videoBean.getUid();


        //获取当前登录用户的id
        final int curId = Prefs.with(videoPlayingActivity).getInt("userid",0);
        final String token = Prefs.with(videoPlayingActivity).getString("token", "");

        // Sends the item's id as file_id, the fixed resource type "1", the uploader's uid as id,
        // and ptype, with the saved token as X-AUTH-TOKEN.
        OkGo.<String>post(Url.DIANZAN).headers("X-AUTH-TOKEN",token)
                .params("file_id", id)//	被点赞资源id
                .params("type","1")//	被点赞资源类型
                .params("id", uid)//	被点赞用户id
                .params("ptype",ptype)//	操作类型  0.取消点赞 1.点赞
                .execute(new StringDialogCallback(videoPlayingActivity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {

                                // On success the stored like count moves by one and mydz follows
                                // the operation. The LikeButton has already changed state from the
                                // tap.
                                int zan = VideoAdapter.this.data.get(tag).getZan();
                                if (ptype == 0) {
                                    zan = zan - 1;
                                    VideoAdapter.this.data.get(tag).setMydz("");
                                } else {
                                    zan = zan + 1;
                                    VideoAdapter.this.data.get(tag).setMydz("1");
                                }
                                // The count never goes below zero. Example: zan 0 with ptype 0
                                // gives -1, which becomes 0.
                                if (zan<=0){
                                    zan = 0;
                                }
                                VideoAdapter.this.data.get(tag).setZan(zan);
                                isshuax=false;
                                // Only the count text of the cached holder is updated, so the list
                                // is not rebound.
                                integerViewHolderHashMap.get(tag).dianzan_tv.setText(""+zan);

                            } else {
                                // When success is false, the server's message field is shown as a
                                // toast.
                                String message = jsonObject.getString("message");
                                Toast.makeText(videoPlayingActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return data == null ? 0 : data.size();
    }

    boolean isshuax = true;

    // 点赞
    OnLikeListener likeListener = new OnLikeListener() {
        @Override
        public void liked(LikeButton likeButton) {
            // Both callbacks store the button's position in tag before getData, because getData
            // reads the item from tag.
            tag = (int) likeButton.getTag();
            getData(1);
        }

        @Override
        public void unLiked(LikeButton likeButton) {
            tag = (int) likeButton.getTag();
            getData(0);
        }
    };

    @Override
    public void onClick(View v) {
        // Each case leaves its layout in inflate, and the code after the switch shows it in a
        // full-width popup anchored at the bottom of the root view.
        switch (v.getId()) {
            case R.id.comment_rl:
                // The page is reset before the first fetch so that the reply replaces any comments
                // from a previously opened video.
                index = 1;
                tag = (int) v.getTag();
                vid = data.get(tag).getId();

                // A new comment layout is inflated each time. comment_lv, materialRefreshLayout,
                // add_comment_et and commentListAdapter then point at the current popup, and
                // getMessageList's reply fills that popup.
                inflate = videoPlayingActivity.getLayoutInflater().inflate(R.layout.window_comment, null, false);
                comment_lv = (ListView) inflate.findViewById(R.id.comment_lv);

                //刷新  加载更多
                materialRefreshLayout = (MaterialRefreshLayout)  inflate.findViewById(R.id.refresh);
                materialRefreshLayout.setLoadMore(true);
                materialRefreshLayout.setMaterialRefreshListener(refreshListener);

                add_comment_et = (EditText) inflate.findViewById(R.id.add_comment_et);
                ImageView add_commnet_iv  = (ImageView) inflate.findViewById(R.id.add_comment_iv);
                add_commnet_iv.setTag(add_comment_et);
                // The popup's send button reuses addCommentListener. Its EditText has no tag, so
                // the listener keeps the position stored just above.
                add_commnet_iv.setOnClickListener(addCommentListener);

                commentListAdapter = new CommentListAdapter(videoPlayingActivity);
                comment_lv.setAdapter(commentListAdapter);
                // Loads page 1 of comments for vid into the new adapter.
                getMessageList(vid);


                break;
            case R.id.share_rl:
                // DowlodMp4 reads the tag stored here when a share option is chosen.
                tag = (int) v.getTag();

                inflate = videoPlayingActivity.getLayoutInflater().inflate(R.layout.window_share, null, false);

                LinearLayout weixin_ll = (LinearLayout) inflate.findViewById(R.id.weixin_ll);
                LinearLayout pengyouquan_ll = (LinearLayout) inflate.findViewById(R.id.pengyouquan_ll);
                LinearLayout donload_ll = (LinearLayout) inflate.findViewById(R.id.donload_ll);

                weixin_ll.setOnClickListener(shareListener);
                pengyouquan_ll.setOnClickListener(shareListener);
                donload_ll.setOnClickListener(shareListener);


                break;
        }
        // The popup can be closed by a tap outside it. Being focusable lets the comment EditText
        // take input.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);//设置点击屏幕关闭Win
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//响应点击事件,不设置点击Win外消失无效
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Before opening ReportActivity, asks the server whether this video may be reported. On
     * success the video id goes to ReportActivity as a String extra; otherwise a toast says the
     * video was already reported. This request uses a plain StringCallback, so no progress dialog
     * appears.
     */
    View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tag = (int) v.getTag();
            VideoBean videoBean = data.get(tag);
            final int id = videoBean.getId();

            String token = Prefs.with(videoPlayingActivity).getString("token", "");

            OkGo.<String>post(Url.IS_REPORT).headers("X-AUTH-TOKEN",token)
                    .params("vid", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.d(TAG, "onSuccess: "+s);

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean success = jsonObject.getBoolean("success");
                                if (success){

                                    videoPlayingActivity.startActivity(new Intent(videoPlayingActivity, ReportActivity.class).putExtra("vid",id+""));

                                }else {
                                    Toast.makeText(videoPlayingActivity, "您已举报过该视频.", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    };
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each option passes a label to DowlodMp4. The empty label means save only; a
            // non-empty label means save, then a dialog that names where to upload the video.
            switch (v.getId()) {
                case R.id.weixin_ll:
                    DowlodMp4("好友列表");
                    break;
                case R.id.donload_ll:
                    DowlodMp4("");
                    break;
                case R.id.pengyouquan_ll:
                    DowlodMp4("微信朋友圈");
                    break;
            }
        }
    };


    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull-to-refresh goes back to page 1, so the reply replaces the list.
            index=1;
            getMessageList(vid);
        }

        @Override
        public void onfinish() {

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load more moves to the next page before fetching, so the reply is appended to
            // comments.
            index++;
            getMessageList(vid);
        }
    };

    View.OnClickListener addCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The send button's tag holds the EditText to read, either the one in the list item or
            // the one in the comment popup. A list item's EditText holds its position; the popup's
            // holds none, so its video comes from the shared tag set by the comment click.
            EditText comment_et = (EditText) v.getTag();
            // A tag is read only from the list item's EditText; for the popup's EditText the
            // position already in tag is used.
            if (comment_et.getTag() != null) {
                tag = (int) comment_et.getTag();
            }

            vid = data.get(tag).getId();
            int uid = data.get(tag).getUid();
            String counts = comment_et.getText().toString().trim();

            // Text is trimmed first, so input made only of spaces is rejected with a toast and no
            // request is sent.
            if ("".equals(counts)) {
                Toast.makeText(videoPlayingActivity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                addConmment(comment_et, vid, uid, counts);
            }
        }
    };
    View.OnClickListener addAttentionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads the item from the tag and toggles: a filled mygz leads to an unfollow (0), an
            // empty one to a follow (1).
            tag = (int) v.getTag();
            videoBean = data.get(tag);

            String mygz = videoBean.getMygz();
            if (mygz != null && !"".equals(mygz)) {
               type = 0;//取消关注
            } else {
                type = 1;//添加关注
            }
            getAttention(type);

        }
    };


    private Uri videoURI;
    //下载下来然后加水印
    private void DowlodMp4(final String string) {
        // Copied now because the download and edit callbacks finish later, after other clicks may
        // have changed tag.
        final int tag = this.tag;

        // The downloaded file is named with the current time in ms plus .mp4.
        final String timeStamp = System.currentTimeMillis() + ".mp4";

        final String videoUrl = data.get(tag).getVideo();
        final int id = data.get(tag).getId();



        // The dialog cannot be closed by touching outside it, so it stays until the edit ends or
        // the download fails.
        dialog = CustomProgressDialog.createDialog(videoPlayingActivity);
        dialog.setCanceledOnTouchOutside(false);
        // 显示dialog
        if (dialog != null && !dialog.isShowing()) {
            // 显示dialog
            dialog.show();
        }



        // The Camera folder under DCIM in external storage. Both the download and the watermarked
        // output are written there.
        final String path = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;


        //打开链接
        OkGo.<File>get(Url.FILES + videoUrl)
                .execute(new FileCallback(path, timeStamp) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + file.getAbsolutePath());

                        //分享接口
                        OkGo.<String>post(Url.FORWARD_LOG)
                                .params("vid", id)
                                .execute(new StringDialogCallback(videoPlayingActivity) {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        Log.d(TAG, "onSuccess: " + s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            boolean success = jsonObject.getBoolean("success");
                                            if (success) {
                                                int turn = data.get(tag).getTurn();
                                                turn++;
                                                data.get(tag).setTurn(turn);
                                                integerViewHolderHashMap.get(tag).zhuanfa_tv.setText(""+turn);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                        // The watermark is drawn at offset 20,20 in the frame of the downloaded
                        // file. Its size is scaled from the video's own dimensions, read by
                        // MediaMetadataRetriever; a missing dimension keeps the picture's own size.
                        EpVideo ev = new EpVideo(file.getAbsolutePath());
                        // Path of the watermark image copied out of the assets; copyAssets returns
                        // null if the copy fails.
                        String waterMarkPath = copyAssets(videoPlayingActivity, "watermark.png");

                        //读取视频尺寸
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(file.getAbsolutePath());

                        // Screen size in pixels, used below to scale the watermark against the
                        // video's own size.
                        Display defaultDisplay = videoPlayingActivity.getWindowManager().getDefaultDisplay();
                        int width = defaultDisplay.getWidth();
                        int height = defaultDisplay.getHeight();


                        String height1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                        final String filename = System.currentTimeMillis() + ".mp4";

                        // Each side is the video's size times a ratio to the screen. Example: on a
                        // 1080x1920 screen a 720x1280 video gets width 90/1080*720 = 60 and height
                        // 40/1920*1280 ≈ 26.7.
                        ev.addDraw(new EpDraw(waterMarkPath, 20, 20, width1 == null ? 0 : 90f / width * Integer.parseInt(width1), height1 == null ? 0 : 40f / height * Integer.parseInt(height1), false));
                        // A second time-based name, so the output file does not clash with the
                        // downloaded file it replaces.
                        File file1 = new File(path + filename);
                        if (!file1.exists()) {
                            try {
                                file1.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(file1.getAbsolutePath());
                        // The edit runs asynchronously. Its listener decides how the share ends:
                        // on success the download is deleted and the dialog closed, on failure
                        // only the dialog is closed.
                        EpEditor.exec(ev, outputOption, new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess: ");
                                if (file.exists()) {
                                    file.delete();//删除原视频文件
                                }
                                if (dialog!=null && dialog.isShowing()){
                                    dialog.dismiss();
                                }

                                // The toast, broadcast and dialog are posted to the main looper,
                                // so they run on the UI thread whatever thread calls onSuccess.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The empty label (download only) just shows a toast. Any
                                        // other label also broadcasts a media scan of the new file
                                        // so the gallery lists it, and then opens the upload
                                        // dialog.
                                        if ("".equals(string)) {
                                            Toast.makeText(videoPlayingActivity, "视频已保存在系统相册", Toast.LENGTH_SHORT).show();
                                        } else {

                                            try {
                                                MediaStore.Images.Media.insertImage(videoPlayingActivity.getContentResolver(), path, filename, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }

                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(file1);
                                            intent.setData(uri);
                                            videoPlayingActivity.sendBroadcast(intent);

                                            showNormalDialog(string);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                Log.d(TAG, "onFailure: ");
                                if (dialog!=null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(float v) {
                                Log.d(TAG, "onProgress: " + v);
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                        if (dialog!=null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }

                    //这里回调下载进度(该回调在主线程,可以直接更新ui)
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // Progress is only logged; the progress dialog does not show a percentage.
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        Log.d(TAG, "downloadProgress: " + progress);
                    }
                });
    }

    /**
     * Copies an asset into LanSongFileUtil.TMP_DIR once; if the file already exists it is returned
     * without copying again. Returns the copied file's path, or null if any exception happens
     * while opening or copying.
     */
    public static String copyAssets(Context context, String fileNmae) {
        String savePath = LanSongFileUtil.TMP_DIR + "/" + fileNmae;
        File tmpdir = new File(LanSongFileUtil.TMP_DIR);
        if (!tmpdir.exists()) {
            tmpdir.mkdirs();
        }

        try {
            File rgb2 = new File(savePath);
            if (!rgb2.exists()) {
                InputStream is = context.getResources().getAssets().open(fileNmae);
                FileOutputStream fos = new FileOutputStream(savePath);
                byte[] buffer = new byte[7168];
                int count = 0;
                // Copies in chunks until read returns -1 at the end of the stream. Only count
                // bytes are written each time, so a short final read is not padded.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }else {
                Log.i("copyFile", "CopyFileFromAssets.copyAssets() is work. file existe!");
                return savePath;
            }
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The message puts the share label into its text. Continue closes the alert and the share
     * popup, then launches the external app.
     */
    private void showNormalDialog(final String string) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(videoPlayingActivity);
        normalDialog.setTitle("已保存视频到相册");
        normalDialog.setMessage("由于微信分享限制，请到" + string + "上传视频来分享.");
        normalDialog.setPositiveButton("继续分享",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        popupWindow.dismiss();
                        getWechatApi();
                    }
                });

        normalDialog.show();
    }

    /**
     * 检查是否安装微信，直接跳转微信
     */
    private void getWechatApi() {
        // Launches a fixed package's launcher component directly, with FLAG_ACTIVITY_NEW_TASK. If
        // that app is not installed, startActivity throws ActivityNotFoundException and a toast is
        // shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            videoPlayingActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 检查到您手机没有安装微信，请安装后使用该功能
            Toast.makeText(videoPlayingActivity, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    //    评论列表页添加评论
    private void addConmment(final EditText comment_et, final int vid, int uid, String counts) {
        // Copied so the reply raises the count of the item that was commented on, even if tag
        // changes first.
        final int tag = this.tag;

        final String token = Prefs.with(videoPlayingActivity).getString("token", "");

        // Posts the comment text for vid and the uploader uid, with fixed type "1" and ptype "1"
        // and the saved token.
        OkGo.<String>post(Url.PINGLUN).headers("X-AUTH-TOKEN",token)
                .params("vid", vid)
                .params("uid", uid)
                .params("type", "1")
                .params("counts", counts)
                .params("ptype","1")
                .execute(new StringDialogCallback(videoPlayingActivity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {

                                int speak = VideoAdapter.this.data.get(tag).getSpeak();
                                // Pre-increment, so the stored count and the label get the same
                                // new value: 4 becomes 5.
                                VideoAdapter.this.data.get(tag).setSpeak(++speak);
                                comment_et.setText("");
                                // Clears the input and reloads the comments at the current page,
                                // so the new comment shows up in the open popup.
                                getMessageList(vid);
                                integerViewHolderHashMap.get(tag).pinlun_tv.setText(""+speak);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                    }
                });


    }


    //获取评论列表
    private void getMessageList(int vid) {
        // Fetches page index of vid's comments. The reply is parsed with Gson, and the page either
        // replaces comments (page 1) or is appended to it.
        final String token = Prefs.with(videoPlayingActivity).getString("token", "");

        OkGo.<String>post(Url.PLAY_COMMENT).headers("X-AUTH-TOKEN",token)
                .params("vid", vid)
                .params("page", index)
                .execute(new StringDialogCallback(videoPlayingActivity) {
                    private boolean success;
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            success = jsonObject.getBoolean("success");
                            if (success) {

                                Gson gson = new Gson();
                                CommentBean commentBean = gson.fromJson(s, CommentBean.class);
                                CommentBean.DataBean data = commentBean.getData();
                                //这里有刷新可能  可能要加载更多   加上判断在刷新后再次添加

                                if (index == 1){//第一页
                                     comments = data.getComments();
                                }else if (comments != null){//后面的页
                                    comments.addAll(data.getComments());
                                }


                                // The adapter exists only after the comment popup has been opened
                                // once; until then, replies just update comments.
                                if (commentListAdapter != null) {
                                    commentListAdapter.setData(comments);
                                    commentListAdapter.notifyDataSetChanged();
                                }


                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(videoPlayingActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a success, a server failure or a parse error alike. index
                        // decides which spinner to stop: the load-more one for pages after 1, the
                        // refresh one for page 1.
                        if (materialRefreshLayout != null) {
                            if (index != 1) {
                                materialRefreshLayout.finishRefreshLoadMore();
                            } else {
                                materialRefreshLayout.finishRefresh();
                            }
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error path stops the same spinner, so a failed request does not
                        // leave the layout loading.
                        if (materialRefreshLayout!=null){
                            if (index != 1) {
                                materialRefreshLayout.finishRefreshLoadMore();
                            } else {
                                materialRefreshLayout.finishRefresh();
                            }
                        }
                    }
                });
    }

    //添加关注
    private void getAttention(final int type) {
        // Copied so the reply changes the follow state of the item that was clicked.
        final int tag = this.tag;
        VideoBean videoBean = data.get(tag);
        int id = videoBean.getId();
        int uid = videoBean.getUid();

        final String token = Prefs.with(videoPlayingActivity).getString("token", "");

        // Sends the operation type and the uploader's uid with the saved token.
        OkGo.<String>post(Url.FOLLO_OPERATION).headers("X-AUTH-TOKEN",token)
                .params("type", type)//		操作类型  0 取消关注  1 关注
                .params("id", uid)//		被关注人的id
                .execute(new StringDialogCallback(videoPlayingActivity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {


                                // On success mygz and the cached holder's follow button change
                                // together: unfollow clears mygz and shows the button, follow sets
                                // "1" and removes the button from the layout with GONE.
                                if (type == 0) {
                                    VideoAdapter.this.data.get(tag).setMygz("");
                                    integerViewHolderHashMap.get(tag).add_attention_iv.setVisibility(View.VISIBLE);
                                } else {
                                    VideoAdapter.this.data.get(tag).setMygz("1");
                                    integerViewHolderHashMap.get(tag).add_attention_iv.setVisibility(View.GONE);
                                }


                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(videoPlayingActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                    }
                });
    }

    /**
     * Looks up all child views of one item once. onBindViewHolder fills them, and the reply
     * handlers reach them through integerViewHolderHashMap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //视频
        public CustomerVideoView videoView;

        //分享
        private final RelativeLayout share_rl;

        //评论
        private final RelativeLayout comment_rl;

        //关闭 返回
        private final ImageView iv_back;

        //点赞的frameLayout
        private final LikeLayout likeLayout;

        //点赞button
        private final LikeButton likeBtn;

        //添加关注
        private final ImageView add_attention_iv;

        //点赞数  点赞的控件
        private final TextView dianzan_tv;

        //转发数
        private final TextView zhuanfa_tv;

        //评论数
        private final TextView pinlun_tv;

        //作者
        private final TextView video_author_tv;

        //地址
        private final TextView video_address_tv;

        //视频内容
        private final TextView video_content_tv;

        //头像
        private final ImageView header_iv;

        //view
        private final View view;

        //音乐名字
        private final TextView music_tv;

        //发送
        private final ImageView comment_iv;

        //编辑评 EditText
        private final EditText comment_et;

        //举报
        private final TextView report_tv;


        public ViewHolder(View v) {
            super(v);
            //视频
            videoView = (CustomerVideoView) v.findViewById(R.id.video_view);

            //分享
            share_rl = (RelativeLayout) v.findViewById(R.id.share_rl);

            //评论
            comment_rl = (RelativeLayout) v.findViewById(R.id.comment_rl);
            //关闭 返回
            iv_back = (ImageView) v.findViewById(R.id.iv_back);

            //点赞的frameLayout
            likeLayout = (LikeLayout) v.findViewById(R.id.likeLayout);
            //点赞button
            likeBtn = (LikeButton) v.findViewById(R.id.likeBtn);

            //添加关注
            add_attention_iv = (ImageView) v.findViewById(R.id.add_attention_iv);
            //点赞数  点赞的控件
            dianzan_tv = (TextView) v.findViewById(R.id.dianzan_tv);
            //转发数
            zhuanfa_tv = (TextView) v.findViewById(R.id.zhuanfa_tv);
            //评论数
            pinlun_tv = (TextView) v.findViewById(R.id.pinlun_tv);

            //作者
            video_author_tv = (TextView) v.findViewById(R.id.video_author_tv);
            //地址
            video_address_tv = (TextView) v.findViewById(R.id.video_address_tv);

            //内容
            video_content_tv = (TextView) v.findViewById(R.id.video_content_tv);

            //头像
            header_iv = (ImageView)  v.findViewById(R.id.header_iv);

            //view
            view = v.findViewById(R.id.view);

            //音乐名字
            music_tv = (TextView) v.findViewById(R.id.music_tv);

            //发送
            comment_iv  = (ImageView) v.findViewById(R.id.comment_iv);

            //EditText
            comment_et = (EditText) v.findViewById(R.id.comment_et);

            //举报
            report_tv = (TextView) v.findViewById(R.id.report_tv);
        }
    }
    /**
     * Replaces the list reference without notifying the RecyclerView. The caller must call a
     * notify method for the new items to be drawn.
     */
    public void setData(List<VideoBean> data){
        this.data = data;
    }
}
