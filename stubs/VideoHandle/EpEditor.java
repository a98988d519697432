// Stand-in for EpMedia's VideoHandle.EpEditor: renders an EpVideo (its pictures drawn over it) into the output
// file on a thread of its own, handing the work on to the ffmpeg program of org.bytedeco:ffmpeg (standin.Ffmpeg).
package VideoHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Ffmpeg;

public class EpEditor {

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):([\\d.]+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):([\\d.]+)");

    public static void exec(final EpVideo video, final OutputOption output, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<>();
                args.add("-i");
                args.add(video.videoPath);
                StringBuilder filter = new StringBuilder();
                String last = "0:v";
                // Each picture goes in as a plain input, and its isAnimation flag is never read
                // here, unlike EpMedia, which adds a looping input option for an animated picture.
                for (int i = 0; i < video.draws.size(); i++) {
                    EpDraw d = video.draws.get(i);
                    args.add("-i");
                    args.add(d.picPath);
                    filter.append('[').append(i + 1).append(":v]scale=").append((int) d.picWidth).append(':')
                            .append((int) d.picHeight).append("[p").append(i).append("];[").append(last)
                            .append("][p").append(i).append("]overlay=").append(d.picX).append(':').append(d.picY)
                            .append("[v").append(i).append("];");
                    last = "v" + i;
                }
                if (filter.length() > 0) {
                    args.add("-filter_complex");
                    args.add(filter.substring(0, filter.length() - 1));
                    args.add("-map");
                    args.add("[" + last + "]");
                    args.add("-map");
                    args.add("0:a?");
                }
                args.add(output.outPath);
                final double[] duration = {0};
                boolean ok;
                try {
                    ok = Ffmpeg.run(line -> {
                        Matcher m = DURATION.matcher(line);
                        if (m.find()) duration[0] = seconds(m);
                        m = TIME.matcher(line);
                        if (m.find() && duration[0] > 0) {
                            listener.onProgress((float) Math.min(1, seconds(m) / duration[0]));
                        }
                    }, args.toArray(new String[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "EpEditor").start();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
