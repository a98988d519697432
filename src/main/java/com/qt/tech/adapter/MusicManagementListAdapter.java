/*
 * Lists songs from one of three sources: local Song objects, a server category list (value) or
 * search results. getCount and getItem check musicData, then search, then value, while getView
 * checks value, then musicData, then search, so counts and rows match only when exactly one source
 * is non-null. Each row's favourite checkbox reflects the bean's mysc marker. A click posts the
 * song id to Url.MUSIC_SC, asking to add or cancel depending on that marker, and updates the
 * marker from the response. The setters only store references and never refresh.
 */
package com.qt.tech.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.qt.tech.R;
import com.qt.tech.activity.MusicManagementActivity;
import com.qt.tech.bean.MusicManagementBean;
import com.qt.tech.bean.SearchMusicBean;
import com.qt.tech.bean.Song;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicManagementListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Reassigned on each getView call, so it holds the holder of the row bound most recently.
     */
    private Viewholder viewholder;
    private List<Song> musicData;
    private List<SearchMusicBean.DataBean.UserBean> search;
    private MusicManagementBean.DataBean.MusicBean valuemusicBean;
    MusicManagementActivity  musicManagementActivity;
    private List<MusicManagementBean.DataBean.MusicBean> value;
    private SearchMusicBean.DataBean.UserBean musicBean;
    private static final String TAG = "MusicManagementListAdapter";
    /**
     * Shared by every row and by the click listeners. It holds the marker of the row last bound or
     * clicked, and only null versus non-null is tested.
     */
    private Object mysc;

    public MusicManagementListAdapter(MusicManagementActivity musicManagementActivity) {
        this.musicManagementActivity = musicManagementActivity;
    }

    @Override
    public int getCount() {
        // This order differs from the one in getView; with two lists set, the count could come
        // from one and the rows from another.
        if (musicData != null) return musicData.size();
        if (search != null) return search.size();
        if (value != null) return value.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (musicData != null) return musicData.get(position);
        if (search != null) return search.get(position);
        if (value != null) return value.get(position);
        // With no source set, getCount is 0 and the boxed position is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is recycled, and keeps the holder in the tag for reuse.
        if (convertView == null) {
            convertView = musicManagementActivity.getLayoutInflater().inflate(R.layout.item_music_lv, null, false);
            viewholder = new Viewholder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        if (value != null) {
            // Kept in a field and overwritten on each bind, so it describes the current row only
            // during this call.
            valuemusicBean = value.get(position);
            mysc = valuemusicBean.getMysc();

            viewholder.title.setText(valuemusicBean.getMusic_title());
            viewholder.content_tv.setText(valuemusicBean.getAuthor());
            // Shows the click count from the bean in the time view for server rows.
            viewholder.time_tv.setText(valuemusicBean.getClick_music() + "");

            String phode_addr = valuemusicBean.getPhode_addr();
            Glide.with(musicManagementActivity).load(Url.FILES + phode_addr).into(viewholder.header_iv);

        } else if (musicData != null) {
            // Local songs set no image here, so a recycled row can still show an earlier row's
            // header image.
            Song song = musicData.get(position);
            // Local songs have no favourite marker.
            mysc = null;
            viewholder.title.setText(song.song);
            viewholder.content_tv.setText(song.singer);
            viewholder.time_tv.setText(song.duration + "");
        } else if (search != null) {
            musicBean = search.get(position);
            mysc = musicBean.getMysc();

            // The title is parsed as HTML, so markup in it is rendered rather than shown as
            // literal text.
            viewholder.title.setText(Html.fromHtml(musicBean.getMusic_title()));
            viewholder.content_tv.setText(musicBean.getAuthor());
            viewholder.time_tv.setText(musicBean.getLengt() + "");

            String phode_addr = musicBean.getPhode_addr();
            Glide.with(musicManagementActivity).load(Url.FILES + phode_addr).into(viewholder.header_iv);
        }

        if (mysc == null) {
            //未收藏
            viewholder.shoucang_cb.setChecked(false);
        } else {
            //已收藏
            viewholder.shoucang_cb.setChecked(true);
        }

        // The click listener reads the row position from this tag.
        viewholder.shoucang_cb.setTag(position);
        viewholder.shoucang_cb.setOnClickListener(new View.OnClickListener() {
            int id;
            private int type_id;

            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time, so it matches the row this
                // checkbox currently shows.
                int tag = (int) v.getTag();
                Log.d(TAG, "onCheckedChanged: " + tag);

                // Rereads the marker from the bean at this position, because the shared mysc field
                // may hold another row's state.
                if (value != null) {
                    id = value.get(tag).getId();
                    mysc = value.get(tag).getMysc();
                } else if (search != null) {
                    id = search.get(tag).getId();
                    mysc = search.get(tag).getMysc();
                } else {
                    // Local songs are not on the server, so they cannot be favourited.
                    ((CheckBox) v).setChecked(false);
                    return;
                }

                // Type "1" is sent when the song is not yet a favourite and "2" when it is, so one
                // endpoint both adds and cancels.
                PostRequest postRequest = OkGo.post(Url.MUSIC_SC)
                        .params("id", id)
                        .params("type", mysc == null ? "1" : "2");

                // The request runs through StringDialogCallback with the activity, which receives
                // the server's string response in onSuccess.
                postRequest.execute(new StringDialogCallback(musicManagementActivity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success flips the marker ("100" after an add, null after a cancel) and
                            // failure clears it. Elsewhere only null versus non-null matters. The
                            // checkbox has already toggled itself on click, so the adapter is not
                            // notified.
                            if (jsonObject.getBoolean("success")) {
                                if (value != null) {
                                    // The marker is read again here instead of using mysc, since
                                    // other binds may have changed the shared field while the
                                    // request ran.
                                    value.get(tag).setMysc(value.get(tag).getMysc() == null ? "100" : null);
                                } else {
                                    search.get(tag).setMysc(search.get(tag).getMysc() == null ? "100" : null);
                                }
                            } else {
                                //取消收藏
                                if (value != null) {
                                    value.get(tag).setMysc(null);
                                } else {
                                    search.get(tag).setMysc(null);
                                }
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON is only printed, and the bean marker stays as it
                            // was.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


        return convertView;
    }

    /**
     * Like the other two setters, this sets only its own source. Switching sources needs the other
     * two set to null and notifyDataSetChanged called.
     */
    public void setValue(List<MusicManagementBean.DataBean.MusicBean> values) {
        this.value = values;
    }

    public void setMusicData(List<Song> musicData) {
        this.musicData = musicData;
    }

    public void setSearch(List<SearchMusicBean.DataBean.UserBean> search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the row views found once at inflation, shared by all three sources.
     */
    private class Viewholder {
        private final ImageView header_iv;
        private final TextView title;
        private final TextView content_tv;
        private final TextView time_tv;
        private final CheckBox shoucang_cb;

        public Viewholder(View inflate) {
            header_iv = inflate.findViewById(R.id.header_iv);
            title = inflate.findViewById(R.id.title);
            content_tv = inflate.findViewById(R.id.content_tv);
            time_tv = inflate.findViewById(R.id.time_tv);
            shoucang_cb = inflate.findViewById(R.id.shoucang_cb);
        }
    }
}
