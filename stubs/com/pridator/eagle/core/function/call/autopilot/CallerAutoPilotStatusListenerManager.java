package com.pridator.eagle.core.function.call.autopilot;

/**
 * Stand-in for the autopilot device (not here): holds the autopilot state, 0 until set
 * (2 is autopilot on).
 */
public class CallerAutoPilotStatusListenerManager {
    public static final CallerAutoPilotStatusListenerManager INSTANCE = new CallerAutoPilotStatusListenerManager();
    private final AutoPilotStatusInfo mStatusInfo = new AutoPilotStatusInfo();

    public AutoPilotStatusInfo getAutoPilotStatusInfo() {
        return mStatusInfo;
    }

    public static class AutoPilotStatusInfo {
        private volatile int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
