/*
 * Generic response bean whose data is a bare string.
 */
package com.qt.tech.entity;

/**
 * 通用返回：成功标志、提示和一段文字结果
 */
public class DataString {
    public boolean success;
    public String message;
    public String data;
}
