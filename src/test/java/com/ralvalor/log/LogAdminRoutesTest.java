/*
 * Exercises the admin log routes by posting each request twice, once as a JSON body and once as a
 * URL-encoded form, against seven ADMIN rows stored under a fresh search key before every test.
 * The rows come from saveRow in the shared context, so list, detail, dictionary and export answers
 * can be checked against values known in advance. The filter helper builds the time window and
 * key, post picks the encoding, and contents strips the key prefix so a page reads as row indexes.
 * Routes are tried with and without a ".do" suffix, and bad input is expected as a 500 whose JSON
 * message is the matching LogStatus description.
 */
package com.ralvalor.log;

import static com.ralvalor.TestSupport.code;
import static com.ralvalor.TestSupport.message;
import static com.ralvalor.TestSupport.ok;
import static com.ralvalor.TestSupport.postJson;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.enums.LogStatus;
import com.ralvalor.log.util.LogEnumUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The log admin routes of BasicLogController, each as a JSON and as a form post, on rows stored
 * the program's way.
 */
class LogAdminRoutesTest extends LogOnContext {
    private static final String BASE = "/admin/v1/basicLog/";
    /**
     * Each test loops over this array: true posts through TestSupport.postJson, false posts a
     * URL-encoded form, so every check runs once per encoding.
     */
    private static final boolean[] JSON_AND_FORM = {true, false};

    /**
     * Seven rows of one search key, a minute apart, newest first: k-0, k-3, k-6 failed; k-4 on
     * are of type 1102, the rest 1101.
     */
    private String key;
    /**
     * Creation time of row 0; row i is stored at newest minus i minutes, so row 6 is six minutes
     * older than row 0.
     */
    private long newest;

    @BeforeEach
    void rows() {
        // The random suffix gives each test its own search key, so the totals below count only the
        // seven rows stored here and not rows left by other tests.
        key = "lst" + UUID.randomUUID().toString().substring(0, 8);
        // An hour in the past keeps every row, including the extra detail row stored at newest,
        // before the moment the request is made.
        newest = System.currentTimeMillis() - HOUR;
        for (int i = 0; i < 7; i++) {
            // Worked values: i % 3 == 0 marks rows 0, 3 and 6 as FAIL; i < 4 gives rows 0 to 3
            // type 1101 and rows 4 to 6 type 1102.
            saveRow(key + "-" + i, i < 4 ? 1101 : 1102, i % 3 == 0 ? LogStatus.FAIL.getCode() : 0, newest - i * 60_000L);
        }
    }

    @Test
    void queryLogListPagesAndFilters() {
        for (boolean json : JSON_AND_FORM) {
            // The window from a day before newest up to newest covers all seven rows.
            Map<String, Object> req = filter(newest - DAY, newest);
            req.put("pageNo", 1);
            req.put("pageSize", 5);
            // The draw value is sent only in the form post; the JSON answer is expected to carry
            // draw 0 and the form answer to echo 3.
            if (!json) {
                req.put("draw", 3);
            }
            JSONObject page = JSON.parseObject(ok(post("queryLogList", req, json)));
            assertEquals(7, page.getIntValue("total"));
            assertEquals(json ? 0 : 3, page.getIntValue("draw"));
            // Page 1 of size 5 holds rows 0 to 4, newest first.
            assertEquals(Arrays.asList("0", "1", "2", "3", "4"), contents(page));
            assertEquals(LogEnumUtil.SYSTEM_LOGS.get(1101), page.getJSONArray("data").getJSONObject(0).getString("logTypeName"));

            // Page 2 holds the remaining two rows and is asked through the ".do" form of the
            // route.
            req.put("pageNo", 2);
            assertEquals(Arrays.asList("5", "6"), contents(JSON.parseObject(ok(post("queryLogList.do", req, json)))));

            req.put("pageNo", 1);
            // A status filter of 1 returns just the rows stored with the FAIL code.
            req.put("status", 1);
            assertEquals(Arrays.asList("0", "3", "6"), contents(JSON.parseObject(ok(post("queryLogList", req, json)))));
            // Status 0 with type 1102 keeps rows 4 and 5: row 6 is also 1102 but failed, so status
            // 0 filters to successful rows rather than dropping the filter.
            req.put("status", 0);
            req.put("logType", 1102);
            assertEquals(Arrays.asList("4", "5"), contents(JSON.parseObject(ok(post("queryLogList", req, json)))));

            // Both ends count: newest minus 5 minutes to newest minus 2 minutes returns rows 2, 3,
            // 4 and 5.
            Map<String, Object> range = filter(newest - 5 * 60_000L, newest - 2 * 60_000L);
            range.put("pageNo", 1);
            range.put("pageSize", 5);
            assertEquals(Arrays.asList("2", "3", "4", "5"), contents(JSON.parseObject(ok(post("queryLogList", range, json)))));
        }
    }

