/*
 * Shows a two-column vertical grid of video items that is filled from outside through setData.
 * Clicking an item opens VideoPlayingActivity with the whole list and the tapped position. init
 * creates the adapter that addListeners and setData both use, so both depend on init having run
 * first.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.MateriallibraryAdapter;
import com.qt.tech.bean.HomeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 素材库
 */
public class MaterialLibraryFragment extends BaseFragment {
    private List<HomeBean.DataBean.VideoBean> videos;

    @Bind(R.id.rv)
    RecyclerView rv;
    private MateriallibraryAdapter materiallibraryAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_library;
    }

    @Override
    protected void init() {
        // Two spans give two items per row; the vertical orientation makes the rows scroll up and
        // down.
        GridLayoutManager linearLayoutManager=new GridLayoutManager(getActivity(),2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        materiallibraryAdapter = new MateriallibraryAdapter(getActivity());
        rv.setAdapter(materiallibraryAdapter);
    }

    @Override
    protected void addListeners() {
        materiallibraryAdapter.setOnItemClickListener(new MateriallibraryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // type 4 marks this list's source for the player; the list passed is the one last
                // given to setData.
                startActivity(new Intent(getActivity(), VideoPlayingActivity.class).putExtra("data", (Serializable) videos).putExtra("postion",position).putExtra("type",4));
            }
        });
    }

    /**
     * puburl and the list go to the adapter together; the list is also kept here for the click
     * intents.
     */
    public void setData(String puburl, List<HomeBean.DataBean.VideoBean> videos) {
        this.videos = videos;
        materiallibraryAdapter.setData(puburl,videos);
    }
}
