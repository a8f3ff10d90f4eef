package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMCS platform (集中管控), which cannot be had here. It accepts what the program
 * reports and keeps it so that a run or a test can read it back:
 * <pre>
 * any method /smcs/api/public/...  (xdja factory; the body must be a JSON array)
 *   -> {"code":"1","message":"success","data":{"receiptId":"&lt;generated&gt;","count":n}}
 *      a body that is not a JSON array -> {"code":"0","message":"..."}
 * any method /cmc/api/v1/...       (policeOne factory; any JSON body or none)
 *   -> {"code":0,"message":"success","data":{"id":"&lt;generated&gt;"}}
 * GET /received[?path=/exact/path] -> JSON array of what was received (all paths when none given),
 *   each {"seq":n,"time":ms,"method":"POST","path":"...","body":&lt;JSON or text&gt;}
 * </pre>
 * Every accepted request is also appended as one JSON line to {@code <receivedDir>/<path with
 * non-alphanumerics as _>.jsonl}. The receivedDir is the start argument (main: args[1], else system
 * property {@code stubs.smcs.received}, else {@code target/smcs-received}). Other paths: HTTP 404.
 */
public final class SmcsStub {

    private SmcsStub() {
    }

    public static HttpServer start(int port, Path receivedDir) {
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        try {
            Files.createDirectories(receivedDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + receivedDir, e);
        }
        return StubSupport.start(port, "smcs", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("/received".equals(path)) {
                Map<String, String> query = StubSupport.form(exchange);
                JSONArray result = new JSONArray();
                for (JSONObject entry : received) {
                    if (query.get("path") == null || query.get("path").equals(entry.getString("path"))) {
                        result.add(entry);
                    }
                }
                StubSupport.reply(exchange, 200, null, result);
                return;
            }
            boolean xdja = path.startsWith("/smcs/api/public/");
            if (!xdja && !path.startsWith("/cmc/api/v1/")) {
                StubSupport.reply(exchange, 404, null, "{\"code\":\"404\",\"message\":\"no such path\"}");
                return;
            }
            String text = StubSupport.body(exchange);
            Object body;
            try {
                body = text.trim().isEmpty() ? null : JSON.parse(text);
            } catch (RuntimeException e) {
                body = text;
            }
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            if (xdja && !(body instanceof JSONArray)) {
                result.put("code", "0");
                result.put("message", "body must be a JSON array");
                StubSupport.reply(exchange, 200, null, result);
                return;
            }
            JSONObject entry = new JSONObject(true);
            synchronized (received) {
                entry.put("seq", received.size() + 1);
                entry.put("time", System.currentTimeMillis());
                entry.put("method", exchange.getRequestMethod());
                entry.put("path", path);
                entry.put("body", body);
                received.add(entry);
                Files.write(receivedDir.resolve(path.substring(1).replaceAll("[^A-Za-z0-9]", "_") + ".jsonl"),
                        (entry.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            if (xdja) {
                result.put("code", "1");
                data.put("receiptId", UUID.randomUUID().toString().replace("-", ""));
                data.put("count", ((JSONArray) body).size());
            } else {
                result.put("code", 0);
                data.put("id", UUID.randomUUID().toString().replace("-", ""));
            }
            result.put("message", "success");
            result.put("data", data);
            StubSupport.reply(exchange, 200, null, result);
        });
    }

    /** Args: [port [receivedDir]]; defaults 18084, target/smcs-received. */
    public static void main(String[] args) {
        start(StubSupport.port(args, "stubs.smcs.port", 18084),
                StubSupport.dir(args, "stubs.smcs.received", "target/smcs-received"));
    }
}