    @Test
    void missingOrBadArgumentsGetTheirOwnErrors() {
        for (boolean json : JSON_AND_FORM) {
            Map<String, Object> req = filter(newest - DAY, newest);
            req.put("pageSize", 5);
            // With pageSize set but no pageNo the page-number error comes first.
            assertError(LogStatus.LOG_PAGE_NO_ERROR, post("queryLogList", req, json));
            req.put("pageNo", 1);
            // A page size of 4 is refused while 5 is accepted elsewhere in this test.
            req.put("pageSize", 4);
            assertError(LogStatus.LOG_PAGE_SIZE_ERROR, post("queryLogList.do", req, json));
            req.put("pageSize", 5);
            // Keeping startTime but dropping endTime gives the incomplete-time error.
            req.remove("endTime");
            assertError(LogStatus.LOG_TIME_INCOMPLETE, post("queryLogList", req, json));
            assertError(LogStatus.LOG_ID_INCOMPLETE, post("queryLogDetail", new HashMap<>(), json));
            assertError(LogStatus.LOG_SYSTEM_CODE_INCOMPLETE, post("getLogDict.do", new HashMap<>(), json));

            // Export answers the same incomplete request without a 500 body: the code -1 and its
            // own message are read through TestSupport.
            ResponseEntity<byte[]> export = post("exportLog", req, json, byte[].class);
            assertEquals("-1", code(export));
            assertEquals("导出日志报表失败", message(export));
        }
    }

    @Test
    void queryLogDetailNamesTheTypeAndMethod() {
        // An eighth row with the same key is stored for the detail; saveRow sets requestMethod to
        // "4", which the answer is expected to name "GET", while bodies and costTime 3 come back
        // as stored.
        String id = saveRow(key + "-detail", 1101, 0, newest);
        for (boolean json : JSON_AND_FORM) {
            Map<String, Object> req = new HashMap<>();
            req.put("id", id);
            JSONObject detail = JSON.parseObject(ok(post(json ? "queryLogDetail" : "queryLogDetail.do", req, json)));
            assertEquals(id, detail.getString("id"));
            assertEquals("GET", detail.getString("requestMethod"));
            assertEquals(LogEnumUtil.SYSTEM_LOGS.get(1101), detail.getString("logTypeName"));
            assertEquals("req " + key + "-detail", detail.getString("requestBody"));
            assertEquals("res " + key + "-detail", detail.getString("responseBody"));
            assertEquals(3, detail.getIntValue("costTime"));
        }
    }

    @Test
    void getLogDictGivesEachSystemItsTypesByCode() {
        // For every listed system code LogEnumUtil must know at least one type, and the route must
        // list the same codes in ascending order, since the expected list is sorted.
        for (String systemCode : new String[]{"aoc", "mam", "mam_android", "rsb", "uaa", "msgs", "msgs_appClient",
                "msgs_serverClient", "upm"}) {
            List<Integer> expected = LogEnumUtil.getLogDicts(systemCode).stream().map(Dict::getCode).sorted()
                    .collect(Collectors.toList());
            assertTrue(expected.size() > 0, systemCode);
            for (boolean json : JSON_AND_FORM) {
                Map<String, Object> req = new HashMap<>();
                req.put("systemCode", systemCode);
                JSONArray dicts = JSON.parseArray(ok(post(json ? "getLogDict" : "getLogDict.do", req, json)));
                assertEquals(expected, dicts.stream().map(d -> ((JSONObject) d).getInteger("code")).collect(Collectors.toList()));
            }
        }
    }

