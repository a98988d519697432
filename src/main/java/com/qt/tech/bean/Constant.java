package com.qt.tech.bean;

public class Constant {
    public static  final String NAME="AudioEdit";

    public final static boolean Debug=false;

    public final static int NormalMaxProgress=100;

    public final static int OneSecond=1000;//一秒
    /**
     * 这个标志表示 两个声音混音的时候。 是以大端。还是以小端的编码方式。
     * 默认情况下为小端,也就是false。
     *   同时在本例中， 也没有开放这个功能。。。默认就OK
     */
    public  static boolean isBigEnding=false;

    /**
     * At these export settings, one second of PCM is 44100 samples × 2 bytes × 2 channels = 176400
     * bytes.
     */
    public  static final int ExportSampleRate=44100; // 导出频率 一般都是   44.1kHz 。 44.1*1000 这就是
    public  static  final  int ExportByteNumber=2;     // 导出字节数, 2 是16位, 也就是采样精度, 当然也有8bit的, 尤其是早期声卡
    public  static  final  int ExportChannelNumber=2; // 导出通道数, 2是立体声, 1是单声道
    /**PCM的文件后缀*/
    public static String SUFFIX_PCM = ".pcm";
    public static String SUFFIX_WAV = ".wav";

}
