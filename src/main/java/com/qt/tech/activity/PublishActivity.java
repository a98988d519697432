/*
 * Publishes a recording: the user enters a title and taps save-draft or publish, and the activity
 * uploads its files one after another to Qiniu storage. initViews reads the video path, the length
 * and the cover from the previous screen and writes the cover to a JPEG. Each upData call first
 * posts to Url.UP_AUTH for an upload token, then uploads one file, and its completion handler
 * starts the next step. The order is audio (type 2), video (type 4), then cover (type 3), or video
 * then cover, after which the activity finishes; the data and hash_name fields carry results from
 * one step to the next.
 */
package com.qt.tech.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qt.tech.R;
import com.qt.tech.dialog.CustomProgressDialog;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.QiNiuUtils;
import com.qt.tech.utils.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by PublishActivity$$ViewBinder and read again on each button click, so an edited
     * title is used.
     */
    @Bind(R.id.title_et)
    EditText title_et;
    /**
     * Read from Prefs in initViews; city goes out as the video's x:address and nickname as the
     * audio's x:author.
     */
    private String city, nickname;
    /**
     * Stays null until an audio step succeeds and stores the server's "data" value; the video step
     * then sends it as x:mid.
     */
    private String data = null;

    private File jpgFile;
    private File wavFile;
    /**
     * Path of the video from the intent extra "save_filepath"; it is the file uploaded in the type
     * 4 step.
     */
    private String save_filepath;
    /** The recording's length in seconds, as the cover screen got it. */
    private int postionTime;
    private static final String TAG = "PublishActivity";

    /**
     * Sent with every token request; it is "" until a type 4 reply sets it, so the cover request
     * that follows a video carries that video's hash_name.
     */
    private String hash_name = "";
    View.OnClickListener puahListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The draft button sets ftype 2 and the publish button sets 1; any other id leaves
            // ftype as it was.
            switch (v.getId()){
                case R.id.save_draft_tv:
                    ftype = 2;
                    break;
                case R.id.push_tv:
                    ftype = 1;
                    break;
            }
            String title = title_et.getText().toString().trim();
            if ("".equals(title)) {
                Toast.makeText(PublishActivity.this, "请输入视频标题", Toast.LENGTH_SHORT).show();
            } else {
                // With RECVedioActivity.isPlay set, the chain starts at the video step; otherwise
                // it starts with the audio, whose success leads on to the video.
                if (RECVedioActivity.isPlay) {
                    upData(4, title, save_filepath,city);
                } else {
                    upData(2, title, wavFile.getAbsolutePath(),nickname);
                }

            }
        }
    };

    /**
     * Defaults to 1 and is set by the button pressed before any upload starts; only the video step
     * sends it, as x:ftype.
     */
    int ftype = 1;

    @Override
    protected void setViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The cover comes from PickCoverActivity's static accessor rather than from the intent.
        Drawable drawable = PickCoverActivity.getImgeView();
        save_filepath = getIntent().getStringExtra("save_filepath");
        postionTime = getIntent().getIntExtra("postionTime", 0);
        Log.d(TAG, "initViews: "+save_filepath);

        Log.d(TAG, "initViews: "+save_filepath);
        // The audio step uploads this fixed file in the app's external music directory.
        wavFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.aac");
        ImageView coverImage = findViewById(R.id.image);
        city=Prefs.with(this).getString("city","");
        nickname=Prefs.with(this).getString("nickname","");
        coverImage.setImageDrawable(drawable);
        findViewById(R.id.fanhui_iv).setOnClickListener(this);
        TextView saveTv = findViewById(R.id.save_draft_tv);
        TextView pushTv = findViewById(R.id.push_tv);
        saveTv.setOnClickListener(puahListener);
        pushTv.setOnClickListener(puahListener);
        // Overwritten on each visit to this screen; the cover step uploads it.
        jpgFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.jpg");
        // This throws ClassCastException unless the cover drawable is a BitmapDrawable. There is
        // none when the cover screen was left before a frame showed.
        Bitmap bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
        // The cover is written as a JPEG at quality 80 so the last step (type 3) has a file to
        // upload. A write failure is only logged, and without a cover no file is written.
        if (bitmap != null) {
            try {
                FileOutputStream fos = new FileOutputStream(jpgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one upload step: type picks the step, name is the local file path, and intro goes out
     * as x:address for video and x:author for audio and is unused for the cover. The method
     * returns at once; the next step is started from the upload callback.
     */
    private void upData(final int type, final String title, final String name, final String intro) {
        final String token = Prefs.with(this).getString("token", "");
        // The stored token is sent as the X-AUTH-TOKEN header, and the reply body must hold
        // "upToken" for the upload to go ahead.
        OkGo.post(Url.UP_AUTH)
                .headers("X-AUTH-TOKEN", token)
                .params("type", type)
                .params("hash_name", hash_name)
                .execute(new StringDialogCallback(this) {
                    @TargetApi(28)
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // the body carries the upload token, so it is not logged
                        Log.d(TAG, "onSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            final String upToken = jsonObject.getString("upToken");
                            if (type == 4) {
                                PublishActivity.this.hash_name = jsonObject.getString("hash_name");
                            }
                            // The millisecond time plus an extension names the stored file, for
                            // example 1700000000000 gives the key 1700000000000.mp4.
                            final long currentTimeMillis = System.currentTimeMillis();
                            HashMap<String, String> params = null;
                            // The recording's length, e.g. 12 seconds formats as "00-00-12".
                            final String length = formatData("HH-mm-ss", postionTime);
                            String key = null;

                            Log.d(TAG, "onSuccess: " + save_filepath);

                            if (type == 4) {
                                key = currentTimeMillis + ".mp4";
                                params = new HashMap<String, String>();
                                params.put("fname", currentTimeMillis + ".mp4");
                                params.put("x:title", title);
                                params.put("x:ftype", "" + ftype);
                                // Uses the id returned by a preceding audio step; when the chain
                                // began at the video, RECVedioActivity.id is sent instead.
                                params.put("x:mid", PublishActivity.this.data == null ? String.valueOf(RECVedioActivity.id) : PublishActivity.this.data);
                                params.put("x:address", intro);
                                params.put("x:lengt", length);
                            } else if (type == 2) {
                                key = currentTimeMillis + ".aac";
                                params = new HashMap<String, String>();
                                params.put("fname", currentTimeMillis + ".wav");
                                params.put("x:mtype", "4");
                                params.put("x:author", intro);
                                params.put("x:title", title);
                                params.put("x:lengt", length);
                            } else if (type == 3) {
                                key = currentTimeMillis + ".jpg";
                                params = new HashMap<String, String>();
                                params.put("fname", key);
                            }
                            // Each step shows its own progress dialog, which a touch outside
                            // cannot close; the completion handler dismisses it.
                            final CustomProgressDialog dialog = CustomProgressDialog.createDialog(PublishActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                            // Keys that start with "x:" in params reach Qiniu as custom variables
                            // through the UploadOptions below.
                            UploadManager uploadManager = new UploadManager(QiNiuUtils.configuration());
                            uploadManager.put(name, key, upToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    Log.i("qiniu", key + ": " + info.error + ":" + info.toString() + ":" + response);
                                    // With no response body there is neither a toast nor a next
                                    // step, so the chain stops at this step.
                                    if (response != null) {
                                        try {
                                            // When "success" is missing, getBoolean throws
                                            // JSONException, which is only logged, so the chain
                                            // stops.
                                            if (response.getBoolean("success")) {
                                                if (type == 2) {
                                                    PublishActivity.this.data = response.getString("data");
                                                    upData(4, title, save_filepath,city);
                                                } else if (type == 4) {
                                                    upData(3, title, jpgFile.getAbsolutePath(),city);
                                                } else if (type == 3) {
                                                    finish();
                                                }
                                                // Shown after every successful step, so an audio,
                                                // video and cover run shows it three times.
                                                Toast.makeText(PublishActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                                            } else {
                                                String message = response.getString("message");
                                                Toast.makeText(PublishActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //删除已上传的本地文件; a failed upload keeps it for another try
                                    if (name != null && response != null && response.optBoolean("success")) {
                                        File file = new File(name);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    // Runs whether the upload succeeded or not, so a failure never
                                    // leaves the dialog on screen.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, new UploadOptions(params, null, false, new UpProgressHandler() {
                                // Progress is only logged as a fraction per key and is not shown
                                // to the user.
                                @Override
                                public void progress(String key, double percent) {
                                    Log.i("qiniu", key + ": " + percent);
                                }
                            }, null));
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks upToken ends the chain here with
                            // only a log; no dialog has been shown yet.
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Turns a length in seconds into clock text; 0 gives "", so x:lengt is empty when the intent
     * had no postionTime. For example 3725 gives "01-02-05", and 90000 (25 hours) wraps to
     * "01-00-00".
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        // This uses the default locale; the time is a length, so it is read in UTC.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Date takes milliseconds, and the long product avoids int overflow.
        return sdf.format(new Date(timeStamp * 1000));
    }

    @Override
    protected int setContent() {
        return R.layout.activity_publish;
    }

    /**
     * Only the fanhui_iv back button uses this listener; it closes the screen without uploading
     * anything.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
