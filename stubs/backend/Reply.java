// Stand-in for the app's backend server (not available): one answer, {"code":0,"msg":"...","data":{...}}.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int code;
    final String msg;
    final Object data;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(0, "ok", data);
    }

    static Reply ok(Object data, String msg) {
        return new Reply(0, msg, data);
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** A JSON object from key/value pairs, in order: map("a", 1, "b", "x"). */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
