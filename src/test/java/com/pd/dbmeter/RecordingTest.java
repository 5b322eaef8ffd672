/*
 * Exercises the recording path end to end and the parts it is built from. With the activity
 * listening and the service bound, recording past a 2-second auto-save delay must leave data in
 * the temp PCM file. On stop, it must produce a WAV under FileUtil.REC_SAVE_PATH and a history
 * entry stored as JSON in shared preferences. Other tests drive the service through its binder to
 * check the trimmed reading window and newest-first history. Another reads PcmToWavUtil's header
 * back the way AudioTrackPlayUtil does. The last two drive AudioRecordUtil directly to check its
 * buffers, a quick restart and whole-read file sizes. reset clears static state and grants the
 * permission before every test; close tears down whatever a test built.
 */
package com.pd.dbmeter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.service.DbRecorderServices;
import com.pd.dbmeter.utils.FileUtil;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.db.AudioRecordUtil;
import com.pd.dbmeter.utils.db.AudioTrackPlayUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.PcmToWavUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Recording past the auto-save delay (DbRecorderServices → temp.pcm → WAV + history) and the
 * rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Null in the tests that never build the activity; close checks for that.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set only by tests that bind the service; close destroys it.
     */
    private DbRecorderServices service;

    @Before
    public void reset() {
        // Clears the static min and max, so the saved entry's values come from this test's tone.
        DbCalculationUtil.release();
        // A fresh map, so readings left over from an earlier test don't enter the saved
        // statistics.
        Constant.setDbValueMap(new LinkedHashMap<>());
        // Frames wait for the looper's clock: the endless recording blink (SoundDiscView) would
        // otherwise run its frames back to back and never return.
        ShadowChoreographer.setPaused(true);
        // Every test here records, so the permission is granted up front.
        Phone.grant(PermissionUtil.recordPermission);
        // Amplitude 1000 is about 56.99 dB, stored as "56"; it also bounds the loudest sample in
        // the WAV.
        Phone.tone(1000);
        // Recording starts two ticks in, after the first reading (half a second in).
        DbConfig.setAutoSaveTimeDelay(2);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * An absent key returns the empty default, which maps to an empty list instead of parsing ""
     * with Gson.
     */
    private static List<DbInfoBean> history() {
        String json = (String) SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_save_history, "");
        return json.isEmpty() ? new ArrayList<>() : new Gson().fromJson(json, new TypeToken<List<DbInfoBean>>() {
        }.getType());
    }

    /**
     * Lets time pass until the service has recorded two seconds and the activity, if any, has
     * had a reading.
     */
    private static void waitForRecording(DbRecorderServices service, MainActivity main) throws InterruptedException {
        // Since && binds tighter than ||, the loop continues while the service has under two
        // seconds recorded, or while an activity was given and still has no reading. It stops
        // after 8 s at most.
        for (int waited = 0; waited < 8000 && (service.getDbRecordingDuration() < 2 || main != null && main.getDbBean() == null); waited += 100) {
            Phone.run(100);
        }
    }

    @Test
    public void listeningPastTheDelayRecordsAWavAndAHistoryEntry() throws Exception {
        // The service is bound before the activity is built, so the activity's bind reaches it.
        service = Phone.bindRecorderService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForRecording(service, controller.get());
        // While recording, the data goes to the temp PCM file, which must already be non-empty
        // before the stop.
        assertTrue(new File(AudioRecordUtil.getRecordFileTempPath()).length() > 0);

        // Stopping past the delay turns the temp file into a WAV and appends a history entry.
        controller.get().findViewById(R.id.ivBtn).performClick();
        Phone.run(100);

        List<DbInfoBean> saved = history();
        assertEquals(1, saved.size());
        DbInfoBean entry = saved.get(0);
        assertEquals("56", entry.getMax());
        assertEquals("56", entry.getMin());
        assertEquals("56", entry.getAverage());
        // The duration is mm:ss and between 1 and 9 seconds, since the wait loop allows up to 8 s.
        assertTrue(entry.getDuration(), entry.getDuration().matches("00:0[1-9]"));
        assertTrue(entry.getFilePath().startsWith(FileUtil.REC_SAVE_PATH));

        byte[] wav = Files.readAllBytes(new File(entry.getFilePath()).toPath());
        // The header is little-endian. Offset 22 is the channel count, 24 the sample rate, 34 the
        // bits per sample and 40 the data length, which is the file size minus the 44-byte header.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        assertEquals(1, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(16, header.getShort(34));
        assertEquals(wav.length - 44, header.getInt(40));
        // Little-endian samples of the tone: the loudest is its amplitude.
        int loudest = 0;
        // Walks the 16-bit samples that follow the header.
        for (int i = 44; i + 1 < wav.length; i += 2) {
            loudest = Math.max(loudest, Math.abs(header.getShort(i)));
        }
        // At 44100 samples a second, a 1000 Hz sine rarely lands exactly on its peak, so the
        // loudest sample sits just under 1000.
        assertTrue("loudest " + loudest, loudest > 990 && loudest <= 1000);
    }

    @Test
    public void serviceKeepsTheNewestReadingsAndSavesTheNewestRecordingFirst() throws Exception {
        // An earlier, full window of readings (keys up to 0) and an earlier recording.
        LinkedHashMap<String, String> readings = new LinkedHashMap<>();
        // Keys run from 1 − max to 0, giving exactly maxShowStatisticDialogTime entries: with 60
        // that would be −59 through 0.
        for (int second = 1 - DbConfig.maxShowStatisticDialogTime; second <= 0; second++) {
            readings.put(second + "", "40");
        }
        // The assertions below read this same map object, so they see what the service adds and
        // drops.
        Constant.setDbValueMap(readings);
        DbInfoBean older = new DbInfoBean();
        older.setFilePath("older.wav");
        // A one-item history, so the order of the new entry relative to it can be checked.
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_save_history, new Gson().toJson(Collections.singletonList(older)));

        service = Phone.bindRecorderService();
        // A one-element array lets the anonymous connection hand back the binder.
        DbRecorderServices.DbBinder[] binder = new DbRecorderServices.DbBinder[1];
        // The bind returns the binder that Phone.bindRecorderService registered.
        Phone.app().bindService(new Intent(Phone.app(), DbRecorderServices.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binding) {
                binder[0] = (DbRecorderServices.DbBinder) binding;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // No activity here: recording runs on the service alone.
        waitForRecording(service, null);
        binder[0].stopRecorder();
        Phone.run(100);

        // The window keeps its maximum size, so every new reading pushed out an old one.
        assertEquals(DbConfig.maxShowStatisticDialogTime, readings.size());
        List<String> keys = new ArrayList<>(readings.keySet());
        int newest = Integer.parseInt(keys.get(keys.size() - 1));
        assertTrue(newest >= 2);
        // Keys stay consecutive: the first is the newest minus the window size plus one.
        assertEquals(newest - DbConfig.maxShowStatisticDialogTime + 1, Integer.parseInt(keys.get(0)));
        assertEquals("56", readings.get(newest + ""));

        List<DbInfoBean> saved = history();
        // The new recording is saved ahead of the older one, so history is newest first.
        assertEquals(2, saved.size());
        assertNotEquals("older.wav", saved.get(0).getFilePath());
        assertEquals("older.wav", saved.get(1).getFilePath());

        // Stopped before the delay: nothing is saved.
        DbConfig.setAutoSaveTimeDelay(5);
        // With the delay now 5 s, 1.5 s of recording stays short of it.
        binder[0].startRecorder();
        Phone.run(1500);
        binder[0].stopRecorder();
        // A stop before the delay adds no history entry, and recording has ended.
        assertEquals(2, history().size());
        assertFalse(binder[0].isRecording());
    }

    @Test
    public void wavHeaderReadsBackTheWayThePlayerReadsIt() throws Exception {
        // Over 64 KB of data, so the size needs more than two bytes.
        File pcm = new File(Phone.app().getCacheDir(), "tone.pcm");
        // 70000 zero bytes exceed 65535, so the size needs a third byte: 70000 is 0x011170.
        byte[] samples = new byte[70000];
        Files.write(pcm.toPath(), samples);
        File wav = new File(Phone.app().getCacheDir(), "wav/tone.wav");
        new PcmToWavUtil(DbConfig.frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).pcmToWav(pcm.getPath(), wav.getPath());

        // AudioTrackPlayUtil.play's own reading of the header.
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // Rebuilds the little-endian size by hand: 0x01·65536 + 0x11·256 + 0x70 = 70000.
        int size = (bytes[43] & 0xFF) * 256 * 256 * 256 + (bytes[42] & 0xFF) * 256 * 256 + (bytes[41] & 0xFF) * 256 + (bytes[40] & 0xFF);
        assertEquals(samples.length, size);
        // Signed bytes are fine here because the channel count and bit depth each fit in the low
        // byte.
        assertEquals(1, bytes[23] * 256 + bytes[22]);
        assertEquals(16, bytes[35] * 256 + bytes[34]);

        AudioTrackPlayUtil player = AudioTrackPlayUtil.getInstance();
        // Stopping first clears any playback an earlier test left on the shared instance.
        player.stopPlay();
        player.play(wav);
        // The track is read through a static accessor to confirm that play started one.
        AudioTrack track = AudioTrackPlayUtil.getAudioTrackPlayer();
        assertNotNull(track);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        player.stopPlay();
    }

    /** Adds up the bytes of each read and keeps the threads that read. */
    private static AudioRecordUtil.IRecorder reads(AtomicLong bytes, Set<Thread> readers) {
        // getDB runs on whichever thread reads, so the set collects the reader threads; getByte
        // totals the bytes handed out.
        return new AudioRecordUtil.IRecorder() {
            public void getDB(double db) {
                readers.add(Thread.currentThread());
            }

            public void getFFt(int[] fft) {
            }

            public void getByte(byte[] read) {
                bytes.addAndGet(read.length);
            }
        };
    }

    @Test
    public void listeningKeepsOnlyTheNewestReadAndItsEndWritesEverySample() throws Exception {
        AudioRecordUtil util = new AudioRecordUtil(Phone.app());
        AtomicLong bytes = new AtomicLong();
        util.setiRecorder(reads(bytes, ConcurrentHashMap.newKeySet()));
        // Opening the record file before listening makes this run write its reads to the temp
        // file.
        util.openRecord();
        util.startDbListen();
        Phone.run(1700);
        // Reflection checks that both private lists hold only the newest read after 1.7 s of
        // reads.
        for (String name : new String[]{"inBuf", "outBuf"}) {
            Field buffers = AudioRecordUtil.class.getDeclaredField(name);
            buffers.setAccessible(true);
            assertEquals(name, 1, ((List<?>) buffers.get(util)).size());
        }
        util.stopDbListen();
        // 300 ms lets the final reads reach the file after the stop.
        Phone.run(300);
        // The file length equals every byte given to getByte, so no read was dropped from the
        // file.
        assertEquals(bytes.get(), new File(AudioRecordUtil.getRecordFileTempPath()).length());
    }

    @Test
    public void aQuickRestartLeavesOneReaderAndEachRecordingHoldsOnlyItsOwnWholeReads() throws Exception {
        AudioRecordUtil util = new AudioRecordUtil(Phone.app());
        Set<Thread> readers = ConcurrentHashMap.newKeySet();
        util.setiRecorder(reads(new AtomicLong(), readers));
        // A start, stop and start with no time between them must still leave just one reading
        // thread.
        util.startDbListen();
        util.stopDbListen();
        util.startDbListen();
        Phone.run(700);
        // Clearing here means only threads that read after the restart are counted.
        readers.clear();

        util.openRecord();
        Phone.run(2200);
        util.stopRecord();
        long first = new File(util.getRecordFilePath()).length();
        // A second recording on the same util is shorter and must not carry over the first's data.
        util.openRecord();
        Phone.run(700);
        util.stopRecord();
        long second = new File(util.getRecordFilePath()).length();
        util.stopDbListen();

        assertEquals(1, readers.size());
        // Each read fills the whole buffer, two bytes a sample.
        int read = 2 * AudioRecord.getMinBufferSize(DbConfig.frequency, DbConfig.channelConfiguration, DbConfig.audioEncoding);
        // The data past the 44-byte header is a whole number of reads, with no partial read.
        assertTrue(first + " bytes", first > 44 && (first - 44) % read == 0);
        // The second file is shorter than the first, so it holds only its own 0.7 s.
        assertTrue(second + " after " + first, second < first);
    }
}
