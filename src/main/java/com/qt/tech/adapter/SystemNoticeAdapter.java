/*
 * Lists system notices in a RecyclerView, each showing its contents and create_time.
 * onBindViewHolder stores the bound position in the item view's tag. The click listener, attached
 * once in onCreateViewHolder, reads that position back and passes it to the OnItemClickListener if
 * one is set. setData stores the list and a URL string without refreshing.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.entity.SysInfo;

import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.ViewHolder> {
    private final Context context;
    private List<SysInfo.DataBean.SysBean> sys;
    private String public_url;

    public SystemNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set gives zero items.
        return sys == null ? 0 : sys.size();
    }

    @Override
    public SystemNoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached, so the root's layout attributes apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_systemnotice_list, viewGroup, false);
        // The row's position is read back from the tag set in onBindViewHolder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SystemNoticeAdapter.ViewHolder holder, int i) {
        SysInfo.DataBean.SysBean sysBean = sys.get(i);
        holder.tv_content.setText(sysBean.contents);
        holder.tv_time.setText(sysBean.create_time);
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows.
        holder.itemView.setTag(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller must.
     */
    public void setData(List<SysInfo.DataBean.SysBean> sys,String public_url) {
        this.sys = sys;
        this.public_url = public_url;
    }

    //item点击事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
