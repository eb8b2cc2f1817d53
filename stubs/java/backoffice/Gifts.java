/*
 * STAND-IN back office: the gift (증정) endpoints of Panme, Dse and DseDtl. A gift is a sales slip (shead/sdtl)
 * of the user's gift customer; saving one lowers the books' stock and keeps its address as the member's
 * 최근배송지.
 */
package backoffice;

class Gifts {
    static void register(BackOffice b) {
        // a member's stored delivery addresses, newest first
        b.on("searchaddr.php", c -> BackOffice.xmlOr0(b.rows("SELECT addrgubun \"ADDRGUBUN\", maddr \"MADDR\","
                        + " mdate \"MDATE\" FROM member_addr WHERE acode = ? AND adb = ? AND mcode = ? ORDER BY mdate DESC",
                c.get("acode"), c.get("adb"), c.get("pshcode"))));

        // books whose title or ISBN contains pname
        b.on("searchbook2.php", c -> BackOffice.xmlOr0(b.rows(Common.BOOKS
                        + " AND (b.isbn LIKE ? OR b.dname LIKE ?) ORDER BY b.dcode1, b.dcode2, b.dcode3",
                c.get("acode"), c.get("adb"), Common.like(c.get("pname")), Common.like(c.get("pname")))));

        // a new gift slip: the next number for the date and division; the address becomes the member's 최근배송지
        b.on("panmesheadinsert.php", c -> {
            if (b.value("SELECT mname FROM customer WHERE acode = ? AND adb = ? AND mcode = ?",
                    c.get("acode"), c.get("adb"), c.get("pscode")) == null) {
                return "매출처가 없습니다: " + c.get("pscode");
            }
            String sno = String.format("%04d", Integer.parseInt(b.value("SELECT COALESCE(MAX(CAST(sno AS INT)), 0) + 1"
                    + " FROM shead WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ?",
                    c.get("acode"), c.get("adb"), c.get("pdate"), c.get("pdiv"))));
            b.update("INSERT INTO shead (acode, adb, sdate, sdiv, sno, mcode, mjang, shcode, bigo, addr)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", c.get("acode"), c.get("adb"), c.get("pdate"),
                    c.get("pdiv"), sno, c.get("pscode"), c.get("psmjang"), c.get("pshcode"), c.get("pbigo"), c.get("paddr"));
            if (!c.get("pshcode").isEmpty() && !c.get("paddr").isEmpty()) {
                b.update("DELETE FROM member_addr WHERE acode = ? AND adb = ? AND mcode = ? AND addrgubun = '최근배송지'"
                        + " AND maddr = ?", c.get("acode"), c.get("adb"), c.get("pshcode"), c.get("paddr"));
                b.update("INSERT INTO member_addr VALUES (?, ?, ?, '최근배송지', ?, ?)",
                        c.get("acode"), c.get("adb"), c.get("pshcode"), c.get("paddr"), c.get("pdate"));
            }
            return "1" + sno;
        });

        // one line of the slip: price from the book, rate pper, amount = qnty * cost * per / 100
        b.on("panmesdtlinsert.php", c -> {
            Object[] slip = {c.get("acode"), c.get("adb"), c.get("pdate"), c.get("pdiv"), c.get("pno")};
            String cost = b.value("SELECT dsucost FROM book WHERE acode = ? AND adb = ? AND dcode1 = ? AND dcode2 = ?"
                    + " AND dcode3 = ?", c.get("acode"), c.get("adb"), c.get("pscode1"), c.get("pscode2"), c.get("pscode3"));
            if (cost == null || b.value("SELECT sno FROM shead WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ?"
                    + " AND sno = ?", slip) == null) {
                return "0 전표 또는 도서가 없습니다";
            }
            int qnty = Integer.parseInt(c.get("pqnty"));
            int per = c.get("pper").isEmpty() ? 0 : (int) Math.round(Double.parseDouble(c.get("pper")));
            b.update("INSERT INTO sdtl VALUES (?, ?, ?, ?, ?, (SELECT COALESCE(MAX(qno), 0) + 1 FROM sdtl WHERE acode = ?"
                            + " AND adb = ? AND sdate = ? AND sdiv = ? AND sno = ?), ?, ?, ?, ?, ?, ?, ?)",
                    slip[0], slip[1], slip[2], slip[3], slip[4], slip[0], slip[1], slip[2], slip[3], slip[4],
                    c.get("pscode1"), c.get("pscode2"), c.get("pscode3"), qnty, Integer.parseInt(cost), per,
                    (int) ((long) qnty * Integer.parseInt(cost) * per / 100));
            return "1";
        });

        // the book's stock goes down by pqnty
        b.on("jegoupdate.php", c -> b.update("UPDATE book SET sjgo = sjgo - ? WHERE acode = ? AND adb = ? AND dcode1 = ?"
                        + " AND dcode2 = ? AND dcode3 = ?", Integer.parseInt(c.get("pqnty")), c.get("acode"), c.get("adb"),
                c.get("pcode1"), c.get("pcode2"), c.get("pcode3")) == 1 ? "1" : "0 도서가 없습니다");

        // the slip's totals from its lines
        b.on("panmesheadupdate.php", c -> {
            Object[] slip = {c.get("acode"), c.get("adb"), c.get("pdate"), c.get("pdiv"), c.get("pno")};
            String lines = " FROM sdtl d WHERE d.acode = h.acode AND d.adb = h.adb AND d.sdate = h.sdate"
                    + " AND d.sdiv = h.sdiv AND d.sno = h.sno)";
            return b.update("UPDATE shead h SET tqnty = (SELECT COALESCE(SUM(d.qnty), 0)" + lines
                    + ", tcost = (SELECT COALESCE(SUM(d.amount), 0)" + lines
                    + " WHERE acode = ? AND adb = ? AND sdate = ? AND sdiv = ? AND sno = ?", slip) == 1 ? "1" : "0 전표가 없습니다";
        });
    }
}
