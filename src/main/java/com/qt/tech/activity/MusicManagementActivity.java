/*
 * Shows a list of music that comes from one of three sources: songs found on the device, one
 * server category fetched page by page, or server search results for the typed keyword. The fields
 * type and page record the current source and page. Pull-to-refresh and load-more reload from that
 * source through setData or searchData, and item clicks use the same fields to find which list the
 * tapped row came from. Each network response replaces or extends the shared lists music or user,
 * then gives the adapter exactly one non-null source. When the caller set isFinsh, tapping a
 * server or search track returns its address, title and id as a result and closes the screen.
 */
package com.qt.tech.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.adapter.MusicManagementAdapter;
import com.qt.tech.adapter.MusicManagementListAdapter;
import com.qt.tech.bean.MusicManagementBean;
import com.qt.tech.bean.SearchMusicBean;
import com.qt.tech.bean.Song;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.MusicUtils;
import com.qt.tech.utils.Url;

import java.io.Serializable;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicManagementActivity extends BaseSpandWeActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private static final String TAG = "MusicManagementActivity";
    @Bind(R.id.music_gv)
    GridView music_gv;
    @Bind(R.id.music_lv)
    ListView music_lv;
    @Bind(R.id.bg_img)
    ImageView bg_img;
    @Bind(R.id.search_tv)
    TextView search_tv;
    @Bind(R.id.search_et)
    EditText search_et;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    @Bind(R.id.delete_iv)
    ImageView delete_iv;
    private MusicManagementAdapter musicManagementAdapter;
    private MusicManagementListAdapter musicManagementListAdapter;
    /**
     * Taken from the "isFinsh" intent extra, default false. When true, tapping a server or search
     * track returns it to the caller; when false only local songs react to a tap.
     */
    private boolean isFinsh;
    /**
     * Server tracks gathered across all pages loaded so far. Page 1 replaces the list and later
     * pages append, so a row's position i is music.get(i).
     */
    private List<MusicManagementBean.DataBean.MusicBean> music;
    /**
     * Search results gathered across pages, handled the same way as music and indexed by row
     * position in search mode.
     */
    private List<SearchMusicBean.DataBean.UserBean> user;
    private MediaPlayer mMediaPlayer;
    /**
     * Data from the last successful server category load. onItemClick takes public_url from it
     * even in search mode.
     */
    private MusicManagementBean.DataBean data;
    private String music_addr;
    private String music_title;
    private String public_url;
    // -1: local music, -2: search results, otherwise a server music category
    int type = 1;
    /**
     * One-based page number. Pull-to-refresh resets it to 1, load-more increments it before
     * the request, and setData and searchData store the page they load.
     */
    int page = 1;
    /**
     * Track id sent back with the result: getMid for a search row, getId for a server row.
     */
    private int id;
    /**
     * Local songs read by MusicUtils; handed to the adapter in local mode and passed whole, as
     * Serializable, to MusicCutActivity.
     */
    private List<Song> musicData;
    /**
     * Both gestures reload the current source. Search mode repeats the query with server search
     * type 3, and every other mode, local included, calls setData with the stored type.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            page = 1;
            if (type == -2){
                searchData(page,3);
            }else{
                setData(type,page);
            }

        }

        @Override
        public void onfinish() {

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // The page is raised before the request. A blank search query lowers it again in
            // searchData, so the next load-more asks for the same page.
            page++;
            if (type == -2){
                searchData(page,3);
            }else{
                setData(type,page);
            }

        }
    };
    @Override
    protected int setContent() {
        return R.layout.music_management;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        musicManagementAdapter = new MusicManagementAdapter(this);
        music_gv.setAdapter(musicManagementAdapter);

        // Read before any click can happen, because onItemClick branches on it.
        isFinsh = getIntent().getBooleanExtra("isFinsh", false);

        musicManagementListAdapter = new MusicManagementListAdapter(this);
        music_lv.setAdapter(musicManagementListAdapter);
        music_lv.setOnItemClickListener(this);
        // Turns on the pull-up gesture that calls onRefreshLoadMore.
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(refreshListener);

        // Request code 0. requestPermissions returns without waiting for the user's choice, so the
        // songs are read again in onRequestPermissionsResult once it is granted.
        if (Build.VERSION.SDK_INT >= 23){
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }

        // The local song list is read here, and setData(-1) reuses it.
        musicData = MusicUtils.getMusicData(this);

        search_tv.setOnClickListener(this);
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_et.setText("");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the one requested permission under request code 0 counts. If it is
        // denied, musicData keeps whatever the read in initViews found.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            musicData = MusicUtils.getMusicData(this);
        }
    }

    @Override
    protected void setViews() {
        // The first load uses the field defaults, server category 1 and page 1.
        setData(type,page);
    }

    /**
     * Stores type and page first, so later refreshes and clicks use them. Local mode (-1) fills
     * the adapter straight from musicData with no request. Any other type posts type and page with
     * the saved token and fills the adapter from the response.
     */
    public void setData(int type,final int page){
        this.type = type;
        this.page = page;
        if (type==-1){
            musicManagementListAdapter.setMusicData(musicData);
            musicManagementListAdapter.setSearch(null);
            musicManagementListAdapter.setValue(null);
            musicManagementListAdapter.notifyDataSetChanged();
            // A page other than 1 means the load-more gesture started this, so that gesture's
            // spinner is the one stopped. Page 1 stops the pull-to-refresh spinner.
            if (page!=1){
                refresh.finishRefreshLoadMore();
            }else {
                refresh.finishRefresh();
            }
        }else {
            // An empty string is sent in the X-AUTH-TOKEN header when no token has been saved.
            String token = Prefs.with(this).getString("token","");

            OkGo.<String>post(Url.MUSIC_SHOW)
                    .params("type",type)
                    .params("page",page)
                    .headers("X-AUTH-TOKEN",token)
                    .execute(new StringDialogCallback(this) {
                        @Override
                        public void onSuccess(String s, Call call, okhttp3.Response response) {
                            Log.d(TAG, "onSuccess: "+s);
                            try {
                                JSONObject object = new JSONObject(s);
                                // getBoolean throws JSONException when "success" is missing or not
                                // a boolean. The catch below handles it and the spinner is still
                                // stopped.
                                Boolean success = object.getBoolean("success");
                                if (success){
                                    Gson gson = new Gson();
                                    MusicManagementBean baseBean = gson.fromJson(s,MusicManagementBean.class);
                                    data = baseBean.getData();
                                    // Example: page 1 returns 10 tracks and music holds those 10;
                                    // page 2 returns 10 more and music holds 20, matching rows 0
                                    // to 19 in the list.
                                    if (page == 1){
                                        music = data.getMusic();
                                    }else {
                                        List<MusicManagementBean.DataBean.MusicBean> music = data.getMusic();
                                        MusicManagementActivity.this.music.addAll(music);
                                    }
                                    // The adapter gets the server list and null for the other two
                                    // sources. Each success path here and in searchData follows
                                    // the same pattern.
                                    musicManagementListAdapter.setValue(music);
                                    musicManagementListAdapter.setMusicData(null);
                                    musicManagementListAdapter.setSearch(null);
                                    musicManagementListAdapter.notifyDataSetChanged();
                                }else {
                                    // On a server-reported failure the server's "message" text is
                                    // shown and all three adapter sources are set to null.
                                    String message = object.getString("message");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    musicManagementListAdapter.setValue(null);
                                    musicManagementListAdapter.setMusicData(null);
                                    musicManagementListAdapter.setSearch(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after success, failure and JSON errors alike, so the spinner
                            // stops in every case.
                            if (page!=1){
                                refresh.finishRefreshLoadMore();
                            }else {
                                refresh.finishRefresh();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failed request stops the same spinner that a success would stop.
                            if (page!=1){
                                refresh.finishRefreshLoadMore();
                            }else {
                                refresh.finishRefresh();
                            }
                        }
                    });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String musicStr = null;
        // The tapped row index i is read from the list that matches the current type.
        if (isFinsh) {
            if (type==-1){
                // A local song opens MusicCutActivity with its index and the whole song list,
                // whether or not isFinsh is set.
                startActivity(new Intent(MusicManagementActivity.this,MusicCutActivity.class)
                        .putExtra("index",i)
                        .putExtra("musicData", (Serializable) musicData)
                );
                return;
            }
            public_url = data.getPublic_url();
            if (type==-2){
                // In search mode the row comes from user and its id from getMid. Otherwise it
                // comes from music and getId.
                SearchMusicBean.DataBean.UserBean userBean = user.get(i);
                music_title = userBean.getMusic_title();
                music_addr = userBean.getMusic_addr();
                id = userBean.getMid();

            }else {
                MusicManagementBean.DataBean.MusicBean musicBean = music.get(i);
                music_title = musicBean.getMusic_title();
                music_addr = musicBean.getMusic_addr();
                id = musicBean.getId();
            }

            musicStr = "http://"+public_url+"/"+music_addr;
            Intent intent = new Intent();
            intent.putExtra("musicStr",musicStr);
            intent.putExtra("name",music_title);
            intent.putExtra("id",id);
            // Result code 101 carries the extras musicStr, name and id back to the activity that
            // started this one.
            setResult(101,intent);
            finish();
        }else {
            // Without isFinsh, server and search taps do nothing and only local songs respond.
            if (type==-1){
                startActivity(new Intent(MusicManagementActivity.this,MusicCutActivity.class)
                        .putExtra("index",i)
                        .putExtra("musicData", (Serializable) musicData)
                );
                return;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The search button always starts a new search at page 1 with server search type 3.
        searchData(1,3);
    }

    /**
     * The parameter type is the server's query type and shadows the mode field. A blank or
     * whitespace-only query shows a toast, stops the spinner and sends no request, and the mode
     * stays as it was until results arrive.
     */
    private void searchData(final int page, int type) {
        // Trimming makes a query of only spaces count as blank.
        String param = search_et.getText().toString().trim();

        if ("".equals(param)){
            Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
            if (page!=1){
                // Load-more had already raised the page, so it is lowered again. Example: a
                // load-more from page 1 set it to 2, and this puts it back to 1.
                this.page--;
                refresh.finishRefreshLoadMore();
            }else {
                refresh.finishRefresh();
            }
            return;
        }
        // Unlike setData, this request sends no X-AUTH-TOKEN header.
        OkGo.<String>post(Url.USER_QUERY)
                .params("param",param)
                .params("page",page)
                .params("type",type)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        Log.d(TAG, "onSuccess: "+s);
                        try {
                            JSONObject object = new JSONObject(s);
                            Boolean success = object.getBoolean("success");
                            if (success){
                                Gson gson = new Gson();
                                SearchMusicBean musicBean = gson.fromJson(s,SearchMusicBean.class);
                                SearchMusicBean.DataBean data = musicBean.getData();
                                // Page 1 replaces the result list and later pages append to it,
                                // the same as music in setData.
                                if (page == 1){
                                    user = data.getUser();
                                }else {
                                    List<SearchMusicBean.DataBean.UserBean> user = data.getUser();
                                    MusicManagementActivity.this.user.addAll(user);
                                }
                                // Search mode starts once its results are shown.
                                MusicManagementActivity.this.type = -2;
                                // The page is stored only here, after results arrive, so a failed
                                // search leaves the previous page and mode in place.
                                MusicManagementActivity.this.page = page;
                                musicManagementListAdapter.setSearch(user);
                                musicManagementListAdapter.setMusicData(null);
                                musicManagementListAdapter.setValue(null);
                                musicManagementListAdapter.notifyDataSetChanged();
                            }else {
                                String message = object.getString("message");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                musicManagementListAdapter.setValue(null);
                                musicManagementListAdapter.setMusicData(null);
                                musicManagementListAdapter.setSearch(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for success, failure and JSON errors, stopping whichever spinner
                        // started the load.
                        if (page!=1){
                            refresh.finishRefreshLoadMore();
                        }else {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: "+e );
                        if (page!=1){
                            refresh.finishRefreshLoadMore();
                        }else {
                            refresh.finishRefresh();
                        }
                    }
                });

    }
}
