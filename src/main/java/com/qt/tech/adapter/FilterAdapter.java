/*
 * Offers the camera filters of the recording screen as a list; each row shows the same thumbnail,
 * the filter's name, and a highlight when it is the selected one. Tapping a different row moves
 * the selection, marks the previous GPUFilter for release, builds a new one from the FilterList
 * entry at that position (none, grayscale, or a lookup filter fed with a bitmap from the assets)
 * and passes it to the listener. FilterList holds parallel lists of names, types and resource
 * names indexed by the same position. The current filter sits in a static field, so all instances
 * of this adapter share it.
 */
package com.qt.tech.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.RECVedioActivity;
import com.qt.tech.bean.FilterList;
import com.qt.tech.meishiSDK.camera.filter.GPUFilter;
import com.qt.tech.meishiSDK.camera.filter.twoInput.GPUGrayScaleFilter;
import com.qt.tech.meishiSDK.camera.filter.twoInput.GPULookupFilter;
import com.qt.tech.meishiSDK.camera.filter.twoInput.GPUTowInputFilter;

import java.io.IOException;
import java.io.InputStream;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder>{
    /**
     * Static, so the filter created by one adapter instance is the one marked for release when any
     * instance later switches filters.
     */
    private static GPUFilter filter;
    private onFilterChangeListener onFilterChangeListener;
    private Context context;
    private FilterList filters;
    /**
     * Row 0 is highlighted before any tap.
     */
    private int selected=0;

    public FilterAdapter(RECVedioActivity recVedioActivity, FilterList filters) {
        this.filters=filters;
        this.context = recVedioActivity;
    }

    @Override
    public FilterAdapter.FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterHolder filterHolder = new FilterHolder(inflate);
        filterHolder.thumbImage = (ImageView) inflate.findViewById(R.id.filter_thumb_image);
        filterHolder.filterName = (TextView) inflate.findViewById(R.id.filter_thumb_name);
        filterHolder.filterRoot = (FrameLayout)inflate.findViewById(R.id.filter_root);
        filterHolder.thumbSelected = (FrameLayout)inflate.findViewById(R.id.filter_thumb_selected);
        filterHolder.thumbSelected_bg=inflate.findViewById(R.id.filter_thumb_selected_bg);
        return filterHolder;

    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        // Every row uses the same thumbnail image; only the name differs.
        holder.thumbImage.setImageResource(R.drawable.filter_thumb_blackcat);
        holder.filterName.setText(filters.names.get(position));

        // Only the row at selected shows the selection frame, with its background tinted brown at
        // 70% opacity.
        if(position==selected){
            holder.thumbSelected.setVisibility(View.VISIBLE);
            holder.thumbSelected_bg.setBackgroundColor(context.getResources().getColor(R.color.filter_color_brown_light));
            holder.thumbSelected_bg.setAlpha(0.7f);
        }else {
            holder.thumbSelected.setVisibility(View.GONE);
        }

        holder.filterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, so the current filter is
                // neither released nor rebuilt.
                if (selected==position){
                    return;
                }
                // Keeps the old index so both rows are rebound; moving from row 0 to row 3 rebinds
                // rows 0 and 3 and moves the highlight.
                int i=selected;
                selected=position;
                notifyItemChanged(i);
                notifyItemChanged(position);

             //1.设置filter为"需要回收的"
                if (filter != null) filter.setNeedRealse(true);
                //2.丢弃当前filter
                filter= null;
                // types, names and resNames are read at the same position, so the three lists must
                // have equal length and order.
                FilterList.FilterType type=filters.types.get(position);
                String filterName=filters.names.get(position);
                String filterResName=filters.resNames.get(position);
                // NONE hands null to the listener, meaning no filter is applied.
                if(type== FilterList.FilterType.NONE){
                    filter=null;
                }else if(type== FilterList.FilterType.GrayScale){
                    filter=new GPUGrayScaleFilter();
                }else if(type== FilterList.FilterType.LOOK_UP){
                    filter=new GPULookupFilter();
                    // The asset path is "filter/lookup_" followed by the resource name; a resNames
                    // entry "x.png" opens "filter/lookup_x.png".
                    String filterName1 = "filter/lookup_" + filterResName;
                    InputStream open = null;
                    Bitmap bitmap = null;
                    try {
                        open = context.getAssets().open(filterName1);
                        bitmap = BitmapFactory.decodeStream(open);
                        open.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ((GPUTowInputFilter)filter).setBitmap(bitmap);
                }

                // The listener must be set before the first tap; it receives the same instance
                // that is now held in the static field.
                onFilterChangeListener.onFilterChanged(filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of names decides the number of rows.
        return filters==null?0:filters.names.size();
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView filterName;
        FrameLayout filterRoot;
        FrameLayout thumbSelected;
        View thumbSelected_bg;
        public FilterHolder(View itemView) {
            super(itemView);
        }
    }
    public interface onFilterChangeListener {
        void onFilterChanged(GPUFilter filter) ;
    }

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
            this.onFilterChangeListener = onFilterChangeListener;
            }
}
