// Stand-in for Huawei AGConnect Crash (com.huawei.agconnect.crash), which no registry serves: written from the app's calls.
package com.huawei.agconnect.crash;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Crash collection: while enabled, an uncaught exception is written to Logcat and to
 * files/agconnect-crash/<time>.txt before the previous handler gets it.
 */
public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();
    private volatile boolean enabled;
    private boolean installed;

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public synchronized void enableCrashCollection(boolean enable) {
        enabled = enable;
        if (enable && !installed) {
            installed = true;
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                if (enabled) record(e);
                if (previous != null) previous.uncaughtException(thread, e);
            });
        }
    }

    private void record(Throwable e) {
        Log.e("AGConnectCrash", "uncaught exception", e);
        Context context = AGConnectInstance.getInstance().getContext();
        if (context == null) return;
        File dir = new File(context.getFilesDir(), "agconnect-crash");
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
            e.printStackTrace(out);
        } catch (IOException ignored) {
            // the crash is still in Logcat
        }
    }
}
