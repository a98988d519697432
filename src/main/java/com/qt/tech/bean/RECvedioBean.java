/*
 * Response model holding a success flag, hash_name and upToken behind accessors; unset strings are
 * null and success is false.
 */
package com.qt.tech.bean;

public class RECvedioBean {

    private String hash_name;
    private boolean success;
    private String upToken;

    public String getHash_name() {
        return hash_name;
    }

    public void setHash_name(String hash_name) {
        this.hash_name = hash_name;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }
}
