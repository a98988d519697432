/*
 * Unlike the upToken in Data, upToken here is a list of strings.
 */
package com.qt.tech.entity;

import java.util.List;

/**
 * TOUXIANG_TOKEN type 6 的返回：举报截图的四个上传凭证
 */
public class ReportToken {
    public boolean success;
    public String message;
    public List<String> upToken;
}
