/*
 * Plays a WAV file as 16-bit mono through one static MODE_STATIC AudioTrack. It reports progress
 * and completion through a static callback. The data length is read from the fixed 44-byte header,
 * the samples after it are copied into the track, and position notifications drive the callback.
 */
package com.pd.dbmeter.utils.db;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.pd.dbmeter.DbConfig;

import java.io.File;
import java.io.FileInputStream;

public class AudioTrackPlayUtil {
    private static AudioTrackPlayUtil instance;

    /**
     * The instance is created lazily without locking.
     */
    public static AudioTrackPlayUtil getInstance() {
        if (null == instance) {
            instance = new AudioTrackPlayUtil();
        }
        return instance;
    }

    private boolean playing = false;
    /**
     * The track and callback are static, so every caller of getInstance shares them.
     */
    private static AudioTrack audioTrackPlayer;
    private static RecordCallback recordCallback;

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void play(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);
            // The whole file is loaded into memory. The header fields are read from this array.
            byte[] bytes = new byte[(int) file.length()];
            fin.read(bytes);
            fin.close();
            // Bytes 40–43 form the little-endian data-chunk length. For example, 00 10 00 00 gives
            // 4096 bytes.
            int size = (bytes[43] & 0xFF) * 256 * 256 * 256 + (bytes[42] & 0xFF) * 256 * 256 + (bytes[41] & 0xFF) * 256 + (bytes[40] & 0xFF);
            int channel = bytes[23] * 256 + bytes[22];
            int bitsPerSample = bytes[35] * 256 + bytes[34];
            // A track is built only when none exists, so its buffer size comes from the file
            // played at that moment. stopPlay clears the track, letting the next play build a new
            // one.
            if (null == audioTrackPlayer) {
                audioTrackPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, DbConfig.frequency, AudioFormat.CHANNEL_OUT_MONO, DbConfig.audioEncoding, size, AudioTrack.MODE_STATIC);
            }
            // Skips the 44-byte header and copies size bytes of samples.
            audioTrackPlayer.write(bytes, 44, size);
            // onComplete at the last frame (two bytes a frame), onProcess once a second.
            audioTrackPlayer.setNotificationMarkerPosition(size / 2);
            audioTrackPlayer.setPositionNotificationPeriod(DbConfig.frequency);
            audioTrackPlayer.play();
            // The listener is attached after play starts. Each callback runs only if a callback
            // object is set.
            audioTrackPlayer.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    // 播放结果通知
                    if (null != recordCallback) {
                        recordCallback.onComplete();
                    }
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    // 进度通知
                    if (null != recordCallback) {
                        recordCallback.onProcess();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the native track and drops it. The next play creates a new one.
     */
    public void stopPlay() {
        if (null != audioTrackPlayer) {
            audioTrackPlayer.release();
        }
        audioTrackPlayer = null;
    }

    public static AudioTrack getAudioTrackPlayer() {
        return audioTrackPlayer;
    }

    public interface RecordCallback {
        void onProcess();

        void onComplete();
    }
}
