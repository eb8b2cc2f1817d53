/*
 * Drives the 매출장 screen end to end under Robolectric, against the back office that ScreenHarness
 * starts fresh for each test. Each test opens Menu with login extras, clicks the ledger button and
 * builds whatever screen Menu asked to start. The helpers type a customer, pick a match from the
 * dialog, set the November 2026 period and search. Each list row's visible text is then flattened
 * to one space-separated line, so the assertions can compare whole rows as strings. Taps,
 * options-menu items, long presses and started screens are followed by checks on the screen and on
 * the back office's tables, with waitUntil idling the main looper while worker threads post
 * results.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 매출장: customer search, the ledger, slip lines, customer card, fax, payments and signatures. */
@RunWith(RobolectricTestRunner.class)
public class SalesLedgerTest extends ScreenHarness {
    /** Menu (the demo account's flags) → 매출장. */
    private Mchuljang open() throws Exception {
        // start runs Menu through setup, so its click listeners exist before the button is
        // clicked; the flag string is passed through unchanged as EDT_EXTENT2.
        Menu menu = start(Menu.class, loginExtras(new Intent(), "11001000000000000000"));
        menu.findViewById(R.id.btnMenuMchul).performClick();
        // startNext builds the class named in the intent Menu recorded, so the cast fails if Menu
        // started some other screen.
        return (Mchuljang) startNext(menu);
    }

