// Stand-in for the TongDun device-fingerprint SDK (cn.tongdun.android.shell), called members only.
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;
import java.util.UUID;

import cn.tongdun.android.shell.inter.FMCallback;

/**
 * No fingerprint service: the black box is a UUID derived from this device's ANDROID_ID.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";
    public static final String OPTION_DOMAIN = "domain";
    public static final String OPTION_BLACKBOX_MAXSIZE = "blackbox_maxsize";

    public static void initWithCallback(Context context, String env, Map<String, Object> options, FMCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onEvent(UUID.nameUUIDFromBytes(("td:" + id).getBytes()).toString());
    }
}
