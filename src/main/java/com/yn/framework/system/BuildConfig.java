package com.yn.framework.system;

/**
 * The backend's address, the system property "yn.host"; by default a server on this machine.
 */
public class BuildConfig {
    public static final String DEFAULT_HOST = "http://127.0.0.1:8866/";

    public static String getHost(int index) {
        return System.getProperty("yn.host", DEFAULT_HOST);
    }
}
