/*
 * Confirms that OctopusCrashHandler is the default uncaught-exception handler, with a CrashHandler
 * as its defaultHandler. It then runs each step of the chain by hand instead of throwing.
 * reportCrash must make the server's octopus/log/upload request carry the exception message.
 * saveCrashInfo must write a file in the crash folder that holds versionName= and the exception
 * line.
 */
package com.bellevel.tu.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.lorreren.octopus.aspirit.crash.OctopusCrashHandler;
import com.bellevel.tu.StandIn;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.StandInServer;

/**
 * J26: the app's uncaught-exception chain (the SDK reporter, then CrashHandler) reports the crash and
 * writes the crash file. Their uncaughtException ends the process, so the parts before the exit run here.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    @Test
    public void crashIsReportedAndWrittenToTheCrashFolder() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        StandInServer server = StandIn.connect();
        OctopusCrashHandler octopus = OctopusCrashHandler.getInstance();
        assertSame(octopus, installed);
        assertTrue(octopus.defaultHandler instanceof CrashHandler);
        CrashHandler crash = (CrashHandler) octopus.defaultHandler;
        // The nanoTime suffix makes the message unique, so an upload left over from an earlier
        // test cannot satisfy the wait.
        IllegalStateException boom = new IllegalStateException("boom " + System.nanoTime());

        octopus.reportCrash(boom);
        StandIn.waitUntil("the SDK's crash log upload", () -> String.valueOf(server.lastRequest("octopus/log/upload"))
                .contains(boom.getMessage()));

        // Called before saveCrashInfo so that the device fields, such as versionName=, are
        // collected for the file.
        crash.collectDeviceInfo(crash.mContext);
        String name = crash.saveCrashInfo(boom);
        // the crash folder (AppConst.CRASH_PATH is the same one, fixed at its first use in this JVM)
        String log = new String(Files.readAllBytes(new File(FileUtils.getDirPath("crash"), name).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName="));
        assertTrue(log.contains("IllegalStateException: " + boom.getMessage()));
    }
}
