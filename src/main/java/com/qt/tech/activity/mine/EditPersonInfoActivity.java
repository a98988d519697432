/*
 * Lets the user view and edit their profile. On start it loads the area lists from
 * GetAreaDataUtil, fetches the current profile to fill the rows, and fetches an upload token for
 * the avatar. Tapping a row opens one of three things: a sub-screen launched for result (codes 1
 * to 5), the three-level area picker, or the photo dialog (code 188). A returned value is written
 * into its row, and a matching flag records that the field changed. Save reads the rows and posts
 * them, sending real values only for flagged fields, then closes the screen on success.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.dialog.TakePhotoDialog;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.DataString;
import com.qt.tech.entity.MineUserInfo;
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

public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.rl_selectindustry)
    RelativeLayout rlSelectindustry;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_company_position)
    TextView tvCompanyPosition;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @Bind(R.id.rl_company_position)
    RelativeLayout rlCompanyPosition;
    @Bind(R.id.rl_company)
    RelativeLayout rlCompany;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv_personal_nature)
    TextView tvPersonalNature;
    @Bind(R.id.rl_personal_nature)
    RelativeLayout rlPersonalNature;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.rl_area)
    RelativeLayout rlArea;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @Bind(R.id.tv_industry)
    TextView tvIndustry;
    /**
     * Trimmed copy of the nickname row, refreshed each time Save is tapped; the other text copies
     * below work the same way.
     */
    private String nickname;
    /**
     * Display form of the region with its parts run together, while address1 holds the same parts
     * joined by '-' and is what the request sends; e.g. picked parts A, B, C give address ABC and
     * address1 A-B-C.
     */
    private String address;
    private String address1;
    private String industry;
    /**
     * Parallel lists: citys.get(p) holds the cities of provinces.get(p), and areas.get(p).get(c)
     * holds the areas of that city; the picker indexes all three with the same positions.
     */
    private ArrayList<Province> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> areas;
    private String companyPosition;
    private String company;
    private String personalNature;
    private String province;
    private String city;
    private String area;
    /**
     * Set only when getToken succeeds, so it stays null until then; the avatar upload receives it.
     */
    private String upToken;
    private MineUserInfo.DataBean.UserBean user;
    /**
     * Industry string exactly as returned by SelectIndustryActivity; the request sends this
     * instead of the industry row's text.
     */
    private String parentchildindustry;
    /**
     * Change flags: each turns true when its field gets a new value from a sub-screen or the area
     * picker, and is never reset, so updateUserInfo sends that field's value instead of an empty
     * or default one.
     */
    private boolean isUpdateNickname;
    private boolean isUpdateCompanyPosition;
    private boolean isUpdateCompany;
    private boolean isUpdatePersonalNature;
    private boolean isAddress;
    private boolean isIndustry;
    /**
     * A new dialog is created on each avatar tap; the photo branches below dismiss the latest one.
     */
    private TakePhotoDialog takePhotoDialog;

    @Override
    protected int setContent() {
        return R.layout.activity_editpersoninfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("编辑个人资料");
        tvRight.setText("保存");
        tvRight.setTextColor(0xff3598db);
        tvRight.setVisibility(View.VISIBLE);

        GetAreaDataUtil areaDataUtil = new GetAreaDataUtil();
        areaDataUtil.initJsonData(this);
        provinces = areaDataUtil.getProvinces();
        citys = areaDataUtil.getCitys();
        areas = areaDataUtil.getAreas();

        // Both requests run asynchronously and may finish in either order; the rows stay empty
        // until getUserInfo answers, and the upload has no token until getToken does.
        getUserInfo();

        getToken();


    }

    /**
     * Asks the server for an upload token, sending the token stored in Prefs (an empty string if
     * none is stored). The result is kept only when the reply's success flag is set, so a failed
     * request leaves upToken unchanged.
     */
    private void getToken() {
        OkGo.<String>post(Url.TOUXIANG_TOKEN)
                .headers("X-AUTH-TOKEN", Prefs.with(this).getString("token", ""))
                .params("type","5")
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

    /**
     * Fetches the profile and copies its fields into the rows; nothing is shown when success is
     * false.
     */
    private void getUserInfo() {
        OkGo.<String>get(Url.GET_USERINFO)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("sucess", s.toString());
                        MineUserInfo info = new Gson().fromJson(s, MineUserInfo.class);
                        if (info.success) {
                            user = info.data.user;
                            String publicUrl = info.data.public_url;
                            //头像
                            Glide.with(EditPersonInfoActivity.this).load("http://" + publicUrl + "/" + user.photo_fid+"?t="+System.currentTimeMillis()).into(ivHeadimg);
                            //昵称
                            tvNickname.setText(user.nickname);
                            //地区
                            tvArea.setText(user.province + user.city + user.county);
                            //行业
                            tvIndustry.setText(user.industry);
                            //公司职位
                            tvCompanyPosition.setText(user.position);
                            //公司名称
                            tvCompany.setText(user.company);
                            //个人说明
                            tvPersonalNature.setText(user.bio);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("error", e + "");
                    }
                });
    }


    @Override
    protected void setViews() {
        ivBack.setOnClickListener(this);
        // Save first copies every row's trimmed text into the snapshot fields, because
        // updateUserInfo reads only those fields.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickname = tvNickname.getText().toString().trim();
                address = tvArea.getText().toString().trim();
                industry = tvIndustry.getText().toString().trim();
                companyPosition = tvCompanyPosition.getText().toString().trim();
                company = tvCompany.getText().toString().trim();
                personalNature = tvPersonalNature.getText().toString().trim();

                updateUserInfo();
            }
        });
        rlNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新昵称的界面，
                String nick = tvNickname.getText().toString().trim();
                // Request code 1 passes the current nickname under the key nickname, and
                // onActivityResult maps code 1 back to the nickname row.
                startActivityForResult(new Intent(EditPersonInfoActivity.this, SettingNickNameActivity.class).putExtra("nickname", nick),1);

            }
        });
        rlSelectindustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 passes no current value; the reply fills both the industry row and
                // parentchildindustry.
                startActivityForResult(new Intent(EditPersonInfoActivity.this,SelectIndustryActivity.class),5);
            }
        });

        rlCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已经提前填写
                String company = tvCompany.getText().toString().trim();
                // Codes 2, 3 and 4 follow the same pattern for company, position and bio; the bio
                // screen gets its text under the key boi.
                startActivityForResult(new Intent(EditPersonInfoActivity.this, SettingCompanyActivity.class).putExtra("company",company),2);


            }
        });

        rlCompanyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已经提前填写
                String tvcompanyPosition = tvCompanyPosition.getText().toString().trim();
                startActivityForResult(new Intent(EditPersonInfoActivity.this,SettingCompanyPositionActivity.class).putExtra("companyPosition",tvcompanyPosition),3);
            }
        });

        rlPersonalNature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已经提前填写
                String tvpersonalNature = tvPersonalNature.getText().toString().trim();
                startActivityForResult(new Intent(EditPersonInfoActivity.this,PersonalSignatureActivity.class).putExtra("boi",tvpersonalNature),4);
            }
        });
        rlArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAreaPickerView();
            }
        });
        ivHeadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this activity as its listener, so clicks on its take-photo,
                // choose-photo and cancel rows arrive in onClick below.
                takePhotoDialog = new TakePhotoDialog(EditPersonInfoActivity.this);
                takePhotoDialog.show();
                takePhotoDialog.setListener(EditPersonInfoActivity.this);
            }
        });


    }

    /**
     * Sends each field only if its flag is set, otherwise as an empty string, and region as --.
     * E.g. after changing only the company to X: company=X, region=--, and nickname, industry,
     * position and bio are all empty. On success the screen closes and the server's data text is
     * toasted; otherwise its message is toasted.
     */
    private void updateUserInfo() {
        OkGo.<String>post(Url.UPDATE_USERINFO)
                .params("nickname",isUpdateNickname?nickname:"")
                .params("region",isAddress?address1:"--")
                .params("industry",isIndustry?parentchildindustry:"")
                .params("position",isUpdateCompanyPosition?companyPosition:"")
                .params("company",isUpdateCompany?company:"")
                .params("bio",isUpdatePersonalNature?personalNature:"")
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        DataString string = new Gson().fromJson(s, DataString.class);
                        if(string.success){
                            finish();
                            ToastUtil.showToast(string.data);
                        }else {
                            ToastUtil.showToast(string.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Builds a fresh three-level picker on each call. The callback's option2 indexes within
     * citys.get(options1), and options3 within that city's areas; e.g. indices 0, 1, 2 read
     * provinces[0], citys[0][1] and areas[0][1][2].
     */
    private void showAreaPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinces.get(options1).getPickerViewText();
                city = citys.get(options1).get(option2);
                area = areas.get(options1).get(option2).get(options3);
                // address1 joins the parts with '-' for the request, while the next line runs them
                // together for display; isAddress then lets Save send address1.
                address1 = provinces.get(options1).getPickerViewText() + "-" + citys.get(options1).get(option2) + "-" + areas.get(options1).get(option2).get(options3);
                address = provinces.get(options1).getPickerViewText() + citys.get(options1).get(option2) + areas.get(options1).get(option2).get(options3);
                tvArea.setText(address);
                isAddress = true;

            }
        }).setTitleText("").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(provinces, citys, areas);//三级选择器
        pvOptions.show();
    }

    /**
     * Handles the back arrow and the photo dialog's rows. Both photo sources use request code 188,
     * so onActivityResult treats camera and gallery alike, and compress(true) is what provides the
     * compressed path read there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_takephoto:
                PictureSelector.create(EditPersonInfoActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)// 是否压缩 true or false
                        .forResult(188);//结果回调onActivityResult code
                //拍照
                break;
            case R.id.rl_choose_photo:
                // maxSelectNum(1) limits the gallery to one image, matching the single item read
                // in onActivityResult; isCamera(false) hides the camera entry inside the gallery.
                PictureSelector.create(EditPersonInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(false)
                        .compress(true)// 是否压缩 true or false
                        .forResult(188);
                //从相册选择
                break;
            case R.id.rl_cancle:
                takePhotoDialog.dismiss();
                break;

        }

    }


    /**
     * A null intent is ignored, so a sub-screen closed without returning data leaves its row and
     * flag unchanged; codes 1 to 5 read the result extra without checking resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String result = data.getStringExtra("result");
            switch (requestCode) {
                case 1:
                    isUpdateNickname = true;
                    tvNickname.setText(result);
                    break;

                case 2:
                    isUpdateCompany = true;
                    tvCompany.setText(result);
                    break;
                case 3:
                    isUpdateCompanyPosition = true;
                    tvCompanyPosition.setText(result);
                    break;
                case 4:
                    isUpdatePersonalNature = true;
                    tvPersonalNature.setText(result);
                    break;
                case 5:
                    isIndustry = true;
                    parentchildindustry = result;
                    tvIndustry.setText(result);
                    break;
                // Code 188 acts only on RESULT_OK. It closes the dialog and uploads the first
                // item's compressed file as <current millis>.jpg with upToken. The avatar shows
                // that local file without waiting for the upload.
                case 188:
                    if (resultCode == RESULT_OK) {
                        takePhotoDialog.dismiss();
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        QiNiuUtils.getIntance().upLoad(selectList.get(0).getCompressPath(), System.currentTimeMillis() + ".jpg", upToken);
                        Glide.with(this).load(selectList.get(0).getCompressPath()).into(ivHeadimg);
                    }
                    break;

            }
        }

    }
}
