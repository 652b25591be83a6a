/*
 * One shared instance holds a pressedOnce flag. The first call shows a toast, sets the flag and
 * posts a reset for two seconds later; a call made while the flag is set clears it and returns
 * true.
 */
package com.bellevel.tu.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

/**
 * "Press back again to exit": the second press within two seconds counts as a double click.
 */
public class DoubleClickUtil {

    private static final DoubleClickUtil mInstance = new DoubleClickUtil();

    private Handler handler;
    private boolean pressedOnce;

    public static DoubleClickUtil getInstance() {
        return mInstance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isDoubleClick(Activity activity) {
        if (pressedOnce) {
            pressedOnce = false;
            return true;
        }
        pressedOnce = true;
        Toast.makeText(activity, "Tekan sekali lagi untuk keluar", Toast.LENGTH_SHORT).show();
        // Posts on the handler given through setHandler, so setHandler must be called before the
        // first isDoubleClick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pressedOnce = false;
            }
        }, 2000);
        return false;
    }
}
