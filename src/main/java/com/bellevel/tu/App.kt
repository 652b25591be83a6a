package com.bellevel.tu

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.bellevel.tu.util.CrashHandler
import com.bellevel.tu.util.UIUtils
import cn.lorreren.octopus.aspirit.crash.OctopusCrashHandler
import cn.lorreren.octopus.aspirit.global.DataManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        UIUtils.init(this)
        val crashHandler = CrashHandler()
        crashHandler.mContext = this
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        // The SDK's crash reporter reports first and then hands on to CrashHandler; its log store
        // and location listener need DataManager's context.
        DataManager.getInstance().setContext(this)
        OctopusCrashHandler.getInstance().init(this)
    }

    companion object {
        /** Class name of the activity on top of this app's task, "" when none is known. */
        fun getTopActivityName(context: Context): String {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return manager.getRunningTasks(1).firstOrNull()?.topActivity?.className ?: ""
        }
    }
}
