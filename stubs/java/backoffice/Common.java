/*
 * STAND-IN back office: the endpoints several screens share (sign-in, customer, member and book look-ups,
 * signatures, fax requests).
 */
package backoffice;

import java.nio.charset.StandardCharsets;

class Common {
    static void register(BackOffice b) {
        // The maker's sign-in and licence server is not rebuilt: this stand-in always refuses the device.
        b.on("login.php", c -> "2");

        // customers whose code or name contains pname (pname may carry % wildcards); the exact code sorts last
        b.on("searchmchul.php", c -> BackOffice.xmlOr0(b.rows(
                "SELECT mcode \"MCODE\", mname \"MNAME\", mjku \"MJKU\", marea \"MAREA\", mpre \"MPRE\", moman \"MOMAN\","
                        + " midno \"MIDNO\", motel \"MOTEL\", mofax \"MOFAX\", mhpno \"MHPNO\", maddr \"MADDR\", mrem \"MREM\","
                        + " memail \"MEMAIL\" FROM customer WHERE acode = ? AND adb = ?"
                        + " AND (mcode LIKE ? OR UPPER(mname) LIKE ?) ORDER BY mcode = ?, mcode",
                c.get("acode"), c.get("adb"), like(c.get("pname")), like(c.get("pname")), c.get("pname"))));

        // members by name (pgubun 1 or absent), office (2) or phone (3)
        b.on("searchmember.php", c -> {
            String where = c.get("pgubun").equals("2") ? "UPPER(moffice) LIKE ?"
                    : c.get("pgubun").equals("3") ? "(mhpno LIKE ? OR mofficenum LIKE ? OR motel LIKE ?)" : "UPPER(mname) LIKE ?";
            String p = like(c.get("pname"));
            Object[] args = where.startsWith("(") ? new Object[]{c.get("acode"), c.get("adb"), p, p, p}
                    : new Object[]{c.get("acode"), c.get("adb"), p};
            return BackOffice.xmlOr0(b.rows("SELECT mcode \"MCODE\", mname \"MNAME\", moffice \"MOFFICE\","
                    + " mofficeposition \"MOFFICEPOSITION\", mhpno \"MHPNO\", mofficeadd \"MOFFICEADD\", addrgubun \"ADDRGUBUN\""
                    + " FROM member WHERE acode = ? AND adb = ? AND " + where + " ORDER BY mcode", args));
        });

        // books by ISBN or title: "0" none, "1"+code for exactly one, else the list
        b.on("searchbookinsert.php", c -> {
            var rows = b.rows(BOOKS + " AND (b.isbn LIKE ? OR b.dname LIKE ?) ORDER BY b.dcode1, b.dcode2, b.dcode3",
                    c.get("acode"), c.get("adb"), like(c.get("pname")), like(c.get("pname")));
            if (rows.size() == 1) {
                var r = rows.get(0);
                return "1" + r.get("dcode1") + r.get("dcode2") + r.get("dcode3");
            }
            return BackOffice.xmlOr0(rows);
        });

        // a slip's signature: the first file part of the multipart body, stored under the slip's key
        b.on("upload.php", c -> {
            byte[] image = firstPart(c.body);
            if (image == null || c.get("aname").isEmpty()) {
                return "1 업로드 실패";
            }
            b.update("DELETE FROM sign WHERE acode = ? AND adb = ? AND aname = ?", c.get("acode"), c.get("adb"), c.get("aname"));
            b.update("INSERT INTO sign VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", c.get("acode"), c.get("adb"), c.get("aname"),
                    image, c.get("amcode"), c.get("atel"), c.get("auser"), c.get("ajancost"), c.get("acost"), c.get("aidcode"));
            return "0 업로드 성공";
        });
        b.on("imagedown.php", c -> {
            byte[] image = b.bytes("SELECT image FROM sign WHERE acode = ? AND adb = ? AND aname = ?",
                    c.get("acode"), c.get("adb"), c.get("aname"));
            return image == null ? "0" : image;
        });

        b.on("faxinsert.php", c -> {
            b.update("INSERT INTO fax (acode, adb, pscode, psname, pstelno, psfaxno, psjang, psdate1, psdate2, pgubun,"
                            + " pexcelgubun, puserid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    c.get("acode"), c.get("adb"), c.get("pscode"), c.get("psname"), c.get("pstelno"), c.get("psfaxno"),
                    c.get("psjang"), c.get("psdate1"), c.get("psdate2"), c.get("pgubun"), c.get("pexcelgubun"), c.get("puserid"));
            return "팩스 전송 요청이 접수되었습니다. (" + c.get("psfaxno") + ")";
        });
    }

    /** The book columns the pickers read (smdqnty: the supplier's name, shown as 매입처). */
    static final String BOOKS = "SELECT b.dcode1 \"dcode1\", b.dcode2 \"dcode2\", b.dcode3 \"dcode3\", b.dname \"dname\","
            + " b.cname \"cname\", b.dsucost \"dsucost\", b.ddloc \"ddloc\", COALESCE(s.cname, ' ') \"smdqnty\","
            + " b.sjgo \"sjgo\", b.dpperc \"dpperc\" FROM book b LEFT JOIN supplier s ON s.acode = b.acode"
            + " AND s.adb = b.adb AND s.ccode = b.ccode WHERE b.acode = ? AND b.adb = ?";

    /** A "contains" pattern, case-insensitive for the upper-cased names the app sends. */
    static String like(String text) {
        return "%" + text.toUpperCase() + "%";
    }

    /** The content of the first part of a multipart/form-data body, or null. */
    static byte[] firstPart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (lineEnd < 0 || start < 0) {
            return null;
        }
        String boundary = "\r\n" + text.substring(0, lineEnd);
        int end = text.indexOf(boundary, start + 4);
        return end < 0 ? null : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
