/*
 * Background job that downloads an ad configuration and stores its screen-recording value as the
 * fetch-ad time. Callers enqueue work through the static enqueueWork under one fixed job id.
 * onHandleWork then builds a Retrofit client with Gson parsing and an RxJava 3 adapter, requests
 * the config file, and waits for the result before returning. On success the value is written
 * through SPManager, and on either success or failure the observer calls stopSelf.
 */
package com.pd.dbmeter.service.fetch_ad_service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.pd.dbmeter.service.fetch_ad_service.bo.FetchADBO;
import com.pd.dbmeter.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class FetchADJobService extends JobIntentService {

    /**
     * JobIntentService requires the same id for all work enqueued for one service class, so every
     * caller shares this value.
     */
    public static final int JOB_ID = 1;
    private static final String TAG = "FetchADJobService";

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, FetchADJobService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleWork: ");
        // The intent's contents are never read; each job just runs one fetch.
        requestApi();
    }

    /**
     * Retrofit builds an implementation of this interface whose call requests the relative path
     * under the base url, with the response parsed by Gson into FetchADBO.
     */
    private interface FetchADConfigService {
        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }

    /**
     * A new client is built on every job run; nothing is cached between jobs.
     */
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
        // The request runs on the io scheduler, and its callbacks pass through the main thread
        // to the work's thread, which waits for them, so the work ends once the config is stored.
        aDConfig.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .blockingSubscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        Log.d(TAG, "onNext: " + fetchADBO);
                        // Stores the config's screen-recording number, which AppLifeCycleObserver
                        // reads back through getFetchADTime and multiplies by 1000 as a count of
                        // seconds.
                        SPManager.INSTANCE.setFetchADTime(fetchADBO.getData().getScreenRecording());
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // Errors are only logged, and the fetch time is not written on this path.
                        stopSelf();
                    }

                    // A single-response call ends here after onNext, so there is nothing left to
                    // do.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
