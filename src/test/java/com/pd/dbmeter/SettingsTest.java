/*
 * Drives the settings tab of MainActivity under Robolectric. Each test starts from the Fragment4
 * view that openSettings finds, taps a row through click, and checks what the tap saved, showed or
 * started. click, calibrate and open are the shared helpers. click idles the main looper after
 * every tap, so the next tap on the same row registers and the started intent can be read. Dialogs
 * and toasts are read through Robolectric's shadows, so each check sees only the latest one.
 */
package com.pd.dbmeter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dotools.dtcommon.privacy.AgreementActivity;
import com.dotools.dtcommon.privacy.PrivacyPolicyActivity;
import com.pd.dbmeter.activity.ActivitySettingAutoSave;
import com.pd.dbmeter.activity.ActivityWebView;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.dialog.DialogJudgeSetting;
import com.pd.dbmeter.fragment.Fragment4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

import static com.pd.dbmeter.CameraPageTest.text;
import static com.pd.dbmeter.definition.SharedPreferenceKey.sp_rate_record;
import static com.pd.dbmeter.definition.SharedPreferenceKey.sp_save_history;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page (fourth tab).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built in openSettings and torn down in close, so each test gets its own MainActivity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Root view of the Fragment4 page; every row lookup and label read in the tests goes through
     * it rather than through the activity.
     */
    private View page;

    @Before
    public void openSettings() throws Exception {
        Phone.enableClicks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // mt4 is the fourth tab. The lookup below expects its fragment to be added with its class
        // name as the tag.
        controller.get().findViewById(R.id.mt4).performClick();
        // Fragment transactions run only when the main looper idles; without this the tag lookup
        // finds no fragment.
        idle();
        page = controller.get().getSupportFragmentManager().findFragmentByTag(Fragment4.class.getName()).getView();
    }

    @After
    public void close() {
        // Runs the activity through the rest of its lifecycle so its listeners and queued work end
        // with the test.
        controller.pause().stop().destroy();
    }

    /**
     * tv1 is hidden at first. Progress 23 gives an offset of 23 − 20 = 3, shown as "+ 3dB".
     * Progress 18 gives −2, shown as "- 2dB" with a space after the sign. Progress 20 gives 0,
     * which hides tv1 again.
     */
    @Test
    public void calibrationIsSavedAtOnceAndShownSignedAfterTheDialogCloses() {
        View tv1 = page.findViewById(R.id.tv1);
        assertEquals(View.GONE, tv1.getVisibility());
        calibrate(23);
        assertEquals("+ 3dB", text(page, R.id.tv1));
        calibrate(18);
        assertEquals("- 2dB", text(page, R.id.tv1));
        calibrate(20);
        assertEquals(View.GONE, tv1.getVisibility());
    }

    /**
     * The default label is 5秒后. Choosing position 1 (10秒后) in ActivitySettingAutoSave stores 10 at
     * once. The settings page relabels only when its activity resumes, hence the pause and resume
     * before reading tv2.
     */
    @Test
    public void autoSaveChoiceIsSavedAndShown() {
        assertEquals("5秒后", text(page, R.id.tv2));
        // The intent the rl2 tap started is handed to a fresh ActivitySettingAutoSave, as the
        // system would do.
        ActivitySettingAutoSave choose = Robolectric.buildActivity(ActivitySettingAutoSave.class, click(R.id.rl2)).setup().get();
        // setup lays the RecyclerView out, so a view holder for position 1 already exists.
        View row = ((RecyclerView) choose.findViewById(R.id.rvList)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("10秒后", text(row, R.id.tvTime));
        row.performClick();
        assertEquals(10, DbConfig.getAutoSaveTimeDelay());
        controller.pause().resume();
        assertEquals("10秒后", text(page, R.id.tv2));
    }

    /**
     * rl4 is checked through its bundle only. rl6 is also launched, to see the WebView load the
     * URL and the title bar show the title.
     */
    @Test
    public void knowledgeAndAboutOpenTheWebPageWithTheirUrlAndTitle() {
        Bundle knowledge = click(R.id.rl4).getBundleExtra(IntentKeys.BUNDLE);
        assertEquals("分贝知识", knowledge.getString(IntentKeys.TITLE));
        assertEquals(AppConfig.SETTING_KNOWLEDGE, knowledge.getString(IntentKeys.WEB_URL));
        Intent about = click(R.id.rl6);
        assertEquals(ActivityWebView.class.getName(), about.getComponent().getClassName());
        assertEquals(AppConfig.SETTING_ABOUTUS, open(ActivityWebView.class, about, "关于我们"));
    }

    /**
     * Before any history is saved, and again when the history is the empty JSON array "[]", the
     * tap only shows a toast and opens no dialog. With two listed files, tvSure in the confirm
     * dialog deletes both files and leaves the history as an empty string. The unrelated
     * sp_rate_record value of 1 is kept.
     */
    @Test
    public void clearAllAsksThenDeletesFilesAndHistory() throws Exception {
        click(R.id.rl7);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("未发现录音记录", ShadowToast.getTextOfLatestToast());
        // Cleared so the second check must see a new toast rather than the first one again.
        ShadowToast.reset();
        SharedPreferenceUtil.setParam(sp_save_history, "[]");
        click(R.id.rl7);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("未发现录音记录", ShadowToast.getTextOfLatestToast());

        File a = new File(Phone.app().getFilesDir(), "a.wav");
        File b = new File(Phone.app().getFilesDir(), "b.wav");
        assertTrue(a.createNewFile() && b.createNewFile());
        // History entries are JSON objects whose filePath holds each file's absolute path, which
        // is what the deletion follows.
        SharedPreferenceUtil.setParam(sp_save_history, "[{\"filePath\":\"" + a + "\"},{\"filePath\":\"" + b + "\"}]");
        SharedPreferenceUtil.setParam(sp_rate_record, 1);
        click(R.id.rl7);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertFalse(a.exists() || b.exists());
        assertEquals("", SharedPreferenceUtil.getParam(sp_save_history, ""));
        assertEquals(1, SharedPreferenceUtil.getParam(sp_rate_record, 0));
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no channel meta-data, rl8 and rl9 start the library's AgreementActivity and
     * PrivacyPolicyActivity. Once the channel is set to the one named here, the same rows open
     * MyWebActivity with the service or privacy URL and its title instead.
     */
    @Test
    public void agreementAndPrivacyOpenTheVendorPagesOrMyWebActivityOnOppo() {
        assertEquals(AgreementActivity.class.getName(), click(R.id.rl8).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(R.id.rl9).getComponent().getClassName());

        // Robolectric's package manager keeps this PackageInfo, so editing its metaData changes
        // what later reads of the app's own package info return.
        shadowOf(Phone.app().getPackageManager()).getInternalMutablePackageInfo(Phone.app().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "OPPO");
        assertEquals(AppConfig.AGREEMENT_SERVICE, open(MyWebActivity.class, click(R.id.rl8), "用户协议"));
        assertEquals(AppConfig.AGREEMENT_PRIVATE, open(MyWebActivity.class, click(R.id.rl9), "隐私政策"));
    }

    /** Moves the calibration bar, checks the offset is saved while the dialog is open, closes it. */
    private void calibrate(int progress) {
        click(R.id.rl1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogJudgeSetting);
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Progress is offset + 20, so an offset of 0 sits at 20 and an offset of −2 at 18.
        assertEquals(DbConfig.getVolOffset() + 20, seekBar.getProgress());
        seekBar.setProgress(progress);
        // The offset is written on each progress change, while the dialog is still open.
        assertEquals(progress - 20, DbConfig.getVolOffset());
        dialog.dismiss();
        // Lets the work queued by the dismissal run before the caller reads tv1.
        idle();
    }

    /** Builds the web page the intent starts and returns the URL its WebView loaded. */
    private static String open(Class<? extends ActivityWebView> type, Intent intent, String title) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityWebView web = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tvNormalTitle));
        // The shadow records the last URL passed to loadUrl; nothing is fetched.
        return shadowOf((WebView) web.findViewById(R.id.wbReport)).getLastLoadedUrl();
    }

    /** Taps a row, lets the looper run (ButterKnife counts the next tap only then), returns what it started. */
    private Intent click(int id) {
        page.findViewById(id).performClick();
        idle();
        // getNextStartedActivity removes and returns the oldest recorded start, or null when the
        // tap started nothing, so each start is consumed once.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
