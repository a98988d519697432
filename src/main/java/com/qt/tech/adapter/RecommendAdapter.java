/*
 * Lists user rows from one of two lists, picked by the type passed to setData: type 1 shows search
 * results from data, and any other value shows the follow list in follo_user. getCount, getItem,
 * getView, onClick and getAttention all branch on that same type, so the matching list must be
 * handed in before the list view asks for rows. Each row shows a name, an avatar loaded with Glide
 * from Url.FILES plus the photo id, and a follow label driven by the row's getMygz value. Tapping
 * the label posts a follow or unfollow request. On a success reply, the row's mygz is updated and
 * notifyDataSetChanged redraws the label.
 */
package com.qt.tech.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qt.tech.R;
import com.qt.tech.bean.RecommendedUsersBean;
import com.qt.tech.bean.SearchBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;

import java.util.HashMap;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "RecommendAdapter";
    private List<SearchBean.DataBean.UserBean> data;
    private Integer integer = 1;
    private HashMap<Integer, Integer> integerIntegerHashMap;
    /**
     * Server id of the user in the tapped row, filled in by getAttention from the list entry at
     * tag.
     */
    private int id;
    /**
     * Row index of the follow label tapped most recently. onClick sets it, and getAttention and
     * its reply callback read it.
     */
    private int tag;
    Activity addFriendActivity;
    /**
     * Scratch copy of a row's mygz value. getView and onClick overwrite it for each row, and only
     * its null check is used.
     */
    private Object mygz;
    private ViewHolder viewHolder;
    List<RecommendedUsersBean.DataBean.FolloUserBean> follo_user;

    public RecommendAdapter(Activity addFriendActivity) {
        this.addFriendActivity = addFriendActivity;

    }

    /**
     * Chooses the source list: 1 means data, anything else means follo_user. It starts at 0, so
     * follo_user is used until setData says otherwise.
     */
    int type;

    @Override
    public int getCount() {
        if (type == 1) {
            // A list that has not been set yet counts as empty, so the list view draws no rows.
            return data != null ? data.size() : 0;
        } else {
            return follo_user != null ? follo_user.size() : 0;
        }


    }

    @Override
    public Object getItem(int position) {
        if (type == 1) {
            // With no list set, the position itself is returned as the item.
            return data == null ? position : data.get(position);
        } else {
            return follo_user == null ? position : follo_user.get(position);
        }


    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new view is inflated and its holder is stored in the view's tag
        // only when there is no view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(addFriendActivity).inflate(R.layout.item_recommend, null,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 1) {//搜索
            if (data != null) {
                SearchBean.DataBean.UserBean userBean = data.get(position);
                // The nickname goes through Html.fromHtml, so any markup in it is shown styled
                // rather than as raw tags.
                viewHolder.name_tv.setText(Html.fromHtml(userBean.getNickname()));
                mygz = userBean.getMygz();
                // The avatar URL is Url.FILES with the photo id appended directly; a photo id of
                // 42 gives Url.FILES followed by "42".
                String url = Url.FILES + userBean.getPhoto_fid();
                // Glide refuses to start a load for a destroyed activity, so the image is skipped
                // once the activity is gone.
                if (!addFriendActivity.isDestroyed()) {
                    Glide.with(addFriendActivity)
                            .load(url)
                            .into(viewHolder.header_iv);
                }

            }
        } else {//常规
            if (follo_user != null) {
                RecommendedUsersBean.DataBean.FolloUserBean folloUserBean = follo_user.get(position);
                mygz = folloUserBean.getMygz();
                viewHolder.name_tv.setText(folloUserBean.getNickname());
                // A null bio is shown as empty text; any other bio is shown through its toString.
                viewHolder.content_tv.setText(folloUserBean.getBio() == null ? "" : folloUserBean.getBio().toString());
                String url = Url.FILES + folloUserBean.getPhoto_fid();
                if (!addFriendActivity.isDestroyed()) {
                    Glide.with(addFriendActivity)
                            .load(url)
                            .into(viewHolder.header_iv);
                }
            }
        }
        // A null mygz means the row is not followed and shows the first label; any value shows the
        // second.
        viewHolder.attention_tv.setText(mygz == null ? "关注" : "已关注");
        // The tag carries the row position so onClick can find the matching list entry.
        viewHolder.attention_tv.setTag(position);
        viewHolder.attention_tv.setOnClickListener(this);

        return convertView;
    }

    /**
     * Only stores the lists and the type. The caller has to call notifyDataSetChanged for the view
     * to pick them up.
     */
    public void setData(List<SearchBean.DataBean.UserBean> data,
                        List<RecommendedUsersBean.DataBean.FolloUserBean> follo_user, int type) {
        this.data = data;
        this.follo_user = follo_user;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        tag = (int) v.getTag();
        if (type == 1) {
            mygz = data.get(tag).getMygz();
        } else {
            mygz = follo_user.get(tag).getMygz();
        }

        // A null mygz sends a follow request (type 1); a set value sends an unfollow request (type
        // 0).
        if (mygz == null) {
            getAttention(1);
        } else {
            getAttention(0);
        }
    }


    /**
     * type1 is the request's type parameter, 1 to follow and 0 to unfollow. It is separate from
     * the adapter's own type field, which picks the list.
     */
    private void getAttention(int type1) {
        if (type == 1) {
            id = data.get(tag).getId();
        } else {
            id = follo_user.get(tag).getId();
        }
        String token = Prefs.with(addFriendActivity).getString("token", "");
        // Posts the action with the saved token in the X-AUTH-TOKEN header. StringDialogCallback
        // is tied to the activity.
        OkGo.post(Url.FOLLO_OPERATION)
                .headers("X-AUTH-TOKEN", token)
                .params("type", type1)
                .params("id", id)
                .execute(new StringDialogCallback(addFriendActivity) {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            boolean success = object.getBoolean("success");
                            if (success) {
                                // The qualified name reads the adapter's list selector, not the
                                // request's type1.
                                if (RecommendAdapter.this.type == 1) {
                                    if (type1 == 1) {
                                        // Setting mygz to 1 or null here matches the null check in
                                        // getView, so the redraw flips the label.
                                        data.get(tag).setMygz(1);
                                    } else {
                                        data.get(tag).setMygz(null);
                                    }
                                } else {
                                    if (type1 == 1) {
                                        follo_user.get(tag).setMygz(1);
                                    } else {
                                        follo_user.get(tag).setMygz(null);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                // On a failure reply, the server's message is shown as a toast and
                                // the row is left unchanged.
                                String message = object.getString("message");
                                Toast.makeText(addFriendActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON is only printed; the row keeps its old
                            // state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                    }
                });

    }

    /**
     * Caches the four child views of item_recommend so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        public ViewHolder(View rootView) {
            header_iv = (RoundedImageView) rootView.findViewById(R.id.header_iv);
            name_tv = (TextView) rootView.findViewById(R.id.name_tv);
            content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            attention_tv = (TextView) rootView.findViewById(R.id.attention_tv);
        }

        private final RoundedImageView header_iv;
        private final TextView content_tv;
        private final TextView attention_tv;
        private final TextView name_tv;

    }
}
