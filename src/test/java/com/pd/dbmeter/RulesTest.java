/*
 * Checks the rules under the app's measuring, timing and start logic. It covers dB filtering with
 * min and max tracking, the band texts, time formatting and parsing, numeric parsing, first-start
 * detection, conversion between shorts and bytes, and two FFTs compared on one sine. The tests run
 * under Robolectric because some read shared preferences or the app context. setUp releases
 * DbCalculationUtil's static state, so each test starts with no readings.
 */
package com.pd.dbmeter;

import com.pd.dbmeter.definition.SharedPreferenceKey;
import com.pd.dbmeter.utils.BytesTransUtil;
import com.pd.dbmeter.utils.CommonFunction;
import com.pd.dbmeter.utils.StringUtil;
import com.pd.dbmeter.utils.TimerUtil;
import com.pd.dbmeter.utils.db.AudioRecordUtil;
import com.pd.dbmeter.utils.db.Complex;
import com.pd.dbmeter.utils.db.DbCalculationUtil;
import com.pd.dbmeter.utils.db.DbEnum;
import com.pd.dbmeter.utils.db.DbFFT;
import com.pd.dbmeter.utils.db.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taoketianxia.px.com.common_util.util.SharedPreferenceUtil;
import taoketianxia.px.com.common_util.util.SystemUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that measuring, timing and the start rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        DbCalculationUtil.release();
    }

    @Test
    public void readingsAtOrBelowThresholdPlusOffsetAreDroppedAndReleaseReseedsMin() {
        // With an offset of 5, a reading of 5 is dropped and 5.5 kept, so the cut-off counts as
        // dropped.
        DbConfig.setVolOffset(5);
        DbCalculationUtil.setCurrentVolDb(50);
        DbCalculationUtil.setCurrentVolDb(5);
        // A dropped reading leaves both the current value and the min where they were.
        assertEquals(50, DbCalculationUtil.getCurrentVolDb(), 0);
        assertEquals(50, DbCalculationUtil.getMinVolDb(), 0);
        DbCalculationUtil.setCurrentVolDb(5.5);
        DbCalculationUtil.setCurrentVolDb(70);
        assertEquals(5.5, DbCalculationUtil.getMinVolDb(), 0);
        assertEquals(70, DbCalculationUtil.getMaxVolDb(), 0);

        // After release, the first reading seeds both min and max: 60, rather than min staying at
        // 5.5.
        DbCalculationUtil.release();
        DbCalculationUtil.setCurrentVolDb(60);
        assertEquals(60, DbCalculationUtil.getMinVolDb(), 0);
        assertEquals(60, DbCalculationUtil.getMaxVolDb(), 0);
    }

    @Test
    public void dbBands() {
        String quiet = "此处环境音很适合办公或学习";
        String medium = "此处环境音可能会影响到您办公或学习";
        String loud = "此处环境音嘈杂，开启白噪音专注一下吧";
        // 40 still counts as quiet, anything above it up to 69.9 as medium, and 70 already as
        // loud.
        assertEquals(quiet, DbEnum.getDbStr(40));
        assertEquals(medium, DbEnum.getDbStr(40.1));
        assertEquals(medium, DbEnum.getDbStr(69.9));
        assertEquals(loud, DbEnum.getDbStr(70));
    }

    @Test
    public void timeFormatsAndRoundTrip() {
        // The flag forces an hours field; 3725 s shows hours even without it.
        assertEquals("02:05", TimerUtil.change(125, false));
        assertEquals("00:02:05", TimerUtil.change(125, true));
        assertEquals("01:02:05", TimerUtil.change(3725, false));
        assertEquals("01:00:00", TimerUtil.change(3600, true));
        // Parsing inverts the format: 1·3600 + 2·60 + 3 = 3723, and 5·60 + 30 = 330.
        assertEquals(3723, TimerUtil.formatTurnSecond("01:02:03"));
        assertEquals(330, TimerUtil.formatTurnSecond2("05:30"));

        assertEquals("5秒", TimeUtil.secondToTimeAutoSave(5));
        assertEquals("1分钟", TimeUtil.secondToTimeAutoSave(60));
        assertEquals("1小时30分钟", TimeUtil.secondToTimeAutoSave(5400));
        // Zero is written as zero seconds rather than as an empty string.
        assertEquals("0秒", TimeUtil.secondToTimeAutoSave(0));
        assertEquals("02:05", TimeUtil.secondToTime(125));
        // secondToTime never carries into hours: 3725 s is 62 minutes 5 seconds.
        assertEquals("62:05", TimeUtil.secondToTime(3725));

        for (long n : new long[]{0, 59, 125, 3725}) {
            // Each value survives formatting and parsing, including 3725 through "62:05".
            assertEquals(n, TimerUtil.formatTurnSecond2(TimeUtil.secondToTime(n)));
        }
    }

    @Test
    public void isNumeric() {
        assertTrue(StringUtil.isNumeric("100.0000"));
        assertTrue(StringUtil.isNumeric("-3.5"));
        // NaN, ∞, empty and null are all rejected, while a sign and a decimal point are accepted.
        assertFalse(StringUtil.isNumeric("NaN"));
        assertFalse(StringUtil.isNumeric("∞"));
        assertFalse(StringUtil.isNumeric(""));
        assertFalse(StringUtil.isNumeric(null));
    }

    @Test
    public void firstStartByLaunchCountAndStoredVersion() {
        // Fresh preferences have no launch count, so this is a first start.
        assertTrue(CommonFunction.ifFirstStart());
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_first_launch, 1);
        assertFalse(CommonFunction.ifFirstStart());
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_last_version_value, SystemUtil.getVerName(Phone.app()));
        assertFalse(CommonFunction.ifFirstStart());
        // A stored version that differs from the running one counts as a first start again.
        SharedPreferenceUtil.setParam(SharedPreferenceKey.sp_last_version_value, "0.0.1-old");
        assertTrue(CommonFunction.ifFirstStart());
    }

    @Test
    public void shortsToLittleEndianBytesAndBack() {
        short[] shorts = {0x0102, -2, Short.MIN_VALUE};
        byte[] bytes = AudioRecordUtil.shortToBytes(shorts);
        // Each short becomes low byte then high: 0x0102 → 02 01, −2 → FE FF, MIN_VALUE → 00 80.
        assertArrayEquals(new byte[]{0x02, 0x01, (byte) 0xFE, (byte) 0xFF, 0x00, (byte) 0x80}, bytes);
        assertArrayEquals(shorts, BytesTransUtil.getInstance().Bytes2Shorts(bytes));
        // Null comes back as null in both directions.
        assertNull(AudioRecordUtil.shortToBytes(null));
        assertNull(BytesTransUtil.getInstance().Bytes2Shorts(null));
    }

    @Test
    public void fftOfPureSinePeaksAtItsBinAndMirror() {
        // A 64-point window holding exactly five cycles, so the energy falls entirely in bins 5
        // and 59.
        int n = 64;
        int k = 5;
        Complex[] x = new Complex[n];
        for (int i = 0; i < n; i++) {
            x[i] = new Complex(1000 * Math.sin(2 * Math.PI * k * i / n));
        }
        // DbFFT.fft returns its result, while AudioRecordUtil.fft overwrites x, so x is read
        // afterwards as the transform.
        Complex[] recursive = DbFFT.fft(x.clone());
        new AudioRecordUtil(Phone.app()).fft(x, n);
        for (int i = 0; i < n; i++) {
            double magnitude = Math.hypot(x[i].real, x[i].image);
            // getIntValue is the magnitude rounded to the nearest integer.
            assertEquals("bin " + i, Math.round(magnitude), x[i].getIntValue());
            assertEquals("bin " + i, magnitude, Math.hypot(recursive[i].real, recursive[i].image), 0.01);
            if (i == k || i == n - k) {
                // A real sine of amplitude A over n points gives A·n/2 in bins k and n − k:
                // 1000·64/2 = 32000.
                assertEquals("bin " + i, 1000 * n / 2.0, magnitude, 100);
            } else {
                // Every other bin stays near zero.
                assertTrue("bin " + i + ": " + magnitude, magnitude < 100);
            }
        }
    }
}
