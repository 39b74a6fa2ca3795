/*
 * Debug logging helpers that write to Android Log only when debugEnabled is true, appending the
 * thread name and source location of the first stack frame outside Thread and AppLogger.
 */
package app.util;

import android.util.Log;

/**
 * Logger utility class
 * 
 * Wraps Android Log with additional stack trace information
 * Only logs when debug mode is enabled
 */
public class AppLogger {
    
    private static boolean debugEnabled;

    /**
     * Scans the stack from the top, skipping native frames, Thread frames such as getStackTrace
     * and this class's own frames, so the first remaining frame is the code that called debug,
     * info or error.
     */
    private static String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) {
            return null;
        }
        for (StackTraceElement element : stackTrace) {
            if (element.isNativeMethod()) {
                continue;
            }
            if (element.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (element.getClassName().equals(AppLogger.class.getName())) {
                continue;
            }
            return "[ Thread:" + Thread.currentThread().getName()
                    + ", at " + element.getClassName()
                    + "." + element.getMethodName()
                    + "(" + element.getFileName()
                    + ":" + element.getLineNumber() + ") ]";
        }
        return null;
    }

    private static String appendLocation(String message) {
        String caller = getCallerLocation();
        // If no frame qualifies, string concatenation appends the text null.
        return message + " ;" + caller;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, appendLocation(message));
        }
    }

    public static void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, appendLocation(message));
        }
    }

    public static void error(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, appendLocation(message));
        }
    }
}
