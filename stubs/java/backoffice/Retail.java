/*
 * Part of the STAND-IN back office: the retail slips of the shop counter (판매관리, screen Some) and the daily sales
 * report computed from them (판매일보, screen SomeMagam). Book lines move the book's stock (sjgo); the payment
 * lines 00000/3000/00 (card) and 00000/4000/00 (voucher) carry their amount in the price with qnty 0.
 */
package backoffice;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Retail {
    static final String SLIP = " acode = ? AND adb = ? AND sdate = ? AND sdiv = ? AND sno = ?";
    static final String LINES = " FROM somedtl d WHERE d.acode = h.acode AND d.adb = h.adb AND d.sdate = h.sdate"
            + " AND d.sdiv = h.sdiv AND d.sno = h.sno AND ";

    static void register(BackOffice b) {
        // a new slip for (date, division, salesman): "1" + its number, the next one of that date and division
        b.on("someheadinsert.php", c -> {
            String last = b.value("SELECT MAX(sno) FROM somehead WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ?",
                    c.get("acode"), c.get("adb"), c.get("pdate"), c.get("pdiv"));
            String sno = String.format("%04d", last == null ? 1 : Integer.parseInt(last) + 1);
            b.update("INSERT INTO somehead (acode, adb, sdate, sdiv, sno, smcode) VALUES (?, ?, ?, ?, ?, ?)",
                    c.get("acode"), c.get("adb"), c.get("pdate"), c.get("pdiv"), sno, c.get("psmcode"));
            return "1" + sno;
        });

        // the slip's lines, each carrying the slip's totals and its cash / card / voucher split; "0" when empty
        b.on("somedtlsearch.php", c -> {
            List<Map<String, String>> lines = b.rows("SELECT d.qno, d.dcode1, d.dcode2, d.qnty, d.cost, d.pperc, d.amount,"
                    + " k.dname, k.cname, k.isbn, h.tqnty, h.tcost, h.hyun, h.sin, h.sang FROM somehead h JOIN somedtl d ON"
                    + " d.acode = h.acode AND d.adb = h.adb AND d.sdate = h.sdate AND d.sdiv = h.sdiv AND d.sno = h.sno"
                    + " LEFT JOIN book k ON k.acode = d.acode AND k.adb = d.adb AND k.dcode1 = d.dcode1"
                    + " AND k.dcode2 = d.dcode2 AND k.dcode3 = d.dcode3 WHERE h.acode = ? AND h.adb = ?"
                    + " AND h.sdate = ? AND h.sdiv = ? AND h.sno = ? ORDER BY d.qno", slip(c));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> l : lines) {
                boolean pay = l.get("DCODE1").equals("00000");
                Map<String, String> r = new LinkedHashMap<>();
                r.put("s0", l.get("QNO"));
                r.put("s1", pay ? (l.get("DCODE2").equals("3000") ? "카드" : "상품권") : l.get("DNAME"));
                r.put("s2", l.get("CNAME"));
                r.put("s3", l.get("QNTY"));
                r.put("s4", comma(l.get("COST")));
                r.put("s5", l.get("PPERC"));
                r.put("s6", comma(l.get("AMOUNT")));
                r.put("s7", comma(l.get("TQNTY")));
                r.put("s8", comma(l.get("TCOST")));
                r.put("s9", comma(l.get("HYUN")));
                r.put("s10", comma(l.get("SIN")));
                r.put("s11", comma(l.get("SANG")));
                r.put("s12", l.get("ISBN"));
                rows.add(r);
            }
            return BackOffice.xmlOr0(rows);
        });

        // a line: an empty price is the book's list price, an empty rate 100 %
        b.on("somedtlinsert.php", c -> {
            Object[] slip = slip(c);
            String list = listPrice(b, c.get("acode"), c.get("adb"), c.get("acode1"), c.get("acode2"), c.get("acode3"));
            if (b.value("SELECT sno FROM somehead WHERE" + SLIP, slip) == null
                    || list == null && !c.get("acode1").equals("00000")) {
                return "0";
            }
            int qnty = number(c.get("aqnty"), 0);
            int cost = number(c.get("acost"), list == null ? 0 : Integer.parseInt(list));
            int pperc = number(c.get("apperc"), 100);
            String qno = b.value("SELECT COALESCE(MAX(qno), 0) + 1 FROM somedtl WHERE" + SLIP, slip);
            b.update("INSERT INTO somedtl VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", slip[0], slip[1], slip[2],
                    slip[3], slip[4], Integer.parseInt(qno), c.get("acode1"), c.get("acode2"), c.get("acode3"), qnty, cost,
                    pperc, amount(c.get("acode1"), qnty, cost, pperc));
            stock(b, c.get("acode"), c.get("adb"), c.get("acode1"), c.get("acode2"), c.get("acode3"), -qnty);
            totals(b, slip);
            return "1";
        });

        // a line's new quantity (a return is negative), rate and price
        b.on("somedtledit.php", c -> {
            Map<String, String> old = line(b, c);
            if (old == null) {
                return "0";
            }
            String list = listPrice(b, c.get("acode"), c.get("adb"), old.get("D1"), old.get("D2"), old.get("D3"));
            int qnty = number(c.get("aqnty"), 0);
            int cost = number(c.get("acost"), list == null ? 0 : Integer.parseInt(list));
            int pperc = number(c.get("apperc"), 100);
            b.update("UPDATE somedtl SET qnty = ?, cost = ?, pperc = ?, amount = ? WHERE" + SLIP + " AND qno = ?", qnty, cost,
                    pperc, amount(old.get("D1"), qnty, cost, pperc), c.get("acode"), c.get("adb"), c.get("adate"),
                    c.get("adiv"), c.get("ano"), c.get("aqno"));
            stock(b, c.get("acode"), c.get("adb"), old.get("D1"), old.get("D2"), old.get("D3"),
                    Integer.parseInt(old.get("Q")) - qnty);
            totals(b, slip(c));
            return "1";
        });

        // "1" when the line was there and is gone
        b.on("somedtldelete.php", c -> {
            Map<String, String> old = line(b, c);
            if (old == null) {
                return "0";
            }
            b.update("DELETE FROM somedtl WHERE" + SLIP + " AND qno = ?", c.get("acode"), c.get("adb"), c.get("adate"),
                    c.get("adiv"), c.get("ano"), c.get("aqno"));
            stock(b, c.get("acode"), c.get("adb"), old.get("D1"), old.get("D2"), old.get("D3"), Integer.parseInt(old.get("Q")));
            totals(b, slip(c));
            return "1";
        });

        // the figures of the retail slips dated pname to pname2; "0" when there are none. No opening float,
        // credit sales or cash in/out are kept, so those are 0 and the cash now is the cash taken.
        b.on("searchsomemagam.php", c -> {
            Map<String, String> s = b.rows("SELECT COUNT(*) n,"
                    + " SUM(CASE WHEN dcode1 <> '00000' AND qnty > 0 THEN amount ELSE 0 END) sale,"
                    + " SUM(CASE WHEN dcode1 <> '00000' AND qnty < 0 THEN -amount ELSE 0 END) ret,"
                    + " SUM(CASE WHEN dcode1 <> '00000' THEN qnty * cost - amount ELSE 0 END) dc,"
                    + " SUM(CASE WHEN dcode1 = '00000' AND dcode2 = '3000' THEN amount ELSE 0 END) card,"
                    + " SUM(CASE WHEN dcode1 = '00000' AND dcode2 = '4000' THEN amount ELSE 0 END) voucher"
                    + " FROM somedtl WHERE acode = ? AND adb = ? AND sdate BETWEEN ? AND ?",
                    c.get("acode"), c.get("adb"), c.get("pname"), c.get("pname2")).get(0);
            if (s.get("N").equals("0")) {
                return "0";
            }
            long total = Long.parseLong(s.get("SALE")) - Long.parseLong(s.get("RET"));
            long card = Long.parseLong(s.get("CARD"));
            long voucher = Long.parseLong(s.get("VOUCHER"));
            long cash = total - card - voucher;
            Map<String, String> r = new LinkedHashMap<>();
            r.put("incost", "0");
            r.put("outcost", comma(s.get("SALE")));
            r.put("shuncost", BackOffice.comma(cash));
            r.put("ssincost", BackOffice.comma(card));
            r.put("sbwoo", "0");
            r.put("ssangcost", BackOffice.comma(voucher));
            r.put("sintrcost", "0");
            r.put("souttrcost", "0");
            r.put("sdccost", comma(s.get("DC")));
            r.put("sjan", BackOffice.comma(total - cash - card - voucher));
            r.put("sbcost", comma(s.get("RET")));
            r.put("totalcost", BackOffice.comma(total));
            r.put("nowcost", BackOffice.comma(cash));
            return BackOffice.xml(List.of(r));
        });
    }

    static Object[] slip(BackOffice.Call c) {
        return new Object[]{c.get("acode"), c.get("adb"), c.get("adate"), c.get("adiv"), c.get("ano")};
    }

    static Map<String, String> line(BackOffice b, BackOffice.Call c) throws SQLException {
        List<Map<String, String>> rows = b.rows("SELECT dcode1 d1, dcode2 d2, dcode3 d3, qnty q FROM somedtl WHERE" + SLIP
                + " AND qno = ?", c.get("acode"), c.get("adb"), c.get("adate"), c.get("adiv"), c.get("ano"), c.get("aqno"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String listPrice(BackOffice b, String acode, String adb, String d1, String d2, String d3) throws SQLException {
        return b.value("SELECT dsucost FROM book WHERE acode = ? AND adb = ? AND dcode1 = ? AND dcode2 = ? AND dcode3 = ?",
                acode, adb, d1, d2, d3);
    }

    /** A payment line's amount is its price; a book line's is quantity x price x rate %. */
    static long amount(String dcode1, int qnty, int cost, int pperc) {
        return dcode1.equals("00000") ? cost : (long) qnty * cost * pperc / 100;
    }

    static void stock(BackOffice b, String acode, String adb, String d1, String d2, String d3, int change) throws SQLException {
        b.update("UPDATE book SET sjgo = sjgo + ? WHERE acode = ? AND adb = ? AND dcode1 = ? AND dcode2 = ? AND dcode3 = ?",
                change, acode, adb, d1, d2, d3);
    }

    static void totals(BackOffice b, Object[] slip) throws SQLException {
        b.update("UPDATE somehead h SET tqnty = (SELECT COALESCE(SUM(d.qnty), 0)" + LINES + "d.dcode1 <> '00000'),"
                + " tcost = (SELECT COALESCE(SUM(d.amount), 0)" + LINES + "d.dcode1 <> '00000'),"
                + " sin = (SELECT COALESCE(SUM(d.amount), 0)" + LINES + "d.dcode1 = '00000' AND d.dcode2 = '3000'),"
                + " sang = (SELECT COALESCE(SUM(d.amount), 0)" + LINES + "d.dcode1 = '00000' AND d.dcode2 = '4000')"
                + " WHERE" + SLIP, slip);
        b.update("UPDATE somehead SET hyun = tcost - sin - sang WHERE" + SLIP, slip);
    }

    /** A number as the app sends it (commas allowed); empty means the given default. */
    static int number(String text, int empty) {
        String t = text.replace(",", "");
        return t.isEmpty() ? empty : Integer.parseInt(t);
    }

    static String comma(String n) {
        return BackOffice.comma(Long.parseLong(n));
    }
}
