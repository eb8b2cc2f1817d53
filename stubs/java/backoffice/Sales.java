/*
 * STAND-IN back office: the sales ledger (매출장) endpoints of Mchuljang and MchuljangDtl: a customer's ledger
 * with running balance, one slip's lines, and payments (입금). Any sales slip of the customer is listed, gifts
 * saved by Panme included; a slip whose key has a stored signature (table sign) is flagged signed.
 */
package backoffice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sales {
    static void register(BackOffice b) {
        // ledger pjang ("0" = all) of customer pscode between pdate1 and pdate2: carried forward, slips and payments
        // by date with running balance s9, then the totals. s1 of a slip = sdate + division + number (16 characters),
        // of a payment "A" + number; s4 sales, s5 returns, s6 payments, s7/s8 not kept (0); s10 "2" once signed.
        b.on("m_mchuljang.html", c -> {
            boolean all = c.get("pjang").isEmpty() || c.get("pjang").equals("0");
            String who = " acode = ? AND adb = ? AND mcode = ?" + (all ? "" : " AND mjang = ?");
            List<Object> args = new ArrayList<>(List.of(c.get("acode"), c.get("adb"), c.get("pscode")));
            if (!all) {
                args.add(c.get("pjang"));
            }
            List<Object> before = new ArrayList<>(args), between = new ArrayList<>(args);
            before.add(c.get("pdate1"));
            between.addAll(List.of(c.get("pdate1"), c.get("pdate2")));
            long balance = Long.parseLong(b.value("SELECT (SELECT COALESCE(SUM(tcost), 0) FROM shead WHERE" + who
                    + " AND sdate < ?) - (SELECT COALESCE(SUM(cost), 0) FROM ipgum WHERE" + who + " AND pdate < ?)",
                    twice(before)));
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(row(" ", "전기이월", " ", " ", 0, 0, 0, balance, " ", " "));
            for (Map<String, String> r : b.rows("SELECT sdate \"d\", '0' \"k\", sdate || sdiv || sno \"s1\", tqnty \"q\","
                    + " tcost \"a\", bigo \"r\" FROM shead WHERE" + who + " AND sdate BETWEEN ? AND ? UNION ALL"
                    + " SELECT pdate, '1', 'A' || LPAD(CAST(id AS VARCHAR), 4, '0'), 0, cost, bigo FROM ipgum WHERE" + who
                    + " AND pdate BETWEEN ? AND ? ORDER BY 1, 2, 3", twice(between))) {
                long amount = Long.parseLong(r.get("a"));
                boolean payment = r.get("k").equals("1");
                balance += payment ? -amount : amount;
                String key = r.get("d").replace(".", "") + (payment ? r.get("s1") : r.get("s1").substring(10));
                String signed = b.value("SELECT aname FROM sign WHERE acode = ? AND adb = ? AND aname = ?",
                        c.get("acode"), c.get("adb"), key) == null ? " " : "2";
                rows.add(row(r.get("d"), r.get("s1"), payment ? "입금" : amount < 0 ? "반품" : "매출",
                        payment ? " " : BackOffice.comma(Long.parseLong(r.get("q"))), payment || amount < 0 ? 0 : amount,
                        payment || amount >= 0 ? 0 : amount, payment ? amount : 0, balance, signed, r.get("r")));
            }
            long sales = 0, returns = 0, paid = 0, qnty = 0;
            for (Map<String, String> r : rows) {
                sales += Long.parseLong(r.get("s4").replace(",", ""));
                returns += Long.parseLong(r.get("s5").replace(",", ""));
                paid += Long.parseLong(r.get("s6").replace(",", ""));
                qnty += r.get("s3").isBlank() ? 0 : Long.parseLong(r.get("s3").replace(",", ""));
            }
            rows.add(row(" ", "합계", " ", BackOffice.comma(qnty), sales, returns, paid, balance, " ", " "));
            return BackOffice.xml(rows);
        });

        // the lines of one slip, aname = yyyyMMdd + division (2) + number (4). MchuljangDtl shows tag s6 in column 5
        // and s5 in column 6, so s5 carries the amount and s6 the rate: the row reads no, title, publisher, quantity,
        // price, rate, amount, book code, ISBN.
        b.on("m_mchuljangsdtl.html", c -> {
            String key = c.get("aname");
            if (key.length() != 14) {
                return "0";
            }
            List<Map<String, String>> lines = b.rows("SELECT d.qno \"s0\", COALESCE(k.dname, ' ') \"s1\","
                    + " COALESCE(k.cname, ' ') \"s2\", d.qnty \"s3\", d.cost \"s4\", d.amount \"s5\", d.per \"s6\","
                    + " d.dcode1 || '-' || d.dcode2 || '-' || d.dcode3 \"s7\", COALESCE(k.isbn, ' ') \"s8\" FROM sdtl d"
                    + " LEFT JOIN book k ON k.acode = d.acode AND k.adb = d.adb AND k.dcode1 = d.dcode1"
                    + " AND k.dcode2 = d.dcode2 AND k.dcode3 = d.dcode3 WHERE d.acode = ? AND d.adb = ? AND d.sdate = ?"
                    + " AND d.sdiv = ? AND d.sno = ? ORDER BY d.qno", c.get("acode"), c.get("adb"),
                    key.substring(0, 4) + "." + key.substring(4, 6) + "." + key.substring(6, 8), key.substring(8, 10),
                    key.substring(10, 14));
            for (Map<String, String> line : lines) {
                for (String col : new String[]{"s3", "s4", "s5"}) {
                    line.put(col, BackOffice.comma(Long.parseLong(line.get(col))));
                }
            }
            return BackOffice.xml(lines);
        });

        // a payment of customer pscode into ledger pjang: "1" when stored, else the reason (the app toasts it)
        b.on("ipgum.php", c -> {
            if (!c.get("pcost").matches("[0-9]{1,9}") || Long.parseLong(c.get("pcost")) == 0) {
                return "입금액을 입력해 주세요.";
            }
            if (!c.get("pdate").matches("[0-9]{4}\\.[0-9]{2}\\.[0-9]{2}")) {
                return "입금일자가 올바르지 않습니다.";
            }
            if (b.value("SELECT mname FROM customer WHERE acode = ? AND adb = ? AND mcode = ?",
                    c.get("acode"), c.get("adb"), c.get("pscode")) == null) {
                return "매출처가 없습니다: " + c.get("pscode");
            }
            b.update("INSERT INTO ipgum (acode, adb, mcode, mjang, idcode, pdate, cost, bigo) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    c.get("acode"), c.get("adb"), c.get("pscode"), c.get("pjang").isEmpty() ? "0" : c.get("pjang"),
                    c.get("pidcode"), c.get("pdate"), Integer.parseInt(c.get("pcost")), c.get("pbigo"));
            return "1";
        });
    }

    /** The arguments twice over, for a query that asks the same of shead and of ipgum. */
    private static Object[] twice(List<Object> args) {
        List<Object> both = new ArrayList<>(args);
        both.addAll(args);
        return both.toArray();
    }

    /** One ledger row s0..s11 (amounts with thousands commas). */
    private static Map<String, String> row(String date, String key, String kind, String qnty, long sales, long returns,
                                           long paid, long balance, String signed, String remark) {
        Map<String, String> r = new LinkedHashMap<>();
        String[] values = {date, key, kind, qnty, BackOffice.comma(sales), BackOffice.comma(returns),
                BackOffice.comma(paid), "0", "0", BackOffice.comma(balance), signed, remark};
        for (int i = 0; i < values.length; i++) {
            r.put("s" + i, values[i]);
        }
        return r;
    }
}
