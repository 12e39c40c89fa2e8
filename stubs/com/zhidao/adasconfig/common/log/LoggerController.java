package com.zhidao.adasconfig.common.log;

/**
 * Stand-in for the ADAS settings device's log switch (not here).
 */
public class LoggerController {
    private static boolean sPrinterLog;

    public static void setPrinterLog(boolean printerLog) {
        sPrinterLog = printerLog;
    }
}
