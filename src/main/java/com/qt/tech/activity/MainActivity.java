/*
 * Runs the bottom-tab home screen. Four tab TextViews switch between three lazily created
 * fragments and one plain message layout, and the record button and the message rows each open
 * another activity. Fragments sit in an array indexed like the tabs. Each is added once and
 * afterwards only shown or hidden, so it keeps its state. The current field stops a click on the
 * open tab from building a new transaction. Tab clicks and row clicks share one onClick, which
 * checks the tabs first and then the id-to-activity map.
 */
package com.qt.tech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.message.CommentActivity;
import com.qt.tech.activity.message.NewAddFansActivity;
import com.qt.tech.activity.message.PersonLetterActivity;
import com.qt.tech.activity.message.ReceiverPraiseActivity;
import com.qt.tech.activity.message.SystemNoiceActivity;
import com.qt.tech.fragment.FocusFragment;
import com.qt.tech.fragment.HomeFragment;
import com.qt.tech.fragment.MineFragment;

/**
 * 主页面：首页、广场、拍摄、消息、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] tabs;
    /**
     * Indexed like tabs. Slot 2 always stays null because createFragment has no fragment for the
     * message tab.
     */
    private Fragment[] fragments = new Fragment[4];
    private View messagePage;
    /**
     * Starts at -1 so the first selectTab(0) from setViews is never skipped as a reselection.
     */
    private int current = -1;

    @Override
    protected int setContent() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_home), (TextView) findViewById(R.id.tv_square),
                (TextView) findViewById(R.id.tv_message), (TextView) findViewById(R.id.tv_mine)};
        messagePage = findViewById(R.id.ll_message);
    }

    @Override
    protected void setViews() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        int[] rows = {R.id.iv_rec, R.id.rl_comment, R.id.rl_fans, R.id.rl_praise, R.id.rl_notice, R.id.rl_letter, R.id.rl_music};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        // Tabs must be set up before this, because selectTab marks them selected.
        selectTab(0);
    }

    /**
     * 底部标签对应的页面，消息页不是Fragment
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new FocusFragment();
            case 3:
                return new MineFragment();
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        // Reselecting the open tab returns before any transaction is built.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // For every slot, the chosen fragment is created and added the first time it is picked,
        // then shown. Every other existing fragment is hidden, and only the chosen tab is marked
        // selected. Example: selectTab(2) creates nothing and hides the added fragments, and the
        // message layout is made visible afterwards.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index && fragments[i] == null) {
                fragments[i] = createFragment(i);
                if (fragments[i] != null) {
                    ft.add(R.id.fl_content, fragments[i]);
                }
            }
            if (fragments[i] != null) {
                if (i == index) {
                    ft.show(fragments[i]);
                } else {
                    ft.hide(fragments[i]);
                }
            }
            tabs[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        // The message page is an ordinary view, so its visibility is set here, outside the
        // fragment transaction.
        messagePage.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        current = index;
    }

    /**
     * 拍摄按钮和消息页的各行打开的页面
     */
    private Class<?> target(int id) {
        switch (id) {
            case R.id.iv_rec:
                return RECVedioActivity.class;
            case R.id.rl_comment:
                return CommentActivity.class;
            case R.id.rl_fans:
                return NewAddFansActivity.class;
            case R.id.rl_praise:
                return ReceiverPraiseActivity.class;
            case R.id.rl_notice:
                return SystemNoiceActivity.class;
            case R.id.rl_letter:
                return PersonLetterActivity.class;
            case R.id.rl_music:
                return MYMusicActivity.class;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Tabs are matched by object identity, and a tab click returns before the id lookup. Ids
        // that target does not know return null and are ignored.
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                selectTab(i);
                return;
            }
        }
        Class<?> target = target(view.getId());
        if (target != null) {
            startActivity(new Intent(this, target));
        }
    }
}