    /** Types the text into the customer field and presses Enter. */
    private static void enter(Mchuljang m, String text) {
        EditText edt = m.findViewById(R.id.edtmchul);
        edt.setText(text);
        // Only a key-down Enter is dispatched, with no key-up after it.
        edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Finds the customer, picks the first match, shows its November ledger and returns the rows as shown. */
    private static String ledger(Mchuljang m, String customer) throws Exception {
        // Clearing the shadow's record means the wait below ends only when this search's customer
        // list appears, not on a dialog left from an earlier search.
        ShadowAlertDialog.reset();
        enter(m, customer);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is the first match; for 한빛 that is customer 30001, which is the code the fax and
        // signature tests find stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return search(m);
    }

    /** Sets the period to November 2026, presses 검색 and waits for the new list. */
    private static String search(Mchuljang m) throws Exception {
        ((EditText) m.findViewById(R.id.date1)).setText("2026.11.01");
        ((EditText) m.findViewById(R.id.date2)).setText("2026.11.30");
        ListView lv = m.findViewById(R.id.listView);
        // The wait compares object identity, so it ends only once the screen has set a different
        // adapter object, not when the old one changes.
        Object before = lv.getAdapter();
        m.findViewById(R.id.btnSearch).performClick();
        waitUntil(() -> lv.getAdapter() != before);
        return rows(lv);
    }

    /**
     * Asks the adapter for a fresh view of each row (no convertView) and collapses every run of
     * whitespace, newlines included, to one space, so the cells "26.11.03", "21-0001" and so on
     * become one line. Each row ends with '\n', and an empty list gives "".
     */
    private static String rows(ListView lv) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.append(shown(lv.getAdapter().getView(i, null, lv)).replaceAll("\\s+", " ").trim()).append('\n');
        }
        return rows.toString();
    }

    /** The position of the first row whose shown text contains the text. */
    private static int row(Mchuljang m, String text) {
        // split drops the trailing empty string, so the indexes match adapter positions.
        String[] rows = rows(m.findViewById(R.id.listView)).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Builds the options menu as the app does and selects the item. */
    private static void menu(Activity a, int id) {
        RoboMenu menu = new RoboMenu(a);
        // The menu is filled by the activity's own onCreateOptionsMenu, so the ids passed in are
        // the ones the app itself adds. findItem returns null for an unknown id, and that null is
        // handed on as it is.
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(id));
    }

    private static void longPress(Mchuljang m, int position) {
        ListView lv = m.findViewById(R.id.listView);
        // The listener is called directly with a freshly built row view, and the position is used
        // as the id as well.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void findsCustomerByPartOfCodeAndPicksIt() throws Exception {
        Mchuljang m = open();
        // the period starts as the 1st of last month to today
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
        assertEquals(today, ((EditText) m.findViewById(R.id.date2)).getText().toString());
        assertTrue(((EditText) m.findViewById(R.id.date1)).getText().toString().matches("\\d{4}\\.\\d{2}\\.01"));
        enter(m, "3000");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("매출처", list.getTitle().toString());
        // "3000" matches all three codes because the search accepts part of a code.
        assertEquals("[30001) 한빛서점 , 30002) 새봄문고 , 30003) 푸른책방 ]", java.util.Arrays.toString(list.getItems()));
        list.clickOnItem(1);
        // The field takes the picked item's text as it is, trailing space included.
        assertEquals("30002) 새봄문고 ", ((EditText) m.findViewById(R.id.edtmchul)).getText().toString());
        assertEquals(android.view.View.VISIBLE, m.findViewById(R.id.spinner_jangbu).getVisibility());
        // a second search shows its own list, and the pick fills in that customer
        ShadowAlertDialog.reset();
        enter(m, "푸른");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog second = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[30003) 푸른책방 ]", java.util.Arrays.toString(second.getItems()));
        second.clickOnItem(0);
        assertEquals("30003) 푸른책방 ", ((EditText) m.findViewById(R.id.edtmchul)).getText().toString());
    }

    @Test
    public void nameMatchingNothingSaysNoResult() throws Exception {
        enter(open(), "없는서점");
        waitForToast("검색 결과가 존재하지 않습니다.");
    }

    @Test
    public void showsLedgerWithCarriedBalanceSlipsPaymentsAndTotals() throws Exception {
        String rows = ledger(open(), "한빛");
        // Running balance: the carried 20,000 plus 71,250 gives 91,250, plus 49,600 gives 140,850,
        // minus the 11,250 return gives 129,600, and minus the 50,000 payment gives 79,600. The
        // totals row adds quantities 4 + 3 − 1 = 6 and sales 71,250 + 49,600 = 120,850.
        assertEquals("전기이월 0 0 0 0 0 20,000\n"
                + "26.11.03 21-0001 매출 4 71,250 0 0 0 0 91,250\n"
                + "26.11.10 21-0002 매출 3 49,600 0 0 0 0 140,850\n"
                + "26.11.15 21-0001 반품 -1 0 -11,250 0 0 0 129,600\n"
                + "26.11.20 A0001 입금 0 0 50,000 0 0 79,600\n"
                + "합계 6 120,850 -11,250 50,000 0 0 79,600\n", rows);
    }

    @Test
    public void slipRowOpensItsLinesAndPaymentRowShowsItsRemark() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        ListView lv = m.findViewById(R.id.listView);
        // The payment row is located by its number, not by a fixed position.
        int pay = row(m, "A0001");
        // Tapping a payment row only shows a toast; it starts no screen.
        lv.performItemClick(lv.getAdapter().getView(pay, null, lv), pay, pay);
        assertEquals("비고 : 11월 입금", ShadowToast.getTextOfLatestToast());
        // Row 1 is the first slip, 21-0001 of 26.11.03.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        MchuljangDtl dtl = (MchuljangDtl) startNext(m);
        assertEquals("정기 주문 2026.11.03 21 0001", dtl.getSupportActionBar().getTitle().toString());
        ListView lines = dtl.findViewById(R.id.listViewsdtl);
        waitUntil(() -> lines.getAdapter() != null);
        // Each line's amount is quantity × price × 75%, for example 2 × 25,000 × 0.75 = 37,500.
        // The three lines sum to 71,250, the slip's sales figure in the ledger.
        assertEquals("1 자바 프로그래밍 입문 한빛출판 2 25,000 75 37,500 10001-0001-01 9788900000011\n"
                + "2 안드로이드 앱 만들기 푸른숲 1 30,000 75 22,500 10002-0001-01 9788900000028\n"
                + "3 한국사 이야기 새길출판사 1 15,000 75 11,250 10005-0003-01 9788900000059\n", rows(lines));
    }

    @Test
    public void secondSearchLeavesShownRowsAloneUntilTheNewOnesAreShown() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        ListView lv = m.findViewById(R.id.listView);
        Object before = lv.getAdapter();
        int pay = row(m, "A0001");
        ((EditText) m.findViewById(R.id.date1)).setText("2026.11.21"); // a shorter period: fewer rows
        // Runs what the date change posted, so the looper is idle before the click.
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.btnSearch).performClick();
        // The loop sleeps without running the looper. It stops as soon as the search has posted
        // something, which leaves that result pending and the old adapter still on screen.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(20)) {
            assertTrue("the search posted nothing in 10 s", System.currentTimeMillis() < end);
        }
        // the new rows are read but not yet shown: a tap on a shown row reads that row
        lv.performItemClick(lv.getAdapter().getView(pay, null, lv), pay, pay);
        // The toast comes from the old row, so the tap still read the row that was shown.
        assertEquals("비고 : 11월 입금", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> lv.getAdapter() != before);
        // From the 21st on there are no entries, so only the balance carried from the earlier
        // rows, 79,600, remains.
        assertEquals("전기이월 0 0 0 0 0 79,600\n합계 0 0 0 0 0 0 79,600\n", rows(lv));
    }

    @Test
    public void slipLinesSayErrorWhenServerIsUnreachable() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        System.setProperty("http.proxyPort", "1"); // from here on the back office can't be reached
        ListView lv = m.findViewById(R.id.listView);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The detail screen is still built; its own fetch of the lines is what fails and shows the
        // toast.
        startNext(m);
        waitForToast("에러발생");
    }

    @Test
    public void customerCardIsFilledDialsAndRefreshesOnReturn() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        // Menu.FIRST is the item that opens the customer card.
        menu(m, android.view.Menu.FIRST);
        // Waiting is needed because the card is started only after the looper has run.
        waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        // A controller is kept so the card can be paused and resumed later.
        ActivityController<MchulDetail> card = Robolectric.buildActivity(MchulDetail.class,
                shadowOf(m).getNextStartedActivity()).setup();
        EditText name = card.get().findViewById(R.id.dmchul_edit_name), rem = card.get().findViewById(R.id.dmchul_edit_mrem);
        // The card's fields are filled after a fetch, so they are empty right after setup.
        waitUntil(() -> name.length() > 0);
        assertEquals("한빛서점 월말 결제 010-1111-2222", name.getText() + " " + rem.getText() + " "
                + ((EditText) card.get().findViewById(R.id.dmchul_edit_mhpno)).getText());
        card.get().findViewById(R.id.dmchul_btn_motel).performClick();
        Intent call = shadowOf(card.get()).getNextStartedActivity();
        // The office number is dialled as digits only, with its dashes dropped.
        assertEquals(Intent.ACTION_CALL + " tel:021234567", call.getAction() + " " + call.getDataString());
        card.get().findViewById(R.id.dmchul_btn_mhpno).performClick();
        assertEquals("tel:01011112222", shadowOf(card.get()).getNextStartedActivity().getDataString());
        // back from the call the card is read again; its fields are laid out by now, so a longer address relays them out
        backOffice.update("UPDATE customer SET maddr = maddr || CHAR(10) || '2층', mrem = '주간 결제' WHERE mcode = '30001'");
        // Pause then resume stands in for coming back from the call; the card reads the customer
        // again and shows the new remark.
        card.pause().resume();
        waitUntil(() -> rem.getText().toString().equals("주간 결제"));
    }

    @Test
    public void faxRequestIsRecorded() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        // Menu.FIRST + 1 opens the fax dialog.
        menu(m, android.view.Menu.FIRST + 1);
        AlertDialog fax = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("02-123-4568", ((EditText) fax.findViewById(R.id.edit_fax_view_fax)).getText().toString());
        fax.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast repeats the fax number as digits and ends in CRLF, and it must match exactly.
        waitForToast("팩스 전송 요청이 접수되었습니다. (021234568)\r\n");
        // The stored request holds the code, name, phone digits, the period searched and 1 in
        // pexcelgubun.
        assertEquals("30001 한빛서점 021234567 2026.11.01 2026.11.30 1", backOffice.value(
                "SELECT pscode || ' ' || psname || ' ' || pstelno || ' ' || psdate1 || ' ' || psdate2 || ' ' || pexcelgubun FROM fax"));
    }

    @Test
    public void paymentShowsInLedgerAndLowersBalance() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        // Menu.FIRST + 2 opens the payment entry dialog.
        menu(m, android.view.Menu.FIRST + 2);
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) entry.findViewById(R.id.edit_ipgum_view_date)).setText("2026.11.25");
        ((EditText) entry.findViewById(R.id.edit_ipgum_view_cost)).setText("29600");
        // The amount field regroups its own text after setText, so 29600 reads back as 29,600.
        assertEquals("29,600", ((EditText) entry.findViewById(R.id.edit_ipgum_view_cost)).getText().toString());
        ((EditText) entry.findViewById(R.id.edit_ipgum_view_bigo)).setText("현금 수금");
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("입금 저장 성공");
        String rows = search(m);
        // Worked: 79,600 − 29,600 leaves 50,000, and the payments total becomes 50,000 + 29,600 =
        // 79,600.
        assertTrue(rows, rows.contains("26.11.25 A0003 입금 0 0 29,600 0 0 50,000\n합계 6 120,850 -11,250 79,600 0 0 50,000\n"));
    }

    @Test
    public void paymentWithoutAmountShowsServerReason() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        menu(m, android.view.Menu.FIRST + 2);
        // Confirming with every field left empty sends the request anyway; the toast text is the
        // server's reason, CRLF included.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("입금액을 입력해 주세요.\r\n");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedSlipTurnsSignedAndShowsStoredSignature() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        longPress(m, 1);
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("싸인하기", shadowOf(sign).getItems()[0].toString());
        shadowOf(sign).clickOnItem(0);
        // The request is peeked before startNext consumes it, so the same intent can be handed
        // back with the result below.
        ShadowActivity.IntentForResult request = shadowOf(m).peekNextStartedActivityForResult();
        Sign2 pad = (Sign2) startNext(m);
        long t = SystemClock.uptimeMillis();
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 50, 100}, {MotionEvent.ACTION_MOVE, 120, 160}, {MotionEvent.ACTION_UP, 200, 120}}) {
            // One stroke is drawn: down at (50,100), a move to (120,160), and up at (200,120), all
            // sharing one timestamp.
            pad.mv.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[2], 0));
        }
        menu(pad, 1);
        waitUntil(pad::isFinishing);
        // The pad's result is delivered to the ledger by hand.
        shadowOf(m).receiveResult(request.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertEquals("저장성공", ShadowToast.getTextOfLatestToast());
        ListView lv = m.findViewById(R.id.listView);
        // The row is marked signed ("2") straight from the result. The second check, after a fresh
        // search, shows that the back office kept the mark.
        assertEquals("2", ((SheadDTO) lv.getAdapter().getItem(1)).getS10());
        search(m);
        assertEquals("2", ((SheadDTO) lv.getAdapter().getItem(1)).getS10());
        // The signature is keyed by the slip's date, type and number run together: 20261103 + 21 +
        // 0001 gives 20261103210001.
        assertNotNull(backOffice.bytes("SELECT image FROM sign WHERE aname = '20261103210001' AND amcode = '30001'"));

        longPress(m, 1);
        ShadowAlertDialog view = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // A signed slip now offers viewing instead of signing.
        assertEquals("싸인보기", view.getItems()[0].toString());
        view.clickOnItem(0);
        Sign2 shown = (Sign2) startNext(m);
        waitUntil(() -> shown.downImage != null); // fetched off the main thread, then drawn
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signPadWorksWithoutPhoneNumberOrPhonePermission() throws Exception {
        Mchuljang m = open();
        ledger(m, "한빛");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A null line number makes the pad draw without a number.
        shadowOf(phone).setLine1Number(null); // no number
        for (int position = 1; position <= 2; position++) {
            longPress(m, position);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Sign2 pad = (Sign2) startNext(m);
            menu(pad, 1); // the pad, number line and all, is drawn into the saved image
            waitUntil(pad::isFinishing);
            // Only the second pass, on row 2, runs with the permission refused.
            shadowOf(phone).setReadPhoneStatePermission(false); // next: the user refused the phone permission
        }
    }
}
