/*
 * Measures network latency and reports it to a delay-check service through a small state machine
 * driven by a Handler. waitingForCheck starts it: after a first wait the handler polls
 * connectivity, then sends an empty heartbeat request and times it, then uploads the timing with
 * the last known location. The server's reply decides whether the cycle repeats after a given
 * number of seconds, and any request error returns to connectivity polling. Network callbacks run
 * on IO threads but only post messages, so each step begins on the handler's thread.
 */
package com.pridator.module.main.delaycheck;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.pridator.cloud.passport.MoGoAiCloudClientConfig;
import com.pridator.eagle.core.data.BaseData;
import com.pridator.eagle.core.data.map.MogoLocation;
import com.pridator.eagle.core.network.RequestOptions;
import com.pridator.eagle.core.network.SubscribeImpl;
import com.pridator.eagle.core.network.utils.GsonUtil;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.eagle.core.utilcode.util.NetworkUtils;
import com.pridator.module.common.MogoApisHandler;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DelayCheckUtil implements Handler.Callback {

    private static final String TAG = "DelayCheckUtil";

    /**
     * Built with the constructor that takes no Looper, so it binds to the Looper of the thread
     * that constructs this object; that thread needs one, and every step runs on it.
     */
    private final Handler handler = new Handler(this);
    private final Context context;

    public DelayCheckUtil(Context context) {
        this.context = context;
    }

    /**
     * 启动时延检测，第一次启动时 先等待延时，并判断网络后开始发送接口，
     * 根据返回结果决定是否发送心跳
     */
    public void waitingForCheck() {
        Logger.d(TAG, "waitingForCheck===");
        // Calling this twice queues two check chains, since no pending message is removed first.
        handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, FIRST_CHECK_NET_CONNECT_STATUS_DELAY);
    }

    private static final int MSG_CHECK_NET_CONNECT_STATUS = 1001;
    /**
     * Ten minutes (600000 ms) before the first connectivity check.
     */
    private static final long FIRST_CHECK_NET_CONNECT_STATUS_DELAY = 10 * 60 * 1000L;

    /**
     * Retry interval of 5 s, used for connectivity polling and after any request error.
     */
    private static final long CHECK_NET_CONNECT_STATUS_DELAY = 5 * 1000L;

    private static final int MSG_START_DELAY_CHECK = 1002;
    /**
     * Ten-minute wait before a new round when no location is known.
     */
    private static final long DELAY_CHECK_DELAY = 10 * 60 * 1000L;

    /**
     * Returns true for its own two messages; any other message returns false, so Handler falls
     * back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_CHECK_NET_CONNECT_STATUS:
                if (NetworkUtils.isConnected(context)) {
                    //如果联网成功则立即开始接口调用
                    handler.sendEmptyMessage(MSG_START_DELAY_CHECK);
                } else {
                    //循环检查网络链接是否OK
                    handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, CHECK_NET_CONNECT_STATUS_DELAY);
                }
                return true;
            case MSG_START_DELAY_CHECK:
                startEmptyRequest();
                return true;
        }
        return false;
    }

    /**
     * Timing state of the current round: requestTime is a monotonic start used for netDelay, while
     * the two wall-clock fields are sent as start and end timestamps.
     */
    private long requestTime;
    private long netDelay;
    private long requestStartSystemTime;
    private long requestEndSystem;

    private void startEmptyRequest() {
        Logger.d(TAG, "start empty request");
        // elapsedRealtime is monotonic, so netDelay is not skewed if the wall clock changes during
        // the request; currentTimeMillis serves only as a timestamp.
        requestTime = SystemClock.elapsedRealtime();
        requestStartSystemTime = System.currentTimeMillis();
        DelayCheckApiServices service = MogoApisHandler.getInstance().getApis().getNetworkApi().create(DelayCheckApiServices.class, DelayCheckHttpConstant.getBaseUrl());
        service.emptyInterface()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SubscribeImpl<BaseData>(RequestOptions.create(context)) {
                    @Override
                    public void onSuccess(BaseData o) {
                        super.onSuccess(o);
                        requestEndSystem = System.currentTimeMillis();
                        // Example: a request sent at elapsed 1000 ms and answered at 1250 ms gives
                        // a netDelay of 250 ms, which is uploaded as burning.
                        netDelay = SystemClock.elapsedRealtime() - requestTime;
                        startUpload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed heartbeat goes back to polling connectivity every 5 s rather
                        // than straight to another request.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, CHECK_NET_CONNECT_STATUS_DELAY);
                    }

                    @Override
                    public void onError(String message, int code) {
                        super.onError(message, code);
                        // 当网络异常的时候 重新开始延时跟检查请求
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, CHECK_NET_CONNECT_STATUS_DELAY);
                    }
                });
    }

    private void startUpload() {
        Logger.d(TAG, "start upload");
        MogoLocation lastLocation = MogoApisHandler.getInstance().getApis().getMapServiceApi().getSingletonLocationClient(context).getLastKnowLocation();
        // With no location the round is dropped, along with its measured delay, and a new
        // heartbeat is scheduled in ten minutes.
        if (lastLocation == null) {
            handler.sendEmptyMessageDelayed(MSG_START_DELAY_CHECK, DELAY_CHECK_DELAY);
            return;
        }
        Logger.d(TAG, "lastLocation: " + lastLocation);
        DelayCheckUploadRequest request = new DelayCheckUploadRequest();
        request.setSn(MoGoAiCloudClientConfig.getInstance().getSn());
        request.setStartTime(requestStartSystemTime);
        request.setEndTime(requestEndSystem);
        request.setNetState(NetworkUtils.netStrengthLevel);
        request.setPlace(lastLocation.getAddress());
        request.setCityCode(lastLocation.getCityCode());
        request.setLat(lastLocation.getLatitude());
        request.setLon(lastLocation.getLongitude());
        request.setBurning(netDelay);

        // The upload body is the request object serialized to JSON by GsonUtil.
        RequestBody params = RequestBody.create(MediaType.get("application/json"), GsonUtil.jsonFromObject(request));

        DelayCheckApiServices service = MogoApisHandler.getInstance().getApis().getNetworkApi().create(DelayCheckApiServices.class, DelayCheckHttpConstant.getBaseUrl());
        service.uploadDelayCheckData(params)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscribeImpl<DelayCheckResponse>(RequestOptions.create(context)) {
                    @Override
                    public void onSuccess(DelayCheckResponse o) {
                        super.onSuccess(o);
                        Logger.d(TAG, "上报时延成功  " + o);
                        DelayCheckResult result = o.getResult();
                        // When the server says reporting is needed, the next round starts after
                        // beatSeconds, so 30 gives 30000 ms. Otherwise nothing is queued, and the
                        // cycle ends until waitingForCheck is called again.
                        if (result.isNecessary()) {
                            handler.sendEmptyMessageDelayed(MSG_START_DELAY_CHECK, result.getBeatSeconds() * 1000);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        super.onError(message, code);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, CHECK_NET_CONNECT_STATUS_DELAY);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_NET_CONNECT_STATUS, CHECK_NET_CONNECT_STATUS_DELAY);
                    }
                });
    }
}
