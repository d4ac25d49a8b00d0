/*
 * Loads the system build.prop file into a Properties table and answers key lookups from it;
 * getInstance creates one shared object on first call and returns it afterwards.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 从build.prop中读取系统属性
 */
public class BuildProp {
    public static BuildProp instance = null;
    public Properties props = null;

    public BuildProp() throws IOException {
        props = new Properties();
        FileInputStream properFile = new FileInputStream(
                new File(Environment.getRootDirectory(), "build.prop"));
        props.load(properFile);
        properFile.close();
    }

    public static BuildProp getInstance() throws IOException {
        // If construction throws, instance stays null, so the next call tries to load the file
        // again.
        if (instance == null) {
            instance = new BuildProp();
        }
        return instance;
    }

    public boolean hasProperty(Object key) {
        return props.containsKey(key);
    }

    /**
     * Returns null when build.prop has no such key.
     */
    public String getProperty(String key) {
        String value = props.getProperty(key);
        return value;
    }

}
