/*
 * Shows a business card fetched from Url.MY_CARD, or a prompt to create one when the reply carries
 * no user. setContent names the layout, initViews fills the title bar, and setViews attaches the
 * click handlers. The card is fetched in onResume, so it reloads each time the screen comes back
 * into view, including after returning from SettingCardActivity. Each reply is parsed with Gson
 * into myCard, which the top-right button passes on for editing, while the create button opens the
 * same screen with no card. Two panels switch: llNocard when there is no user, and ll holding the
 * card's fields otherwise.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.MyCard;
import com.qt.tech.utils.Url;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

public class MyCardActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.bt_create_card)
    Button btCreateCard;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.ll_nocard)
    LinearLayout llNocard;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.tv_company_position)
    TextView tvCompanyPosition;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_products)
    TextView tvProducts;
    /**
     * Holds the last parsed reply. It is null until the first reply arrives and is replaced whole
     * on each reload.
     */
    private MyCard myCard;


    @Override
    protected int setContent() {
        return R.layout.activity_mycard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("我的名片");
        tvRight.setText("修改");
        tvRight.setTextColor(Color.parseColor("#3598db"));
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume rather than once in initViews, so edits saved in
        // SettingCardActivity show when the user comes back.
        getMyCard();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btCreateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyCardActivity.this, SettingCardActivity.class));
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last parsed reply under the key cardDatas so the edit screen can fill
                // its inputs from it.
                startActivity(new Intent(MyCardActivity.this, SettingCardActivity.class).putExtra("cardDatas", myCard));
            }
        });

    }


    /**
     * The user block of the last reply. It is null when the reply had no data block or no user.
     */
    private MyCard.DataBean.UserBean user;

    public void getMyCard() {
        OkGo.get(Url.MY_CARD).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed before success is checked, so myCard and user are updated
                // even for a failed reply.
                myCard = new Gson().fromJson(s, MyCard.class);
                // A failed reply may come without its data block.
                user = myCard.data == null ? null : myCard.data.user;
                // When success is false, neither panel is touched, so the screen keeps whatever it
                // showed before.
                if (myCard.success) {
                    // A successful reply with no user means no card exists yet, which selects the
                    // create prompt below.
                    if (user != null) {
                        llNocard.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        Glide.with(context).load("http://" + myCard.data.public_url + "/" + user.photo_fid + "?t=" + System.currentTimeMillis()).into(ivHeadimg);
                        tvCompany.setText(user.company);
                        tvSign.setText(user.propaganda);
                        tvCompanyPosition.setText(user.position);
                        // Each optional field is shown with its label only when it is non-empty;
                        // otherwise the row is hidden rather than left with a bare label.
                        // Visibility is set both ways because this reload may follow one in which
                        // the field had a value.
                        if (!TextUtils.isEmpty(user.tel)) {
                            tvPhone.setText("电话:" + user.tel);
                            tvPhone.setVisibility(View.VISIBLE);
                        } else {
                            tvPhone.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(user.email)) {
                            tvEmail.setText("邮箱:" + user.email);
                            tvEmail.setVisibility(View.VISIBLE);
                        } else {
                            tvEmail.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(user.address)) {
                            tvAddress.setText("地址:" + user.address);
                            tvAddress.setVisibility(View.VISIBLE);
                        } else {
                            tvAddress.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(user.des)) {
                            tvProducts.setText("公司经营的产品:" + user.des);
                            tvProducts.setVisibility(View.VISIBLE);
                        } else {
                            tvProducts.setVisibility(View.GONE);
                        }
                    } else {
                        // Both panels are set explicitly because a card may have been shown by an
                        // earlier reload.
                        llNocard.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failure handling is left to the parent callback, and the views stay as they
                // were.
                super.onError(call, response, e);
            }
        });
    }
}
