/*
 * Holds one URL string, set directly or by constructor.
 */
package com.qt.tech.bean;

public class Bean {
    public String url;

    public Bean() {
    }

    public Bean(String url) {
        this.url = url;
    }
}
