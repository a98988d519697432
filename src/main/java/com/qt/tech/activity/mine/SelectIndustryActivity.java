/*
 * Shows industries as an expandable list of top-level groups with their sub-industries, and
 * returns the user's choice to the caller. getIndustry fills parentList with group names and
 * dataset with each group's child names, then installs the adapter. The expand and child-click
 * listeners keep parentindustry and industry in step with the selection. The finish button sends
 * the choice back with result code 8 under the extra "result".
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.adapter.SelectIndustryAdapter;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Industry;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SelectIndustryActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.elv)
    ExpandableListView elv;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    /**
     * Raw server groups, kept so the expand listener can check whether a group has sub-industries.
     */
    private List<Industry.DataBean> data;
    private SelectIndustryAdapter selectIndustryAdapter;
    /**
     * Child names keyed by group name; a later group with the same name would replace the earlier
     * list.
     */
    private Map<String, List<String>> dataset = new HashMap<>();
    private List<String> parentList = new ArrayList<>();
    /**
     * The current selection: industry is the sub-industry name and parentindustry the group name,
     * and either may be null.
     */
    private String industry;
    private String parentindustry;


    @Override
    protected int setContent() {
        return R.layout.activity_selectindustry;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("选择行业");
        tvRight.setText("完成");
        tvRight.setTextColor(0xFF3598DB);
        tvRight.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        getIndustry();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding one group collapses every other one and resets the adapter's
                // highlighted child to -1, so only one group is open at a time.
                for (int i = 0; i < selectIndustryAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elv.collapseGroup(i);
                        selectIndustryAdapter.setClickPosition(-1);
                    }
                }
                // a sub-industry picked in another group no longer applies
                industry = null;
                parentindustry = parentList.get(groupPosition);
                // The tip is shown after the collapse loop, so any hiding done by the collapse
                // listener while other groups close does not last.
                tvTip.setVisibility(View.VISIBLE);
                if (data != null)
                if (data.get(groupPosition).sion==null)
                    tvTip.setText("已选顶级行业");
                else
                    tvTip.setText("已选顶级行业，继续选择细分行业");
            }
        });
        elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                for (int i = 0; i < selectIndustryAdapter.getGroupCount(); i++) {
                    // For any valid group position this matches once, so collapsing a group simply
                    // hides the tip while the selection fields are kept.
                    if (groupPosition == i) {
                        tvTip.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectIndustryAdapter.setClickPosition(childPosition);
                // The child name is looked up in dataset through the group's name, in the same
                // order that getIndustry built it.
                industry = dataset.get(parentList.get(groupPosition)).get(childPosition);
                parentindustry = parentList.get(groupPosition);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("已选顶级和细分行业");
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(industry) && TextUtils.isEmpty(parentindustry)) {
                    ToastUtil.showToast("请选择行业");
                } else {
                    Intent intent = new Intent();
                    // The result is the group name alone, or the group and child joined by a
                    // hyphen; for example, X and Y give X-Y.
                    if (TextUtils.isEmpty(industry))
                        intent.putExtra("result", parentindustry);
                    else
                        intent.putExtra("result", parentindustry + "-" + industry);
                    setResult(8, intent);
                    finish();
                }
            }
        });

    }

    /**
     * 获取行业信息
     */
    public void getIndustry() {
        OkGo.<String>get(Url.INDUSTRY_INFO).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Industry industry = new Gson().fromJson(s, Industry.class);
                if (industry.success) {
                    data = industry.data;
                    if (data != null)
                    for (int i = 0; i < data.size(); i++) {
                        parentList.add(data.get(i).industry_name);
                        List<Industry.DataBean.SionBean> sion = data.get(i).sion;
                        List<String> childList = new ArrayList<>();
                        if (sion != null)
                        for (int j = 0; j < sion.size(); j++) {
                            childList.add(sion.get(j).industry_name);
                        }
                        dataset.put(parentList.get(i), childList);
                    }
                    selectIndustryAdapter = new SelectIndustryAdapter(SelectIndustryActivity.this, dataset, parentList);
                    elv.setAdapter(selectIndustryAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
