// Stand-in for Tencent MTA analytics (not served): crashes are not reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {

    private static final StatCrashReporter sInstance = new StatCrashReporter();

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return sInstance;
    }

    public void setJavaCrashHandlerStatus(boolean enable) {
    }

    public void setJniNativeCrashStatus(boolean enable) {
    }
}
