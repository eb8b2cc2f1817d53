/*
 * STAND-IN: a small working replacement of the book wholesaler's back-office server, which can't be had here.
 * It answers the app's GET /m/<name>.php calls on 127.0.0.1 whatever the host (the JVM's HTTP proxy points the
 * app's fixed URLs at it), routing on the path alone, and replies in EUC-KR. Its data lives in an in-memory H2
 * database created from stubs/db/schema.sql and seeded from stubs/db/seed.sql; each group of screens adds its
 * endpoints in a class of its own (see GROUPS).
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BackOffice {
    public static final Charset EUC_KR = Charset.forName("EUC-KR");

    /** One endpoint: returns a String (sent as EUC-KR text) or a byte[] (sent as is). */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** One request: its query parameters and, for a POST, its body. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body = new byte[0];

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }
    }

    /** The endpoint groups, one class each, with a static register(BackOffice) method. */
    static final String[] GROUPS = {"Common", "Sales", "Purchases", "Members", "Gifts", "Retail", "Stock"};

    final Map<String, Endpoint> routes = new HashMap<>();
    final Connection db;
    private final HttpServer server;

    private BackOffice() throws Exception {
        // the driver itself, not DriverManager: each Robolectric sandbox loads its own copy of H2
        db = new org.h2.Driver().connect("jdbc:h2:mem:", new Properties());
        for (String group : GROUPS) {
            String file = group.equals("Common") ? "seed" : group.toLowerCase();
            if (group.equals("Common")) {
                script("schema");
            }
            if (BackOffice.class.getResource("/stubdb/" + file + ".sql") != null) {
                script(file);
            }
            Class.forName("backoffice." + group).getDeclaredMethod("register", BackOffice.class).invoke(null, this);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a fresh server with freshly seeded data and points the JVM's HTTP proxy at it. */
    public static BackOffice start() throws Exception {
        BackOffice b = new BackOffice();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        System.setProperty("http.nonProxyHosts", "");
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    public void on(String name, Endpoint endpoint) {
        routes.put("/m/" + name, endpoint);
    }

    private void script(String name) throws SQLException {
        try (Statement st = db.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/stubdb/" + name + ".sql' CHARSET 'UTF-8'");
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Call call = new Call();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    call.params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                call.body = in.readAllBytes();
            }
            Endpoint endpoint = routes.get(ex.getRequestURI().getPath());
            if (endpoint == null) {
                status = 404;
                reply = "없는 페이지: " + ex.getRequestURI().getPath();
            } else {
                reply = endpoint.answer(call);
            }
        } catch (Exception e) {
            status = 500;
            reply = "서버 오류: " + e;
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(EUC_KR);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "text/html; charset=euc-kr");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Percent-decodes a value: callers encode in EUC-KR, a few in UTF-8; valid UTF-8 is taken as UTF-8. */
    static String decode(String raw) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c == '+' ? ' ' : c);
            }
        }
        byte[] b = bytes.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException notUtf8) {
            return new String(b, EUC_KR);
        }
    }

    // ---- database helpers for the endpoint groups (values always as parameters) ----

    public List<Map<String, String>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, String>> list = new ArrayList<>();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    String v = rs.getString(c);
                    row.put(md.getColumnLabel(c), v == null ? "" : v);
                }
                list.add(row);
            }
            return list;
        }
    }

    /** The first column of the first row, or null when there is none. */
    public String value(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    public byte[] bytes(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getBytes(1) : null;
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /**
     * Rows as the app's XML: no declaration, one root, one element per row, one child per column named by the
     * column's label (quote labels in SQL to keep their case). A blank value is sent as one space (the app
     * can't read an empty element), and '&' and '<' are left out of values.
     */
    public static String xml(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("<list>\r\n");
        for (Map<String, String> row : rows) {
            sb.append("<row>");
            for (Map.Entry<String, String> col : row.entrySet()) {
                String v = col.getValue().replace("&", "").replace("<", "");
                sb.append('<').append(col.getKey()).append('>').append(v.trim().isEmpty() ? " " : v)
                        .append("</").append(col.getKey()).append('>');
            }
            sb.append("</row>\r\n");
        }
        return sb.append("</list>").toString();
    }

    /** The rows as XML, or "0" when there are none (the app's "nothing found"). */
    public static String xmlOr0(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "0" : xml(rows);
    }

    /** A number with thousands commas, as the app shows amounts. */
    public static String comma(long n) {
        return String.format("%,d", n);
    }
}
