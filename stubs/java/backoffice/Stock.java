/*
 * STAND-IN back office: the stock screens' endpoints (재고조회 Jego, 재고조사 JegoSearch and JegoInsert).
 * A survey slip (sjhead) is keyed by date + division (2) + number (4); its lines (sjdtl) are the copies counted.
 * A survey sets a book's stock to what was counted that day: book.sjgo moves by the day's count less the stock the
 * survey replaced (bjgo, kept on the lines), so the sales and gifts that move sjgo before or after it still count.
 */
package backoffice;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Stock {
    interface Change {
        void run() throws Exception;
    }

    static final String SLIP = " WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ? AND sno = ?";
    static final String BOOK = " WHERE acode = ? AND adb = ? AND dcode1 = ? AND dcode2 = ? AND dcode3 = ?";
    static final String PLACE = "[^0-9A-Z가-힣]";

    static void register(BackOffice b) {
        // books whose title or ISBN contains pname, with publisher, author, price and stock
        b.on("searchjego.php", c -> {
            List<Map<String, String>> rows = b.rows("SELECT dname \"dname\", cname \"cname\", dauthor \"dauthor\","
                    + " dsucost \"dsucost\", sjgo \"sjgo\" FROM book WHERE acode = ? AND adb = ? AND (isbn LIKE ?"
                    + " OR UPPER(dname) LIKE ?) ORDER BY dname, dcode1, dcode2, dcode3", c.get("acode"), c.get("adb"),
                    Common.like(c.get("pname")), Common.like(c.get("pname")));
            rows.forEach(r -> r.put("dsucost", BackOffice.comma(Long.parseLong(r.get("dsucost")))));
            return BackOffice.xmlOr0(rows);
        });

        // a shelf location: "0" known (or blank: no location), the known spelling of it, or "1" unknown
        b.on("searchdcloc.php", c -> {
            String typed = c.get("aname");
            if (typed.isEmpty() || b.value("SELECT ddloc FROM location WHERE acode = ? AND adb = ? AND ddloc = ?",
                    c.get("acode"), c.get("adb"), typed) != null) {
                return "0";
            }
            String known = b.value("SELECT MIN(ddloc) FROM location WHERE acode = ? AND adb = ?"
                            + " AND REGEXP_REPLACE(UPPER(ddloc), '" + PLACE + "', '') = ?",
                    c.get("acode"), c.get("adb"), typed.toUpperCase().replaceAll(PLACE, ""));
            return known == null ? "1" : known;
        });

        // opens a survey slip for (date, division, salesman): its number, 4 digits
        b.on("sjheadinsert.php", c -> {
            String date = c.get("pdate"), div = c.get("aicode");
            if (!date.matches("\\d{4}\\.\\d{2}\\.\\d{2}") || div.length() != 2) {
                return "전표 생성 실패: 일자 또는 구분이 잘못되었습니다.";
            }
            String sno = String.format("%04d", 1 + Integer.parseInt(b.value("SELECT COALESCE(MAX(sno), '0')"
                    + " FROM sjhead WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ?", c.get("acode"), c.get("adb"), date, div)));
            b.update("INSERT INTO sjhead VALUES (?, ?, ?, ?, ?, ?)", c.get("acode"), c.get("adb"), date, div, sno, c.get("smcode"));
            return sno;
        });

        // the slip's head as a fixed-width record: characters 50-60 total quantity, 60-70 total amount
        b.on("m_meipjangphead.php", c -> {
            String[] k = key(c.get("aname"));
            String smcode = k == null ? null : b.value("SELECT smcode FROM sjhead" + SLIP, slip(c, k));
            if (smcode == null) {
                return "0";
            }
            long[] t = totals(b, c, k);
            return String.format("%-50.50s%10s%10s", c.get("aname") + " 재고조사 " + smcode, BackOffice.comma(t[0]),
                    BackOffice.comma(t[1]));
        });

        // adds a line: empty price and rate are the book's; amount = quantity x price x rate / 100
        b.on("sjdtlinsert.php", c -> {
            String[] k = key(c.get("adate"));
            if (k == null || b.value("SELECT sno FROM sjhead" + SLIP, slip(c, k)) == null) {
                return "0 전표가 없습니다. 전표를 먼저 생성하세요.";
            }
            String d1 = c.get("acode1"), d2 = c.get("acode2"), d3 = c.get("acode3");
            List<Map<String, String>> book = b.rows("SELECT dsucost \"cost\", dpperc \"per\" FROM book" + BOOK,
                    c.get("acode"), c.get("adb"), d1, d2, d3);
            if (book.isEmpty() && !d1.equals("00000")) {
                return "0 없는 도서입니다.";
            }
            long qty = num(c.get("aqnty"), "0");
            long cost = num(c.get("acost"), book.isEmpty() ? "0" : book.get(0).get("cost"));
            long per = num(c.get("apperc"), book.isEmpty() ? "100" : book.get(0).get("per"));
            String qno = b.value("SELECT COALESCE(MAX(qno), 0) + 1 FROM sjdtl" + SLIP, slip(c, k));
            String bjgo = b.value("SELECT COALESCE((SELECT MAX(bjgo) FROM sjdtl WHERE acode = ? AND adb = ? AND sdate = ?"
                    + " AND dcode1 = ? AND dcode2 = ? AND dcode3 = ?), (SELECT sjgo FROM book" + BOOK + "), 0)",
                    c.get("acode"), c.get("adb"), k[0], d1, d2, d3, c.get("acode"), c.get("adb"), d1, d2, d3);
            restock(b, c, k[0], d1, d2, d3, () -> b.update("INSERT INTO sjdtl VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    c.get("acode"), c.get("adb"), k[0], k[1], k[2], Integer.parseInt(qno), d1, d2, d3, qty, cost, per,
                    qty * cost * per / 100, c.get("pdcloc"), c.get("pmcode"), Integer.parseInt(bjgo)));
            return "1";
        });

        // the slip's lines: s0 line, s1 title, s2 publisher, s3 quantity, s4 price, s5 rate, s6 amount,
        // s7 / s8 the slip's total quantity / amount (on every line), s9 ISBN
        b.on("jegosearchdtl.php", c -> {
            String[] k = key(c.get("aname"));
            if (k == null) {
                return BackOffice.xml(new ArrayList<>());
            }
            long[] t = totals(b, c, k);
            List<Map<String, String>> rows = b.rows("SELECT d.qno \"s0\", COALESCE(bk.dname, '단품') \"s1\","
                    + " COALESCE(bk.cname, ' ') \"s2\", d.qnty \"s3\", d.cost \"s4\", d.per \"s5\", d.amount \"s6\", '' \"s7\","
                    + " '' \"s8\", COALESCE(bk.isbn, ' ') \"s9\" FROM sjdtl d LEFT JOIN book bk ON bk.acode = d.acode"
                    + " AND bk.adb = d.adb AND bk.dcode1 = d.dcode1 AND bk.dcode2 = d.dcode2 AND bk.dcode3 = d.dcode3"
                    + " WHERE d.acode = ? AND d.adb = ? AND d.sdate = ? AND d.sdiv = ? AND d.sno = ? ORDER BY d.qno",
                    slip(c, k));
            for (Map<String, String> r : rows) {
                for (String s : new String[]{"s3", "s4", "s6"}) {
                    r.put(s, BackOffice.comma(Long.parseLong(r.get(s))));
                }
                r.put("s7", BackOffice.comma(t[0]));
                r.put("s8", BackOffice.comma(t[1]));
            }
            return BackOffice.xml(rows);
        });

        // a line's new quantity (and, from JegoInsert, rate and price; empty keeps them)
        b.on("jegosearchedit.php", c -> {
            String[] k = line(c);
            List<Map<String, String>> l = k == null ? List.of() : b.rows("SELECT dcode1 \"d1\", dcode2 \"d2\", dcode3 \"d3\","
                    + " cost \"cost\", per \"per\" FROM sjdtl" + SLIP + " AND qno = ?", slip(c, k, Integer.parseInt(k[3])));
            if (l.isEmpty()) {
                return "0 수정할 내역이 없습니다.";
            }
            long qty = num(c.get("aqnty"), "0");
            long cost = num(c.get("acost"), l.get(0).get("cost"));
            long per = num(c.get("apperc"), l.get(0).get("per"));
            restock(b, c, k[0], l.get(0).get("d1"), l.get(0).get("d2"), l.get(0).get("d3"), () -> b.update(
                    "UPDATE sjdtl SET qnty = ?, cost = ?, per = ?, amount = ?" + SLIP + " AND qno = ?",
                    qty, cost, per, qty * cost * per / 100, c.get("acode"), c.get("adb"), k[0], k[1], k[2], Integer.parseInt(k[3])));
            return done(b, c, k);
        });

        b.on("jegosearchdelete.php", c -> {
            String[] k = line(c);
            List<Map<String, String>> l = k == null ? List.of() : b.rows("SELECT dcode1 \"d1\", dcode2 \"d2\", dcode3 \"d3\""
                    + " FROM sjdtl" + SLIP + " AND qno = ?", slip(c, k, Integer.parseInt(k[3])));
            if (l.isEmpty()) {
                return "0 삭제할 내역이 없습니다.";
            }
            restock(b, c, k[0], l.get(0).get("d1"), l.get(0).get("d2"), l.get(0).get("d3"), () -> b.update(
                    "DELETE FROM sjdtl" + SLIP + " AND qno = ?", slip(c, k, Integer.parseInt(k[3]))));
            return done(b, c, k);
        });
    }

    /** yyyyMMdd + division (2) + number (4) as {yyyy.MM.dd, division, number}, or null. */
    static String[] key(String k) {
        if (!k.matches("\\d{8}..\\d{4}")) {
            return null;
        }
        return new String[]{k.substring(0, 4) + "." + k.substring(4, 6) + "." + k.substring(6, 8), k.substring(8, 10),
                k.substring(10, 14)};
    }

    /** A line: JegoSearch sends the slip's key and ppqno, JegoInsert the key with the line number appended. */
    static String[] line(BackOffice.Call c) {
        String aname = c.get("aname");
        String qno = c.has("ppqno") ? c.get("ppqno") : aname.length() > 14 ? aname.substring(14) : "";
        String[] k = key(c.has("ppqno") ? aname : aname.substring(0, Math.min(14, aname.length())));
        return k == null || !qno.matches("\\d{1,9}") ? null : new String[]{k[0], k[1], k[2], qno};
    }

    /** The parameters of SLIP (and any more). */
    static Object[] slip(BackOffice.Call c, String[] k, Object... more) {
        List<Object> args = new ArrayList<>(List.of(c.get("acode"), c.get("adb"), k[0], k[1], k[2]));
        args.addAll(List.of(more));
        return args.toArray();
    }

    static long[] totals(BackOffice b, BackOffice.Call c, String[] k) throws SQLException {
        Map<String, String> t = b.rows("SELECT COALESCE(SUM(qnty), 0) \"q\", COALESCE(SUM(amount), 0) \"a\" FROM sjdtl" + SLIP,
                slip(c, k)).get(0);
        return new long[]{Long.parseLong(t.get("q")), Long.parseLong(t.get("a"))};
    }

    /** After an edit or delete: JegoSearch reads the new totals (s9, s10), JegoInsert "1". */
    static String done(BackOffice b, BackOffice.Call c, String[] k) throws SQLException {
        long[] t = totals(b, c, k);
        return c.has("ppqno") ? "<r><s9>" + BackOffice.comma(t[0]) + "</s9><s10>" + BackOffice.comma(t[1]) + "</s10></r>" : "1";
    }

    /** A typed number (commas allowed), or the default when it is empty. */
    static long num(String typed, String otherwise) {
        String s = typed.replace(",", "");
        return Long.parseLong(s.isEmpty() ? otherwise : s);
    }

    /** Runs a change to a book's survey lines and moves its stock by the change in what the day's survey makes it. */
    static void restock(BackOffice b, BackOffice.Call c, String sdate, String d1, String d2, String d3, Change change)
            throws Exception {
        String part = "SELECT COALESCE(SUM(qnty) - MAX(bjgo), 0) FROM sjdtl WHERE acode = ? AND adb = ? AND sdate = ?"
                + " AND dcode1 = ? AND dcode2 = ? AND dcode3 = ?";
        Object[] args = {c.get("acode"), c.get("adb"), sdate, d1, d2, d3};
        long before = Long.parseLong(b.value(part, args));
        change.run();
        b.update("UPDATE book SET sjgo = sjgo + ?" + BOOK, Long.parseLong(b.value(part, args)) - before,
                c.get("acode"), c.get("adb"), d1, d2, d3);
    }
}
