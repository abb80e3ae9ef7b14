// Stand-in for Tencent MTA analytics (not served): nothing is collected or sent.
package com.tencent.stat;

public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }
}
