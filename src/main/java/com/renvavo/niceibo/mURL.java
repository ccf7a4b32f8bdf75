/*
 * Holds the panel server's base address as one shared constant.
 */
package com.renvavo.niceibo;

public class mURL {
    // The panel server's base address: this machine, as the real one is not in the files.
    public static final String mPanelURL = "http://localhost/";
}
