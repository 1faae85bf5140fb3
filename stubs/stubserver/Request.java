/*
 * Part of the server stand-in (see StubServer): one call's parameters, uploaded files and the
 * member its access_token names.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Request {
    private final StubServer server;
    private final Map<String, String> params;
    /** Uploaded files by parameter name, as the paths the app reads (see image()). */
    private final Map<String, List<String>> files = new LinkedHashMap<>();

    Request(StubServer server, String rawQuery, HttpExchange exchange) throws IOException {
        this.server = server;
        params = StubServer.parseForm(rawQuery);
        byte[] body = StubServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            params.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headStart = at + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            String name = header(head, "name");
            String fileName = header(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (fileName != null) {
                String stored = UUID.randomUUID() + fileName.replaceAll("^.*(\\.[A-Za-z0-9]+)$|^.*$", "$1");
                Files.write(new File(server.uploads, stored).toPath(), content);
                files.computeIfAbsent(name, k -> new ArrayList<>()).add("\\upload\\" + stored);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String header(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be there and not blank. */
    public String required(String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.Fail("缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("参数" + name + "有误");
        }
    }

    /**
     * The stored paths of the images uploaded under this name, in the server's own form
     * (backslashes, as StrUtils.replaceImgUrl expects), or an empty list.
     */
    public List<String> images(String name) {
        return files.getOrDefault(name, new ArrayList<>());
    }

    /** The member the access_token names; an unknown or missing token answers code 401. */
    public Store.Member member() {
        Store.Member member = server.store.memberByToken(params.get("access_token"));
        if (member == null) {
            throw new StubServer.Fail(401, "登录已过期，请重新登录");
        }
        return member;
    }

    public Store store() {
        return server.store;
    }
}
