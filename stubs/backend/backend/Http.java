package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Stand-in for the backends' HTTP layer (part of the backend stand-in, see BackendServer): one
 * request as the app's Retrofit interfaces send it (query, url-encoded form, multipart body,
 * headers) and one reply.
 */
final class Http {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {
    }

    /** One route's work. The matcher holds the path's groups. */
    interface Handler {
        Reply handle(Req req, Matcher path) throws Exception;
    }

    /** Thrown by a handler to answer at once, e.g. 401 for a missing or invalid token. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** A part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final Map<String, Part> parts;
        final Map<String, String> headers;
        final byte[] body;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getRawPath();
            query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            body = readAll(exchange.getRequestBody());
            String type = header("content-type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else {
                form = new HashMap<>();
            }
            parts = type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") ? parseMultipart(type, body) : new HashMap<>();
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The Authorization header, or null when none was sent. */
        String auth() {
            String value = header("Authorization");
            return value == null || value.isEmpty() ? null : value;
        }

        /** A form field, else a multipart text part, else a query parameter. */
        String param(String name) {
            List<String> values = form.get(name);
            if (values != null && !values.isEmpty()) return values.get(0);
            Part part = parts.get(name);
            if (part != null && part.fileName == null) return part.text();
            values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = form.get(name);
            if (values == null) values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        boolean has(String name) {
            return param(name) != null;
        }

        String str(String name, String def) {
            String value = param(name);
            return value == null ? def : value;
        }

        long num(String name, long def) {
            String value = param(name);
            if (value == null || value.isEmpty()) return def;
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String name, double def) {
            String value = param(name);
            if (value == null || value.isEmpty()) return def;
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String name) {
            String value = param(name);
            return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** An error whose body is a bare JSON string, e.g. "invalid-otp", as the account screens read it. */
        static Reply error(int status, String code) {
            return json(status, new JsonPrimitive(code));
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }

        static Reply bytes(String contentType, byte[] data) {
            return new Reply(200, contentType, data);
        }
    }

    static Map<String, List<String>> parseUrlEncoded(String text) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart body on its boundary; each part keeps its name, file name and bytes. */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) parts.put(name, new Part(name, fileName, type, data));
            pos = next;
        }
        return parts;
    }

    private static String attribute(String line, String key) {
        Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
