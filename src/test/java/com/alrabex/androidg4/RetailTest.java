/*
 * Drives the sales slip screen Some, with DseDtl picking among editions of one ISBN, and the daily
 * report SomeMagam. openSome starts Menu once per test, keeps it in a field and opens a new Some
 * from it on each call, so a second call gets the next slip number. enter types a code or ISBN and
 * sends Enter; expect polls the five total fields, and the slip number when given, until they
 * match. rows flattens the slip's lines, and stock reads a book's stock from the back office, so
 * changes made on screen are checked both on screen and in the back office.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 판매관리 (Some, with DseDtl as its book picker) and 판매일보 (SomeMagam). */
@RunWith(RobolectricTestRunner.class)
public class RetailTest extends ScreenHarness {
    /**
     * The order here is the order of the figures in the strings passed to expect.
     */
    private static final int[] TOTALS = {R.id.edtsomeqnty, R.id.edtsomeallcost, R.id.edtsomehyun, R.id.edtsomesin,
            R.id.edtsomesang};
    private Menu menu;
    private Some some;

    /** Menu (판매일보 and 판매관리 are the fourth and eighth flags) → 판매관리, once its new slip number shows. */
    private void openSome() throws Exception {
        // The menu is made only on the first call; later calls reuse it.
        if (menu == null) {
            menu = start(Menu.class, loginExtras(new Intent(), "00010001000000000000"));
        }
        menu.findViewById(R.id.btnMenuSome).performClick();
        some = (Some) startNext(menu);
        waitUntil(() -> text(R.id.edtsomeSno).length() > 0);
    }

    private String text(int id) {
        return ((TextView) some.findViewById(id)).getText().toString();
    }

    /** Types (or scans) the text into the field and presses Enter. */
    private void enter(int field, String text) {
        EditText edit = some.findViewById(field);
        edit.setText(text);
        // Only the key-down event is sent.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits until 수량, 합계, 현금, 카드, 상품권 read as given (and the slip number, when given). */
    private void expect(String totals, String... sno) throws Exception {
        StringBuilder now = new StringBuilder();
        try {
            waitUntil(() -> {
                // The text is rebuilt on each poll, and the figures are joined by single spaces,
                // e.g. "1 30,000 30,000 0 0".
                now.setLength(0);
                for (int id : TOTALS) {
                    now.append(now.length() > 0 ? " " : "").append(text(id));
                }
                return now.toString().equals(totals) && (sno.length == 0 || text(R.id.edtsomeSno).equals(sno[0]));
            });
        } catch (AssertionError e) {
            // If the wait gives up, this assertEquals reports the expected figures and slip number
            // beside those read last; the slip number is shown as a list, "[0002]" or "[]".
            assertEquals(totals + " " + List.of(sno), now + " " + text(R.id.edtsomeSno));
        }
    }

    private String rows() {
        ListView lv = some.findViewById(R.id.listView);
        StringBuilder rows = new StringBuilder();
        // A list with no adapter yet gives an empty string.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // Runs of whitespace collapse to one space, so a row's fields read as one line.
            rows.append(shown(lv.getAdapter().getView(i, null, lv)).replaceAll("\\s+", " ").trim()).append('\n');
        }
        return rows.toString();
    }

    private String stock(String dcode1, String dcode3) throws Exception {
        return backOffice.value("SELECT sjgo FROM book WHERE dcode1 = ? AND dcode3 = ?", dcode1, dcode3);
    }

    /** Long-presses the row and picks 반품, 수정 or 삭제. */
    private void longPress(int row, String item) {
        ListView lv = some.findViewById(R.id.listView);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
        // The item is clicked by position in the fixed order 반품, 수정, 삭제.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(List.of("반품", "수정", "삭제").indexOf(item));
    }

    @Test
    public void opensSlipAndAddsScannedOrPickedBook() throws Exception {
        openSome();
        // The first slip of the day is 0001.
        assertEquals("0001", text(R.id.edtsomeSno));
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        // The last two figures run across lines: 1 and 30,000 here, 2 and 57,000 after the second
        // book.
        assertEquals("1 안드로이드 앱 만들기 9788900000028 푸른숲 1 30,000 100 30,000 1 30,000\n", rows());
        assertEquals("7", stock("10002", "01"));

        // This ISBN matches two editions, so DseDtl opens for a choice instead of a line being
        // added.
        enter(R.id.edtsomeisbn, "9788900000011");
        waitUntil(() -> shadowOf(some).peekNextStartedActivity() != null);
        DseDtl picker = (DseDtl) startNext(some);
        ListView lv = picker.findViewById(R.id.listViewdse);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The picker's result is handed back to Some by hand.
        shadowOf(some).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The second book adds 27,000 to 30,000, giving 57,000.
        expect("2 57,000 57,000 0 0");
        assertTrue(rows(), rows().endsWith("2 자바 프로그래밍 입문(개정판) 9788900000011 한빛출판 1 27,000 100 27,000 2 57,000\n"));
        assertEquals("4", stock("10001", "02"));
    }

