package com.pd.dbmeter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dtbus.ggs.KGSManager;
import com.pd.dbmeter.activity.ActivityLaunch;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.view.dialog.WelcomeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host the way a phone does (README). Not a test: the normal test
 * run leaves it out. It starts the application and ActivityLaunch, agrees to the consent dialog,
 * lets the splash hand over to MainActivity with the recorder service bound and a steady tone at
 * the microphone, and prints each screen's texts and saves its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.grant(PermissionUtil.permissionArray);
        Phone.tone(1000);
        // The remote config turns on the logo countdown instead of the splash ad.
        Phone.app().getSharedPreferences(KGSManager.PREFS_NAME, 0).edit()
                .putBoolean(KGSManager.Companion.getFULLSCREEN_VIDEO(), true).commit();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Phone.app(), ActivityLaunch.class);
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class, launcher).setup().get();
        Phone.run(200);
        WelcomeDialog consent = (WelcomeDialog) launch.getSupportFragmentManager().findFragmentByTag("userAgreementDialog");
        View dialog = consent.getDialog().getWindow().getDecorView();
        show("consent", dialog);
        ((CheckBox) dialog.findViewById(R.id.cb_dw)).setChecked(true);
        dialog.findViewById(R.id.btn_dw_agree).performClick();
        Phone.run(100);
        show("splash", launch);

        Phone.run(1200);
        Intent next = shadowOf(launch).getNextStartedActivity();
        Phone.bindRecorderService();
        // Frames follow the looper's clock: once recording starts, the dial's endless blink would
        // otherwise run its frames back to back and never let the looper go idle.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Phone.run(7000);
        show("main", main);
    }

    private static void show(String screen, Activity activity) throws Exception {
        show(screen, activity.getWindow().getDecorView());
    }

    private static void show(String screen, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[" + screen + "] " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
