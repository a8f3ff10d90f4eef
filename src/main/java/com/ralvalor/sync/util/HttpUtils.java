/*
 * Thin builder over Apache HttpClient 4. A factory picks the method and URL, the add methods fill
 * headers and the one entity of a single request and return the same builder, and execute sends it
 * with timeouts from Consts. It then reads the whole body as text and returns a ResponseWrap. Each
 * execute opens and closes its own client, so nothing is pooled between calls.
 */
package com.ralvalor.sync.util;

import com.alibaba.fastjson.JSON;
import com.ralvalor.sync.bean.common.Consts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具(httpclient 4)，超时时间取自Consts。
 * 用法：HttpUtils.createPost(url).addHeader(map).addJsonBody(body).execute().getString()
 */
public class HttpUtils {

    /**
     * Only the static factories create builders.
     */
    private HttpUtils() {
    }

    public static PostUtil createPost(String url) {
        return new PostUtil(url);
    }

    /**
     * 表单提交(application/x-www-form-urlencoded)
     */
    public static PostUtil createForm(String url) {
        // Builds the same POST as createPost; the url-encoded form entity and its content type
        // come only from a later addParameters call.
        return new PostUtil(url);
    }

    public static RequestUtil createGet(String url) {
        return new RequestUtil("GET", url);
    }

    public static RequestUtil createPut(String url) {
        return new RequestUtil("PUT", url);
    }

    public static RequestUtil createDelete(String url) {
        return new RequestUtil("DELETE", url);
    }

    /**
     * Wraps one request that every add method mutates in place. addJsonBody and addParameters both
     * set the single entity, so whichever is called last wins.
     */
    public static class RequestUtil {

        private final HttpEntityEnclosingRequestBase request;

        RequestUtil(final String method, String url) {
            // An anonymous subclass of the entity-enclosing base lets any verb, GET and DELETE
            // included, carry a body, and getMethod reports the captured method string.
            request = new HttpEntityEnclosingRequestBase() {
                @Override
                public String getMethod() {
                    return method;
                }
            };
            // A malformed URL fails here, when the builder is created, with
            // IllegalArgumentException.
            request.setURI(java.net.URI.create(url));
        }

        public RequestUtil addHeader(Map<String, String> headers) {
            if (headers != null) {
                // setHeader replaces any header of the same name, so a later map overrides earlier
                // values; a null map is skipped.
                headers.forEach(request::setHeader);
            }
            return this;
        }

        /**
         * body为null时不发送请求体，字符串原样发送，其他对象序列化为json
         */
        public RequestUtil addJsonBody(Object body) {
            if (body != null) {
                // Example: the String "{\"a\":1}" is sent as is, while a Map holding a=1 is
                // serialized by fastjson to the same text.
                String json = body instanceof String ? (String) body : JSON.toJSONString(body);
                // ContentType.APPLICATION_JSON sets the content type to application/json with
                // UTF-8, replacing any entity set before.
                request.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
            }
            return this;
        }

        public RequestUtil addParameters(Map<String, String> parameters) {
            List<NameValuePair> pairs = new ArrayList<>();
            if (parameters != null) {
                parameters.forEach((name, value) -> pairs.add(new BasicNameValuePair(name, value)));
            }
            // Runs even for a null map, sending an empty form that replaces any JSON body.
            // Example: a=1 and b="x y" become a=1&b=x+y in UTF-8.
            request.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
            return this;
        }

        /**
         * 执行请求并读取完整响应；连接失败等IO异常以UncheckedIOException抛出
         */
        public ResponseWrap execute() {
            // The timeouts are read from Consts at each execute, so changes there apply to the
            // next request.
            request.setConfig(RequestConfig.custom()
                    .setConnectionRequestTimeout(Consts.requestTimeout)
                    .setConnectTimeout(Consts.connectTimeout)
                    .setSocketTimeout(Consts.socketTimeout)
                    .build());
            // The client and response are closed together when the block ends, so the body must be
            // read inside it.
            try (CloseableHttpClient client = HttpClients.createDefault();
                 CloseableHttpResponse response = client.execute(request)) {
                // A response with no entity gives a null body; UTF-8 is used when the response
                // names no charset.
                String body = response.getEntity() == null ? null
                        : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                // Any status, 4xx and 5xx included, comes back as a normal result, so callers must
                // check statusCode themselves.
                return new ResponseWrap(response.getStatusLine().getStatusCode(), response.getAllHeaders(), body);
            } catch (IOException e) {
                // The message names the method and URI, and the IOException is kept as the cause.
                throw new UncheckedIOException(request.getMethod() + " " + request.getURI() + " 请求失败", e);
            }
        }
    }

    /**
     * Differs from RequestUtil only by fixing the method to POST.
     */
    public static class PostUtil extends RequestUtil {

        PostUtil(String url) {
            super("POST", url);
        }
    }

    /**
     * Fixed snapshot of one response, built after the body has been fully read.
     */
    public static class ResponseWrap {

        private final int statusCode;

        private final Header[] headers;

        private final String body;

        ResponseWrap(int statusCode, Header[] headers, String body) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.body = body;
        }

        public int statusCode() {
            return statusCode;
        }

        public String getString() {
            return body;
        }

        public String getHeaderValue(String name) {
            // Case-insensitive linear scan that returns the first match, so only the first of
            // repeated headers is seen; returns null when the header is absent.
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase(name)) {
                    return header.getValue();
                }
            }
            return null;
        }
    }
}
