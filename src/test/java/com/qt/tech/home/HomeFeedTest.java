package com.qt.tech.home;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.bean.HomeBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.HomeApi;

public class HomeFeedTest extends AppTest {

    private static String title(android.widget.AdapterView<?> list, int i) {
        return ((HomeBean.DataBean.VideoBean) list.getAdapter().getItem(i)).getVideo_title();
    }

    @Test
    public void theThreeFeedsLoadPageAndSwitch() {
        for (int i = 0; i < 12; i++) Home.video("13800031001", "关注的视频" + i, "杭州市");
        HomeApi.setFollow(Home.id("13800031002"), Home.id("13800031001"), true);
        loginAs("13800031002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = main.findViewById(R.id.home_vp);
        assertEquals(1, vp.getCurrentItem());

        GridView recommended = Home.page(main, 1).findViewById(R.id.main_gv);
        waitFor(() -> recommended.getCount() == 10);
        assertEquals("关注的视频11", title(recommended, 0));

        main.findViewById(R.id.attention_tv).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertEquals(Color.parseColor("#3598db"), ((TextView) main.findViewById(R.id.attention_tv)).getCurrentTextColor());
        ListView followed = Home.page(main, 0).findViewById(R.id.main_lv);
        waitFor(() -> followed.getCount() == 10 && followed.getChildCount() > 0);
        Home.scrollToEnd(followed);
        System.out.println("DBG canDown=" + followed.canScrollVertically(1) + " parent=" + followed.getParent());
        Home.pullUp((View) followed.getParent());
        System.out.println("DBG ty=" + followed.getTranslationY());
        waitFor(() -> followed.getCount() == 12);
        assertEquals("关注的视频0", title(followed, 11));
        followed.setSelection(0);
        waitFor(() -> followed.getFirstVisiblePosition() == 0 && followed.getChildAt(0).getTop() == 0);
        Home.pullDown((View) followed.getParent());
        waitFor(() -> followed.getCount() == 10);

        Home.drag(vp, 300, 200, 20, 200); // swipe left: back to 推荐
        assertEquals(1, vp.getCurrentItem());
        assertEquals(Color.parseColor("#3598db"), ((TextView) main.findViewById(R.id.recommend_tv)).getCurrentTextColor());
    }
}
