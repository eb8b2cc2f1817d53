/*
 * STAND-IN back office: the member card (회원 정보) and the member's history of gifts and calls (MemberDetail).
 * The member search itself (searchmember.php) is in Common, as Panme calls it too.
 */
package backoffice;

class Members {
    static void register(BackOffice b) {
        // one member's full card, the tags in the exact case MemberList reads; the code arrives upper-cased
        b.on("searchmemberdetail.php", c -> BackOffice.xmlOr0(b.rows("SELECT mcode \"MCODE\", mname \"mname\","
                        + " moffice \"moffice\", mofficeposition \"mofficeposition\", mhpno \"MHPNO\", mofficenum \"mofficenum\","
                        + " mofax \"MOFAX\", motel \"MOTEL\", mofficeadd \"mofficeadd\", maddr \"MADDR\", memail \"memail2\","
                        + " midno \"MIDNO\", mbank \"mbank\", midentity \"midentity\", mmajor1 \"mmajor1\", mmajor2 \"mmajor2\","
                        + " mlecture1 \"mlecture1\", mlecture2 \"mlecture2\", mgive \"mgive\", mmeet \"mmeet\""
                        + " FROM member WHERE acode = ? AND adb = ? AND UPPER(mcode) = UPPER(?)",
                c.get("acode"), c.get("adb"), c.get("pname"))));

        // the member's history, newest first: recorded gifts and calls, and the books of gift slips saved for the
        // member (sqnty 1 = gift, 2 = call)
        b.on("searchgive.php", c -> BackOffice.xmlOr0(b.rows("SELECT sdate \"sdate\", dname \"dname\", sqnty \"sqnty\" FROM ("
                        + "SELECT sdate, dname, sgubun sqnty FROM member_history WHERE acode = ? AND adb = ? AND UPPER(mcode) = UPPER(?)"
                        + " UNION ALL SELECT h.sdate, k.dname, '1' FROM shead h JOIN sdtl d ON d.acode = h.acode AND d.adb = h.adb"
                        + " AND d.sdate = h.sdate AND d.sdiv = h.sdiv AND d.sno = h.sno JOIN book k ON k.acode = d.acode"
                        + " AND k.adb = d.adb AND k.dcode1 = d.dcode1 AND k.dcode2 = d.dcode2 AND k.dcode3 = d.dcode3"
                        + " WHERE h.acode = ? AND h.adb = ? AND UPPER(h.shcode) = UPPER(?)) ORDER BY sdate DESC",
                c.get("acode"), c.get("adb"), c.get("pname"), c.get("acode"), c.get("adb"), c.get("pname"))));
    }
}
