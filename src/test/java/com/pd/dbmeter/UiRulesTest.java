/*
 * Checks two view rules directly: how SoundDiscView picks a dial image and pointer angle for a dB
 * value, and how ActivityWebView's WebViewClient handles links and certificate errors. Pointer
 * angles are read back by rotation, which replays the pointer's current animation at its first or
 * last frame and turns the resulting matrix into degrees. A third check covers
 * ToastUtil.autoMatchFont on a TextView with no text.
 */
package com.pd.dbmeter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.dbmeter.activity.ActivityWebView;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.utils.ToastUtil;
import com.pd.dbmeter.view.SoundDiscView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the dial and the web page's URL handling.
 */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    @Test
    public void dialImageFollows20DbBandsAndPointerAngleFollowsDb() {
        // A running MainActivity supplies the context the dial is built in; nothing else in the
        // activity is used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SoundDiscView dial = new SoundDiscView(controller.get(), null);
        ImageView watch = dial.findViewById(R.id.ivBgWatch);
        // Each dB is paired with the image at the same index. Values up to 20 (including −5) give
        // image 1, values above 20 up to 40 give image 2, and so on in 20 dB bands up to image 6
        // for 101 to 120. Each boundary (20, 40, 60, 80, 100, 120) stays in the lower band. 121,
        // like the out-of-order 50, gives image 3.
        float[] dbs = {-5, 20, 20.5f, 40, 41, 60, 61, 80, 81, 100, 101, 120, 50, 121};
        int[] images = {R.drawable.bg_db_1, R.drawable.bg_db_1, R.drawable.bg_db_2, R.drawable.bg_db_2,
                R.drawable.bg_db_3, R.drawable.bg_db_3, R.drawable.bg_db_4, R.drawable.bg_db_4,
                R.drawable.bg_db_5, R.drawable.bg_db_5, R.drawable.bg_db_6, R.drawable.bg_db_6,
                R.drawable.bg_db_3, R.drawable.bg_db_3};
        for (int i = 0; i < dbs.length; i++) {
            dial.refreshView(dbs[i]);
            assertEquals("dB " + dbs[i], images[i], shadowOf(watch.getDrawable()).getCreatedFromResId());
        }

        View pointer = dial.findViewById(R.id.ivIndicator);
        // At 0 dB the pointer ends at −100°. The animation for 60 starts from that −100° and ends
        // near −9.2°, not at the 60 × π/2 − 90 ≈ 4.2° the formula would give. From 61 on, the end
        // angle follows the formula: 61 × π/2 − 90 ≈ 5.8°.
        dial.refreshView(0);
        assertEquals(-100, rotation(pointer, false), 0.1);
        dial.refreshView(60);
        assertEquals(-100, rotation(pointer, true), 0.1);
        assertEquals(-9.2, rotation(pointer, false), 0.1);
        dial.refreshView(61);
        assertEquals(61 * Math.PI / 2 - 90, rotation(pointer, false), 0.1);
        controller.pause().stop().destroy();
    }

    /**
     * A 40 px size must survive both autoMatchFont and a layout pass when there is no text to fit.
     */
    @Test
    public void autoMatchFontKeepsTheSizeOfEmptyText() {
        TextView view = new TextView(Phone.app());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        ToastUtil.autoMatchFont(view);
        view.layout(0, 0, 200, 50);
        assertEquals(40, view.getTextSize(), 0);
    }

    /**
     * The pointer animation's start or end angle, read from the rotation it applies.
     */
    private static double rotation(View pointer, boolean start) {
        // Returns the animation that the latest refreshView set on the pointer.
        Animation animation = pointer.getAnimation();
        // An animation must be initialized before getTransformation; the sizes only move a pivot,
        // which adds translation but leaves the angle unchanged.
        animation.initialize(100, 100, 100, 100);
        // With the start time at 0, time 0 gives the first frame and getDuration gives the last,
        // whatever the interpolator.
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(start ? 0 : animation.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // A rotation by θ puts cos θ in MSCALE_X and sin θ in MSKEW_Y, so atan2 of the two gives θ
        // back, including its sign.
        return Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * tel, mailto and unknown schemes are each reported as handled and start ACTION_VIEW on the
     * same URL. A market link also gets FLAG_ACTIVITY_NEW_TASK. The payment host is loaded in the
     * WebView with a fixed Referer header. Plain http is loaded in place and starts nothing.
     */
    @Test
    public void webViewUrlHandling() {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.WEB_URL, "https://example.com/start");
        bundle.putString(IntentKeys.TITLE, "用户协议");
        Intent start = new Intent(Phone.app(), ActivityWebView.class).putExtra(IntentKeys.BUNDLE, bundle);
        ActivityController<ActivityWebView> controller = Robolectric.buildActivity(ActivityWebView.class, start).setup();
        ActivityWebView activity = controller.get();
        WebView web = activity.findViewById(R.id.wbReport);
        WebViewClient client = shadowOf(web).getWebViewClient();

        for (String url : new String[]{"tel:10086", "mailto://someone@example.com", "weird://open"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(url, Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // Lets delayed main-thread work left by the earlier links run out before the market link
        // is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.rated"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.rated", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(client.shouldOverrideUrlLoading(web, "https://wx.tenpay.com/pay?id=1"));
        assertEquals("https://wx.tenpay.com/pay?id=1", shadowOf(web).getLastLoadedUrl());
        // The header is passed along with loadUrl, and the shadow records it with the URL.
        assertEquals("http://referer.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A bad certificate stops the page, whichever button the notice gets; plain HTTP parts
        // are kept out of secure pages.
        boolean[] proceeded = {false};
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        controller.pause().stop().destroy();
    }
}
