/*
 * Wraps android.util.Log so that each message is prefixed with the simple class name, method and
 * line of the logging site, for example "[Foo#bar:12]". Every public method returns at once unless
 * the debug flag is on. The Throwable variants also print the exception and its direct cause frame
 * by frame through printThrowable. The no-argument and message-only overloads forward to the
 * tag-taking ones and fall back to the fixed TAG.
 */
package com.teldarel.framework.utilitys;

import android.util.Log;

import com.teldarel.framework.view.controller.FWApplication;

public class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * Read once when the class loads. If FWApplication has no instance at that moment, logging
     * stays off for the rest of the process, even if debug mode is enabled later.
     */
    private static final boolean isDebug = FWApplication.getInstance() == null ? false
            : FWApplication.getInstance().isDebug();

    private LogUtil() {
        // Cannot be instantiated
    }


    public static void v() {
        v(getMetaInfo());
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (!isDebug)
            return;

        Log.v(tag, getMetaInfo() + null2str(msg));
    }

    public static void d() {
        d(getMetaInfo());
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!isDebug)
            return;

        Log.d(tag, getMetaInfo() + null2str(msg));
    }

    public static void i() {
        i(getMetaInfo());
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!isDebug)
            return;

        Log.i(tag, getMetaInfo() + null2str(msg));
    }

    public static void w(String msg) {
        if (!isDebug)
            return;

        Log.w(TAG, getMetaInfo() + null2str(msg));
    }

    public static void w(String tag, String msg) {
        if (!isDebug)
            return;

        Log.w(tag, getMetaInfo() + null2str(msg));
    }

    public static void w(String msg, Throwable throwable) {
        if (!isDebug)
            return;

        Log.w(TAG, getMetaInfo() + null2str(msg), throwable);
        printThrowable(throwable);
        // Only one level of cause is printed; deeper causes in the chain are not walked.
        if (throwable.getCause() != null)
            printThrowable(throwable.getCause());
    }

    public static void e(String msg) {
        if (!isDebug)
            return;

        Log.e(TAG, getMetaInfo() + null2str(msg));
    }

    public static void e(String tag, String msg) {
        if (!isDebug)
            return;

        Log.e(tag, getMetaInfo() + null2str(msg));
    }

    public static void e(String msg, Throwable throwable) {
        if (!isDebug)
            return;

        Log.e(TAG, getMetaInfo() + null2str(msg), throwable);
        printThrowable(throwable);
        if (throwable.getCause() != null)
            printThrowable(throwable.getCause());
    }

    /**
     * Unlike the other error overloads, this one writes no caller prefix line; it prints only the
     * exception and its cause.
     */
    public static void e(Throwable throwable) {
        if (!isDebug)
            return;

        printThrowable(throwable);
        if (throwable.getCause() != null)
            printThrowable(throwable.getCause());
    }

    /**
     * Logs the exception class and message, then one "  at [Class#method:line]" line per stack
     * frame, all under TAG.
     */
    private static void printThrowable(Throwable e) {
        Log.e(TAG, e.getClass().getName() + ": " + e.getMessage());
        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement element : elements) {
            Log.e(TAG, "  at " + getMetaInfo(element));
        }
    }


    /**
     * @return stack trace[4] is useful actually because it is the next
     * previous caller.
     */
    private static String getMetaInfo() {
        // The fixed index relies on the exact call depth between the public logging method and
        // this call. Adding or removing a wrapper layer shifts which frame is reported.
        return getMetaInfo(Thread.currentThread().getStackTrace()[4]);
    }

    private static String getMetaInfo(StackTraceElement element) {
        String className = element.getClassName();
        // Keeps only the text after the last dot, so "com.x.Foo$Bar" becomes "Foo$Bar"; with no
        // dot, lastIndexOf gives -1 and the full name is kept.
        return "[" + className.substring(className.lastIndexOf(".") + 1) + "#" +
                element.getMethodName() + ":" + element.getLineNumber() + "]";
    }

    private static String null2str(String string) {
        // Lets a null message print as "(null)" instead of failing the string concatenation path.
        return string == null ? "(null)" : string;
    }

}
