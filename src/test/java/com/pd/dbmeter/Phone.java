package com.pd.dbmeter;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.pd.dbmeter.service.DbRecorderServices;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the tests and the start host: granted permissions, a microphone
 * that hears a steady tone in real time, and the system binding DbRecorderServices.
 */
public final class Phone {
    public static final double TONE_HZ = 1000;

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /**
     * The microphone hears a sine of the given amplitude; each read takes as long as its samples
     * last at the recording rate.
     */
    public static void tone(double amplitude) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * TONE_HZ * sample / DbConfig.frequency));
                }
                try {
                    Thread.sleep(Math.max(1, size * 1000L / DbConfig.frequency));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * Creates the service and hands its binder to the app's bindService, as Android does when
     * the app binds it.
     */
    public static DbRecorderServices bindRecorderService() {
        DbRecorderServices service = Robolectric.buildService(DbRecorderServices.class).create().get();
        IBinder binder = service.onBind(new Intent(app(), DbRecorderServices.class));
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DbRecorderServices.class), binder);
        return service;
    }

    /**
     * Lets the given time pass, both for the app's threads and for the main looper.
     */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * ButterKnife drops clicks until the looper runs what its last click posted, even across
     * tests.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A phone's Toast.makeText accepts null text (ToastUtil.init passes it); Robolectric's
     * throws. Registered for every test in robolectric.properties.
     */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(android.content.Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }
}