    @Test
    void exportLogWritesTheSysLogSheet() throws Exception {
        for (boolean json : JSON_AND_FORM) {
            ResponseEntity<byte[]> res = post(json ? "exportLog" : "exportLog.do", filter(newest - DAY, newest), json, byte[].class);
            assertEquals("0", code(res));
            assertTrue(res.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).endsWith(".xls"));
            Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(res.getBody())).getSheet("sysLog");
            assertEquals(Arrays.asList("序号", "用户名称", "用户账号", "IP地址", "日志类型", "日志内容", "操作结果", "操作时间"),
                    cells(sheet.getRow(0)));
            // The last row index is 7: header row 0 plus the seven stored rows.
            assertEquals(7, sheet.getLastRowNum());
            List<String> first = cells(sheet.getRow(1));
            // Row 1 is the newest row k-0, numbered 1, of type 1101 and failed, so its result
            // column reads "失败".
            assertEquals(Arrays.asList("1", "user " + key + "-0", "u-" + key + "-0", "127.0.0.1",
                    LogEnumUtil.SYSTEM_LOGS.get(1101), key + "-0", "失败"), first.subList(0, 7));
            // The time column is text of the form yyyy-MM-dd HH:mm:ss.
            assertTrue(first.get(7).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), first.get(7));
            // Row 2 is k-1, stored with status 0, so it reads "成功".
            assertEquals("成功", cells(sheet.getRow(2)).get(6));
        }
    }

    @Test
    void answersEchoTheRequestCredentials() {
        // Credentials go in as request headers on a plain form post; the answer must carry the
        // same values back in its own headers.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.set("appCredential", "app-" + key);
        headers.set("userCredential", "user-" + key);
        ResponseEntity<String> res = rest.postForEntity(BASE + "getLogDict", new HttpEntity<>("systemCode=aoc", headers), String.class);
        ok(res);
        assertEquals("app-" + key, res.getHeaders().getFirst("appCredential"));
        assertEquals("user-" + key, res.getHeaders().getFirst("userCredential"));
    }

    private Map<String, Object> filter(long startTime, long endTime) {
        Map<String, Object> req = new HashMap<>();
        req.put("startTime", startTime);
        req.put("endTime", endTime);
        req.put("searchKey", key);
        return req;
    }

    private ResponseEntity<String> post(String route, Map<String, Object> req, boolean json) {
        return post(route, req, json, String.class);
    }

    /**
     * JSON posts serialize the map with fastjson; form posts turn each value into
     * String.valueOf(v), so a number such as pageNo 1 travels as "1".
     */
    private <T> ResponseEntity<T> post(String route, Map<String, Object> req, boolean json, Class<T> type) {
        if (json) {
            return postJson(rest, BASE + route, JSON.toJSONString(req), type);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        req.forEach((k, v) -> form.add(k, String.valueOf(v)));
        return rest.postForEntity(BASE + route, new HttpEntity<>(form, headers), type);
    }

    /**
     * Argument errors are expected as HTTP 500 with the LogStatus description in the body's
     * message field.
     */
    private static void assertError(LogStatus status, ResponseEntity<String> res) {
        assertEquals(500, res.getStatusCodeValue());
        assertEquals(status.getDesc(), JSON.parseObject(res.getBody()).getString("message"));
    }

    private List<String> contents(JSONObject page) {
        // Each logContent is key, a dash and the row index, so dropping key.length() + 1
        // characters turns key + "-3" into "3".
        return page.getJSONArray("data").stream().map(r -> ((JSONObject) r).getString("logContent").substring(key.length() + 1))
                .collect(Collectors.toList());
    }

    private static List<String> cells(Row row) {
        List<String> cells = new ArrayList<>();
        // Numeric cells are cast to long so the sequence number 1.0 reads "1"; any other cell is
        // read as a string.
        row.forEach(c -> cells.add(c.getCellType() == CellType.NUMERIC
                ? String.valueOf((long) c.getNumericCellValue()) : c.getStringCellValue()));
        return cells;
    }
}
