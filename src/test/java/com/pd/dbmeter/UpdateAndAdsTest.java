/*
 * Checks how MainActivity answers UpdateVersionEvent posts on the default EventBus, and when
 * ProcessLifecycleObserver opens FullVideoActivity on a return to the foreground. A type 1 event
 * shows a DialogCommonNotice whose tvSure opens the URL; type 2 shows a DialogCommonNoticeSingle
 * that stays after tvSure. The ad tests call onStart and onStop on the app's own observer, taken
 * by reflection in setUp, and set its conditions through the SMHolder preferences in switches.
 * latestDialogOf and tearDown deal with dialogs that outlive their test.
 */
package com.pd.dbmeter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dotools.switchmodel.SMHolder;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.bean.event.UpdateVersionEvent;
import com.pd.dbmeter.dialog.DialogCommonNotice;
import com.pd.dbmeter.dialog.DialogCommonNoticeSingle;
import com.pd.dbmeter.dialog.DialogLoading;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update notice on EventBus, and the ads: foreground full video, half interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdsTest {
    /**
     * Carried by both update events; the tests expect it back as the data of the started
     * ACTION_VIEW intent.
     */
    private static final String URL = "http://server.example/dbmeter.apk";

    /**
     * The app's own observer instance, so calls on it change the same state the app checks.
     */
    private ProcessLifecycleObserver observer;
    /**
     * Used only as the owner argument of onStart and onStop.
     */
    private final LifecycleOwner owner = ProcessLifecycleOwner.get();
    /**
     * The SMHolder preference file holding the full_video switch and its interval under
     * HOT_INTERVAL_PREFIX.
     */
    private SharedPreferences switches;

    @Before
    public void setUp() throws Exception {
        // Reset so each test starts with no full video marked as showing; the last check in
        // noFullVideoUnlessAllConditionsHold sets it to true.
        MyApplication.Companion.setFullVideoIng(false);
        // The field is private, so it is read by reflection from the Application the tests run in.
        Field field = MyApplication.class.getDeclaredField("processLifecycleObserver");
        field.setAccessible(true);
        observer = (ProcessLifecycleObserver) field.get(Phone.app());
        switches = Phone.app().getSharedPreferences(SMHolder.PREFS_NAME, 0);
    }

    @After
    public void tearDown() {
        // A forced update dialog ends the process when dismissed: keep any left over harmless.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.setOnDismissListener(null);
        }
    }

    /**
     * Type 1 is optional. It shows a DialogCommonNotice with the message, a second post while it
     * is up adds no dialog, and tvSure dismisses it and starts ACTION_VIEW on the URL.
     */
    @Test
    public void optionalUpdateOpensUrl() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        EventBus.getDefault().post(new UpdateVersionEvent(1, URL, "新版本"));
        Dialog dialog = latestDialogOf(main);
        assertTrue(dialog instanceof DialogCommonNotice);
        assertTrue(dialog.isShowing());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // While it is up, another optional notice adds no dialog.
        EventBus.getDefault().post(new UpdateVersionEvent(1, URL, "新版本"));
        assertSame(dialog, latestDialogOf(main));

        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(dialog.isShowing());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        controller.pause().stop().destroy();
    }

    /**
     * Type 2 is forced. tvSure reads 去更新 and starts the URL but leaves the dialog up. Its dismiss
     * listener is cleared before the activity is destroyed, because dismissing it ends the
     * process.
     */
    @Test
    public void forcedUpdateStaysAfterSure() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        EventBus.getDefault().post(new UpdateVersionEvent(2, URL, "必须更新"));
        Dialog dialog = latestDialogOf(main);
        assertTrue(dialog instanceof DialogCommonNoticeSingle);
        assertEquals("去更新", ((TextView) dialog.findViewById(R.id.tvSure)).getText().toString());
        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.setOnDismissListener(null);
        controller.pause().stop().destroy();
    }

    /**
     * The switch is on with an interval of 1. After a stop, Phone.run(2100) and a new start,
     * FullVideoActivity starts within 600 ms. Built from that intent, the activity gets an ad
     * error, hides its DialogLoading and finishes.
     */
    @Test
    public void returnAfterIntervalShowsFullVideoThatClosesOnError() throws Exception {
        switches.edit().putBoolean("full_video", true).putInt(SMHolder.HOT_INTERVAL_PREFIX + "full_video", 1).commit();
        // The current activity name must be MainActivity's; a splash name blocks the ad, as the
        // next test checks.
        observer.setNowShowActivityName("activity.MainActivity");
        observer.onStart(owner); // the cold start is never checked
        observer.onStop(owner);
        Phone.run(2100);
        observer.onStart(owner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent intent = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FullVideoActivity> controller = Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        assertFalse(loading.isShowing());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Each check changes one condition while the others hold: the interval has not passed, the
     * switch is off, the interval is 0, the current activity is the splash, or a full video is
     * already marked as showing. In each case no activity starts.
     */
    @Test
    public void noFullVideoUnlessAllConditionsHold() throws Exception {
        switches.edit().putInt(SMHolder.HOT_INTERVAL_PREFIX + "full_video", 1).commit();
        observer.setNowShowActivityName("activity.MainActivity");
        observer.onStart(owner);
        observer.onStop(owner);
        switches.edit().putBoolean("full_video", true).commit();
        assertNoFullVideoOnStart(); // interval not yet passed
        Phone.run(2100);

        // From here the interval has passed, so each following start is blocked only by the
        // condition changed just before it.
        switches.edit().putBoolean("full_video", false).commit();
        assertNoFullVideoOnStart();
        switches.edit().putBoolean("full_video", true).putInt(SMHolder.HOT_INTERVAL_PREFIX + "full_video", 0).commit();
        assertNoFullVideoOnStart(); // 0 turns the check off
        switches.edit().putInt(SMHolder.HOT_INTERVAL_PREFIX + "full_video", 1).commit();
        observer.setNowShowActivityName("ui.SplashActivity");
        assertNoFullVideoOnStart();
        observer.setNowShowActivityName("activity.MainActivity");
        MyApplication.Companion.setFullVideoIng(true);
        assertNoFullVideoOnStart();
    }

    /**
     * An isShowHalfSplash extra on a new intent makes MainActivity load an interstitial within
     * 1100 ms. The error it gets leaves exactly one log entry under InteractionAD.
     */
    @Test
    public void newIntentWithHalfSplashLoadsInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(Phone.app(), MainActivity.class).putExtra("isShowHalfSplash", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The ad stand-in answers with an error, which the loader only logs.
        assertEquals(1, ShadowLog.getLogsForTag("InteractionAD").size());
        controller.pause().stop().destroy();
    }

    /**
     * Each call is a fresh return to the foreground; the 600 ms idle covers the wait after which
     * the positive test saw FullVideoActivity start.
     */
    private void assertNoFullVideoOnStart() {
        observer.onStart(owner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    /**
     * The last dialog shown on the given activity (activities of earlier tests stay registered on
     * EventBus and may show dialogs of their own).
     */
    private static Dialog latestDialogOf(Activity activity) {
        Dialog latest = null;
        // Dialogs are listed in the order they were shown, so the last one whose base context is
        // the activity wins and the others are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity, so the activity is compared against its
            // base context.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                latest = dialog;
            }
        }
        return latest;
    }
}
