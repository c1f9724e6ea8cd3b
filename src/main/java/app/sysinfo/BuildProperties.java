/*
 * Loads the system partition's build.prop file into a Properties table once, when create() runs,
 * and answers every later lookup from that in-memory copy.
 */
package app.sysinfo;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {

    private final Properties properties;


    private BuildProperties() throws IOException {
        properties = new Properties();
        // Try-with-resources closes the stream even if load fails; any IOException propagates out
        // of create().
        try (FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(fis);
        }
    }

    public static BuildProperties create() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

}
