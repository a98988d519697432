/*
 * Shows bitmaps as cover choices and passes the chosen one to PickCoverActivity. The first cell
 * bound is selected automatically. Binding the last position tells the activity to dismiss its
 * dialog. A tap on any cell sends that cell's drawable back to the activity.
 */
package com.qt.tech.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qt.tech.R;
import com.qt.tech.activity.PickCoverActivity;

import java.util.ArrayList;

public class PickCoverAdapter extends RecyclerView.Adapter<PickCoverAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<Bitmap> bitmaps;
    PickCoverActivity pickCoverActivity;

    public PickCoverAdapter(PickCoverActivity pickCoverActivity) {
        this.pickCoverActivity = pickCoverActivity;
    }

    @NonNull
    @Override
    public PickCoverAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(pickCoverActivity).inflate(R.layout.item_pickcover, parent, false));
    }

    /**
     * Cleared after the first bind and never set again, so a later setData does not auto-select a
     * new cover.
     */
    private boolean isInit = true;

    @Override
    public void onBindViewHolder(@NonNull PickCoverAdapter.ViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        holder.item_cover_iv.setImageBitmap(bitmap);
        // The adapter itself is the single listener for every cell, and the clicked ImageView
        // arrives in onClick as v.
        holder.item_cover_iv.setOnClickListener(this);
        //加载数据时,选中第一张
        if (isInit) {
            Drawable drawable = holder.item_cover_iv.getDrawable();
            pickCoverActivity.setImageView(drawable);
            isInit = false;
        }
        //所有数据已经获取到了
        if (bitmaps.size() - 1 == position) {
            pickCoverActivity.setDialogDissmis();
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @Override
    public void onClick(View v) {
        // v is the clicked image view, and findViewById returns the view itself when its own id
        // matches, so this reads the tapped cell's drawable.
        ImageView item_cover_iv = v.findViewById(R.id.item_cover_iv);
        Drawable drawable = item_cover_iv.getDrawable();
        pickCoverActivity.setImageView(drawable);
    }

    /**
     * Only stores the list without notifying, so the caller must refresh the adapter for new
     * bitmaps to appear.
     */
    public void setData(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_cover_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_cover_iv = itemView.findViewById(R.id.item_cover_iv);
        }
    }


}
