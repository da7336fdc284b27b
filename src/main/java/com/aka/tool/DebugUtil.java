package com.aka.tool;

import android.util.Log;

/**
 * Logs with the place of the given exception (file and line) as the tag.
 */
public class DebugUtil {
    private static String tag(Exception e) {
        StackTraceElement[] trace = e.getStackTrace();
        return trace.length == 0 ? "DebugUtil"
                : trace[0].getFileName() + ":" + trace[0].getLineNumber();
    }

    public static void log(Exception e, String msg) {
        Log.v(tag(e), msg);
    }

    public static void logInfo(Exception e, String msg) {
        Log.i(tag(e), msg);
    }

    public static void logDebug(Exception e, String msg) {
        Log.d(tag(e), msg);
    }

    public static void logError(Exception e, String msg) {
        Log.e(tag(e), msg);
    }
}
