package com.jaltatia.cs.pdc.util;

import com.jaltatia.sce.runtimecommon.IRuntimeSession;
import com.jaltatia.sce.runtimecommon.ITraceInfo;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Wrapper for TraceInfo output
 */
public final class Logger {

    /** @hide */
    protected Logger() { }

    /**
     * Write informational message to trace output
     *
     * @param session
     * @param message
     */
    public static void info(IRuntimeSession session, String message) {
        if (checkSession(session)) {
            ITraceInfo tr = session.getTraceOutput();
            tr.writeln(2, message);
        }
    }

    /**
     * @hide
     */
    protected static boolean checkSession(IRuntimeSession session) {
        // Tracing is skipped without error when the session is null or tracing is off.
        return (session != null) && session.isTraceEnabled();
    }

    /**
     * Write error message to trace output, with optional exception printing
     *
     * @param session
     * @param message
     * @param t       (Optional) Throwable
     */
    public static void error(IRuntimeSession session, String message, Throwable t) {
        if (checkSession(session)) {
            ITraceInfo tr = session.getTraceOutput();
            String errorMessage = message;
            if (t != null) {
                // The full stack trace is appended in brackets to the same trace line as the
                // message.
                errorMessage = errorMessage + "[" + Logger.getStackTrace(t) + "]";
            }
            tr.writeln(4, errorMessage);
        }
    }

    /**
     * Write error message to trace output without exception
     *
     * @param session
     * @param message
     */
    public static void error(IRuntimeSession session, String message) {
        // Delegates with a null throwable, so only the message is written.
        Logger.error(session, message, null);
    }

    /**
     * Returns the whole trace as one string so it fits into a single trace line.
     */
    public static String getStackTrace(Throwable t) {
    	return ExceptionUtils.getStackTrace(t);
    }

}
