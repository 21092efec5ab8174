/*
 * Global static switches: ads start enabled and the pro check active.
 */
package com.soltazo.music;

public class AppConfig {
    public static boolean adsEnabled = true;
    public static boolean proCheckDisabled = false;
}
