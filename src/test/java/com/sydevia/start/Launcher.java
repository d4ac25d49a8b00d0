package com.sydevia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test-compile exec:java`.
 * Robolectric needs its JUnit runner to set up the Android sandbox, so the start runs as one launch.
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
