// Stand-in for the native Breakpad crash reporter. No crash handler is installed and no dump is
// written.
package com.online.breakpad;

public class BreakpadInit {
    public static void initBreakpad(String dumpPath) {
    }
}