    @Test
    public void unknownIsbnSaysNoResultAndClearsField() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9789999999999");
        waitForToast("검색 결과가 존재하지 않습니다.");
        waitUntil(() -> text(R.id.edtsomeisbn).isEmpty());
    }

    @Test
    public void specialCodesReturnDeletePayAndMoveBetweenSlips() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        enter(R.id.edtsomeisbn, "99999999903");
        // After code 99999999903 the slip reads −1 and −30,000, and book 10002-01's stock goes
        // from 7 to 9.
        expect("-1 -30,000 -30,000 0 0");
        assertEquals("9", stock("10002", "01"));
        enter(R.id.edtsomeisbn, "99999999904");
        // After code 99999999904 the slip is back to zero and the stock is 8.
        expect("0 0 0 0 0");
        assertEquals("8", stock("10002", "01"));

        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        enter(R.id.edtsomeisbn, "00000400001");
        // After code 00000400001, 5,000 of the 30,000 moves from cash to 상품권; after 00000300000,
        // the remaining 25,000 moves to card.
        expect("1 30,000 25,000 0 5,000");
        enter(R.id.edtsomeisbn, "00000300000");
        expect("1 30,000 0 25,000 5,000");
        assertTrue(rows(), rows().endsWith("2 상품권 0 5,000 100 5,000 1 30,000\n3 카드 0 25,000 100 25,000 1 30,000\n"));

        enter(R.id.edtsomeisbn, "99999999999");
        // Code 99999999999 opens an empty slip 0002; 99999999901 returns to 0001 with its totals,
        // and 99999999902 moves on to 0002.
        expect("0 0 0 0 0", "0002");
        enter(R.id.edtsomeisbn, "99999999901");
        expect("1 30,000 0 25,000 5,000", "0001");
        enter(R.id.edtsomeisbn, "99999999902");
        expect("0 0 0 0 0", "0002");
    }

    @Test
    public void longPressReturnsEditsAndDeletesLine() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        longPress(0, "반품");
        // 반품 turns the line negative.
        expect("-1 -30,000 -30,000 0 0");

        longPress(0, "수정");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edit_jego_view_qnty)).setText("2");
        ((EditText) edit.findViewById(R.id.edit_jego_view_pperc)).setText("90");
        ((EditText) edit.findViewById(R.id.edit_jego_view_cost)).setText("20000");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Quantity 2 at 20,000 and rate 90 gives 2 × 20,000 × 90% = 36,000.
        expect("2 36,000 36,000 0 0");
        assertEquals("1 안드로이드 앱 만들기 9788900000028 푸른숲 2 20,000 90 36,000 2 36,000\n", rows());
        // The stock falls to 6 with two copies on the slip; deleting the line below brings it to
        // 8.
        assertEquals("6", stock("10002", "01"));

        longPress(0, "삭제");
        expect("0 0 0 0 0");
        assertEquals("8", stock("10002", "01"));
    }

    /** The server answers "0" for a line it can't change or add: the user is told so, not "성공!!". */
    @Test
    public void refusedEditOrInsertSaysFailure() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        for (String table : new String[]{"somedtl", "somehead"}) { // 다른 단말에서 전표 삭제
            // The slip is deleted in the back office under the date the screen shows.
            backOffice.update("DELETE FROM " + table + " WHERE sdate = ? AND sno = '0001'", text(R.id.edtsomedate));
        }
        longPress(0, "반품");
        // Editing a line the server no longer has gives 수정 실패, and the totals read zero.
        waitForToast("수정 실패");
        expect("0 0 0 0 0");

        ListView lv = some.findViewById(R.id.listView);
        // The adapter is kept so the wait below can see the list reloaded after the refused
        // insert.
        Object shown = lv.getAdapter();
        enter(R.id.edtsomeisbn, "9788900000028");
        waitForToast("입력 실패");
        waitUntil(() -> lv.getAdapter() != shown); // 뒤이은 조회까지
    }

    @Test
    public void typedSlipNumberLoadsThatSlip() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        openSome();
        // Slip 0001 holds a line, so the new Some opens 0002.
        assertEquals("0002", text(R.id.edtsomeSno));
        enter(R.id.edtsomeSno, "0001");
        // Typing 0001 into the slip-number field and pressing Enter loads that slip's totals and
        // lines.
        expect("1 30,000 30,000 0 0");
        assertTrue(rows(), rows().startsWith("1 안드로이드 앱 만들기 "));
    }

    @Test
    public void salesReportShowsTheDaysSlips() throws Exception {
        openSome();
        enter(R.id.edtsomeisbn, "9788900000028");
        expect("1 30,000 30,000 0 0");
        enter(R.id.edtsomeisbn, "00000400001");
        expect("1 30,000 25,000 0 5,000");

        menu.findViewById(R.id.btnMenusomemagam).performClick();
        SomeMagam report = (SomeMagam) startNext(menu);
        report.findViewById(R.id.btnsomeSearch).performClick();
        TextView now = report.findViewById(R.id.some_edit_now);
        waitUntil(() -> now.length() > 0);
        StringBuilder figures = new StringBuilder();
        for (int id : new int[]{R.id.some_edit_ready, R.id.some_edit_outcost, R.id.some_edit_shuncost,
                R.id.some_edit_ssincost, R.id.some_edit_ssangcost, R.id.some_edit_sbcost, R.id.some_edit_total, R.id.some_edit_now}) {
            figures.append(((TextView) report.findViewById(id)).getText()).append(' ');
        }
        // The figures follow the one slip: a 30,000 sale split into 25,000 cash and 5,000 in 상품권.
        assertEquals("0 30,000 25,000 0 5,000 0 30,000 25,000 ", figures.toString());
    }

    @Test
    public void salesReportWithoutSlipsSaysNoResult() throws Exception {
        // No sales slip is made in this test, so the search finds nothing.
        Menu menu = start(Menu.class, loginExtras(new Intent(), "00010000000000000000"));
        menu.findViewById(R.id.btnMenusomemagam).performClick();
        startNext(menu).findViewById(R.id.btnsomeSearch).performClick();
        waitForToast("검색 결과가 존재하지 않습니다.");
    }
}
