package stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the cross-network peer (the same service on the other network), which cannot be had
 * here. It answers TableDataSyncTask from the data files {@code <dataDir>/peer/<tableName>.json}
 * (a JSON array of rows keyed by column name; a table without a file has no rows):
 * <pre>
 * POST /admin/v1/syncData/syncTableData(.do)
 *   body  [{"tableName","primaryKey","syncMode","lastOrderField","lastOrderFieldValue","pageSize","pageNo"}]
 *   reply header code: 0, body [{"tableName","primaryKey","page":{"total","pageNo","pageSize","data":[{COL:val}]}}]
 * </pre>
 * syncMode "2" (incremental): rows whose lastOrderField is greater than lastOrderFieldValue (all rows
 * when no value is given), ordered by lastOrderField (numbers compared as numbers, column names in
 * any case), page pageNo of pageSize, total = all matching rows. Any other syncMode is a full reload:
 * every row in one page. tableName and primaryKey are echoed. A body that is not a JSON array, or a
 * table name other than [A-Za-z0-9_]+, gets code 400 and a URL-encoded message header.
 */
public final class PeerStub {

    private PeerStub() {
    }

    public static HttpServer start(int port, Path dataDir) {
        Path dir = dataDir.resolve("peer");
        return StubSupport.start(port, "peer", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!"/admin/v1/syncData/syncTableData.do".equals(path) && !"/admin/v1/syncData/syncTableData".equals(path)) {
                StubSupport.reply(exchange, 404, null, "{}");
                return;
            }
            Object body = StubSupport.jsonBody(exchange);
            if (!(body instanceof JSONArray)) {
                StubSupport.replyCode(exchange, "400", "请求体须为数组", "[]");
                return;
            }
            JSONArray configs = (JSONArray) body;
            JSONArray result = new JSONArray();
            for (int i = 0; i < configs.size(); i++) {
                JSONObject config = configs.getJSONObject(i);
                String tableName = config.getString("tableName");
                if (tableName == null || !tableName.matches("[A-Za-z0-9_]+")) {
                    StubSupport.replyCode(exchange, "400", "表名不合法:" + tableName, "[]");
                    return;
                }
                List<JSONObject> rows = StubSupport.rows(dir.resolve(tableName.toLowerCase() + ".json"));
                String orderField = config.getString("lastOrderField");
                int pageNo = 1;
                int pageSize = rows.size();
                if ("2".equals(config.getString("syncMode"))) {
                    if (orderField != null && !orderField.isEmpty()) {
                        rows = StubSupport.newer(rows, orderField, config.get("lastOrderFieldValue"));
                    }
                    pageNo = StubSupport.intValue(config.get("pageNo"), 1);
                    pageSize = StubSupport.intValue(config.get("pageSize"), 0);
                }
                JSONObject page = new JSONObject();
                page.put("total", rows.size());
                page.put("pageNo", pageNo);
                page.put("pageSize", pageSize);
                page.put("data", StubSupport.page(rows, pageNo, pageSize));
                JSONObject item = new JSONObject();
                item.put("tableName", tableName);
                item.put("primaryKey", config.getString("primaryKey"));
                item.put("page", page);
                result.add(item);
            }
            StubSupport.replyCode(exchange, "0", "success", result);
        });
    }

    /** Args: [port [dataDir]]; defaults 18085, stubs/data. */
    public static void main(String[] args) {
        start(StubSupport.port(args, "stubs.peer.port", 18085), StubSupport.dir(args, "stubs.data", "stubs/data"));
    }
}
