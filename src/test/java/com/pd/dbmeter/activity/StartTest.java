/*
 * Follows the start from ActivityLaunch. When sp_first_launch is 0, a WelcomeDialog fragment
 * tagged userAgreementDialog asks for consent, and agreeing counts only with its box ticked; the
 * flag then becomes 1 and MainActivity starts. With the flag already 1, no dialog appears and the
 * launch screen goes to MainActivity. When the full-screen video switch in KGSManager's
 * preferences is on, it first shows a logo and a counting skip button.
 */
package com.pd.dbmeter.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dtbus.ggs.KGSManager;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.Phone;
import com.pd.dbmeter.R;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.view.dialog.WelcomeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, from ActivityLaunch through the consent dialog or the splash to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Agreeing unticked shows a toast, keeps the dialog up and the flag at 0, and starts nothing.
     * After the button's debounce, ticking and agreeing sets the flag to 1, starts MainActivity
     * and finishes the launch screen.
     */
    @Test
    public void firstStartNeedsTickedConsentThenReachesMain() throws Exception {
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        Phone.run(200);
        // The dialog is a DialogFragment found by its tag; its views live in the dialog's own
        // window, not in the activity.
        WelcomeDialog consent = (WelcomeDialog) launch.getSupportFragmentManager().findFragmentByTag("userAgreementDialog");
        View dialog = consent.getDialog().getWindow().getDecorView();

        // The linked title in the notice opens the agreement page.
        Spanned notice = (Spanned) ((TextView) dialog.findViewById(R.id.tv_dw_notice)).getText();
        // The first NoUnderLineSpan in the notice is the service agreement link; its onClick
        // starts the web page with AGREEMENT_SERVICE in the bundle.
        notice.getSpans(0, notice.length(), StringUtil.NoUnderLineSpan.class)[0].onClick(dialog);
        Intent web = shadowOf(launch).getNextStartedActivity();
        assertEquals(AppConfig.AGREEMENT_SERVICE, web.getBundleExtra(IntentKeys.BUNDLE).getString(IntentKeys.WEB_URL));

        dialog.findViewById(R.id.btn_dw_agree).performClick();
        Phone.run(100);
        // utilcodex's ToastUtils shows a system Toast with its own view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请勾选已经阅读相关协议", toast.getText().toString());
        assertTrue(consent.getDialog().isShowing());
        // The flag is read with 0 as the default, so 0 here means consent was not recorded.
        assertEquals(0, SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_first_launch, 0));
        assertNull(shadowOf(launch).getNextStartedActivity());

        Phone.run(1100); // past the button's debounce
        ((CheckBox) dialog.findViewById(R.id.cb_dw)).setChecked(true);
        dialog.findViewById(R.id.btn_dw_agree).performClick();
        Phone.run(200);
        assertEquals(1, SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_first_launch, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /**
     * After recreate the FragmentManager restores the dialog, and finding a single fragment shows
     * it was not added a second time. Agreeing on the restored dialog still records consent and
     * starts MainActivity.
     */
    @Test
    public void consentRebuiltWithTheScreenIsShownOnceAndStillDecides() throws Exception {
        ActivityController<ActivityLaunch> controller = Robolectric.buildActivity(ActivityLaunch.class).setup();
        Phone.run(200);
        controller.recreate();
        Phone.run(200);
        ActivityLaunch launch = controller.get();
        List<Fragment> dialogs = launch.getSupportFragmentManager().getFragments();
        assertEquals(1, dialogs.size());
        View dialog = ((WelcomeDialog) dialogs.get(0)).getDialog().getWindow().getDecorView();
        ((CheckBox) dialog.findViewById(R.id.cb_dw)).setChecked(true);
        dialog.findViewById(R.id.btn_dw_agree).performClick();
        Phone.run(200);
        assertEquals(1, SharedPreferenceUtil.getParam(SharedPreferenceKey.sp_first_launch, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartShowsNoDialog() {
        // A flag of 1 marks consent as already given, so the launch screen skips the dialog.
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_first_launch, 1);
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        // Long enough for the splash's SDK poll to give up if the SDK never came up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(launch.getSupportFragmentManager().findFragmentByTag("userAgreementDialog"));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoCountdownWhenSwitchOnThenMain() {
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_first_launch, 1);
        // With this switch on, the launch screen shows the logo and the skip countdown instead of
        // moving on at once.
        Phone.app().getSharedPreferences(KGSManager.PREFS_NAME, 0).edit()
                .putBoolean(KGSManager.Companion.getFULLSCREEN_VIDEO(), true).commit();
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView skip = launch.findViewById(R.id.splash_skip);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.logo_icon).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip label is 跳过 followed by a single digit of the countdown.
        assertTrue(skip.getText().toString().matches("跳过\\d"));
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());

        // Within a further 1100 ms the countdown ends, MainActivity starts and the launch screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
