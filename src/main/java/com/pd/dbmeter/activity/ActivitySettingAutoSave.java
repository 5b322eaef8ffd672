/*
 * Lets the user choose the auto-save delay from the fixed list DbConfig.autoSaveTimeArray.
 * onCreate copies that list, finds the index of the stored delay and attaches the inner adapter.
 * The adapter reads both fields from the activity. Each row shows a formatted duration and a check
 * mark on the selected index. Tapping an unchecked row moves the selection, redraws the list and
 * writes the new delay to DbConfig at once.
 */
package com.pd.dbmeter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;
import com.pd.dbmeter.utils.db.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitySettingAutoSave extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvNormalTitle)
    TextView tvNormalTitle;
    @BindView(R.id.rvList)
    RecyclerView rvList;

    /**
     * 自动保存的时间差
     */
    private List<Integer> saveTimeArray = new ArrayList<>();

    private ListAdapter listAdapter;

    /**
     * This is the index of the checked row. If the stored delay is not in the list it stays 0, and
     * the first row shows as checked.
     */
    private int lastCheckPosition;

    private int lastCheckTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_auto_save);
        ButterKnife.bind(this);
        setMainStyleStatusBar(true);

        saveTimeArray.clear();
        saveTimeArray.addAll(Arrays.asList(DbConfig.autoSaveTimeArray));

        lastCheckTime = DbConfig.getAutoSaveTimeDelay();
        int len = saveTimeArray.size();
        for (int i = 0; i < len; i++) {
            // get(i) returns an Integer that is unboxed against the int lastCheckTime, so values
            // compare by number and not by reference.
            if (saveTimeArray.get(i) == lastCheckTime) {
                lastCheckPosition = i;
                break;
            }
        }

        // The adapter reads saveTimeArray and lastCheckPosition directly, so both are filled in
        // before it is attached.
        rvList.setAdapter(listAdapter = new ListAdapter());
        rvList.setLayoutManager(new LinearLayoutManager(this));

        tvNormalTitle.setText("自动保存");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ActivitySettingAutoSave.this).inflate(R.layout.item_auto_save, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            String holdTime = TimeUtil.secondToTimeAutoSave(saveTimeArray.get(position));
            holder.tvTime.setText(holdTime + "后");

            // Visibility is set on every bind, because recycled holders would otherwise keep a
            // stale check mark.
            if (lastCheckPosition == position) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 已是选中状态时，再点击不进行处理
                    if (holder.ivCheck.getVisibility() != View.VISIBLE) {
                        // The position captured at bind time stays valid, because the list never
                        // changes after onCreate.
                        lastCheckPosition = position;
                        // Rebinding every row hides the old check mark and shows the new one.
                        notifyDataSetChanged();
                        // The choice is saved immediately, with no confirm step.
                        DbConfig.setAutoSaveTimeDelay(saveTimeArray.get(position));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return saveTimeArray.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvTime)
            TextView tvTime;
            @BindView(R.id.ivCheck)
            ImageView ivCheck;
            @BindView(R.id.rlAll)
            RelativeLayout rlAll;

            /**
             * Binding the holder here fills tvTime, ivCheck and rlAll before onBindViewHolder
             * reads them.
             */
            private MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
