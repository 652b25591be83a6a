/*
 * All work happens in the constructor. It builds the device parameters, adds the cached user id
 * and the package name as appId, and posts them on the io scheduler. On success it logs the answer
 * code; on failure it logs the error.
 */
package com.bellevel.tu.util;

import android.content.Context;

import com.bellevel.tu.api.ApiRetrofit2;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.arithmetic.MapUtil;

import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Reports this device's details (MapUtil.buildDeviceParams, location included) for the
 * logged-in user as soon as it is created; the answer is not used.
 */
public class UserExtraInfoUtil {

    public UserExtraInfoUtil(Context context) {
        Map<String, Object> params = MapUtil.buildDeviceParams();
        params.put("userId", UserCache.getId());
        params.put("appId", context.getPackageName());
        ApiRetrofit2.getInstance().postBase(params)
                .subscribeOn(Schedulers.io())
                .subscribe(baseDao -> LogUtils.d("UserExtraInfoUtil " + baseDao.getCode()),
                        throwable -> LogUtils.e(throwable.toString()));
    }
}
