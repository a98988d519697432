/*
 * Draft list screen showing video items in a two-column vertical grid. The host pushes data in
 * through setData, which keeps the list and forwards it, with a URL, to the adapter. Tapping an
 * item opens VideoPlayingActivity with the whole list, the tapped position and type 5.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.CaoGaoxiangAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.entity.CaoGaoXiang;

import java.io.Serializable;
import java.util.List;

/**
 * 草稿箱
 */

public class CaoGaoxiangFragment extends BaseFragment {

    @Bind(R.id.rv)
    RecyclerView rv;
    private CaoGaoxiangAdapter materiallibraryAdapter;
    private CaoGaoXiang caoGaoXiang;
    private List<HomeBean.DataBean.VideoBean> videos;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_library;
    }

    @Override
    protected void init() {
        // Span count 2 gives two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        materiallibraryAdapter = new CaoGaoxiangAdapter(getActivity());
        rv.setAdapter(materiallibraryAdapter);
    }


    @Override
    protected void addListeners() {
        materiallibraryAdapter.setOnItemClickListener(new CaoGaoxiangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The list is passed as Serializable, so the runtime list must implement it; the
                // position key is spelled "postion" and the receiver must read that spelling.
                startActivity(new Intent(getActivity(), VideoPlayingActivity.class).putExtra("data", (Serializable) videos).putExtra("postion", position).putExtra("type",5));
            }
        });
    }

    /**
     * Must be called after init has run, because the adapter is created there and is null before.
     */
    public void setData(String videoUrl, List<HomeBean.DataBean.VideoBean> videos) {
        this.videos = videos;
        materiallibraryAdapter.setData(videoUrl, videos);
    }
}
