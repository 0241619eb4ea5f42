// Stand-in for Rong IM's logger (io.rong.common.RLog): writes to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
