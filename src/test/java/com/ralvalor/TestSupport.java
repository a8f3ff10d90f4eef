package com.ralvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;

/**
 * For the tests of every part: a stand-in's loopback URL put in a setting before the context
 * starts, waiting for a condition, HMAC-SM3, and JSON posts whose answer carries the "code" and
 * (URL-encoded) "message" headers the program sets.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Puts the started stand-in's URL in the setting and gives the stand-in back. */
    public static HttpServer serve(DynamicPropertyRegistry registry, String setting, HttpServer server) {
        registry.add(setting, () -> url(server));
        return server;
    }

    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }

    /** HMAC-SM3 of the data's UTF-8 bytes, worked out apart from the program. */
    public static byte[] hmacSm3(byte[] key, String data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    public static <T> ResponseEntity<T> postJson(TestRestTemplate rest, String path, String json, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(path, new HttpEntity<>(json, headers), type);
    }

    public static String code(ResponseEntity<?> response) {
        return response.getHeaders().getFirst("code");
    }

    public static String message(ResponseEntity<?> response) {
        try {
            return URLDecoder.decode(response.getHeaders().getFirst("message"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body of a successful answer: status 200, code "0", message "成功". */
    public static String ok(ResponseEntity<String> response) {
        assertEquals(200, response.getStatusCodeValue(), response.getBody());
        assertEquals("0", code(response), message(response));
        assertEquals("成功", message(response));
        return response.getBody();
    }
}
