/*
 * Collects business-card details (avatar, region, industry, company, position) and posts them with
 * the gender from the launching intent, then opens the main screen. initViews loads the province,
 * city and area lists for a three-level picker and requests an upload token, which every image
 * upload then passes from upToken. Company, position and industry come from child activities
 * started with request codes 1, 2 and 3, whose "result" extra onActivityResult writes into labels
 * and fields. The avatar dialog sends its option clicks to this activity's onClick, which opens
 * the gallery (188) or the camera (909). The register button reads the labels back, normalises
 * them and submits.
 */
package com.qt.tech.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.mine.SelectIndustryActivity;
import com.qt.tech.activity.mine.SettingCompanyActivity;
import com.qt.tech.activity.mine.SettingCompanyPositionActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.dialog.TakePhotoDialog;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.DataString;
import com.qt.tech.entity.Province;
import com.qt.tech.utils.GetAreaDataUtil;
import com.qt.tech.utils.QiNiuUtils;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements View.OnClickListener so the photo dialog can be given this activity as its listener
 * through setListener.
 */
public class CreateCardActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_takephoto)
    CircleImageView rlTakephoto;
    @Bind(R.id.right1)
    ImageView right1;
    @Bind(R.id.rl_area)
    RelativeLayout rlArea;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.rl_selectindustry)
    RelativeLayout rlSelectindustry;
    @Bind(R.id.rl_position)
    RelativeLayout rlPosition;
    @Bind(R.id.rl_commpany)
    RelativeLayout rlCommpany;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_industry)
    TextView tvIndustry;
    @Bind(R.id.tv_company_position)
    TextView tvCompanyPosition;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.bt_register)
    Button btRegister;

    /**
     * Holds the "result" extra of the most recent child activity that returned a data Intent; each
     * return overwrites it.
     */
    private String result;
    /**
     * Stays null until a gallery or camera result arrives; the register button takes null to mean
     * the bundled ic_card drawable should be uploaded instead.
     */
    private List<LocalMedia> photos;
    private TakePhotoDialog takePhotoDialog;
    private String province;
    private String city;
    /**
     * Region sent to the server: the picker sets it as "province-city-area", and register sets it
     * to "--" when the area label is empty.
     */
    private String address1;
    private String area;
    /**
     * Industry value returned by SelectIndustryActivity; register submits this instead of the
     * label text unless the label still shows the prompt.
     */
    private String parentchildindustry;
    /**
     * provinces, citys and areas are parallel: citys.get(i) lists the cities of provinces.get(i),
     * and areas.get(i).get(j) the areas of that city, matching the picker's three indices.
     */
    private ArrayList<Province> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> areas;
    private String position;
    private String company;
    private String industry;
    /**
     * Gender passed in by the launching intent, 0 when the extra is missing.
     */
    private int sex;
    private String area1;
    /**
     * Set only by a successful getToken response; until then it is null, and it is handed
     * unchanged to every upload call.
     */
    private String upToken;

    @Override
    protected int setContent() {
        return R.layout.activity_createcard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The gender is read once here and sent unchanged with the card.
        sex = getIntent().getIntExtra("sex", 0);
        GetAreaDataUtil getAreaDataUtil = new GetAreaDataUtil();
        //解析省市区数据
        getAreaDataUtil.initJsonData(CreateCardActivity.this);
        // The lists are read after initJsonData has parsed the data, so the picker has content
        // when it opens.
        provinces = getAreaDataUtil.getProvinces();
        citys = getAreaDataUtil.getCitys();
        areas = getAreaDataUtil.getAreas();
        //获取七牛的token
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

        //注册
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position label is not trimmed, unlike the company, industry and area labels
                // below.
                position = tvCompanyPosition.getText().toString();
                company = tvCompany.getText().toString().trim();
                industry = tvIndustry.getText().toString().trim();
                area = tvArea.getText().toString().trim();

                // An empty area label forces the region to "--"; otherwise address1 keeps whatever
                // the picker last set, and stays null if the picker was never used.
                if (TextUtils.isEmpty(area)) {
                    address1 = "--";
                }
                if (TextUtils.isEmpty(position)) {
                    position = "";
                }

                // The label still reading the literal text "公司" is treated as no company chosen,
                // so an empty string is sent.
                if (company.equals("公司")) {
                    company = "";
                }

                // Unless the label still shows the prompt text, the value sent is
                // parentchildindustry from SelectIndustryActivity, not the label text.
                if (industry.equals("需要更新行业选择")) {
                    industry = "";
                } else {
                    industry = parentchildindustry;
                }
                // With no picked photo, the bundled ic_card drawable is uploaded through its
                // android.resource URI, named by the current millisecond timestamp plus ".png".
                if (photos == null) {
                    String uri = "android.resource://" + getPackageName() + "/drawable/ic_card";

                    QiNiuUtils.getIntance().upLoad(uri, System.currentTimeMillis() + ".png", upToken);
                }

                // Submits the fields prepared above; this runs whether or not an upload was
                // started.
                setUserInfo();
            }
        });
        rlSelectindustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3; its result sets both parentchildindustry and the industry label.
                startActivityForResult(new Intent(CreateCardActivity.this, SelectIndustryActivity.class), 3);
            }
        });

        //选择公司
        rlCommpany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1; its result text replaces the company label.
                startActivityForResult(new Intent(CreateCardActivity.this, SettingCompanyActivity.class), 1);

            }
        });

        //选择公司职位
        rlPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2; its result text replaces the position label.
                startActivityForResult(new Intent(CreateCardActivity.this, SettingCompanyPositionActivity.class), 2);


            }
        });

        //选择地址
        rlArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPickerView();

            }
        });


        //选择头像
        rlTakephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so takePhotoDialog refers to the latest one,
                // which onClick and onActivityResult dismiss.
                takePhotoDialog = new TakePhotoDialog(CreateCardActivity.this);
                takePhotoDialog.show();
                takePhotoDialog.setListener(CreateCardActivity.this);
            }
        });
    }

    /*区域选择器*/
    private void showAreaPickerView() {

        // The three indices pick provinces[options1], citys[options1][option2] and
        // areas[options1][option2][options3]; for example the second province, its first city and
        // that city's third area give 1, 0, 2.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinces.get(options1).getPickerViewText();
                city = citys.get(options1).get(option2);
                // area is overwritten here, but register reads it again from tvArea before using
                // it.
                area = areas.get(options1).get(option2).get(options3);

                // The label shows the three names joined with nothing, while address1 below joins
                // them with "-" for the server.
                String tx = provinces.get(options1).getPickerViewText()
                        + citys.get(options1).get(option2)
                        + areas.get(options1).get(option2).get(options3);


                address1 = provinces.get(options1).getPickerViewText() + "-"
                        + citys.get(options1).get(option2) + "-"
                        + areas.get(options1).get(option2).get(options3);
                tvArea.setText(tx);

            }
        })

                .setTitleText("")
                //设置分割线的颜色
                .setDividerColor(Color.BLACK)
                //设置选中项的颜色
                .setTextColorCenter(Color.BLACK)
                //设置选中项文字大小
                .setContentTextSize(20)
                .build();

        //三级选择器
        pvOptions.setPicker(provinces, citys, areas);
        pvOptions.show();

    }




    @Override
    public void onClick(View v) {
        // The ids handled are the photo dialog's options, which reach here because the dialog was
        // given this activity as its listener.
        switch (v.getId()) {
            case R.id.rl_choose_photo:
                // Gallery pick limited to one image, no camera tile, no crop, compressed; the
                // result returns with request code 188.
                PictureSelector.create(CreateCardActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(false)
                        .enableCrop(false)
                        .compress(true)
                        .forResult(188);
                break;
            case R.id.rl_takephoto:
                // Camera capture, compressed and uncropped; the result returns with request code
                // 909.
                PictureSelector.create(CreateCardActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .enableCrop(false)
                        .forResult(909);
                break;

            case R.id.rl_cancle:
                // Cancel only closes the dialog and leaves photos as it was.
                takePhotoDialog.dismiss();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no Intent changes nothing; when an Intent is returned, codes 1 to 3
        // apply its result without checking resultCode.
        if (data != null) {
            result = data.getStringExtra("result");


            switch (requestCode) {
                case 1:
                    tvCompany.setText(result);
                    break;
                case 2:
                    tvCompanyPosition.setText(result);
                    break;
                case 3:
                    parentchildindustry = result;
                    tvIndustry.setText(result);

                    break;
                // 188: picked from gallery, 909: taken with camera
                case 188:
                case 909:
                    // Only an OK result is used; the first item's compressed path is uploaded as a
                    // millisecond timestamp plus ".jpg" and shown in the avatar view through
                    // Glide.
                    if (resultCode == Activity.RESULT_OK) {
                        takePhotoDialog.dismiss();
                        // Setting photos also stops the register button from uploading the default
                        // drawable.
                        photos = PictureSelector.obtainMultipleResult(data);
                        QiNiuUtils.getIntance().upLoad(photos.get(0).getCompressPath(), System.currentTimeMillis() + ".jpg", upToken);
                        Glide.with(this).load(photos.get(0).getCompressPath())
                                .into(rlTakephoto);

                    }
                    break;
            }

        }
    }


    private void setUserInfo() {

        // Posts the card as form parameters to UPDATE_CARD, with address1 as the region and the
        // normalised industry, position and company strings.
        OkGo.post(Url.UPDATE_CARD)
                .params("gender", sex)
                .params("region", address1)
                .params("industry", industry)
                .params("position", position)
                .params("company", company)
                .execute(new StringDialogCallback(CreateCardActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is parsed as DataString; on success data.data is shown in a
                        // toast, otherwise data.message is.
                        DataString data = new Gson().fromJson(s, DataString.class);
                        if (data.success) {
                            // MainActivity is started and is_user saved as false before this
                            // screen finishes.
                            startActivity(new Intent(CreateCardActivity.this, MainActivity.class));
                            ToastUtil.showToast(data.data);
                            Prefs.with(CreateCardActivity.this).save("is_user", false);
                            finish();

                        } else {

                            ToastUtil.showToast(data.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors fall through to StringDialogCallback's own handling; nothing else
                        // is done here.
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * 获取头像七牛上传的token
     */
    private void getToken() {
        // Requests an upload token with type "5"; the reply is parsed as Data and upToken is set
        // only when success is true, otherwise it keeps its previous value.
        OkGo.post(Url.TOUXIANG_TOKEN)
                .params("type", "5")
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Data data = new Gson().fromJson(s, Data.class);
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


}
