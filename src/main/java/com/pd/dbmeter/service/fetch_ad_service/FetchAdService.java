/*
 * Started service, marked deprecated, that fetches the same ad configuration as FetchADJobService
 * and saves its screen-recording value through SPManager. actionStart starts it, and each
 * onStartCommand fires one asynchronous request. The observer calls stopSelf once a response or an
 * error arrives on the main thread. The class also holds constants for a local SQLite database and
 * a private helper, test, that logs the package names of rows whose d column is "0".
 */
package com.pd.dbmeter.service.fetch_ad_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pd.dbmeter.service.fetch_ad_service.bo.FetchADBO;
import com.pd.dbmeter.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@Deprecated
public class FetchAdService extends Service {
    /**
     * Name and version passed to the SQLiteOpenHelper in test; raising the version makes the
     * helper call onUpgrade when it opens an older database.
     */
    public static final String DB_NAME = "game_db";
    public static final int DB_VERSION = 2;
    public static final String GAME_TABLE_NAME = "games";
    public static final String COLUMN_PKG = "pkg";
    public static final String COLUMN_GAME_INFO = "game_info";
    public static final String COLUMN_ID = "id";
    /**
     * Column names as stored in the table; test filters on the d column.
     */
    public static final String COLUMN_USER_SET = "u";
    public static final String COLUMN_USER_DELETED = "d";
    private static final String TAG = "FetchAdService";

    /**
     * Each call goes through startService, so a repeat call reuses the running instance and
     * triggers another onStartCommand, and so another request.
     */
    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, FetchAdService.class);
        ctx.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is asynchronous, so this returns immediately and the service keeps running
        // until the observer stops it.
        requestApi();
        // The base implementation's return value decides whether the system restarts the service
        // if it is killed before stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    private void test() {
        // Both callbacks only log, so the helper creates no schema; the query below assumes the
        // games table already exists.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(this, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Log.d(TAG, "onCreate: ");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.d(TAG, "onUpgrade: ");
            }
        };

        List<String> list = new ArrayList<>();

        // Opening the database for writing creates the file if it is absent, which triggers the
        // onCreate above.
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();

        Cursor cursor = null;
        // 查询出d=false的所有数据
        try {
            // Selects pkg and game_info where the d column equals the string "0", passed as a
            // bound argument rather than pasted into the SQL.
            cursor = writableDatabase.query(GAME_TABLE_NAME, new String[]{COLUMN_PKG, COLUMN_GAME_INFO}, COLUMN_USER_DELETED + " = ?", new String[]{"0"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 for a column missing from the projection; both
                    // columns read here are in it.
                    String packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PKG));
                    String gameInfo = cursor.getString(cursor.getColumnIndex(COLUMN_GAME_INFO));
                    list.add(packageName);
                }
            }
        } finally {
            // The cursor is closed even if the query or a read throws, and the list is logged
            // either way, possibly empty.
            if (cursor != null) {
                cursor.close();
            }
            Log.d(TAG, "test: " + list);
        }
    }

    private void requestApi() {
        Retrofit retrofit = new Retrofit.Builder()
                //根路径
                .baseUrl("http://config-host.example/")
                //使用 Gson 做解析
                .addConverterFactory(GsonConverterFactory.create())
                //使用 rxjava
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        FetchADConfigService service = retrofit.create(FetchADConfigService.class);
        Observable<FetchADBO> aDConfig = service.getADConfig();
        // Unlike the job version, this subscribes without blocking, so onStartCommand returns at
        // once and the callbacks run later on the main thread.
        aDConfig.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        Log.d(TAG, "onNext: " + fetchADBO);
                        SPManager.INSTANCE.setFetchADTime(fetchADBO.getData().getScreenRecording());
                        // stopSelf with no start id stops the service even if later start requests
                        // are still pending.
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same endpoint declaration as the job service's own private copy, resolved against the same
     * base url.
     */
    private interface FetchADConfigService {
        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }
}
