/*
 * Hosts the home screen: a three-page ViewPager of feed fragments with a tab label for each page,
 * plus buttons that open the add-friend and search screens. Tapping a label moves the pager. Each
 * page change recolours the labels so that only the current one is highlighted, and records that
 * page's feed type in typePostion.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.AddFriendActivity;
import com.qt.tech.activity.SearchActivity;
import com.qt.tech.adapter.HomePagerAdaptr;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";

    @Bind(R.id.home_vp)
    ViewPager home_vp;
    @Bind(R.id.attention_tv)
    TextView attention_tv;
    @Bind(R.id.city_tv)
    TextView city_tv;
    @Bind(R.id.recommend_tv)
    TextView recommend_tv;
    @Bind(R.id.add_friend_iv)
    ImageView add_friend_iv;
    @Bind(R.id.search_iv)
    ImageView search_iv;
    private int index = 1;
    /**
     * Feed type of the selected page: 3, 1 or 2 for pages 0, 1 and 2. Page 1 matches the type 1
     * sent by Home2Fragment, and page 2 the type 2 sent by Home3Fragment.
     */
    int typePostion = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        HomePagerAdaptr homePagerAdaptr;
        // This order sets the page-to-label mapping used below: page 0 is Home1Fragment, 1 is
        // Home2Fragment and 2 is Home3Fragment.
        Home1Fragment home1Fragment = new Home1Fragment();
        Home2Fragment home2Fragment = new Home2Fragment();
        Home3Fragment home3Fragment = new Home3Fragment();
        ArrayList<Fragment> arrayList = new ArrayList<>();
        arrayList.add(home1Fragment);
        arrayList.add(home2Fragment);
        arrayList.add(home3Fragment);
        // Using the child fragment manager ties the pages' lifecycle to this fragment.
        homePagerAdaptr = new HomePagerAdaptr(getChildFragmentManager(), getActivity(), arrayList);
        home_vp.setAdapter(homePagerAdaptr);
        // Starts on the middle page. This runs before the listener is attached, so no
        // onPageSelected fires for it, and the initial typePostion of 1 already matches.
        home_vp.setCurrentItem(1);
        home_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's label gets #3598db and the other two get #666666; index is
                // reset to 1 on every page change.
                switch (position) {
                    case 0:
                        index = 1;
                        typePostion = 3;
                        attention_tv.setTextColor(Color.parseColor("#3598db"));
                        recommend_tv.setTextColor(Color.parseColor("#666666"));
                        city_tv.setTextColor(Color.parseColor("#666666"));
                        break;
                    case 1:
                        index = 1;
                        typePostion = 1;
                        attention_tv.setTextColor(Color.parseColor("#666666"));
                        recommend_tv.setTextColor(Color.parseColor("#3598db"));
                        city_tv.setTextColor(Color.parseColor("#666666"));
                        break;
                    case 2:
                        index = 1;
                        typePostion = 2;
                        attention_tv.setTextColor(Color.parseColor("#666666"));
                        recommend_tv.setTextColor(Color.parseColor("#666666"));
                        city_tv.setTextColor(Color.parseColor("#3598db"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        attention_tv.setOnClickListener(this);
        recommend_tv.setOnClickListener(this);
        city_tv.setOnClickListener(this);
        add_friend_iv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
    }

    @Override
    protected void addListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_tv:
                // When this changes the page, onPageSelected updates the colours and typePostion.
                home_vp.setCurrentItem(0);
                break;
            case R.id.recommend_tv:
                home_vp.setCurrentItem(1);
                break;
            case R.id.city_tv:
                home_vp.setCurrentItem(2);
                break;
            case R.id.add_friend_iv:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                break;
            case R.id.search_iv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
