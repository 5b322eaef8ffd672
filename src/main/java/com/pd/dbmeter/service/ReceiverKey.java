/*
 * Intent actions for the dB value, raw byte and FFT broadcasts.
 */
package com.pd.dbmeter.service;

public class ReceiverKey {
    public static String DB_VOL = "db.recorder";
    public static String DB_VOL_BYTE = "db.recorder.byte";
    public static String DB_VOL_FFT = "db.recorder.fft";
}
