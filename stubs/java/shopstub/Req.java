// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// One request: its parameters merged from the query string, a form body and a JSON body.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Req {
    final Store store;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> replyHeaders = new LinkedHashMap<>();
    String pathArg = "";
    String session = "";

    Req(Store store, String rawQuery, String contentType, byte[] body, String cookie) {
        this.store = store;
        if (rawQuery != null) form(rawQuery);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType.contains("json") || text.startsWith("{")) {
            try {
                json(JSON.parse(text), "", true);
            } catch (RuntimeException e) {
                throw new Fail("请求内容不是有效的JSON");
            }
        } else if (!contentType.startsWith("multipart/") && !text.isEmpty()) {
            form(text);
        }
        // a field whose value is a JSON object text adds that object's keys (never overwriting)
        for (Map.Entry<String, String> e : new ArrayList<>(params.entrySet())) {
            String v = e.getValue();
            if (v.startsWith("{") && v.endsWith("}")) {
                try {
                    json(JSON.parseObject(v), "", false);
                } catch (RuntimeException ignored) {
                    // not JSON after all: keep the text as it is
                }
            }
        }
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("JSESSIONID=")) session = c.substring(11);
            }
        }
    }

    private void form(String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)), true);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void json(Object o, String prefix, boolean overwrite) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                json(e.getValue(), prefix.isEmpty() ? e.getKey() : prefix + "." + e.getKey(), overwrite);
            }
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) json(a.get(i), prefix + "[" + i + "]", overwrite);
        } else if (o != null) {
            put(prefix, o.toString(), overwrite);
        }
    }

    /** Missing, "" and "null" all mean absent. */
    private void put(String k, String v, boolean overwrite) {
        if (k.isEmpty() || v == null || v.trim().isEmpty() || v.trim().equals("null")) return;
        if (overwrite || !params.containsKey(k)) params.put(k, v.trim());
    }

    String get(String k) {
        return params.get(k);
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    String need(String k) {
        String v = params.get(k);
        if (v == null) throw new Fail("缺少参数 " + k);
        return v;
    }

    int num(String k, int def) {
        try {
            return params.containsKey(k) ? Integer.parseInt(params.get(k)) : def;
        } catch (NumberFormatException e) {
            throw new Fail("参数 " + k + " 不是整数");
        }
    }

    long orderCode() {
        try {
            return Long.parseLong(need("orderCode"));
        } catch (NumberFormatException e) {
            throw new Fail("订单不存在");
        }
    }

    /** The member named by memberId; refused as a lapsed session when absent or unknown. */
    Store.Member member() {
        Store.Member m = memberOrNull();
        if (m == null) throw new Fail("1", "请重新登录", "session失效");
        return m;
    }

    /** The member named by memberId, else the one whose session cookie came along, else null. */
    Store.Member memberOrNull() {
        String id = params.get("memberId");
        if (id != null) return store.members.get(id);
        String bySession = store.sessions.get(session);
        return bySession == null ? null : store.members.get(bySession);
    }

    /** Indexed fields name[i].field, by index (indices may be sparse). */
    TreeMap<Integer, Map<String, String>> indexed(String name) {
        TreeMap<Integer, Map<String, String>> out = new TreeMap<>();
        String head = name + "[";
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            int close = k.indexOf("].");
            if (!k.startsWith(head) || close < 0) continue;
            try {
                int i = Integer.parseInt(k.substring(head.length(), close));
                out.computeIfAbsent(i, x -> new LinkedHashMap<>()).put(k.substring(close + 2), e.getValue());
            } catch (NumberFormatException ignored) {
                // not an index: not a list field
            }
        }
        return out;
    }

    void header(String name, String value) {
        replyHeaders.put(name, value);
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }
}
