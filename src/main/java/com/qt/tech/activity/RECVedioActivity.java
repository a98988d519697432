/*
 * Records a camera video through a GPU filter chain, optionally with background music, and hands
 * the result to PickCoverActivity. onCreate builds the filter list and checks runtime permissions,
 * then initView sets up the layout, the VideoEditor and the camera, with a MovieWriter as the only
 * filter at first. Filter and beauty choices rebuild a GPUGourpFilter through addFilters, always
 * with the MovieWriter last, so the written frames carry every effect. The capture button toggles
 * takeVideo between starting and stopping the writer, and music playback follows it. The save and
 * next buttons call finishRecording, whose onRecordFinish callback runs getun and opens
 * PickCoverActivity. The static isPlay, id and audioFile are reset on each onCreate, and the
 * camera is released on pause and reopened on resume.
 */
package com.qt.tech.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansosdk.videoeditor.VideoEditor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.qt.tech.R;
import com.qt.tech.adapter.FilterAdapter;
import com.qt.tech.bean.FilterList;
import com.qt.tech.camera.CameraEngine;
import com.qt.tech.dialog.CustomProgressDialog;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.meishiSDK.camera.CameraManager;
import com.qt.tech.meishiSDK.camera.CameraWraper;
import com.qt.tech.meishiSDK.camera.GLRender;
import com.qt.tech.meishiSDK.camera.filter.GPUBeautyFilter;
import com.qt.tech.meishiSDK.camera.filter.GPUFilter;
import com.qt.tech.meishiSDK.camera.filter.GPUGourpFilter;
import com.qt.tech.meishiSDK.camera.filter.MovieWriter;
import com.qt.tech.meishiSDK.camera.utils.FileUtils;
import com.qt.tech.utils.AudioCodec;
import com.qt.tech.utils.DemoFunctions;
import com.qt.tech.utils.MagicParams;
import com.qt.tech.utils.PermissionPageUtils;
import com.qt.tech.utils.Url;
import com.qt.tech.view.CircularProgressView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 录制视频类
 */
