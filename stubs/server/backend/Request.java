/*
 * Stand-in for the school backend: one request's servlet, form or query fields and uploaded files.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one request from an HttpExchange, taking the servlet name from the path after its last
 * slash. Query fields are read first and body fields second, so a body field with the same name
 * replaces the query one. The body is split as multipart when the Content-Type says so, and is
 * otherwise read as a URL-encoded form. For a file part, only its field name, file name and byte
 * count are kept.
 */
public class Request {
    public final String method;
    public final String path;
    public final String servlet;
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** Uploaded files: field name, file name and size of each part. */
    public final List<Upload> files = new ArrayList<>();

    public static class Upload {
        public final String field;
        public final String fileName;
        public final int size;

        Upload(String field, String fileName, int size) {
            this.field = field;
            this.fileName = fileName;
            this.size = size;
        }
    }

    private Request(String method, String path) {
        this.method = method;
        this.path = path;
        this.servlet = path.substring(path.lastIndexOf('/') + 1);
    }

    public String type() {
        return get("type");
    }

    /** The field's value, or "" when it was not sent. */
    public String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body into text fields and file parts (latin-1 keeps bytes one to one). */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                r.files.add(new Upload(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content.length()));
            } else {
                r.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        return head.substring(start, head.indexOf('"', start));
    }
}
