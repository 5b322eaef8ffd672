/*
 * Broadcast receiver that unpacks the bundle sent by DbRecorderServices. It forwards each present
 * value (the dB reading as text, raw audio bytes, FFT ints) to one registered listener.
 */
package com.pd.dbmeter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pd.dbmeter.definition.IntentKeys;

public class DbReceiver extends BroadcastReceiver {
    private IDBReceiver idbReceiver;

    public void setIdbReceiver(IDBReceiver idbReceiver) {
        this.idbReceiver = idbReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the bundle are ignored, and the "dbPermission" int the service adds is
        // never read here.
        Bundle bundle = intent.getBundleExtra(IntentKeys.BUNDLE);
        if (bundle != null) {
            String dbValue = bundle.getString("dbValue");
            byte[] dbByte = bundle.getByteArray("dbByte");
            int[] dbFftByte = bundle.getIntArray("dbFftByte");
            // With no listener set, the received data is dropped. Each service broadcast carries
            // one of the three keys, so one callback fires per broadcast.
            if (idbReceiver != null) {
                if (dbValue != null) {
                    idbReceiver.getDbValue(dbValue);
                }
                if (dbByte != null) {
                    idbReceiver.getDbByte(dbByte);
                }
                if (dbFftByte != null) {
                    idbReceiver.getFftByte(dbFftByte);
                }
            }
        }

    }

    public interface IDBReceiver {
        void getDbValue(String db);

        void getDbByte(byte[] dbBytes);

        void getFftByte(int[] fftBytes);
    }

}
