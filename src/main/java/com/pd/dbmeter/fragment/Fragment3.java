/*
 * Shows saved sound-level recordings as a list read from a JSON string in shared preferences, with
 * a title row first. The user can play a recording with a per-second countdown, or delete it by
 * long press. Each resume builds a new adapter and calls loadHistory, which hands the parsed list
 * to the adapter and then inserts a blank DbInfoBean at index 0 to serve as the title row.
 * Playback goes through the shared AudioTrackPlayUtil. The adapter tracks the playing row with the
 * bean's playing flag, lastPlayPosition and currentPlayView, and it keeps its timers by position;
 * onPause stops both playback and timers.
 */
package com.pd.dbmeter.fragment;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dotools.umlibrary.UMPostUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.dbmeter.DbConfig;
import com.pd.dbmeter.R;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.base.BaseFragment;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.dialog.DialogCommonNotice;
import com.pd.dbmeter.dialog.ICommonDialog;
import com.pd.dbmeter.utils.DialogUtil;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.TimerUtil;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.utils.db.AudioTrackPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

/**
 * 历史记录
 */
public class Fragment3 extends BaseFragment {

    /**
     * Filled in by Fragment3_ViewBinding from the page layout.
     */
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.llHistoryTitle)
    LinearLayout llHistoryTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Shared with the adapter. After loadHistory, the adapter's dataList is this same list object,
     * so the placeholder added at index 0 and deletions by position show up in both. getItemCount
     * also reads this list.
     */
    private List<DbInfoBean> dbInfoList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    /**
     * Obtained in init and used by the adapter and onPause to start and stop playback.
     */
    private AudioTrackPlayUtil playUtil;


    @Override
    protected int setLayoutId() {
        return R.layout.fragment3;
    }

    @Override
    protected void init(View rootView) {
        playUtil = AudioTrackPlayUtil.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter each resume starts with no playing row, no timers and lastPlayPosition -1;
        // loadHistory then fills it.
        rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHistory.setAdapter(historyAdapter = new HistoryAdapter());
        tvTitle.setText(DbConfig.getHistoryRecordTitle());
        loadHistory();
    }

    /**
     * Switches between the list and the empty state according to the saved string. With three
     * stored records, the adapter gets four items: the placeholder at 0 and the records at 1 to 3.
     * Any exception while parsing or showing is swallowed.
     */
    private void loadHistory() {
        //取出缓存的数据
        String historyStr = (String) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_save_history, "");
        if (historyStr != null && !"".equals(historyStr)) {
            try {
                dbInfoList.clear();
                // Gson replaces the list object, so the clear above only affects the old list. The
                // null check below covers a null result.
                dbInfoList = new Gson().fromJson(historyStr, new TypeToken<List<DbInfoBean>>() {
                }.getType());
                if (dbInfoList != null && dbInfoList.size() > 0) {
                    rvHistory.setVisibility(View.VISIBLE);
                    // The placeholder is added after the list is handed over. The adapter holds
                    // the same reference, so it still sees the placeholder as position 0.
                    historyAdapter.setDataList(dbInfoList);
                    dbInfoList.add(0, new DbInfoBean());
                    ivEmpty.setVisibility(View.GONE);
                    // The separate header bar is hidden while the list shows, because the list's
                    // own first row carries the title.
                    llHistoryTitle.setVisibility(View.GONE);
                    // The rate dialog is offered only while this stored flag is 0 and the activity
                    // is not finishing; the flag's key is passed on to DialogUtil.
                    int flagFirst = (int) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_rate_record, 0);//第一次显示
                    if (flagFirst == 0) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            DialogUtil.showRateDialog(getActivity(), SharedPreferenceKey.sp_rate_record);
                        }
                    }
                } else {
                    rvHistory.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                    llHistoryTitle.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        } else {
            // With no saved string, the adapter gets the now-empty list, so getItemCount is 0 and
            // only the empty image and header bar show.
            dbInfoList.clear();
            historyAdapter.setDataList(dbInfoList);
            ivEmpty.setVisibility(View.VISIBLE);
            llHistoryTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback and its countdowns do not go on once the page is paused.
        playUtil.stopPlay();
        historyAdapter.cancelAllTimers();
    }


    /**
     * Position 0 is always the title row. Every other position reads dataList at the same index,
     * so a record's list index equals its adapter position.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int ITEM_TYPE_TITLE = 1;
        private int ITEM_TYPE_NORMAL = 2;

        private List<DbInfoBean> dataList = new ArrayList<>();
        /**
         * The most recent countdown length in milliseconds, set by playRecord.
         */
        private int countDownTime;
        /**
         * Timers keyed by adapter position. The map is null until the first setDataList call,
         * which cancelAllTimers checks for.
         */
        private SparseArray<CountDownTimer> countDownMap;
        /**
         * The position that started playback last, or -1 before any row has played.
         */
        private int lastPlayPosition = -1;

        public void setDataList(List<DbInfoBean> dataList) {
            this.dataList = dataList;
            // A new map drops references to old timers without cancelling them; the delete path
            // calls cancelAllTimers before reaching here.
            countDownMap = new SparseArray<>();
            notifyDataSetChanged();
        }

        /**
         * 取消所有倒计时
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            // Every stored timer is cancelled but left in the map. Cancelling one again later has
            // no further effect.
            for (int i = 0, length = countDownMap.size(); i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TYPE_TITLE;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_TITLE) {
                return new TitleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_record_history_title, parent, false));
            }
            return new NormalViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_record_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            // Each bind attaches new listeners that capture this position and this holder, and
            // they keep acting on that row until the holder is bound again.
            if (viewHolder instanceof NormalViewHolder) {
                NormalViewHolder holder = (NormalViewHolder) viewHolder;
                holder.tvDate.setText(dataList.get(position).getFileDate());
                //改变字体
                StringUtil.changeFont(holder.tvAverage);
                StringUtil.changeFont(holder.tvMax);
                StringUtil.changeFont(holder.tvDuration);
                //时长
                holder.tvDuration.setText(dataList.get(position).getDuration());
                //平均值
                holder.tvAverage.setText("" + dataList.get(position).getAverage());
                //最高值
                try {
                    // The max is stored as text. For example, "87.6" shows as 87 with the fraction
                    // cut off, and text that cannot be parsed shows blank.
                    holder.tvMax.setText("" + (int) Double.parseDouble(dataList.get(position).getMax()));
                } catch (Exception ex) {
                    holder.tvMax.setText("");
                }
                // Holders are recycled: the play icon follows this row's state, and a running
                // countdown writes into whichever holder shows its row.
                holder.ivPlay.setImageResource(dataList.get(position).isPlaying() ? R.drawable.ic_play_history_stop : R.drawable.ic_play_history);
                //长按删除
                holder.llAll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (getActivity() != null) {
                            DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(getActivity());
                            dialogCommonNotice.setMsgTxt("确定要删除该录音吗？");
                            dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                                @Override
                                public void onSurePressed() {
                                    // Timers are stopped first because removing an item shifts
                                    // every later position, which leaves the map's position keys
                                    // pointing at the wrong rows.
                                    cancelAllTimers();
                                    if (dataList.get(position).isPlaying()) {
                                        playUtil.stopPlay();
                                    }
                                    try {
                                        File file = new File(dbInfoList.get(position).getFilePath());
                                        if (file.exists()) {
                                            file.delete();//删除音频
                                        }
                                    } catch (Exception e) {

                                    }
                                    //删除数据
                                    dbInfoList.remove(position);
                                    // The saved history is rewritten from index 1 on, skipping the
                                    // title placeholder. For example, the placeholder plus three
                                    // records, after one delete, leaves size 3, and two records
                                    // are saved.
                                    SharedPreferenceUtil.clear(SharedPreferenceKey.sp_save_history);
                                    if (dbInfoList.size() > 1) {
                                        List<DbInfoBean> tempList = new ArrayList<>();
                                        for (int i = 1; i < dbInfoList.size(); i++) {
                                            tempList.add(dbInfoList.get(i));
                                        }
                                        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_save_history, new Gson().toJson(tempList));
                                        setDataList(dbInfoList);
                                    } else {
                                        // Only the placeholder is left, so the history is reloaded
                                        // from the cleared key to update the empty state.
                                        loadHistory();
                                    }
                                    ToastUtil.showToast(getActivity(), "删除成功！");
                                }

                                @Override
                                public void onCancelPressed() {

                                }
                            });
                            dialogCommonNotice.show();
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any recording and level listening in MainActivity are stopped before
                        // playback; the cast requires the host to be MainActivity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).stopRecord();
                            //停止分贝录制
                            ((MainActivity) getActivity()).stopDBListening();
                        }
                        // There are three cases. A tap on the icon held as currentPlayView toggles
                        // stop or play and returns. The very first tap only marks the row as
                        // playing. A tap on another icon stops the last row below and then plays
                        // this one.
                        if (currentPlayView != null) {
                            if (currentPlayView == holder.ivPlay) {//点击的是当前的播放按钮
                                if (dataList.get(position).isPlaying()) {//正在播放
                                    holder.ivPlay.setImageResource(R.drawable.ic_play_history);
                                    holder.tvDuration.setText(dataList.get(position).getDuration());//重置
                                    cancelAllTimers();
                                    playUtil.stopPlay();
                                    dataList.get(position).setPlaying(false);
                                    currentPlayView.setImageResource(R.drawable.ic_play_history);
                                } else {//未在播放
                                    currentPlayView.setImageResource(R.drawable.ic_play_history_stop);
                                    playRecord();
                                }
                                return;
                            }
                        } else {//currentPlayView为空，首次点
                            dataList.get(position).setPlaying(true);
                        }
                        // If the last position no longer exists after deletions, stopping it
                        // throws, and every row is marked stopped instead.
                        if (lastPlayPosition > -1) {
                            try {
                                playUtil.stopPlay();
                                if (countDownMap.get(lastPlayPosition) != null) {
                                    countDownMap.get(lastPlayPosition).cancel();
                                }
                                dataList.get(lastPlayPosition).setPlaying(false);
                                notifyItemChanged(lastPlayPosition);
                            } catch (Exception ex) {
                                for (int i = 0, length = dataList.size(); i < length; i++) {
                                    dataList.get(i).setPlaying(false);
                                }
                                notifyDataSetChanged();
                            } finally {
                                // In every outcome, all timers end and the previous stop icon
                                // turns back to play before this row starts.
                                cancelAllTimers();
                                if (currentPlayView != null) {
                                    currentPlayView.setImageResource(R.drawable.ic_play_history);
                                }
                            }
                        }
                        playRecord();
                        lastPlayPosition = position;
                    }

                    // Plays only when the file exists, and runs a countdown of the recording's
                    // length that ticks once per second.
                    private void playRecord() {
                        File audioFile = new File(dataList.get(position).getFilePath());
                        if (audioFile.exists()) {
                            holder.ivPlay.setImageResource(R.drawable.ic_play_history_stop);
                            playUtil.play(audioFile);
                            // TimerUtil turns the duration text into seconds, and multiplying by
                            // 1000 gives milliseconds; for example, 65 seconds gives a 65000 ms
                            // countdown.
                            countDownTime = (int) TimerUtil.formatTurnSecond2(dataList.get(position).getDuration()) * 1000;
                            if (countDownTime > 0) {
                                holder.countDownTimer = new CountDownTimer(countDownTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        //每秒更新一次UI
                                        RecyclerView.ViewHolder shown = rvHistory.findViewHolderForAdapterPosition(position);
                                        if (shown instanceof NormalViewHolder) {
                                            ((NormalViewHolder) shown).tvDuration.setText(TimerUtil.change((int) millisUntilFinished / 1000));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Marks the row stopped and redraws it, which restores the
                                        // full duration and the play icon, then stops the player.
                                        try {
                                            cancelAllTimers();
                                            dataList.get(position).setPlaying(false);
                                            notifyItemChanged(position);//重置
                                            playUtil.stopPlay();
                                        } catch (Exception ex) {

                                        }
                                    }
                                };
                                holder.countDownTimer.start();//启动
                                // Stored by position so that cancelAllTimers and a tap on another
                                // row can stop it.
                                countDownMap.put(position, holder.countDownTimer);
                            } else {
                                // A duration of zero or less starts no timer and shows zero time.
                                holder.tvDuration.setText("00:00");
                            }
                            dataList.get(position).setPlaying(true);
                            // The next tap compares its icon against this one to decide between
                            // toggling and switching rows.
                            currentPlayView = holder.ivPlay;

                            UMPostUtils.INSTANCE.onEvent(requireContext(), "btn_playhistory");
                        } else {
                            // With no file, the row stays stopped and currentPlayView is left
                            // unchanged.
                            dataList.get(position).setPlaying(false);
                            ToastUtil.showToast(getActivity(), "播放失败，未发现音频文件");
                        }
                    }
                });
            } else if (viewHolder instanceof TitleViewHolder) {
                TitleViewHolder holder = (TitleViewHolder) viewHolder;
                holder.tvTitle.setText(DbConfig.getHistoryRecordTitle());
            }
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's list, which is the same object as dataList once loadHistory
            // has handed it over.
            return dbInfoList.size();
        }

        /**
         * The play icon of the row that played last, or null before the first tap.
         */
        private ImageView currentPlayView;

        class TitleViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvTitle)
            TextView tvTitle;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills tvTitle through the TitleViewHolder binding class.
                ButterKnife.bind(this, itemView);
            }
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvDate)
            TextView tvDate;
            @BindView(R.id.ivPlay)
            ImageView ivPlay;
            @BindView(R.id.tvDuration)
            TextView tvDuration;
            @BindView(R.id.tvAverage)
            TextView tvAverage;
            @BindView(R.id.tvMax)
            TextView tvMax;
            @BindView(R.id.llAll)
            LinearLayout llAll;

            /**
             * Timer started last from this holder; countDownMap keeps it by position.
             */
            CountDownTimer countDownTimer;

            private NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
