/*
 * Lets the user edit their business card. `initViews` fills the form from a serialized card in the
 * launching intent and starts an upload-token request; `setViews` wires the back, save and
 * head-image taps. Tapping the head image opens a `TakePhotoDialog` whose rows call back into
 * `onClick`. `onClick` launches the picture selector under request code 188, and
 * `onActivityResult` uploads the chosen image with the token and previews it locally. Saving
 * copies the trimmed text of each field into the string fields and then calls `setCard`, which
 * posts them. The photo travels only through the separate upload, never through `setCard`.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.os.Bundle;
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
import com.lzy.okgo.request.PostRequest;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.dialog.TakePhotoDialog;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.DataString;
import com.qt.tech.entity.MyCard;
import com.qt.tech.utils.QiNiuUtils;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SettingCardActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_company_position)
    EditText etCompanyPosition;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_xuanchuan)
    EditText etXuanchuan;
    @Bind(R.id.et_des)
    EditText etDes;
    /**
     * Snapshot of the trimmed form values, written by the save click just before `setCard` reads
     * them.
     */
    private String nickname;
    private String tel;
    private String email;
    private String companyPosition;
    private String address;
    private String xuanchuanyu;
    private String des;
    /**
     * Replaced on every head-image tap. `onClick` and `onActivityResult` dismiss whichever dialog
     * was created last.
     */
    private TakePhotoDialog takePhotoDialog;
    /**
     * Set only when the `getToken` request succeeds. It stays null before that or after a failure,
     * and `onActivityResult` checks for this.
     */
    private String upToken;


    @Override
    protected int setContent() {
        return R.layout.activity_settingcard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("设置名片");
        tvRight.setText("保存");
        // Opaque ARGB colour for the save label.
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);
        // The card extra may be absent. The fields then stay empty.
        MyCard cardDatas = (MyCard) getIntent().getSerializableExtra("cardDatas");
        if (cardDatas != null) {
            MyCard.DataBean.UserBean user = cardDatas.data.user;
            if (user != null) {
                // The image URL is built from the card's `public_url` host and the user's
                // `photo_fid`. The appended "?t=" plus the current milliseconds gives each load a
                // distinct URL, so an earlier cached copy of the head image is not reused.
                String url = "http://" + cardDatas.data.public_url + "/" + user.photo_fid+ "?t="+System.currentTimeMillis();
                Glide.with(context).load(url).into(ivHeadimg);
                //宣传语
                etXuanchuan.setText(user.propaganda);
                etCompanyPosition.setText(user.position);
                etTel.setText(user.tel);
                etEmail.setText(user.email);
                etAddress.setText(user.address);
                etDes.setText(user.des);
                etNickname.setText(user.name);

            }
        }
        // Requested on every open so the token is likely present by the time a photo comes back.
        // The reply arrives asynchronously.
        getToken();

    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time so `setCard` posts what is on screen. There is
                // no validation, so an empty field is posted as an empty string.
                nickname = etNickname.getText().toString().trim();
                tel = etTel.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                companyPosition = etCompanyPosition.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                xuanchuanyu = etXuanchuan.getText().toString().trim();
                des = etDes.getText().toString().trim();
                setCard();
            }
        });
        ivHeadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is this activity, so taps on the dialog's rows arrive in `onClick`
                // below.
                takePhotoDialog = new TakePhotoDialog(SettingCardActivity.this);
                takePhotoDialog.show();
                takePhotoDialog.setListener(SettingCardActivity.this);

            }
        });
    }

    /**
     * 更新名片信息
     */
    public void setCard() {
        // Posts the seven text fields. On success it shows the server's data text and closes the
        // screen; otherwise it shows the server's message and stays open for another try.
        OkGo.<String>post(Url.UPDATE_CARD)
                .params("name", nickname)
                .params("email", email)
                .params("tel", tel)
                .params("position", companyPosition)
                .params("propaganda", xuanchuanyu)
                .params("des", des)
                .params("address", address)
                .execute(new StringDialogCallback(SettingCardActivity.this) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Gson parses the reply into `DataString`, whose `success` flag picks
                        // between the data and message branches.
                        DataString dataString = new Gson().fromJson(body, DataString.class);
                        if (dataString.success) {
                            ToastUtil.showToast(dataString.data);
                            finish();
                        } else {
                            ToastUtil.showToast(dataString.message);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are left to `StringDialogCallback`'s own handling. The screen
                        // stays open.
                        super.onError(call, response, e);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is null when the user backs out of the camera or gallery, so nothing is done.
        if (data==null){
            return;
        }
        // Request code 188 matches both `forResult` calls in `onClick`, so camera and gallery
        // results share this path.
        if (requestCode==188&&resultCode==RESULT_OK){
            takePhotoDialog.dismiss();
            // Without a token (its request failed or is still pending) nothing is uploaded or shown.
            if (upToken == null) {
                ToastUtil.showToast("图片上传失败，请稍后重试");
                return;
            }
            // Only the first result is used. The gallery is limited to one image, and the camera
            // returns one. Compression is enabled in both selectors, which is why the compressed
            // path is read.
            List<LocalMedia> selectLists = PictureSelector.obtainMultipleResult(data);
            // The upload name is the current milliseconds plus ".jpg", so repeated uploads get
            // distinct names. The preview below loads the local file right away and does not wait
            // for the upload.
            QiNiuUtils.getIntance().upLoad(selectLists.get(0).getCompressPath(),System.currentTimeMillis()+".jpg",upToken);
            Glide.with(this).load(selectLists.get(0).getCompressPath()).into(ivHeadimg);

        }
    }

    /**
     * Posts type "5" and keeps the returned `upToken` only when the reply's `success` flag is set.
     */
    private void getToken() {
        OkGo.<String>post(Url.TOUXIANG_TOKEN)
                .params("type", "5")
                .execute(new StringDialogCallback(SettingCardActivity.this) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Data data = new Gson().fromJson(body, Data.class);
                        if (data.success) {
                            upToken = data.upToken;
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }

    /**
     * Handles the rows of the photo dialog: take a photo, choose from the gallery, or cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_takephoto:
                // Opens the camera for one image, compressed and uncropped. The result returns to
                // `onActivityResult` under code 188.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .enableCrop(false)
                        .forResult(188);
                break;
            case R.id.rl_choose_photo:
                // Opens the gallery limited to one image, with no camera tile and no crop. It uses
                // the same request code as the camera.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(false)
                        .compress(true)
                        .enableCrop(false)
                        .forResult(188);
                break;
            case R.id.rl_cancle:
                takePhotoDialog.dismiss();
                break;
        }
    }
}
