/*
 * Stands in for the bank's open-API server, for tries and tests on this machine only (127.0.0.1).
 * Every reply is {"Data":{"retCode":..,"retMsg":..,...}}. Details come from a data file (a JSON
 * array of rows), read again on each call; uploaded files and submitted remittances are kept in
 * memory, and "approve" sets a remittance's status as the bank's approvers would.
 * Start: java stubbank.StubBank <port> <data file>
 */
package stubbank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubBank {
    private final HttpServer server;
    private final Path dataFile;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> remittances = new ConcurrentHashMap<>();
    private final AtomicInteger fileCount = new AtomicInteger();

    public StubBank(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubBank bank = new StubBank(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("stub bank listening on http://127.0.0.1:" + bank.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A kept remittance as it was submitted, with its status; null when there is none. */
    public JSONObject getRemittance(String serialNo) {
        return remittances.get(serialNo);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
        String service = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            if ("/file/fileUpload".equals(service)) {
                reply = upload(body);
            } else if ("/approve".equals(service)) {
                reply = approve(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else {
                JSONObject data = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("Data");
                if ("/accInfo/queryAccDetail".equals(service)) {
                    reply = queryAccDetail(data);
                } else if ("/tmsForex/easyRemitSubmit".equals(service)) {
                    reply = submit(data);
                } else if ("/tmsForex/easyRemitQuery".equals(service)) {
                    reply = query(data);
                } else {
                    reply = result("0001", "no such service: " + service);
                }
            }
        } catch (Exception e) {
            reply = result("9999", String.valueOf(e));
        }
        byte[] out = new JSONObject().fluentPut("Data", reply).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * The rows of the listed accounts dated beginDate..endDate (today without them), one page. A
     * page with no rows carries no list field, as the bank answers for an account without any.
     */
    private JSONObject queryAccDetail(JSONObject data) throws IOException {
        if (isEmpty(data.getString("custId"))) {
            return result("1003", "custId is empty");
        }
        String today = LocalDate.now().toString();
        String begin = isEmpty(data.getString("beginDate")) ? today : data.getString("beginDate");
        String end = isEmpty(data.getString("endDate")) ? today : data.getString("endDate");
        JSONArray accounts = data.getJSONArray("bankAccList");
        List<Object> rows = new ArrayList<>();
        for (Object item : JSON.parseArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))) {
            JSONObject row = (JSONObject) item;
            String date = row.getString("transTime").substring(0, 10);
            if (accounts.contains(row.getString("bankAcc")) && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                rows.add(row);
            }
        }
        int size = data.getIntValue("pageSize");
        int from = Math.min(rows.size(), (data.getIntValue("currentPage") - 1) * size);
        List<Object> page = rows.subList(from, Math.min(rows.size(), from + size));
        return page.isEmpty() ? result("0000", "ok") : result("0000", "ok").fluentPut("list", page);
    }

    private JSONObject upload(byte[] body) {
        if (body.length == 0) {
            return result("9003", "the file is empty");
        }
        String code = "F" + fileCount.incrementAndGet();
        files.put(code, body);
        return result("0000", "ok").fluentPut("fileUploadCode", code);
    }

    private JSONObject submit(JSONObject data) {
        String serialNo = data.getString("serialNo");
        boolean transferType = !isEmpty(data.getString("transferType"));
        if (isEmpty(data.getString("custId"))) {
            return result("1003", "custId is empty");
        } else if (remittances.containsKey(serialNo)) {
            return result("2001", "serialNo " + serialNo + " was submitted before");
        } else if ("1".equals(data.getString("remitType")) && !transferType) {
            return result("2004", "transferType is required for remitType 1");
        } else if ("2".equals(data.getString("remitType")) && transferType) {
            return result("2006", "transferType is not allowed for remitType 2");
        } else if ("02".equals(data.getString("payMode")) && isEmpty(data.getString("estimateDate"))) {
            return result("2008", "estimateDate is required for payMode 02");
        }
        JSONArray codes = data.getJSONArray("fileUploadCodes");
        for (int i = 0; codes != null && i < codes.size(); i++) {
            if (!files.containsKey(codes.getString(i))) {
                return result("2010", "no uploaded file " + codes.getString(i));
            }
        }
        remittances.put(serialNo, data.fluentPut("status", "3"));
        return result("0000", "accepted");
    }

    private JSONObject query(JSONObject data) {
        JSONObject remittance = remittances.get(data.getString("serialNo"));
        if (remittance == null) {
            return result("2002", "no remittance " + data.getString("serialNo"));
        }
        return result("0000", "ok").fluentPut("status", remittance.getString("status"));
    }

    private JSONObject approve(JSONObject request) {
        JSONObject remittance = remittances.get(request.getString("serialNo"));
        if (remittance == null) {
            return result("2002", "no remittance " + request.getString("serialNo"));
        }
        remittance.put("status", request.getString("status"));
        return result("0000", "ok");
    }

    private static JSONObject result(String retCode, String retMsg) {
        return new JSONObject().fluentPut("retCode", retCode).fluentPut("retMsg", retMsg);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
