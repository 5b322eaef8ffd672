/*
 * Drives MainActivity under Robolectric with a simulated microphone tone and checks the meter
 * page's numbers, its start/stop button, that its timer threads end with the page, what the button
 * does without the record permission, and the statistics dialog opened on stop. Before each test,
 * reset clears shared static state and installs a tone of amplitude 1000. Then start grants the
 * permission and registers the service binding before building the activity, so the activity's
 * bind reaches the service. Phone.run advances real time and the main looper together, so the
 * background reads produce readings and the UI posts run. Afterwards, close restores the locale
 * and tears down the activity, then the service.
 */
package com.pd.dbmeter;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.dialog.DialogStatisticChart;
import com.pd.dbmeter.service.DbRecorderServices;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meter page (Fragment1 in MainActivity) and the result dialog it opens on stop.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {
    /** A sine of amplitude A has mean square A²/2: 10·log10(1000²/2) = 56.99 dB. */
    private static final double TONE_DB = 10 * Math.log10(1000.0 * 1000 / 2);

    /**
     * Kept so close can destroy the activity even when an assertion fails midway; a test that
     * destroys it itself sets this to null.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set only when start is called with granted true; otherwise no service exists to destroy.
     */
    private DbRecorderServices service;
    /**
     * Captured per test instance because one test changes the JVM-wide default locale, and close
     * puts it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void reset() {
        // DbCalculationUtil keeps min and max in static state that outlives a test; releasing it
        // makes each test's min and max come from its own readings only.
        DbCalculationUtil.release();
        // A fresh map so readings from an earlier test don't count toward the number the dialog
        // test waits for.
        Constant.setDbValueMap(new LinkedHashMap<>());
        // Frames wait for the looper's clock: the endless recording blink (SoundDiscView) would
        // otherwise run its frames back to back and never return.
        ShadowChoreographer.setPaused(true);
        // Amplitude 1000 gives TONE_DB, about 56.99 dB, which the page shows as 56.
        Phone.tone(1000);
    }

    @After
    public void close() {
        // Restored before teardown, so the activity's destroy also runs under the original locale.
        Locale.setDefault(locale);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * With granted false, no permission is granted and no binding is registered, which the
     * permission test relies on.
     */
    private MainActivity start(boolean granted) {
        if (granted) {
            Phone.grant(PermissionUtil.recordPermission);
            service = Phone.bindRecorderService();
        }
        // setup takes the activity through create, start, resume and visible, so listening can
        // begin during it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(MainActivity main) {
        // The resource id the button's drawable was created from distinguishes the start icon from
        // the stop icon.
        return shadowOf(((ImageView) main.findViewById(R.id.ivBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toneShowsItsLevelAndTheButtonStopsAndStarts() throws Exception {
        MainActivity main = start(true);
        // One second gives the reader time to hear the tone and the looper time to show it.
        Phone.run(1000);
        assertEquals(TONE_DB, Double.parseDouble(main.getDbBean().getCurrentDb()), 0.05);
        View page = main.getWindow().getDecorView();
        // The page shows the integer part: 56.99 becomes 56, not 57.
        assertEquals("56", text(page, R.id.tvCurrent));
        assertEquals("56", text(page, R.id.tvMax));
        assertEquals("56", text(page, R.id.tvMin));

        // Clicking while listening stops it; the 300 ms run lets the work the stop posts reach the
        // views.
        main.findViewById(R.id.ivBtn).performClick();
        Phone.run(300);
        assertFalse(main.isDBListening());
        assertEquals(R.drawable.ic_record_start, image(main));
        // After a stop, the current, max and min fields all fall back to "0".
        assertEquals("0", text(page, R.id.tvCurrent));
        assertEquals("0", text(page, R.id.tvMax));
        assertEquals("0", text(page, R.id.tvMin));

        // The restarted session hears a louder tone (66 dB): its min is its own, not the first's.
        Phone.tone(3000);
        main.findViewById(R.id.ivBtn).performClick();
        // The stop icon shows at once, before any time passes.
        assertEquals(R.drawable.ic_record_stop, image(main));
        Phone.run(1000);
        assertTrue(main.isDBListening());
        // Amplitude 3000 gives 10·log10(3000²/2) ≈ 66.53 dB, shown as 66.
        assertEquals("66", text(page, R.id.tvCurrent));
        assertEquals("66", text(page, R.id.tvMax));
        assertEquals("66", text(page, R.id.tvMin));
    }

    @Test
    public void thePageKeepsOneTimerAndEndsItWithItself() throws Exception {
        // Timer threads that already existed are snapshotted first, so only the ones this test
        // starts are checked.
        Set<Thread> earlier = timers();
        MainActivity main = start(true);
        Phone.run(300);
        main.stopDBListening(); // stopped outside the page, whose timer goes on
        Phone.run(300);
        main.findViewById(R.id.ivBtn).performClick();
        Phone.run(300);
        // Tearing down the activity and the service here, rather than in close, lets the test
        // observe their threads ending.
        controller.pause().stop().destroy();
        controller = null;
        service.onDestroy();
        service = null;
        Set<Thread> left = timers();
        left.removeAll(earlier);
        for (Thread timer : left) {
            // Each new timer gets up to a second to end after its cancel.
            timer.join(1000);
        }
        // Whatever is still alive outlived both the page and the service.
        left.removeIf(timer -> !timer.isAlive());
        assertEquals(Collections.emptySet(), left);
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its thread "Timer-" followed by a counter unless given a name.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void withoutPermissionTheButtonExplainsInsteadOfStarting() {
        MainActivity main = start(false);
        // Without the permission, the click shows a popup instead of starting.
        main.findViewById(R.id.ivBtn).performClick();

        PopupWindow popup = shadowOf(Phone.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's first child holds the explanation text, which must name the microphone
        // permission.
        assertTrue(((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString().contains("麦克风权限"));
        assertEquals(R.drawable.ic_record_start, image(main));
        // No service connection was made, so recording never started.
        assertTrue(shadowOf(Phone.app()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void stopAfterEnoughReadingsShowsTheResultDialogThatSavesAndCloses() throws Exception {
        Locale.setDefault(Locale.GERMANY); // the chart's numbers don't depend on the decimal comma
        MainActivity main = start(true);
        // Polls every 100 ms until the map holds DbConfig.autoShowStatisticDialogTime readings,
        // giving up after 15 s so a stall fails on the assertions rather than hanging.
        for (int waited = 0; Constant.getDbValueMap().size() < DbConfig.autoShowStatisticDialogTime && waited < 15000; waited += 100) {
            Phone.run(100);
        }
        // The count is taken before the click, so the span below is compared with what stop saw.
        int readings = Constant.getDbValueMap().size();
        main.findViewById(R.id.ivBtn).performClick();
        Phone.run(200);

        DialogStatisticChart dialog = (DialogStatisticChart) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        // "yyyy年 MM月dd日 HH:mm:ss 至 HH:mm:ss": the span is one second a reading.
        String[] span = text(view, R.id.tvDate).split(" 至 ");
        // The last eight characters of the start part are its HH:mm:ss.
        int seconds = seconds(span[1]) - seconds(span[0].substring(span[0].length() - 8));
        // Adding 86400 and taking the remainder covers a span across midnight: 23:59:58 to
        // 00:00:03 gives −86395, which becomes 5. One reading of slack is allowed.
        assertTrue(span[0] + " / " + span[1], Math.abs((seconds + 86400) % 86400 - readings) <= 1);
        assertEquals("56", text(view, R.id.tvMax));
        assertEquals("56", text(view, R.id.tvMin));
        // The service's first tick comes before the first reading and counts as 0.
        int average = Integer.parseInt(text(view, R.id.tvCurrent));
        assertTrue("average " + average, average >= 50 && average <= 56);
        View chart = view.findViewById(R.id.vChart);
        // A laid-out chart has nonzero size; it would be 0×0 if never measured.
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        view.findViewById(R.id.tvConfirm).performClick();
        Phone.run(100);
        // Only .jpg files count: confirming must save exactly one non-empty image into the public
        // pictures folder.
        File[] saved = pictures.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("保存成功！请到本地相册查看", ShadowToast.getTextOfLatestToast());
        // Saving also closes the dialog.
        assertFalse(dialog.isShowing());

        // The dialog is shown again so the back button can be checked on its own.
        dialog.show();
        Phone.run(100);
        view.findViewById(R.id.ivBack).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int seconds(String hhmmss) {
        // For example, "23:59:58" gives 23·3600 + 59·60 + 58 = 86398.
        String[] p = hhmmss.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }
}
