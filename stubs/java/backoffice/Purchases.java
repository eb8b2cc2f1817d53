/*
 * STAND-IN back office: the purchase (매입) endpoints: supplier search, the purchase ledger with its slip lines,
 * payments out, the ledger statistics, and quick purchase-slip entry with today's slip list.
 *
 * Ledger columns (m_meipjang.php): s0 date, s1 slip (date + division + number, or "A" + payment number),
 * s2 purchased quantity, s3 purchase amount, s4 returned quantity, s5 return amount (negative), s6 payment out,
 * s7 balance, s8 "2" when the row's key has a signature, s9 remark. The first row carries the balance forward,
 * the last one holds the totals.
 */
package backoffice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Purchases {
    /** Each ledger entry of a supplier's ledger: slips with their line sums, then payments out (by date). */
    static final String ENTRIES = "SELECT h.pdate \"d\", 0 \"k\", h.pdiv || h.pno \"no\", h.bigo \"bigo\","
            + " COALESCE(SUM(CASE WHEN l.qnty > 0 THEN l.qnty END), 0) \"q1\","
            + " COALESCE(SUM(CASE WHEN l.qnty > 0 THEN l.qnty * l.cost * l.per / 100 END), 0) \"a1\","
            + " COALESCE(SUM(CASE WHEN l.qnty < 0 THEN l.qnty END), 0) \"q2\","
            + " COALESCE(SUM(CASE WHEN l.qnty < 0 THEN l.qnty * l.cost * l.per / 100 END), 0) \"a2\", 0 \"pay\""
            + " FROM phead h LEFT JOIN pdtl l ON l.acode = h.acode AND l.adb = h.adb AND l.pdate = h.pdate"
            + " AND l.pdiv = h.pdiv AND l.pno = h.pno"
            + " WHERE h.acode = ? AND h.adb = ? AND h.ccode = ? AND h.cjang = ? AND h.pdate >= ? AND h.pdate <= ?"
            + " GROUP BY h.pdate, h.pdiv, h.pno, h.bigo"
            + " UNION ALL SELECT pdate, 1, 'A' || LPAD(CAST(id AS VARCHAR), 4, '0'), bigo, 0, 0, 0, 0, cost FROM outgum"
            + " WHERE acode = ? AND adb = ? AND ccode = ? AND cjang = ? AND pdate >= ? AND pdate <= ?"
            + " ORDER BY 1, 2, 3";

    static void register(BackOffice b) {
        // suppliers whose code or name contains pname; the exact code sorts last (the supplier card shows the last)
        b.on("searchmeip.php", c -> BackOffice.xmlOr0(b.rows(
                "SELECT ccode \"CCODE\", cname \"CNAME\", cjang \"CJANG\", cpre \"CPRE\", coman \"COMAN\","
                        + " cidno \"CIDNO\", cotel \"COTEL\", cofax \"COFAX\", chpno \"CHPNO\", caddr \"CADDR\", crem \"CREM\""
                        + " FROM supplier WHERE acode = ? AND adb = ? AND (ccode LIKE ? OR UPPER(cname) LIKE ?)"
                        + " ORDER BY ccode = ?, ccode",
                c.get("acode"), c.get("adb"), Common.like(c.get("pname")), Common.like(c.get("pname")), c.get("pname"))));

        b.on("m_meipjang.php", c -> {
            String jang = c.get("pjang").isEmpty() ? "0" : c.get("pjang");
            long balance = 0;
            for (Map<String, String> e : entries(b, c, jang, "", c.get("pdate1"), true)) {
                balance += amount(e);
            }
            Set<String> signed = new HashSet<>();
            for (Map<String, String> s : b.rows("SELECT aname FROM sign WHERE acode = ? AND adb = ?", c.get("acode"), c.get("adb"))) {
                signed.add(s.get("ANAME"));
            }
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(row(" ", "전기이월", " ", " ", " ", " ", " ", BackOffice.comma(balance), " ", " "));
            long[] sum = new long[5];
            for (Map<String, String> e : entries(b, c, jang, c.get("pdate1"), c.get("pdate2"), false)) {
                balance += amount(e);
                String[] cols = {"q1", "a1", "q2", "a2", "pay"};
                for (int i = 0; i < 5; i++) {
                    sum[i] += Long.parseLong(e.get(cols[i]));
                }
                boolean slip = e.get("k").equals("0");
                String key = e.get("d").replace(".", "") + e.get("no");
                rows.add(row(e.get("d"), slip ? e.get("d") + e.get("no") : e.get("no"), num(e, "q1"), num(e, "a1"),
                        num(e, "q2"), num(e, "a2"), num(e, "pay"), BackOffice.comma(balance),
                        signed.contains(key) ? "2" : "0", e.get("bigo")));
            }
            rows.add(row(" ", "합계", BackOffice.comma(sum[0]), BackOffice.comma(sum[1]), BackOffice.comma(sum[2]),
                    BackOffice.comma(sum[3]), BackOffice.comma(sum[4]), BackOffice.comma(balance), " ", " "));
            return BackOffice.xml(rows);
        });

        // the lines of one slip, aname = yyyyMMdd + division + number; s5 amount and s6 rate (the app shows s6 first)
        b.on("m_meipjangpdtl.php", c -> {
            String key = c.get("aname");
            if (key.length() != 13) {
                return BackOffice.xml(List.of());
            }
            List<Map<String, String>> lines = b.rows("SELECT l.qno \"s0\", b.dname \"s1\","
                            + " l.dcode1 || '-' || l.dcode2 || '-' || l.dcode3 \"s2\", l.cost \"s3\", l.qnty \"s4\","
                            + " l.qnty * l.cost * l.per / 100 \"s5\", l.per || '%' \"s6\", b.cname \"s7\", b.isbn \"s8\""
                            + " FROM pdtl l LEFT JOIN book b ON b.acode = l.acode AND b.adb = l.adb AND b.dcode1 = l.dcode1"
                            + " AND b.dcode2 = l.dcode2 AND b.dcode3 = l.dcode3"
                            + " WHERE l.acode = ? AND l.adb = ? AND l.pdate = ? AND l.pdiv = ? AND l.pno = ? ORDER BY l.qno",
                    c.get("acode"), c.get("adb"), key.substring(0, 4) + "." + key.substring(4, 6) + "." + key.substring(6, 8),
                    key.substring(8, 10), key.substring(10, 13));
            for (Map<String, String> line : lines) {
                line.put("s3", num(line, "s3"));
                line.put("s5", num(line, "s5"));
            }
            return BackOffice.xml(lines);
        });

        // a payment out to the supplier, in the ledger it is sent (0 when none)
        b.on("outgum.php", c -> {
            if (!c.get("pcost").matches("-?\\d{1,9}") || supplier(b, c, c.get("pscode")) == null) {
                return "출금 저장 실패: 매입처와 금액을 확인해 주세요.";
            }
            b.update("INSERT INTO outgum (acode, adb, ccode, cjang, idcode, pdate, cost, bigo) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    c.get("acode"), c.get("adb"), c.get("pscode"), c.get("pjang").isEmpty() ? "0" : c.get("pjang"),
                    c.get("pidcode"), c.get("pdate"),
                    Integer.parseInt(c.get("pcost")), c.get("pbigo"));
            return "1";
        });

        // the supplier's figures for the period the ledger doesn't carry: purchased and returned quantities, slip count
        b.on("searchmeiptotal.php", c -> {
            if (supplier(b, c, c.get("pname")) == null) {
                return "0";
            }
            Map<String, String> r = b.rows("SELECT COALESCE(SUM(CASE WHEN l.qnty > 0 THEN l.qnty END), 0) \"q1\","
                            + " COALESCE(SUM(CASE WHEN l.qnty < 0 THEN l.qnty END), 0) \"q2\", COUNT(DISTINCT h.pdate || h.pdiv || h.pno) \"n\""
                            + " FROM phead h LEFT JOIN pdtl l ON l.acode = h.acode AND l.adb = h.adb AND l.pdate = h.pdate"
                            + " AND l.pdiv = h.pdiv AND l.pno = h.pno"
                            + " WHERE h.acode = ? AND h.adb = ? AND h.ccode = ? AND h.pdate >= ? AND h.pdate <= ?",
                    c.get("acode"), c.get("adb"), c.get("pname"), c.get("pdate1"), c.get("pdate2")).get(0);
            Map<String, String> out = new LinkedHashMap<>();
            out.put("rst5", BackOffice.comma(Long.parseLong(r.get("q1"))));
            out.put("rst6", BackOffice.comma(Long.parseLong(r.get("q2"))));
            out.put("rst7", r.get("n"));
            return BackOffice.xml(List.of(out));
        });

        // quick entry: a slip header for the supplier on that date, the box number as its remark; the division is
        // "1" + the user's IDCODE[1], as MeipInsert lists it
        b.on("meipinsert.php", c -> {
            String user = c.get("pidcode");
            if (user.length() < 2 || supplier(b, c, c.get("pscode")) == null || !c.get("padate").matches("\\d{4}\\.\\d\\d\\.\\d\\d")) {
                return "0 매입 저장 실패: 매입처, 일자, 사용자를 확인해 주세요.";
            }
            String div = "1" + user.charAt(1);
            String no = b.value("SELECT LPAD(CAST(COALESCE(MAX(CAST(pno AS INT)), 0) + 1 AS VARCHAR), 3, '0') FROM phead"
                    + " WHERE acode = ? AND adb = ? AND pdate = ? AND pdiv = ?", c.get("acode"), c.get("adb"), c.get("padate"), div);
            b.update("INSERT INTO phead VALUES (?, ?, ?, ?, ?, ?, '0', ?, ?)", c.get("acode"), c.get("adb"), c.get("padate"),
                    div, no, c.get("pscode"), user, c.get("pbigo"));
            return "1";
        });

        // that date's slips of one division, as JSON (UTF-8 bytes: a String reply would go out as EUC-KR)
        b.on("meip_phead_today.php", c -> {
            StringBuilder json = new StringBuilder("{\"items\":[");
            for (Map<String, String> r : b.rows("SELECT h.pdiv || '-' || h.pno \"pno\", s.cname \"cname\","
                            + " COALESCE(SUM(l.qnty), 0) \"pqnty\", COALESCE(SUM(l.qnty * l.cost * l.per / 100), 0) \"pcost\", h.bigo \"prem\""
                            + " FROM phead h LEFT JOIN supplier s ON s.acode = h.acode AND s.adb = h.adb AND s.ccode = h.ccode"
                            + " LEFT JOIN pdtl l ON l.acode = h.acode AND l.adb = h.adb AND l.pdate = h.pdate AND l.pdiv = h.pdiv"
                            + " AND l.pno = h.pno WHERE h.acode = ? AND h.adb = ? AND h.pdate = ? AND h.pdiv = ?"
                            + " GROUP BY h.pdiv, h.pno, s.cname, h.bigo ORDER BY h.pno",
                    c.get("acode"), c.get("adb"), c.get("adate"), c.get("pidcode"))) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"pno\":").append(quote(r.get("pno"))).append(",\"cname\":").append(quote(r.get("cname")))
                        .append(",\"pqnty\":").append(r.get("pqnty")).append(",\"pcost\":").append(r.get("pcost"))
                        .append(",\"prem\":").append(quote(r.get("prem"))).append('}');
            }
            return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The name of the supplier with that code, or null. */
    static String supplier(BackOffice b, BackOffice.Call c, String code) throws Exception {
        return b.value("SELECT cname FROM supplier WHERE acode = ? AND adb = ? AND ccode = ?", c.get("acode"), c.get("adb"), code);
    }

    /** The ledger entries from 'from' up to 'to' (before 'to' when 'before' is set). */
    static List<Map<String, String>> entries(BackOffice b, BackOffice.Call c, String jang, String from, String to,
                                             boolean before) throws Exception {
        String sql = before ? ENTRIES.replace("pdate <= ?", "pdate < ?") : ENTRIES;
        Object[] one = {c.get("acode"), c.get("adb"), c.get("pscode"), jang, from, to};
        Object[] args = new Object[12];
        System.arraycopy(one, 0, args, 0, 6);
        System.arraycopy(one, 0, args, 6, 6);
        return b.rows(sql, args);
    }

    /** What an entry adds to the balance owed to the supplier: purchases and returns, less payments out. */
    static long amount(Map<String, String> e) {
        return Long.parseLong(e.get("a1")) + Long.parseLong(e.get("a2")) - Long.parseLong(e.get("pay"));
    }

    static String num(Map<String, String> e, String col) {
        return BackOffice.comma(Long.parseLong(e.get(col)));
    }

    static Map<String, String> row(String... values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            row.put("s" + i, values[i]);
        }
        return row;
    }

    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            q.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        }
        return q.append('"').toString();
    }
}