public class RECVedioActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set from the "id" extra returned by the music picker and sent as "vid" in the FORWARD_LOG
     * post after a music download; reset to 0 in onCreate.
     */
    public static int id;
    private static final String TAG = "RECVedioActivity";
    /**
     * Filled in onCreate and given to the FilterAdapter in initView; each entry is a display name,
     * a FilterType and an asset name ("none" where no lookup image is used).
     */
    private FilterList filterList;
    /**
     * 视频宽高和角度
     */
    private int videoWidth, videoHeight, videoDegree;
    /**
     * 滤境和美顏
     */
    private GPUFilter gpuCommonFilter, gpuBlendScreenFilter, gpuBeautyFilter;
    /**
     * 录制视频
     */
    private MovieWriter mMovieWriter;
    /**
     * 视频最大录制时长
     */
    public static final int maxTime = 200000;
    /**
     * 滤镜组
     */
    private GPUGourpFilter gpuGourpFilter;
    /**
     * 相机id
     */
    private int facingType;
    /**
     * 预览尺寸
     */
    private Camera.Size preViewSize;
    /**
     * 录制进度条
     */
    private SeekBar beauty_pb;
    /**
     * 开始时间和录制用时
     */
    private long startTime;
    /**
     * Path reported by onRecordFinish; passed to getun, and to PickCoverActivity when getun left
     * audioFile null.
     */
    private String save_filepath;
    /**
     * Last recording progress, scaled to the seek bar's maximum; written in the writer's callback
     * and read inside a runnable posted to the UI thread.
     */
    private int realProgres;
    /**
     * 保存按钮
     */
    private ImageView delete_iv, superior_iv, save_iv;
    /**
     * "Next" button, shown after save_iv is pressed; it calls finishRecording.
     */
    private TextView pick_cover_tv;
    /**
     * 合成音频后的视频文件
     */
    public static String audioFile;
    /**
     * 底部滤镜布边
     */
    private LinearLayout mFilterLayout, layout_beauty;
    /**
     * Progress dialog shown by finishRecording and dismissed in onRecordFinish once the file is
     * written.
     */
    private CustomProgressDialog dialog;
    private TextView choose_music_tv;
    /**
     * Capture button that also draws the recording progress; its total is set to the writer's
     * maxDuration in openCamera.
     */
    private CircularProgressView mCapture;
    private ImageView btn_camera_filter;
    /**
     * 播放音乐
     */
    private MediaPlayer mMediaPlayer;
    ExecutorService executorService;
    /**
     * Created in initView; getun hands it to DemoFunctions.demoAVMerge.
     */
    private VideoEditor mEditor;
    /**
     * Target of the audio track extracted from the recording when no music merge is possible;
     * always test.aac in the app's music directory.
     */
    private File wavFile;

    /**
     * True between a start and a stop in takeVideo; onRecordTimeEnd only stops the recording when
     * this is set.
     */
    private boolean isRecording = false;
    /**
     * Becomes true only after the music download and the FORWARD_LOG post both succeed; getun uses
     * it to choose between merging and extracting.
     */
    private boolean isSave = false;
    private boolean recordFlag = false;

    /**
     * Set from the music picker; used as the MediaPlayer data source and as both the download URL
     * and the file name in DowlodMp4.
     */
    private String musicStr;
    /**
     * Local download target built in DowlodMp4; getun reads its path only when isSave is true.
     */
    private File musicFile;
    /**
     * Latest seek bar value, passed to PickCoverActivity as "postionTime".
     */
    private int postionTime;
    private GLSurfaceView glSurfaceView;
    private CameraWraper mCamera;
    /**
     * True once a music track has been picked; gates playback in onClick, the download in
     * takeVideo and the cleanup in recordComplete.
     */
    static boolean isPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 新的一次录制：不带上一次选的音乐和合成的文件
        isPlay = false; id = 0; audioFile = null;
        // 需要增加滤镜在这里添加 (before the permission check, so initView has it either way)
        filterList = new FilterList();
        filterList.addFilter("无", FilterList.FilterType.NONE, "none");
        filterList.addFilter("黑白控", FilterList.FilterType.GrayScale, "none");
        filterList.addFilter("薄荷糖", FilterList.FilterType.LOOK_UP, "bohetang.png");
        filterList.addFilter("复古", FilterList.FilterType.LOOK_UP, "fugu.jpg");
        filterList.addFilter("红润", FilterList.FilterType.LOOK_UP, "hongrun.jpg");
        filterList.addFilter("蓝调", FilterList.FilterType.LOOK_UP, "landiao.png");
        filterList.addFilter("年华", FilterList.FilterType.LOOK_UP, "nianhua.png");
        filterList.addFilter("日系", FilterList.FilterType.LOOK_UP, "rixi.jpg");
        filterList.addFilter("思念", FilterList.FilterType.LOOK_UP, "sinian.png");
        filterList.addFilter("往事", FilterList.FilterType.LOOK_UP, "wangshi.jpg");
        filterList.addFilter("夏日", FilterList.FilterType.LOOK_UP, "xiari.png");
        filterList.addFilter("阳光", FilterList.FilterType.LOOK_UP, "yangguang.png");
        filterList.addFilter("自然", FilterList.FilterType.LOOK_UP, "ziran.png");
        // From API 23 on, the first permission not yet granted triggers one request for the whole
        // array and onCreate returns; initView then runs from onRequestPermissionsResult. Below 23
        // permissions come with installation, so initView runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            String permissions[] = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 123 must match the check in onRequestPermissionsResult.
                    this.requestPermissions(permissions, 123);
                    return;
                }
            }
        }
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // Results follow the order of the requested array, so index 0 is the CAMERA result;
            // only that entry decides whether initView runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意。
                initView();
            } else {
                // On denial the activity stays without a camera; the dialog offers the way to the
                // settings page.
                showDialog();
            }
        }
    }

    /**
     * The dialog has a single button: it opens the system permission page through
     * PermissionPageUtils and finishes this activity, so the screen is built again on the next
     * launch.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您拒绝了相机权限，请前去设置");
        builder.setPositiveButton("马上去", (dialog, which) -> {
            PermissionPageUtils utils = new PermissionPageUtils(RECVedioActivity.this);
            utils.jumpPermissionPage();
            dialog.dismiss();
            finish();
        });
        builder.show();
    }

    /**
     * 初始化控件
     */
    @TargetApi(13)
    private void initView() {
        // Must run before any recording, because startRecording takes videoWidth, videoHeight and
        // videoDegree set here.
        getInputParams();
        setContentView(R.layout.activity_rec_vedio);
        // 视频编辑器，用于音视频合成
        mEditor = new VideoEditor();
        mEditor.setOnProgessListener((editor, progress) -> {
            Log.d("返回值", "正在处理中: " + String.valueOf(progress));
        });
        mEditor.setOnEncodeChangedListener((editor, soft) -> Toast.makeText(RECVedioActivity.this.getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show());
        // Found before openCamera, which hands this view to CameraManager for rendering.
        glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        openCamera();
        // MagicParams.context is pointed at this activity.
        MagicParams.context = this;
        executorService = Executors.newSingleThreadExecutor();
        //返回
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> finish());
        //滤镜
        mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        RecyclerView listView = (RecyclerView) findViewById(R.id.filter_listView);
        //滤镜按钮
        btn_camera_filter = (ImageView) findViewById(R.id.btn_camera_filter);
        btn_camera_filter.setOnClickListener(btn_listener);
        //切换相机位置
        findViewById(R.id.rl_camera_switch).setOnClickListener(btn_listener);
        findViewById(R.id.btn_camera_beauty).setOnClickListener(btn_listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(linearLayoutManager);
        // The adapter reports each selected filter through onFilterChangeListener, which rebuilds
        // the chain.
        FilterAdapter adapterView = new FilterAdapter(RECVedioActivity.this, filterList);
        listView.setAdapter(adapterView);
        adapterView.setOnFilterChangeListener(onFilterChangeListener);
        //获取屏幕高宽
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        //删除
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        //保存
        save_iv = (ImageView) findViewById(R.id.save_iv);
        superior_iv = (ImageView) findViewById(R.id.superior_iv);
        pick_cover_tv = (TextView) findViewById(R.id.pick_cover_tv);
        //闪光灯
        RelativeLayout flashlight_rl = (RelativeLayout) findViewById(R.id.flashlight_rl);
        //音乐
        choose_music_tv = (TextView) findViewById(R.id.choose_music_tv);
        choose_music_tv.setOnClickListener(this);
        flashlight_rl.setOnClickListener(this);
        layout_beauty = (LinearLayout) findViewById(R.id.layout_beauty);
        RadioGroup buffing_rg = (RadioGroup) findViewById(R.id.buffing_rg);
        // Any option other than buffing_0 creates a fresh GPUBeautyFilter; buffing_0 clears it.
        // Both cases rebuild the chain so the change takes effect at once.
        buffing_rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() != R.id.buffing_0) {
                gpuBeautyFilter = new GPUBeautyFilter();
                addFilters();
            } else {
                gpuBeautyFilter = null;
                addFilters();
            }
        });
    }

    /**
     * 主要是对gpugourpfilter设置
     * 滤镜的监听 录制时候时候添加, 这个缺点切换滤镜的时候，视频会卡顿一下。
     * 优点： 录制的时候可以调用
     */
    private FilterAdapter.onFilterChangeListener onFilterChangeListener = filterInfo -> {
        // The chosen filter replaces the previous common filter, and the whole chain is rebuilt
        // around it.
        gpuCommonFilter = filterInfo;
        addFilters();
    };

    /**
     * 在录制切换滤镜的时候，需要调用此方法。
     * 对FilterAdapter.onFilterChangeListener事件的响应
     */
    public void addFilters() {
        // Preview is stopped while the chain is rebuilt and restarted at the end. Layer order is
        // beauty, common, blend screen and then the writer, and setFirstLayer is true only for the
        // layer added while the group is still empty. Example: with beauty on and a common filter
        // chosen, beauty is skipped, the common filter is first and the writer second; with beauty
        // alone, beauty is first and the writer second.
        mCamera.stopPreview();
        // Created on the first call and reused; onResume and the camera switch use its null state
        // to tell whether any filter has been applied.
        if (gpuGourpFilter == null) {
            gpuGourpFilter = new GPUGourpFilter();
        }
        //将滤镜存储清空
        gpuGourpFilter.removeAllFilter();

        if (gpuBeautyFilter != null) {
            gpuBeautyFilter.setFirstLayer(gpuGourpFilter.getFilterCount() == 0);
            // Beauty is added only when no common or blend filter is set, so choosing a filter
            // takes beauty out of the chain.
            if (gpuCommonFilter == null && gpuBlendScreenFilter == null) {
                gpuGourpFilter.addFilter(gpuBeautyFilter);
            }
        }

        if (gpuCommonFilter != null) {
            gpuCommonFilter.setFirstLayer(gpuGourpFilter.getFilterCount() == 0);
            gpuGourpFilter.addFilter(gpuCommonFilter);
        }

        if (gpuBlendScreenFilter != null) {
            gpuBlendScreenFilter.setFirstLayer(gpuGourpFilter.getFilterCount() == 0);
            gpuGourpFilter.addFilter(gpuBlendScreenFilter);
        }

        // The writer goes last so the recorded frames include every effect before it.
        if (mMovieWriter != null) {
            mMovieWriter.setFirstLayer(gpuGourpFilter.getFilterCount() == 0);
            gpuGourpFilter.addFilter(mMovieWriter);
        }
        // The group is sized from GLRender's static view dimensions.
        gpuGourpFilter.filtersChanged(GLRender.mViewWidth, GLRender.mViewHeight);
        CameraManager.getManager().setFilter(gpuGourpFilter);
        mCamera.startPreview();

    }

    /**
     * 设置录制视频角度及宽高
     */
    private void getInputParams() {
        // Fixed portrait output of 540x960 with no rotation.
        videoDegree = 0;
        videoWidth = 540;
        videoHeight = 960;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Also wires the capture button and the seek bar, because both are sized from the writer
        // created below.
        mCapture = (CircularProgressView) findViewById(R.id.mCapture);
        mCapture.setOnClickListener(this);
        beauty_pb = (SeekBar) findViewById(R.id.beauty_pb);
        beauty_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the values set while recording, since fromUser is not checked, so
                // postionTime follows the recording progress as well as the user's drags.
                postionTime = progress;
                Log.d("RECVedioActivity", "onProgressChanged: " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts on the front camera; the switch button and onResume reopen by facingType.
        facingType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        mCamera = CameraManager.getManager().openCamera(facingType);
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Picks the supported preview size closest to 1280x720.
        preViewSize = CameraManager.getClosestSupportedSize(previewSizes, 1280, 720);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setPreviewSize(preViewSize.width, preViewSize.height);
        // 25 frames per second, with the recording hint below for video use.
        parameters.setPreviewFrameRate(25);
        //1. 如果是录像应用，则设置为true
        //2. 如果是静态的照相应用，则设置为false(也是默认值), 主要使3A 效果快一些。
        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
        // Rotated 90 degrees for portrait display.
        mCamera.setDisplayOrientation(90);

        CameraManager.getManager().setGlSurfaceView(glSurfaceView);
        // Created once here; addFilters, the camera switch and onResume reuse this instance.
        mMovieWriter = new MovieWriter(RECVedioActivity.this.getApplicationContext());
        //设置录制的时长
        mMovieWriter.maxDuration = 30;
        mCapture.setTotal(mMovieWriter.maxDuration);
        beauty_pb.setMax(mMovieWriter.maxDuration);
        // Alone, the writer is the first layer until addFilters builds a chain.
        mMovieWriter.setFirstLayer(true);

        CameraManager.getManager().setFilter(mMovieWriter);
        mMovieWriter.recordCallBack = new MovieWriter.RecordCallBack() {
            @Override
            public void onRecordProgress(float v) {
                // Scaled by the seek bar maximum: with a max of 30, a value of 0.5 gives 15.
                realProgres = (int) (v * beauty_pb.getMax());
                Log.d(TAG, "onRecordProgress: " + realProgres);
                int time = mMovieWriter.maxDuration * realProgres / 100;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Non-zero progress is shown one step ahead, so 15 displays as 16, while 0
                        // stays 0.
                        beauty_pb.setProgress(realProgres == 0 ? 0 : realProgres + 1);//设置进度
                        mCapture.setProcess(realProgres == 0 ? 0 : realProgres + 1);//设置进度
                    }
                });

            }
            @Override
            public void onRecordTimeEnd() {
                // When the maximum duration is reached, the stop runs on the UI thread and only if
                // recording is still on; the capture button is disabled and takeVideo stops the
                // writer.
                runOnUiThread(new Runnable() {

                    @Override
                    @SuppressLint("ShowToast")
                    public void run() {
                        if (isRecording) {
                            //录制视频时间结束后，该按钮设置不可点击
                            mCapture.setClickable(false);
                            takeVideo();
                        }

                    }
                });
            }

            @Override
            public void onRecordFinish(String path) {
                // Cleared so the next takeVideo creates a new output path.
                mMovieWriter.outputVideoFile = null;
                runOnUiThread(new Runnable() {

                    @SuppressLint("ShowToast")
                    @Override
                    public void run() {
                        Log.d(TAG, "run: filePath" + path + "拼接用时" + (System.currentTimeMillis() - startTime));
                        save_filepath = path;
                        // getun runs before navigating; PickCoverActivity gets the merged file
                        // when getun produced one, otherwise the raw recording.
                        getun(save_filepath);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(RECVedioActivity.this, PickCoverActivity.class);
                        intent.putExtra("postionTime", postionTime);
                        intent.putExtra("save_filepath", audioFile == null ? save_filepath : audioFile);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        };
    }

    /**
     * 视频录制
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void takeVideo() {
        // While recording, it stops the writer and shows the delete and save buttons. Otherwise it
        // starts only when the writer is Stoped. A new output path, and the music download, happen
        // only while outputVideoFile is null; later segments keep the same path until
        // onRecordFinish clears it.
        Log.d(TAG, "takeVideo: " + mMovieWriter.outputVideoFile);
        if (isRecording) {
            mMovieWriter.stopRecording();
            recordComplete();
        } else {
            if (mMovieWriter.recordStatus == MovieWriter.RecordStatus.Stoped) {
                if (mMovieWriter.outputVideoFile == null) {
                    // Named by FileUtils.getDateTimeString in the external storage root; any
                    // existing file at that path is deleted first.
                    String path = Environment.getExternalStorageDirectory() + "/" + FileUtils.getDateTimeString() + ".mp4";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    mMovieWriter.outputVideoFile = path;
                    if (isPlay) {
                        // An empty musicStr skips the download; a null one reaches DowlodMp4,
                        // which returns at once.
                        if (!"".equals(musicStr)) {
                            try {
                                DowlodMp4(musicStr);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Delete and save stay hidden while a segment is being recorded.
                delete_iv.setVisibility(View.GONE);
                save_iv.setVisibility(View.GONE);
                mMovieWriter.startRecording(videoWidth, videoHeight, videoDegree, null);
            }
        }

        //点击录制按钮 改变录制状态
        isRecording = !isRecording;
    }

    /**
     * 滤境弹窗
     *
     * @param linearLayout
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showFilters(LinearLayout linearLayout) {
        // Slides the panel in from its own width to its resting place in 200 ms.
        linearLayout.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "translationX", linearLayout.getWidth(), 0);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    /**
     * 滤镜消失
     *
     * @param linearlayout
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideFilters(final LinearLayout linearlayout) {
        // Animates translationX from 0 to the panel's height; the panel becomes INVISIBLE only
        // when the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearlayout, "translationX", 0, linearlayout.getHeight());
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                linearlayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    /**
     * 滤境和美颜弹窗是否处于隐藏状态
     */
    boolean isShow = true, isSeekBarShow = true;
    /**
     * isShow and isSeekBarShow are true while their panel is hidden. Opening either panel first
     * hides the other, so at most one is open at a time.
     */
    private View.OnClickListener btn_listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                //滤镜
                case R.id.btn_camera_filter:
                    if (isShow) {
                        if (!isSeekBarShow) {
                            hideFilters(layout_beauty);
                            isSeekBarShow = true;
                        }
                        showFilters(mFilterLayout);
                        isShow = false;
                    } else {
                        hideFilters(mFilterLayout);
                        isShow = true;
                    }
                    break;
                //美颜
                case R.id.btn_camera_beauty:
                    if (isSeekBarShow) {
                        if (!isShow) {
                            hideFilters(mFilterLayout);
                            isShow = true;
                        }
                        showFilters(layout_beauty);
                        isSeekBarShow = false;
                    } else {
                        hideFilters(layout_beauty);
                        isSeekBarShow = true;
                    }
                    break;
                //切换前后置
                case R.id.rl_camera_switch:
                    // Toggles the facing, then pauses the manager, releases the camera and reopens
                    // it with the same settings as openCamera before resuming.
                    if (facingType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        facingType = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    } else {
                        facingType = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                    CameraManager.getManager().onPause();
                    CameraManager.getManager().releaseCamera();
                    mCamera = CameraManager.getManager().openCamera(facingType);
                    Camera.Parameters parameters = mCamera.getParameters();
                    List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                    preViewSize = CameraManager.getClosestSupportedSize(previewSizes, 1280, 720);
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                    parameters.setPreviewSize(preViewSize.width, preViewSize.height);
                    parameters.setPreviewFrameRate(25);
                    parameters.setRecordingHint(true);
                    mCamera.setParameters(parameters);
                    mCamera.setDisplayOrientation(90);
                    //当之前没用滤镜的话，将滤镜保存为 默认的滤镜
                    if (gpuGourpFilter == null) {
                        CameraManager.getManager().setFilter(mMovieWriter);
                    } else {
                        //当之前用过滤镜，那么将保存的滤镜的滤镜加载
                        addFilters();
                    }
                    CameraManager.getManager().onResume();
                    break;
            }
        }
    };

    /**
     * 获取输出视频文件
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MagicCamera");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the MagicCamera folder under Pictures cannot be made; otherwise a
            // path like MP4yyyyMMdd_HHmmss.mp4 inside it, without creating the file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        File mediaFile;
        String mImageName = "MP4" + timeStamp + ".mp4";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * 按钮响应事件
     *
     * @param v
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onClick(View v) {
        // With music picked, the first capture press creates a MediaPlayer that starts once
        // prepared; later presses pause it when playing and resume it otherwise. takeVideo then
        // toggles recording, so music and recording start and stop together.
        switch (v.getId()) {
            case R.id.mCapture:
                if (isPlay) {
                    if (!"".equals(musicStr)) {
                        if (mMediaPlayer == null) {
                            mMediaPlayer = new MediaPlayer();
                            try {
                                mMediaPlayer.setDataSource(musicStr);
                                mMediaPlayer.prepareAsync();
                                mMediaPlayer.setOnPreparedListener(mp -> mp.start());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        } else {
                            mMediaPlayer.start();
                        }
                    }
                }
                takeVideo();
                break;
            //闪光等
            case R.id.flashlight_rl:
                // The front-camera check here reads CameraEngine.cameraID, while openFlaseh checks
                // facingType.
                if (CameraEngine.cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Toast.makeText(this, "前置摄像头无法使用闪光灯", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Flash is true while the torch is off, so the first press switches to TORCH and
                // the next to OFF.
                if (Flash) {
                    openFlaseh(Camera.Parameters.FLASH_MODE_TORCH);
                    Flash = false;
                } else {
                    openFlaseh(Camera.Parameters.FLASH_MODE_OFF);
                    Flash = true;
                }
                break;
            case R.id.choose_music_tv:
                // Request code 101; the result is matched on result code 101 in onActivityResult.
                Intent intent = new Intent(RECVedioActivity.this, MusicManagementActivity.class).putExtra("isFinsh", true);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * 闪光灯是否开启
     */
    boolean Flash = true;

    /**
     * flashMode 打开闪光灯
     */
    private void openFlaseh(String flashMode) {
        if (facingType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        } else {
            Toast.makeText(this, "前置不支持散光灯", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The test is on the result code, so the music picker must return 101; data is then read
        // without a null check.
        if (resultCode == 101) {
            musicStr = data.getStringExtra("musicStr");
            String name = data.getStringExtra("name");
            id = data.getIntExtra("id", 0);
            choose_music_tv.setText(name);
            choose_music_tv.setSelected(true);
            isPlay = true;
            // Cleared so the next capture press builds a player for the newly chosen track.
            mMediaPlayer = null;

        }
    }

    /**
     * 暂停录制后停止音乐并显示删除和保存按钮
     */
    private void recordComplete() {
        // With music playing, the player is paused and released, so the next capture press creates
        // a new one. The filter button is re-enabled, and delete and save are shown and wired.
        if (isPlay)
            if (!"".equals(musicStr)) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mMediaPlayer.release();
                    // 已释放的播放器不能再使用
                    mMediaPlayer = null;
                }
            }
        btn_camera_filter.setClickable(true);
        delete_iv.setVisibility(View.VISIBLE);
        save_iv.setVisibility(View.VISIBLE);
        delete_iv.setOnClickListener(deleteAndSaveListener);
        save_iv.setOnClickListener(deleteAndSaveListener);
    }

    /**
     * 与视频合成音频
     *
     * @param path
     */
    private String getun(String path) {
        // When isSave is true, the recording is merged with the downloaded music and audioFile
        // receives the result. Otherwise the audio track is extracted into test.aac and audioFile
        // keeps its old value, which is null after onCreate unless a merge ran earlier.
        if (isSave) {
            audioFile = DemoFunctions.demoAVMerge(this, mEditor, path, musicFile.getAbsolutePath());
        } else {
            wavFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.aac");
            AudioCodec.getAudioFromVideo(path, wavFile.getAbsolutePath(), new AudioCodec.AudioDecodeListener() {
                @Override
                public void decodeFail() {
                    Toast.makeText(RECVedioActivity.this, "分离失败 maybe same Exception ，please look at logcat ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void decodeOver() {
                }
            });

        }
        return audioFile;
    }

    /**
     * 点击录制结束
     */
    private void finishRecording() {
        // The writer is told to finish, startTime is stamped so onRecordFinish can log the elapsed
        // time, and a progress dialog blocks input until that callback dismisses it.
        mMovieWriter.finishRecording();
        startTime = System.currentTimeMillis();
        dialog = CustomProgressDialog.createDialog(RECVedioActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 保存及删除
     */
    View.OnClickListener deleteAndSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // save_iv enters the review state: capture hidden, back (superior_iv) and next
            // (pick_cover_tv) shown. superior_iv restores capture with delete and save.
            // pick_cover_tv finishes the recording, and delete asks for confirmation first.
            switch (view.getId()) {
                // 删除
                case R.id.delete_iv:
                    showNormalDialog();
                    break;
                //削除上一步
                case R.id.superior_iv:
                    delete_iv.setVisibility(View.VISIBLE);
                    save_iv.setVisibility(View.VISIBLE);
                    mCapture.setClickable(true);
                    mCapture.setVisibility(View.VISIBLE);
                    superior_iv.setVisibility(View.GONE);
                    pick_cover_tv.setVisibility(View.GONE);
                    break;
                //下一步
                case R.id.pick_cover_tv:
                    finishRecording();
                    break;
                case R.id.save_iv:
                    superior_iv.setOnClickListener(deleteAndSaveListener);
                    pick_cover_tv.setOnClickListener(deleteAndSaveListener);
                    superior_iv.setVisibility(View.VISIBLE);
                    pick_cover_tv.setVisibility(View.VISIBLE);
                    mCapture.setVisibility(View.GONE);
                    mCapture.setClickable(true);
                    delete_iv.setVisibility(View.GONE);
                    save_iv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 删除文件
     *
     * @param filePath
     */
    private void delete(String filePath) {
        //待删除
        File file = new File(filePath);
        // A missing path only shows a toast; an existing path is deleted as a single file or, if
        // it is not a file, as a directory.
        if (!file.exists()) {
            Toast.makeText(RECVedioActivity.this.getApplicationContext(), "删除文件失败:" + filePath + "不存在！", Toast.LENGTH_SHORT).show();
        } else {
            if (file.isFile()) {
                deleteSingleFile(filePath);
            } else {
                deleteDirectory(filePath);
            }
        }
    }

    /**
     * The URL is downloaded with OkGo into the audioMX folder on external storage, with the URL
     * also passed as the file name. On success, id is posted as "vid" to Url.FORWARD_LOG, and
     * isSave becomes true only when that post succeeds. Both requests are asynchronous, so getun
     * sees whatever isSave holds when it runs.
     */
    private void DowlodMp4(String path) throws IOException {
        if (path == null || "".equals(path)) {
            return;
        }
        musicFile = new File(Environment.getExternalStorageDirectory() + "/" + "audioMX/", path);
        if (!musicFile.exists()) {
            // Creates the audioMX folder if needed.
            musicFile.getParentFile().mkdirs();
        }
        OkGo.get(path).execute(new FileCallback(Environment.getExternalStorageDirectory() + "/" + "audioMX/", path) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                Log.d("RECVedioActivity", "onSuccess: " + file.getAbsolutePath());
                OkGo.post(Url.FORWARD_LOG).params("vid", id).execute(new StringDialogCallback(RECVedioActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("RECVedioActivity", "onSuccess: " + s);
                        isSave = true;
                    }
                });

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("RECVedioActivity", "onError: " + e);
                // A failed download leaves getun on the extraction path.
                isSave = false;
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                Log.d("RECVedioActivity", "downloadProgress: " + progress);
            }
        });
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除的目录或文件
     * @return 删除目录是否成功
     */
    private boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // A trailing separator is added before the path is checked as a directory.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Toast.makeText(getApplicationContext(), "删除目录失败：" + sPath + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files and subdirectories are deleted recursively, stopping at the first failure, which
        // then shows a toast and returns false.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            Toast.makeText(getApplicationContext(), "删除目录失败！", Toast.LENGTH_SHORT).show();
            return false;
        }
        //删除当前目录
        File currentDir = new File(sPath);
        // The directory itself is removed only after all its contents were deleted.
        if (currentDir.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + sPath + "成功！");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "删除目录：" + sPath + "失败！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的路径+文件名
     * @return 单个文件删除是否成功
     */
    private boolean deleteSingleFile(String sPath) {
        // Returns true only when the path exists, is a file and File.delete succeeds; each failing
        // case shows a toast and returns false.
        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + sPath + "成功！");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "删除单个文件" + sPath + "失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除单个文件失败：" + sPath + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the permissions are granted initView has not run: no camera, no writer.
        if (mMovieWriter == null) {
            return;
        }
        // The camera is released on pause and reopened on every resume, so the manager never
        // holds two opens. Settings match openCamera.
        CameraManager.getManager().onPause();
        CameraManager.getManager().releaseCamera();
        mCamera = CameraManager.getManager().openCamera(facingType);
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        preViewSize = CameraManager.getClosestSupportedSize(previewSizes, 1280, 720);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setPreviewSize(preViewSize.width, preViewSize.height);
        parameters.setPreviewFrameRate(25);
        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(90);

        // The same null test as the camera switch: the writer alone until a filter has been
        // applied, otherwise the saved chain is rebuilt.
        if (gpuGourpFilter == null) {
            CameraManager.getManager().setFilter(mMovieWriter);
        } else {
            //当之前用过滤镜，那么将保存的滤镜的滤镜加载
            addFilters();
        }
        CameraManager.getManager().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume opens the camera again.
        CameraManager.getManager().onPause();
        CameraManager.getManager().releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera manager is torn down here, and the music stops with the screen.
        CameraManager.getManager().onDestory();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 删除上一段视频的确认弹窗
     */
    private void showNormalDialog() {
        // The confirm button acts only when the writer is Stoped: it calls fallBack, resets both
        // progress displays to 0, hides delete and save and re-enables capture. Cancel just closes
        // the dialog.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(RECVedioActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定删除上一段视频?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    if (mMovieWriter.recordStatus == MovieWriter.RecordStatus.Stoped) {
                        mMovieWriter.fallBack();
                        mMediaPlayer = null;
                        recordFlag = false;
                        mCapture.setProcess(0);
                        beauty_pb.setProgress(0);
                        delete_iv.setVisibility(View.GONE);
                        save_iv.setVisibility(View.GONE);
                        mCapture.setClickable(true);

                    }
                });
        normalDialog.setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss());
        normalDialog.show();
    }
}
