// Stand-in for the app's backend server: one request as the stand-in's endpoints see it (query, form and multipart
// parameters, uploaded files, headers, the signed-in user).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Req {

    /** A file sent as a multipart part. */
    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    private final HttpExchange ex;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        if (type == null || body.length == 0) return;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(new String(body, ISO_8859_1), boundary.group(1));
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Upload file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The user whose token is in the X-AUTH-TOKEN header, or null. */
    public Store.User user() {
        return Store.userByToken(header("X-AUTH-TOKEN"));
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) params.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** body holds the raw bytes as ISO-8859-1 chars, so each part's bytes come back unchanged. */
    private void parseMultipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("--")) break;
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = new String(part.substring(0, sep).getBytes(ISO_8859_1), UTF_8);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = find(head, ";\\s*name=\"([^\"]*)\"");
            String filename = find(head, ";\\s*filename=\"([^\"]*)\"");
            if (name == null) continue;
            if (filename != null) {
                files.put(name, new Upload(filename, find(head, "(?i)content-type:\\s*(\\S+)"), content.getBytes(ISO_8859_1)));
            } else {
                params.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }
}
