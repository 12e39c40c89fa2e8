/*
 * Runs a repeating vehicle check on a Handler tied to the creating thread's looper. vehicleCheck
 * posts the first message, whose what is the cached autopilot state. Each handled message reads
 * the state again, runs the check through CallerCheckManager, and posts the next message carrying
 * the fresh state 30 seconds later. The cached state is static, so every instance shares it.
 */
package com.pridator.module.main.monitoring;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pridator.eagle.core.function.call.autopilot.CallerAutoPilotStatusListenerManager;
import com.pridator.eagle.core.function.call.check.CallerCheckManager;

public class VehicleMonitoring implements Handler.Callback {

    private static final String TAG = "VehicleMonitoring";
    private final Context mContext;
    /**
     * Handler(this) takes the looper of the constructing thread, so the object must be created on
     * a thread that has one, and handleMessage runs on that thread.
     */
    private final Handler mHandler = new Handler(this);

    // 自动驾驶每30秒调用一次
    private static final long AUTO_CHECK_STATUS_DELAY = 30 * 1000L;
    // 手动驾驶每30秒调用一次
    private static final long MANUAL_CHECK_STATUS_DELAY = 30 * 1000L;
    // 自驾状态
    private static int sAutopilotStatus = CallerAutoPilotStatusListenerManager.INSTANCE
            .getAutoPilotStatusInfo().getState();

    public VehicleMonitoring(Context context) {
        this.mContext = context;
    }

    public void vehicleCheck() {
        // Only posts the message; the first vehicleMonitor call happens when that message is
        // handled 30 s later. Both branches use the same 30 s delay.
        if (sAutopilotStatus == 2) { // 自动驾驶
            Log.d(TAG, "自动驾驶中...");
            mHandler.sendEmptyMessageDelayed(sAutopilotStatus, AUTO_CHECK_STATUS_DELAY);
        } else {
            Log.d(TAG, "非自动驾驶状态");
            mHandler.sendEmptyMessageDelayed(sAutopilotStatus, MANUAL_CHECK_STATUS_DELAY);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        sAutopilotStatus = CallerAutoPilotStatusListenerManager.INSTANCE
                .getAutoPilotStatusInfo().getState();
        // The branch follows msg.what, which is the state at the time of posting, while the next
        // delay and what come from the state just read. A state other than 0, 1 or 2 returns false
        // without posting, and the loop ends there.
        switch (msg.what) {
            case 2: // 自动驾驶中
                vehicleMonitor();
                mHandler.sendEmptyMessageDelayed(sAutopilotStatus, AUTO_CHECK_STATUS_DELAY);
                return true;
            case 1:
            case 0: // 非自动驾驶状态
                vehicleMonitor();
                mHandler.sendEmptyMessageDelayed(sAutopilotStatus, MANUAL_CHECK_STATUS_DELAY);
                return true;
            default:
                return false;
        }
    }

    public void vehicleMonitor() {
        Log.d(TAG, "vehicleMonitor");
        CallerCheckManager.checkMonitor(mContext);
    }

}
