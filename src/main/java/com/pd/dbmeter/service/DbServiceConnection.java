/*
 * Holds the service's DbBinder: the constructor value until onServiceConnected casts and stores
 * the binder returned by DbRecorderServices.onBind.
 */
package com.pd.dbmeter.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class DbServiceConnection implements ServiceConnection {
    private DbRecorderServices.DbBinder dbBinder;

    public DbServiceConnection(DbRecorderServices.DbBinder dbBinder) {
        this.dbBinder = dbBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        dbBinder = (DbRecorderServices.DbBinder) service;
    }

    /**
     * Disconnection leaves the stored binder as it was.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public DbRecorderServices.DbBinder getDbBinder() {
        return dbBinder;
    }
}
