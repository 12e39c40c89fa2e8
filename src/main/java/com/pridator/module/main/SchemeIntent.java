/*
 * Process-wide singleton that dispatches deep-link intents. The URI path selects the action and
 * the "type" query parameter selects the sub-action. While the status manager reports the main
 * page as not resumed, the latest intent is cached, replacing any earlier one. When
 * MAIN_PAGE_RESUME turns true, the cached intent is replayed after its stored delay, which is 5 s
 * for navi or share intents that did not come from onNewIntent. init must run before handle or
 * clear, because both dereference mApis.
 */
package com.pridator.module.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pridator.eagle.core.utilcode.mogo.logger.Logger;
import com.pridator.eagle.core.utilcode.util.CommonUtils;
import com.pridator.eagle.core.utilcode.util.UiThreadHandler;
import com.pridator.service.IMogoServiceApis;
import com.pridator.service.statusmanager.IMogoStatusChangedListener;
import com.pridator.service.statusmanager.StatusDescriptor;

import java.util.HashMap;
import java.util.Map;

public class SchemeIntent implements IMogoStatusChangedListener {
    private static final String TAG = "SchemeIntent";

    public static final String TYPE_NAVI = "navi";
    public static final String TYPE_SEARCH_ROAD_CONDITION = "search-road-condition"; // 搜索
    public static final String TYPE_LAUNCH = "launch";
    public static final String TYPE_SHOW_ONLINE_CAR_PANEL = "showOnlineCarPanel"; // 暂未处理
    public static final String TYPE_SHOW_SHARE_PANEL = "showSharePanel";
    public static final String TYPE_SHOW_HISTORY_PANEL = "showHistoryPanel";
    public static final String TYPE_SHOW_SURROUNDING_PANEL = "showSurroundingPanel";

    private IMogoServiceApis mApis;
    private Context mContext;
    private static volatile SchemeIntent sInstance;
    /**
     * Holds at most one pending intent. A newer one arriving while paused overwrites it, and a
     * successful dispatch in handle sets it back to null.
     */
    private IntentWrapper mNextIntent;

    /**
     * Pairs a cached intent with the delay, in milliseconds, to wait after the main page resumes.
     */
    private static class IntentWrapper {
        public long mDelay = 0;
        public Intent mIntent;
        public IntentWrapper(Intent intent, long delay) {
            this.mIntent = intent;
            this.mDelay = delay;
        }
    }

    private SchemeIntent() {
    }

    /**
     * Double-checked locking. sInstance is volatile so a thread outside the lock never sees a
     * partly built instance.
     */
    public static SchemeIntent getInstance() {
        if (sInstance == null) {
            synchronized (SchemeIntent.class) {
                if (sInstance == null) {
                    sInstance = new SchemeIntent();
                }
            }
        }
        return sInstance;
    }

    public synchronized void release() {
        sInstance = null;
    }

    public void init(Context context, IMogoServiceApis mogoServiceApis) {
        this.mContext = context;
        this.mApis = mogoServiceApis;
        mApis.getStatusManagerApi().registerStatusChangedListener(TAG, StatusDescriptor.MAIN_PAGE_RESUME, this);
    }

    /**
     * Leaves the singleton alive, so init must be called again before the next handle.
     */
    public void clear() {
        mApis.getStatusManagerApi().unregisterStatusChangedListener(TAG, StatusDescriptor.MAIN_PAGE_RESUME, this);
        mContext = null;
        mApis = null;
    }

    public void handle(Intent intent, boolean isFromOnNewIntent) {
        if (intent == null) {
            return;
        }

        final Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // Only the path is matched, for example "/main/switch2". The scheme and host play no part.
        String host = data.getPath();
        if (host == null || host.isEmpty()) {
            return;
        }

        // 主页面未处于前台时，先缓存，等主页面恢复后再处理
        if (!mApis.getStatusManagerApi().isMainPageOnResume()) {
            long delay = 0;
            if (isDelay(intent, isFromOnNewIntent)) {
                delay = 5 * 1000;
            }
            mNextIntent = new IntentWrapper(intent, delay);
            return;
        }

        // Unmatched paths and "/main/share" do nothing beyond logging, yet they still clear the
        // cached intent below.
        switch (host) {
            case "/main/switch2":
                handleSwitch2Action(data);
                break;
            case "/main/share":
                Logger.d(TAG, "收到打开分享框的scheme，准备打开分享框");
                break;
        }
        mNextIntent = null;
    }

    /**
     * Returns true only for intents not from onNewIntent whose type is "navi" or "showSharePanel".
     * Replays pass false, so a replayed navi intent that finds the page paused again is re-cached
     * with the 5 s delay.
     */
    private boolean isDelay(Intent intent, boolean isFromOnNewIntent) {
        if (!isFromOnNewIntent && intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            }
            String type = uri.getQueryParameter("type");
            return TextUtils.equals(SchemeIntent.TYPE_NAVI, type) ||
                    TextUtils.equals(SchemeIntent.TYPE_SHOW_SHARE_PANEL, type);
        }
        return false;
    }

    /**
     * 处理main/switch2
     */
    private void handleSwitch2Action(final Uri uri) {
        // A missing or empty type returns early. "navi" and "search-road-condition" are accepted
        // but do nothing, and the three panel types map to indices 0, 1 and 2, which are only
        // logged.
        final String type = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Log.d("语音打开事件面板type", type);
        switch (type) {
            case TYPE_LAUNCH:
                handleLaunchIntent(uri);
                break;
            case TYPE_SEARCH_ROAD_CONDITION:
                break;
            case TYPE_SHOW_HISTORY_PANEL:
                handleShowEventPanel(0);
                break;
            case TYPE_SHOW_SURROUNDING_PANEL:
                handleShowEventPanel(1);
                break;
            case TYPE_SHOW_SHARE_PANEL:
                handleShowEventPanel(2);
                break;
            case TYPE_NAVI:
                break;
        }
    }

    /**
     * Tracks "appenterfront" with the app name, the version name and the channelType parameter,
     * which may be null when absent.
     */
    private void handleLaunchIntent(Uri uri) {
        String from = uri.getQueryParameter("channelType");
        Map<String, Object> properties = new HashMap<>();
        properties.put("appname", CommonUtils.getAppName(mContext));
        properties.put("appversion", CommonUtils.getVersionName(mContext));
        properties.put("from", from);
        mApis.getAnalyticsApi().track("appenterfront", properties);
    }

    private void handleShowEventPanel(int index) {
        Logger.d(TAG, "语音打开事件面板" + index);
    }

    /**
     * MAIN_PAGE_RESUME状态变化后的回调
     */
    @Override
    public void onStatusChanged(StatusDescriptor descriptor, boolean isOpen) {
        // Only a change to true triggers a replay. For a cold navi intent the replay waits its
        // stored 5000 ms.
        if (descriptor != StatusDescriptor.MAIN_PAGE_RESUME) {
            return;
        }
        if (mNextIntent == null) {
            return;
        }
        if (isOpen) {
            UiThreadHandler.postDelayed(() -> {
                // Checked again because the intent may have been consumed, or this instance
                // cleared, during the delay.
                if (mNextIntent == null || mApis == null) {
                    return;
                }
                // handle checks the resume state again, so if the page has paused during the delay
                // the intent is cached once more instead of dispatched.
                handle(mNextIntent.mIntent, false);
            }, mNextIntent.mDelay);
        }
    }

}
