/*
 * Mixing settings for one audio track, plus a PCM file path.
 */
package com.qt.tech.bean;

public class ComposeInfo {
    /**此音频的路径*/
     public String audioPath;
    /**合成时的权重*/
     public float weight;

    /***要偏移的时间*/
    public float offsetSeconds;

    public String pcmPath;
}
