/*
 * Shows feed rows from a list of FocusBean.DataBean entries, each with a nickname, content text
 * and an avatar. Tapping info_tv switches the row's content text between three lines and one.
 * Tapping btn_delete posts the row's id to Url.SQUARE_IGNORE, and on a success reply removes the
 * row from the list and refreshes. setData only stores the list.
 */
package com.qt.tech.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.bean.FocusBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "SquareAdapter";
    private List<FocusBean.DataBean> data;
    private ViewHolder viewHolder;
    FragmentActivity activity;

    public SquareAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by all rows. The view's tag holds the row's content_tv, set in getView. A limit of 3
     * becomes 1, and any other limit becomes 3, so a view whose limit is not 3 opens to three
     * lines on its first tap.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v.getTag();
            if (textView.getMaxLines() == 3) {
                textView.setMaxLines(1);
                notifyDataSetChanged();
            } else {
                textView.setMaxLines(3);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getCount() {
        // A list that has not been set counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? position : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_square, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            FocusBean.DataBean dataBean = data.get(position);
            // Appending "" turns a null nickname into the text "null".
            String name = dataBean.getNickname() + "";
            viewHolder.name_tv.setText(name);
            String content = dataBean.getContent();
            viewHolder.content_tv.setText(content);
            // info_tv carries this row's content_tv in its tag for clickListener.
            viewHolder.info_tv.setTag(viewHolder.content_tv);
            viewHolder.info_tv.setOnClickListener(clickListener);
            // The position tag lets onClick find the entry to ignore.
            viewHolder.btn_delete.setTag(position);
            viewHolder.btn_delete.setOnClickListener(this);
            String url = Url.FILES + dataBean.getPhoto_fid();
            Glide.with(activity)
                    .load(url)
                    .into(viewHolder.header_iv);
        }
        return convertView;
    }

    /**
     * Only stores the list; the caller must call notifyDataSetChanged.
     */
    public void setData(List<FocusBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // tag is captured by the callback below and used as the row index to remove.
        int tag = (int) v.getTag();

        int id = data.get(tag).getId();
        OkGo.post(Url.SQUARE_IGNORE)
                .params("id", id)
                .execute(new StringDialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            boolean success = object.getBoolean("success");
                            if (success) {
                                // tag is an int, so List.remove(int) removes by position: a tag of
                                // 2 drops the third row.
                                data.remove(tag);
                                notifyDataSetChanged();
                            } else {
                                String message = object.getString("message");
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON is only printed, and the row stays.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Caches the five child views of item_square for recycled rows.
     */
    private class ViewHolder {
        private final ImageView header_iv;
        private final TextView name_tv;
        private final TextView content_tv;
        private final TextView btn_delete;
        private final TextView info_tv;

        public ViewHolder(View rootView) {
            this.header_iv = (ImageView) rootView.findViewById(R.id.header_iv);
            this.name_tv = (TextView) rootView.findViewById(R.id.name_tv);
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
            this.btn_delete = (TextView) rootView.findViewById(R.id.btn_delete);
            this.info_tv = (TextView) rootView.findViewById(R.id.info_tv);
        }
    }
}
