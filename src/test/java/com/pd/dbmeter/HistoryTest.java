/*
 * Robolectric tests of MainActivity's third tab, which lists recordings saved as Gson JSON under
 * sp_save_history. Each test writes entries built by entry, each backed by a real silent WAV, then
 * opens the tab through openHistory and drives the rows. They cover play and stop with a countdown
 * in the duration text, play icons that follow the playing row through recycling and page pauses,
 * a toast for a missing file, and long-press deletion of both the file and its JSON entry. Time
 * moves only through idle, which advances the main looper so that countdown ticks and playback
 * completion fire.
 */
package com.pd.dbmeter;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.fragment.Fragment3;
import com.pd.dbmeter.utils.db.AudioTrackPlayUtil;
import com.pd.dbmeter.utils.db.PcmToWavUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

import static com.pd.dbmeter.CameraPageTest.text;
import static com.pd.dbmeter.definition.SharedPreferenceKey.sp_rate_record;
import static com.pd.dbmeter.definition.SharedPreferenceKey.sp_save_history;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history page (third tab).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Every MainActivity that openHistory opens, so close can tear them all down.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        Phone.enableClicks();
    }

    @After
    public void close() {
        opened.forEach(controller -> controller.pause().stop().destroy());
    }

    @Test
    @Config(shadows = MarkedTrack.class)
    public void rowsFromSavedJsonPlayWithCountdownAndStop() throws Exception {
        // Entries of 2 and 3 seconds; b's 3 seconds are used after the pause below.
        save(entry("a", 2, "87.6"), entry("b", 3, "70"));
        View page = openHistory();
        ShadowDialog.getLatestDialog().dismiss(); // the rate dialog, first time with entries
        idle(0);
        // Dismissing the rate dialog leaves sp_rate_record at 1, and the later tests preset that
        // value to skip the dialog.
        assertEquals(1, SharedPreferenceUtil.getParam(sp_rate_record, 0));

        RecyclerView list = page.findViewById(R.id.rvHistory);
        // Two entries give three items, and the first entry sits at position 1, so position 0 is
        // not an entry row.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("a", text(row, R.id.tvDate));
        assertEquals("00:02", text(row, R.id.tvDuration));
        assertEquals("61", text(row, R.id.tvAverage));
        // The max text is cut to a whole number, so 87.6 shows as 87.
        assertEquals("87", text(row, R.id.tvMax));

        ImageView play = row.findViewById(R.id.ivPlay);
        play.performClick();
        AudioTrack track = AudioTrackPlayUtil.getAudioTrackPlayer();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        // Completion at the last of the two seconds' frames, and progress notices on the way.
        assertEquals(2 * DbConfig.frequency, track.getNotificationMarkerPosition());
        assertTrue(track.getPositionNotificationPeriod() > 0);
        assertEquals(R.drawable.ic_play_history_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 1.5 seconds the countdown has moved from 00:02 to 00:01.
        idle(1500);
        assertEquals("00:01", text(row, R.id.tvDuration));

        // A second tap on the playing row releases the player, restores the idle icon and resets
        // the full duration.
        play.performClick();
        assertNull(AudioTrackPlayUtil.getAudioTrackPlayer());
        assertEquals(R.drawable.ic_play_history, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("00:02", text(row, R.id.tvDuration));

        // Played to its end, the row plays again on one tap.
        play.performClick();
        // 2.5 seconds passes the 2-second marker, so completion clears the player by itself.
        idle(2500);
        assertNull(AudioTrackPlayUtil.getAudioTrackPlayer());
        // The row is fetched again so the check sees its current binding.
        assertEquals(R.drawable.ic_play_history, icon(row(list, 1)));
        row(list, 1).findViewById(R.id.ivPlay).performClick();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioTrackPlayUtil.getAudioTrackPlayer().getPlayState());

        // Leaving the page stops it; back on the page, the old countdown cuts no later playback.
        opened.get(0).pause().resume();
        // Row 2 lasts 3 seconds, so after 2 seconds it must still be playing and show 00:01, which
        // proves no countdown left from before the pause stopped it.
        idle(500);
        row(list, 2).findViewById(R.id.ivPlay).performClick();
        idle(2000);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioTrackPlayUtil.getAudioTrackPlayer().getPlayState());
        assertEquals("00:01", text(row(list, 2), R.id.tvDuration));
    }

    @Test
    public void recycledRowsShowTheirOwnPlayStateWhileThePlayingRowCountsDown() throws Exception {
        // Thirty entries make the list taller than the screen; every slot holds the same bean.
        DbInfoBean[] entries = new DbInfoBean[30];
        Arrays.fill(entries, entry("a", 3, "80"));
        save(entries);
        // Presetting sp_rate_record keeps the rate dialog from opening.
        SharedPreferenceUtil.setParam(sp_rate_record, 1);
        RecyclerView list = openHistory().findViewById(R.id.rvHistory);
        row(list, 1).findViewById(R.id.ivPlay).performClick();

        // With row 1 off screen, every row that is bound again must show the idle icon and not the
        // playing one.
        scroll(list, 200);
        assertNull(list.findViewHolderForAdapterPosition(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(R.drawable.ic_play_history, icon(list.getChildAt(i)));
        }
        // Back on screen, row 1 must again show the stop icon and its running countdown.
        scroll(list, -200);
        idle(1000);
        assertEquals(R.drawable.ic_play_history_stop, icon(row(list, 1)));
        assertEquals("00:01", text(row(list, 1), R.id.tvDuration));
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioTrackPlayUtil.getAudioTrackPlayer().getPlayState());
    }

    @Test
    public void missingFileToastsAndLongPressDeletesEntryAndFileUntilTheEmptyView() throws Exception {
        DbInfoBean a = entry("a", 1, "87");
        DbInfoBean b = entry("b", 1, "70");
        save(a, b);
        SharedPreferenceUtil.setParam(sp_rate_record, 1);
        // b's WAV is removed before the page opens, so playing b finds no file.
        assertTrue(new File(b.getFilePath()).delete());
        View page = openHistory();
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView list = page.findViewById(R.id.rvHistory);
        // Row 2 is b, the entry with no file.
        row(list, 2).findViewById(R.id.ivPlay).performClick();
        assertEquals("播放失败，未发现音频文件", ShadowToast.getTextOfLatestToast());
        assertNull(AudioTrackPlayUtil.getAudioTrackPlayer());

        // deleteRow always removes position 1, which here is a.
        deleteRow(list);
        assertFalse(new File(a.getFilePath()).exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        DbInfoBean[] left = new Gson().fromJson((String) SharedPreferenceUtil.getParam(sp_save_history, ""), DbInfoBean[].class);
        assertEquals("b", left[0].getFileDate());
        assertEquals(1, left.length);
        // Two items remain: b and the non-entry item at position 0.
        assertEquals(2, list.getAdapter().getItemCount());

        deleteRow(list);
        // After the last deletion the preference holds an empty string rather than an empty array,
        // and the empty image is shown.
        assertEquals("", SharedPreferenceUtil.getParam(sp_save_history, ""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivEmpty).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A saved recording with a real WAV of the given length, written by PcmToWavUtil. */
    private static DbInfoBean entry(String date, int seconds, String max) throws Exception {
        // Silent 16-bit mono PCM at 2 bytes a frame, so 2 seconds take 4 × frequency bytes.
        File pcm = new File(Phone.app().getFilesDir(), date + ".pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[DbConfig.frequency * 2 * seconds]);
        }
        // The WAV goes next to the PCM with the same name and a .wav ending.
        String wav = pcm.getPath().replace(".pcm", ".wav");
        new PcmToWavUtil(DbConfig.frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).pcmToWav(pcm.getPath(), wav);
        DbInfoBean bean = new DbInfoBean();
        bean.setFileDate(date);
        bean.setFilePath(wav);
        // This duration text is right only for counts below 10, which is all the tests use.
        bean.setDuration("00:0" + seconds);
        bean.setAverage("61");
        bean.setMax(max);
        return bean;
    }

    private static void save(DbInfoBean... entries) {
        // Replaces any saved list with these entries as one JSON array.
        SharedPreferenceUtil.setParam(sp_save_history, new Gson().toJson(Arrays.asList(entries)));
    }

    private View openHistory() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        controller.get().findViewById(R.id.mt3).performClick();
        // 100 ms of looper time lets the tab switch commit before the fragment is looked up by its
        // class-name tag.
        idle(100);
        return controller.get().getSupportFragmentManager().findFragmentByTag(Fragment3.class.getName()).getView();
    }

    private static void deleteRow(RecyclerView list) {
        row(list, 1).findViewById(R.id.llAll).performLongClick();
        // Confirms the deletion in the dialog that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        idle(100);
    }

    /** Scrolls step by step, as a finger does, so rows leaving the screen are bound again. */
    private static void scroll(RecyclerView list, int step) {
        // Forty steps move the list by 40 × step pixels in total.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, step);
        }
        idle(100);
    }

    private static int icon(View row) {
        // The drawable's source resource id tells the play icon from the stop icon.
        return shadowOf(((ImageView) row.findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when no row is laid out at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An AudioTrack that keeps its notification marker and period, as a device's does. */
    @Implements(AudioTrack.class)
    public static class MarkedTrack extends ShadowAudioTrack {
        /**
         * Kept for each shadowed track, so the test can read back the marker and period that the
         * player set.
         */
        private int marker;
        private int period;

        @Implementation
        protected int native_set_marker_pos(int marker) {
            // The value is stored and success is returned, so the player sees the marker as set.
            this.marker = marker;
            return AudioTrack.SUCCESS;
        }

        @Implementation
        protected int native_get_marker_pos() {
            // Returns the marker most recently stored, or 0 if none was set.
            return marker;
        }

        @Implementation
        protected int native_set_pos_update_period(int period) {
            // Stored the same way as the marker, so the period can be read back later.
            this.period = period;
            return AudioTrack.SUCCESS;
        }

        @Implementation
        protected int native_get_pos_update_period() {
            return period;
        }
    }
}
