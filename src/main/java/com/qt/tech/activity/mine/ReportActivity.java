/*
 * Lets the user report a video by entering a reason and attaching up to four pictures, taken with
 * the camera or picked from the gallery. On start the activity reads the video id from the intent
 * and requests upload tokens. Tapping a picture slot records the slot in item and opens the photo
 * dialog, which gets this activity as its listener. onActivityResult uploads the chosen picture
 * with that slot's token and keeps its file key in imgs. The submit button sends the video id, the
 * keys and the reason once a reason and at least one picture are present.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.dialog.TakePhotoDialog;
import com.qt.tech.entity.DataString;
import com.qt.tech.entity.ReportToken;
import com.qt.tech.utils.QiNiuUtils;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.iv_img1)
    ImageView ivImg1;
    @Bind(R.id.iv_img2)
    ImageView ivImg2;
    @Bind(R.id.iv_img3)
    ImageView ivImg3;
    @Bind(R.id.iv_img4)
    ImageView ivImg4;
    @Bind(R.id.et_report_reason)
    EditText etReportReason;
    private TakePhotoDialog takePhotoDialog;
    //上传七牛云 token
    private List<String> upToken;
    /**
     * Slot (1 to 4) of the picture tapped last. It stays 0 until one is tapped, and
     * onActivityResult uses it to choose the key field, the token and the ImageView.
     */
    private int item;
    /**
     * Upload key currently held by each slot, or null while the slot is empty; it is used to take
     * the old key out of imgs when a slot is replaced.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String vid;
    private String content;
    /**
     * Keys of all uploaded pictures, at most one per slot. Its size decides whether a report may
     * be sent, and its toString becomes the img parameter.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vid = getIntent().getStringExtra("vid");
        tvTitle.setText("举报");
        tvRight.setText("提交");
        tvRight.setTextColor(0xFF3598DB);
        tvRight.setVisibility(View.VISIBLE);
        takePhotoDialog = new TakePhotoDialog(this);
        // Tokens are requested at start. Until a successful reply arrives, upToken stays null and
        // onActivityResult refuses to upload.
        getToken();
    }

    @Override
    protected int setContent() {
        return R.layout.activity_report;
    }

    @Override
    protected void setViews() {
        ivImg1.setOnClickListener(this);
        ivImg2.setOnClickListener(this);
        ivImg3.setOnClickListener(this);
        ivImg4.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // The dialog is given this activity as its listener, which is why onClick also handles
        // rl_takephoto, rl_choose_photo and rl_cancle, ids that are not among this activity's
        // bound views.
        takePhotoDialog.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img1:
                // Only the slot is recorded here; the picture itself is handled later in
                // onActivityResult.
                item = 1;
                takePhotoDialog.show();
                break;
            case R.id.iv_img2:
                item = 2;
                takePhotoDialog.show();
                break;
            case R.id.iv_img3:
                item = 3;
                takePhotoDialog.show();
                break;
            case R.id.iv_img4:
                item = 4;
                takePhotoDialog.show();
                break;
            case R.id.rl_takephoto:
                // Both camera and gallery ask for a single compressed image with request code 188.
                // The compressed path is what gets uploaded, and the original path is what gets
                // displayed.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(true)
                        .compress(true)
                        .forResult(188);
                break;
            case R.id.rl_choose_photo:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(false)
                        .compress(true)
                        .forResult(188);
                break;
            case R.id.rl_cancle:
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_right:
                // The checks run in order: an empty trimmed reason is reported before a missing
                // picture, and the request is sent only when both are present.
                content = etReportReason.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入举报理由");
                } else if (imgs.size() <= 0) {
                    ToastUtil.showToast("请至少上传一张视频截图");
                } else
                    reportVideo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives without RESULT_OK and changes nothing, leaving the dialog open.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            takePhotoDialog.dismiss();
            // Without the tokens (their request failed or is still pending) nothing is uploaded.
            if (upToken == null) {
                ToastUtil.showToast("图片上传失败，请稍后重试");
                return;
            }

            // With item still 0 no case matches, and the picked image is dropped.
            switch (item) {
                case 1:
                    // The key is the current time in milliseconds plus ".jpg", for example
                    // 1500000000000.jpg. The same key is uploaded and added to imgs, so the report
                    // names the uploaded file. A slot picked again drops its old key first.
                    imgs.remove(img1);
                    img1 = System.currentTimeMillis() + ".jpg";
                    imgs.add(img1);
                    // Slot n uses token n-1 from the list, so slots 1 to 4 take the first four
                    // tokens in order.
                    QiNiuUtils.getIntance().upLoad(selectList.get(0).getCompressPath(), img1, upToken.get(0));
                    Glide.with(this).load(selectList.get(0).getPath()).into(ivImg1);
                    break;
                case 2:
                    imgs.remove(img2);
                    img2 = System.currentTimeMillis() + ".jpg";
                    imgs.add(img2);
                    QiNiuUtils.getIntance().upLoad(selectList.get(0).getCompressPath(), img2, upToken.get(1));
                    Glide.with(this).load(selectList.get(0).getPath()).into(ivImg2);
                    break;
                case 3:
                    imgs.remove(img3);
                    img3 = System.currentTimeMillis() + ".jpg";
                    imgs.add(img3);
                    QiNiuUtils.getIntance().upLoad(selectList.get(0).getCompressPath(), img3, upToken.get(2));
                    Glide.with(this).load(selectList.get(0).getPath()).into(ivImg3);
                    break;
                case 4:
                    imgs.remove(img4);
                    img4 = System.currentTimeMillis() + ".jpg";
                    imgs.add(img4);
                    QiNiuUtils.getIntance().upLoad(selectList.get(0).getCompressPath(), img4, upToken.get(3));
                    Glide.with(this).load(selectList.get(0).getPath()).into(ivImg4);
                    break;
            }
        }
    }


    /**
     * 举报短视频
     */
    public void reportVideo() {
        // The img parameter is the list's toString; with two pictures, for example, it is
        // [1500000000000.jpg, 1500000000123.jpg].
        OkGo.<String>post(Url.REPORT_VIDEO).
                params("vid", vid).
                params("img", imgs.toString()).
                params("content", content).
                execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DataString dataString = new Gson().fromJson(s, DataString.class);
                        // On success the screen closes. Otherwise the server's message is shown
                        // and the entered data stays for another attempt.
                        if (dataString.success) {
                            finish();
                        } else
                            ToastUtil.showToast(dataString.message);
                    }
                });
    }

    /**
     * 获取七牛云的存储Token
     */
    private void getToken() {
        // The request sends the saved login token from preferences as the X-AUTH-TOKEN header, or
        // an empty string if none is stored, together with type 6.
        OkGo.<String>post(Url.TOUXIANG_TOKEN)
                .headers("X-AUTH-TOKEN", Prefs.with(this).getString("token", ""))
                .params("type", "6")
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ReportToken token = new Gson().fromJson(s, ReportToken.class);
                        // When success is false, upToken keeps its previous value (null on first
                        // load), and pictures cannot be uploaded.
                        if (token.success)
                            upToken = token.upToken;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // This only delegates to StringDialogCallback's own error handling, and
                        // upToken is left unset.
                        super.onError(call, response, e);
                    }
                });
    }


}
