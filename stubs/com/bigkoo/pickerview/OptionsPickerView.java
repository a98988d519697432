// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView), which no registry serves with
// this API (the served 4.x builds have another one): a bottom dialog of three linked columns (a choice in one
// refills the next) whose 确定 hands the three chosen positions to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers three linked columns of choices in a bottom dialog. In this stub each column is a plain
 * scrolling list in a Dialog, and the chosen row is shown in the centre colour at full text size.
 * Android-PickerView instead draws scrolling wheels, where the centred item is the choice.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int textSizeSp = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            textSizeSp = sp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final ListView[] columns = new ListView[3];
    private final int[] chosen = new int[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    private OptionsPickerView(final Builder b) {
        this.b = b;
        Context c = b.context;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(c, "取消");
        TextView title = button(c, b.title);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        final TextView submit = button(c, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(c);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView column = new ListView(c);
            column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Here the divider colour is drawn between every row of a list, whereas in
            // Android-PickerView it colours the two lines that frame the centred item of each
            // wheel.
            column.setDivider(new ColorDrawable(b.dividerColor));
            column.setDividerHeight(1);
            column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(level, position);
                }
            });
            row.addView(column, new LinearLayout.LayoutParams(0, dp(c, 220), 1));
            columns[i] = column;
        }
        root.addView(row);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (b.listener != null) b.listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], submit);
            }
        });
    }

    private static int dp(Context c, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    private static TextView button(Context c, String text) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(0xFF3598DB);
        t.setPadding(dp(c, 14), dp(c, 14), dp(c, 14), dp(c, 14));
        return t;
    }

    /** Three linked levels: options2Items.get(i) belong to options1Items.get(i), and so on. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0, items1);
        choose(0, 0);
    }

    /** Marks that row of the column and refills the columns after it, their first rows chosen. */
    private void choose(int level, int position) {
        chosen[level] = position;
        columns[level].setItemChecked(position, true);
        ((ArrayAdapter<?>) columns[level].getAdapter()).notifyDataSetChanged();
        if (level == 0) {
            fill(1, items2 == null || items2.isEmpty() ? null : items2.get(position));
            choose(1, 0);
        } else if (level == 1) {
            fill(2, items3 == null || items3.isEmpty() ? null : items3.get(chosen[0]).get(position));
            choose(2, 0);
        }
    }

    private void fill(final int level, List<T> items) {
        columns[level].setVisibility(items == null ? View.GONE : View.VISIBLE);
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        columns[level].setAdapter(new ArrayAdapter<String>(b.context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                boolean on = position == chosen[level];
                t.setGravity(Gravity.CENTER);
                t.setTextColor(on ? b.textColorCenter : Color.GRAY);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, on ? b.textSizeSp : b.textSizeSp * 0.8f);
                return t;
            }
        });
    }

    public void show() {
        dialog.show();
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
