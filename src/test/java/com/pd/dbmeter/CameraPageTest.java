/*
 * Robolectric tests of MainActivity's second tab. The first test covers a permission list that
 * asks through AndPermission until every permission is granted and then opens a camera preview.
 * The second covers a capture that hands readings and a photo path to ActivityCaptureShow, whose
 * share button saves a cropped picture. Both tests open the tab through openCameraTab, which
 * stores the controller that close tears down. reset releases DbCalculationUtil and installs an
 * empty dB map before each test.
 */
package com.pd.dbmeter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.pd.dbmeter.activity.ActivityCaptureShow;
import com.pd.dbmeter.activity.MainActivity;
import com.pd.dbmeter.bean.DbInfoBean;
import com.pd.dbmeter.definition.IntentKeys;
import com.pd.dbmeter.fragment.Fragment2;
import com.pd.dbmeter.service.DbRecorderServices;
import com.pd.dbmeter.utils.PermissionUtil;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera page (second tab), the capture and ActivityCaptureShow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPageTest {
    /**
     * Set by openCameraTab and torn down in close.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Bound only by the capture test and null otherwise, which is why close checks it.
     */
    private DbRecorderServices service;

    @Before
    public void reset() throws Exception {
        DbCalculationUtil.release();
        Constant.setDbValueMap(new LinkedHashMap<>());
        Phone.enableClicks();
    }


    @After
    public void close() {
        controller.pause().stop().destroy();
        if (service != null) {
            service.onDestroy();
        }
    }

    @Test
    public void withoutPermissionsTheListAsksAndGrantingOpensThePreview() {
        Fragment2 page = openCameraTab();
        View llPermission = page.getView().findViewById(R.id.llPermission);
        RecyclerView list = page.getView().findViewById(R.id.rvPermission);
        assertEquals(View.VISIBLE, llPermission.getVisibility());
        // Four rows are shown, and only the labels of the first and the last are checked.
        assertEquals(4, list.getChildCount());
        assertEquals("麦克风：", text(list.getChildAt(0), R.id.tvName));
        assertEquals("访问系统相册：", text(list.getChildAt(3), R.id.tvName));
        // While permissions are missing, no camera has been opened.
        assertNull(camera(page));

        // A denial shows a toast and leaves the permission list in view.
        answerPermissionRequest(page, PERMISSION_DENIED);
        assertEquals("APP所需权限被禁止，请到设置中开启", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, llPermission.getVisibility());

        // After the grant the list hides and the preview runs on the camera just opened.
        answerPermissionRequest(page, PERMISSION_GRANTED);
        assertEquals(View.GONE, llPermission.getVisibility());
        assertTrue(shadowOf(camera(page)).isPreviewing());
    }

    @Test
    public void captureOpensTheResultWithReadingsAndSaveWritesTheCroppedPicture() throws Exception {
        Phone.grant(PermissionUtil.permissionArray);
        Phone.tone(1500); // 10·log10(1500²/2) = 60.5 dB
        // No recording: Robolectric never finishes idling while the dial blinks (an endless AnimationSet).
        DbConfig.setAutoSaveTimeDelay(300);
        service = Phone.bindRecorderService();
        Fragment2 page = openCameraTab();
        // Running the looper for 1.5 seconds lets the tone's readings reach the page.
        Phone.run(1500);
        View root = page.getView();
        Camera camera = camera(page);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(((SurfaceView) root.findViewById(R.id.surfaceView)).getHolder(), shadowOf(camera).getPreviewDisplay());
        // The 60.5 dB tone shows as 60 in both the current and the max text.
        assertEquals("60", text(root, R.id.tvDb));
        assertEquals("60dBA", text(root, R.id.tvMax));

        // ShadowCamera hands the JPEG callback an empty array at once, which is written as given.
        root.findViewById(R.id.ivCapture).performClick();
        // The click starts the next activity at once, with the photo path and the readings in one
        // bundle under IntentKeys.BUNDLE.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        Bundle bundle = next.getBundleExtra(IntentKeys.BUNDLE);
        // The file exists even though ShadowCamera gave it no bytes.
        assertTrue(new File(bundle.getString(IntentKeys.CAMERA_PHOTO_LOCAL_PATH)).isFile());
        DbInfoBean info = (DbInfoBean) bundle.getSerializable(IntentKeys.DBINFO);
        assertEquals(60, (int) Double.parseDouble(info.getCurrentDb()));

        ActivityCaptureShow show = Robolectric.buildActivity(ActivityCaptureShow.class, next).setup().get();
        View shown = show.getWindow().getDecorView();
        assertEquals("60", text(shown, R.id.tvDb));
        // With a steady tone, the minimum equals the current reading.
        assertEquals("60dBA", text(shown, R.id.tvMin));
        assertEquals(info.getAverage() + "dBA", text(shown, R.id.tvAverage));
        assertEquals(info.getDuration(), text(shown, R.id.tvLong));

        show.findViewById(R.id.ivShare).performClick();
        assertEquals("保存成功！请到本地相册查看", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file in the public Pictures directory shows that the share click wrote a
        // single picture.
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View frame = show.findViewById(R.id.rlPicBorder);
        // The crop is checked by matching the saved bitmap's size to the rlPicBorder frame.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());

        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the rate dialog, first time
        Phone.run(50);

        // Switching to the first tab takes the camera page away, and the camera must then be
        // released.
        controller.get().findViewById(R.id.mt1).performClick();
        Phone.run(50);
        assertTrue(shadowOf(camera).isReleased());
    }

    private Fragment2 openCameraTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.mt2).performClick();
        // Idling the main looper lets the tab's fragment transaction commit, so findFragmentByTag
        // can find the page under its class name.
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment2) controller.get().getSupportFragmentManager().findFragmentByTag(Fragment2.class.getName());
    }

    /**
     * Taps the request button and answers as the system's permission dialog does.
     */
    private static void answerPermissionRequest(Fragment2 page, int result) {
        // Pending main-looper work runs first so the page is settled before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.tvPermissionBtn).performClick();
        // AndPermission starts PermissionActivity twice: to ask about a rationale, then to request.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(Phone.app()).getNextStartedActivity()).create();
        Intent request = shadowOf(Phone.app()).getNextStartedActivity();
        PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, request).create().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(system).getLastRequestedPermission();
        // All permissions are asked for in one request.
        assertArrayEquals(PermissionUtil.permissionArray, asked.requestedPermissions);
        if (result == PERMISSION_GRANTED) {
            // A grant is recorded on the shadow app before the callback, so checks the page makes
            // afterwards see the permissions as held.
            Phone.grant(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // Every permission gets the same answer, which is passed back as the system would.
        system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private static Camera camera(Fragment2 page) {
        try {
            // Reads the Fragment2 field named camera by reflection, and a null result means no
            // camera is open.
            Field field = Fragment2.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(page);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /**
     * Also used by HistoryTest through a static import, and it fails with a ClassCastException if
     * the id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
