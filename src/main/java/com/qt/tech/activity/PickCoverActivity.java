/*
 * Samples six frames of a video file on a background thread and shows them in a horizontal strip
 * as cover choices. When all six are collected, the thread sends message 1 to a main-thread
 * Handler. The Handler gives the list to the adapter and closes the progress dialog that was shown
 * at start. setImageView shows a chosen frame large over a blurred copy of it, and the static
 * getImgeView reads back the shown drawable. The publish button passes the video path and length
 * on to PublishActivity and closes this screen.
 */
package com.qt.tech.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.adapter.PickCoverAdapter;
import com.qt.tech.dialog.CustomProgressDialog;
import com.qt.tech.utils.ImgUtils;

import java.util.ArrayList;

public class PickCoverActivity extends BaseSpandWeActivity implements  View.OnClickListener {
    private static final String TAG = "PickCoverActivity";
    /**
     * Static, so getImgeView can read the cover without an instance. It holds the view of the most
     * recently created PickCoverActivity.
     */
    private static ImageView pick_cover_iv;
    private ImageView img_bg_iv;
    private RecyclerView pick_cover_rv;
    /**
     * Video length from the "postionTime" extra, default 0. The sampling loop treats it as
     * seconds.
     */
    private int postionTime;
    private String save_filepath;
    /**
     * Filled by the sampling thread and given to the adapter only when message 1 arrives, after
     * all six frames have been added.
     */
    private ArrayList<Bitmap> bitmaps;
    private PickCoverAdapter pickCoverAdapter;
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickcover);

        Intent intent = getIntent();
        postionTime = intent.getIntExtra("postionTime",0);
        save_filepath = intent.getStringExtra("save_filepath");


        pick_cover_iv = (ImageView) findViewById(R.id.pick_cover_iv);
        img_bg_iv = (ImageView) findViewById(R.id.img_bg_iv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pick_cover_rv = (RecyclerView) findViewById(R.id.pick_cover_rv);
        pick_cover_rv.setLayoutManager(linearLayoutManager);

        TextView push_cover_tv = (TextView) findViewById(R.id.push_cover_tv);

        push_cover_tv.setOnClickListener(this);

        pickCoverAdapter = new PickCoverAdapter(this);

        pick_cover_rv.setAdapter(pickCoverAdapter);

        bitmaps = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Log.d(TAG, "run: "+save_filepath);
                int Cycle = 6;// number of frames to sample
                // Example with postionTime 60: i runs from 6 down to 1, giving 60/6=10, 12, 15,
                // 20, 30 and 60 seconds. The frames come out in rising time order, and the last
                // one is at the full length.
                for (int i = Cycle; i > 0; i--) {
                    // seconds to microseconds
                    long currentpositionTime = postionTime/i * 1000000L;

                    mediaMetadataRetriever.setDataSource(save_filepath);
                    // OPTION_CLOSEST returns the frame nearest the requested time rather than the
                    // nearest sync frame.
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(currentpositionTime, MediaMetadataRetriever.OPTION_CLOSEST);

                    Log.d(TAG, "run: "+i);
                    bitmaps.add(frameAtTime);
                }

                // Sent only after the loop ends, so the main thread never reads bitmaps while
                // frames are still being added.
                handler.sendEmptyMessage(1);
            }
        }).start();

        // The dialog stays up until the Handler receives message 1.
        dialog = CustomProgressDialog.createDialog(this);

        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pickCoverAdapter.setData(bitmaps);
                    pickCoverAdapter.notifyDataSetChanged();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    public void setDialogDissmis() {
    }

    /**
     * Shows the drawable large and also blurs its bitmap with radius 25 for the background image.
     * The drawable is cast to BitmapDrawable to reach that bitmap.
     */
    public void setImageView(Drawable d){
        pick_cover_iv.setImageDrawable(d);
        BitmapDrawable bd = (BitmapDrawable) (d);
        if (bd != null) {
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null) {
                Bitmap reset = ImgUtils.fastblur(PickCoverActivity.this, bitmap, 25);
                img_bg_iv.setImageBitmap(reset);
            }
        }
    }

    /**
     * Returns whatever drawable the static cover view currently shows.
     */
    public static Drawable getImgeView(){
        return pick_cover_iv.getDrawable();
    }

    @Override
    protected int setContent() {
        return R.layout.activity_pickcover;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews() {

    }

    @Override
    public void onClick(View view) {
        // The video path and its length are passed on, and this screen closes.
        startActivity(new Intent(this,PublishActivity.class).putExtra("save_filepath",save_filepath).putExtra("postionTime",postionTime));
        finish();
    }
}
