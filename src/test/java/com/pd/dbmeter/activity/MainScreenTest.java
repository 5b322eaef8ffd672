/*
 * Checks MainActivity's bottom tabs and its back key. Each tab tap leaves exactly one child in
 * mainContent, the view of that tab's fragment, and selects only that tab. The back check stops
 * after the first press.
 */
package com.pd.dbmeter.activity;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pd.dbmeter.R;
import com.pd.dbmeter.fragment.Fragment1;
import com.pd.dbmeter.fragment.Fragment2;
import com.pd.dbmeter.fragment.Fragment3;
import com.pd.dbmeter.fragment.Fragment4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4};
        Class<?>[] pages = {Fragment1.class, Fragment2.class, Fragment3.class, Fragment4.class};
        // The last step returns to the first tab, whose fragment is attached again.
        for (int step : new int[]{0, 1, 2, 3, 0}) {
            main.findViewById(tabs[step]).performClick();
            // Fragment transactions run on the main looper, so the checks wait for them.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = main.findViewById(R.id.mainContent);
            // One child means the previous page's view was removed rather than stacked under the
            // new one.
            assertEquals(1, content.getChildCount());
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
            assertEquals(pages[step], shown.getClass());
            assertSame(shown.getView(), content.getChildAt(0));
            for (int i = 0; i < tabs.length; i++) {
                // Exactly one tab, the one just tapped, is selected.
                assertEquals(i == step, main.findViewById(tabs[i]).isSelected());
            }
        }
    }

    /**
     * Only the first press: the second calls System.exit(0), which Robolectric does not intercept
     * and which would end the test JVM.
     */
    @Test
    public void firstBackOnlyWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown is called directly with a back key-down event rather than through key
        // dispatch.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
