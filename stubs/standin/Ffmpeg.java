// Helper of the stand-ins for the video SDKs (VideoHandle's EpEditor, LanSong's VideoEditor): runs the ffmpeg
// program that the served package org.bytedeco:ffmpeg ships for linux-x86_64 and linux-arm64 (the jar of this
// machine's platform must be on the class path). The program and its libraries are unpacked once into the temp
// folder. Its libraries need the system's libpulse.so.0 (Debian package libpulse0).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Ffmpeg {

    private static File program;

    private Ffmpeg() {
    }

    /** The ffmpeg program for this machine, unpacked with its libraries. */
    public static synchronized File program() throws IOException {
        if (program != null) return program;
        String arch = System.getProperty("os.arch");
        String platform = "linux-" + (arch.equals("aarch64") || arch.equals("arm64") ? "arm64" : "x86_64");
        String prefix = "org/bytedeco/ffmpeg/" + platform + "/";
        URL url = Ffmpeg.class.getClassLoader().getResource(prefix + "ffmpeg");
        if (url == null) throw new IOException("org.bytedeco:ffmpeg for " + platform + " is not on the class path");
        JarURLConnection connection = (JarURLConnection) url.openConnection();
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
            File dir = new File(System.getProperty("java.io.tmpdir"),
                    "ffmpeg-" + new File(jar.getName()).getName() + "-" + new File(jar.getName()).length());
            dir.mkdirs();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                String name = entry.getName().substring(Math.min(prefix.length(), entry.getName().length()));
                if (!entry.getName().startsWith(prefix) || entry.isDirectory() || name.startsWith("libjni")) continue;
                File file = new File(dir, name);
                if (file.length() != entry.getSize()) {
                    File tmp = File.createTempFile(name, ".part", dir);
                    try (InputStream in = jar.getInputStream(entry)) {
                        Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                }
                file.setExecutable(true);
                if (name.endsWith(".so")) linkBySoname(file);
            }
            program = new File(dir, "ffmpeg");
            return program;
        }
    }

    /** An unversioned library (libva.so) is asked for by its soname (libva.so.2): link that name to it. */
    private static void linkBySoname(File lib) throws IOException {
        String bytes = new String(Files.readAllBytes(lib.toPath()), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile(Pattern.quote(lib.getName()) + "\\.[0-9]+\u0000").matcher(bytes);
        if (!m.find()) return;
        File link = new File(lib.getParentFile(), m.group().substring(0, m.group().length() - 1));
        try {
            if (!link.exists()) Files.createSymbolicLink(link.toPath(), lib.toPath().getFileName());
        } catch (FileAlreadyExistsException raced) {
            // another process made it
        }
    }

    /** Runs ffmpeg -y with these arguments, handing each line it prints to lines; true when it succeeded. */
    public static boolean run(Consumer<String> lines, String... args) throws IOException, InterruptedException {
        File ffmpeg = program();
        List<String> command = new ArrayList<>(Arrays.asList(ffmpeg.getPath(), "-y", "-hide_banner", "-nostdin"));
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        pb.environment().put("LD_LIBRARY_PATH", ffmpeg.getParent());
        Process p = pb.start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
                if (lines != null) lines.accept(line);
            }
        }
        int code = p.waitFor();
        if (code != 0) System.err.println("ffmpeg " + command.subList(4, command.size()) + " exited " + code + ":\n" + out);
        return code == 0;
    }
}
