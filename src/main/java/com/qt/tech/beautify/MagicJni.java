/*
 * Loads the native MagicBeautify library when this class is first initialised.
 */
package com.qt.tech.beautify;

public class MagicJni {

    static {

        System.loadLibrary("MagicBeautify");

    }
}
