package com.tormedex.manager;

import backend.BackendServer;

import com.tormedex.manager.network.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start command (see README): starts the backend stand-in on a free loopback port and points the app's
 * hosts at it, launches the app as the launcher does, then walks the steps given in
 * -Dsteps, separated by ';': "tap:<id name or text>", "type:<id name>=<text>", "back", "allow:<permissions>"
 * (the user allows them in the system settings), "locate:<latitude>,<longitude>[,<place name>]" (the device's
 * position), "pick:<file>" (the next file another app is asked for), "sms:<id name>" (the last SMS code typed
 * there), "pair:<printer name>" (a Bluetooth printer paired). After the start and
 * after each step it prints the activity shown and its texts, and writes a PNG into target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
        AppDriver app = new AppDriver(backend);
        File screens = new File("target/screens");
        try {
            app.start();
            app.show(screens);
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("-> " + step);
                if (step.equals("back")) {
                    app.back();
                } else if (step.startsWith("tap:")) {
                    app.tap(step.substring(4));
                } else if (step.startsWith("type:") && step.contains("=")) {
                    String target = step.substring(5, step.indexOf('='));
                    app.type(target, step.substring(step.indexOf('=') + 1));
                } else if (step.startsWith("allow:")) {
                    app.allow(step.substring(6).split(","));
                } else if (step.startsWith("locate:") && step.contains(",")) {
                    String[] place = step.substring(7).split(",", 3);
                    app.locate(Double.parseDouble(place[0]), Double.parseDouble(place[1]), place.length > 2 ? place[2] : "");
                } else if (step.startsWith("pick:")) {
                    app.pick(new File(step.substring(5)).getAbsoluteFile());
                } else if (step.startsWith("sms:")) {
                    app.sms(step.substring(4));
                } else if (step.startsWith("pair:")) {
                    app.pair(step.substring(5));
                } else {
                    throw new IllegalArgumentException("unknown step: " + step);
                }
                app.show(screens);
            }
        } finally {
            app.close();
            backend.stop();
            System.clearProperty(HttpClient.BACKEND_PROPERTY);
        }
    }
}
