/*
 * Exercises the purchase screens through the activities' own fields, menus and dialogs. fromMenu
 * starts Menu with a flag string of ten ones and follows one button; pick searches a supplier by
 * name and clicks the first item of the 매입처 list; ledger combines these with search to show
 * supplier 20001's ledger for November 2026. Dialogs are found as ShadowAlertDialog's latest
 * dialog, so nextDialog compares against the dialog shown before to avoid reading a stale one.
 * Results are checked against list rows, dialog fields, toasts and queries on the back office
 * data.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase screens: ledger (Meipjang) and its detail, card, fax, statistics, payments, signatures; MeipInsert.
 * Native graphics: Sign2 saves its JPEG through MediaStore, which decodes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasesTest extends ScreenHarness {

    /** Menu behind the licence check, then the screen its button opens. */
    private Activity fromMenu(int button) throws Exception {
        Menu menu = start(Menu.class, loginExtras(new Intent(), "1111111111"));
        menu.findViewById(button).performClick();
        return startNext(menu);
    }

    /** Types into the field and presses Enter. */
    private static void enter(EditText field, String text) {
        field.setText(text);
        // Both a down and an up Enter are sent, so a key listener that acts on either one runs.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for a new dialog (not the one given) to show. */
    private static AlertDialog nextDialog(AlertDialog before) throws InterruptedException {
        // isShowing is checked as well as identity, so a dialog that has been built but not yet
        // shown is not taken.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Searches the supplier and picks it from the list. */
    private static void pick(EditText field, String name) throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        enter(field, name);
        AlertDialog list = nextDialog(before);
        assertEquals("매입처", shadowOf(list).getTitle().toString());
        // Item 0 is the first match, so "한빛" picks 20001) 한빛출판.
        shadowOf(list).clickOnItem(0);
    }

    /** Meipjang with supplier 20001's ledger for November 2026 shown. */
    private Meipjang ledger() throws Exception {
        Meipjang m = (Meipjang) fromMenu(R.id.btnMenumeip);
        pick(m.edtMeip, "한빛");
        // The trailing space is part of the text the pick writes into the field.
        assertEquals("20001) 한빛출판 ", m.edtMeip.getText().toString());
        search(m);
        return m;
    }

    /** Shows the chosen supplier's ledger for 2026.11.01 ~ 2026.11.30. */
    private static void search(Meipjang m) throws InterruptedException {
        Object before = m.listView.getAdapter();
        m.date1.setText("2026.11.01");
        m.date2.setText("2026.11.30");
        m.btnSearch.performClick();
        // The first search starts with no adapter, hence the null check before the identity check.
        waitUntil(() -> m.listView.getAdapter() != null && m.listView.getAdapter() != before);
        // populateItems lays out the list's children, so getChildAt in the tests returns row
        // views.
        shadowOf(m.listView).populateItems();
    }

    private static PheadDTO row(Meipjang m, int i) {
        return (PheadDTO) m.listView.getAdapter().getItem(i);
    }

    private static String cols(PheadDTO r) {
        // The ten columns are joined with '|', so the carry-forward row reads " |전기이월| | | | |
        // |62,500| | ".
        return String.join("|", r.s0, r.s1, r.s2, r.s3, r.s4, r.s5, r.s6, r.s7, r.s8, r.s9);
    }

    /** The fax dialog's tel and fax numbers as it shows them; then it is closed. */
    private static String faxNumbers(Meipjang m) {
        // Menu item 2 opens the fax dialog for the chosen supplier; pressing the negative button
        // closes it, so the next call reads a fresh dialog.
        shadowOf(m).clickMenuItem(2);
        AlertDialog fax = ShadowAlertDialog.getLatestAlertDialog();
        String numbers = ((EditText) fax.findViewById(R.id.edit_fax_view_tel)).getText() + " "
                + ((EditText) fax.findViewById(R.id.edit_fax_view_fax)).getText();
        fax.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return numbers;
    }

    @Test
    public void findSupplierAndPickIt_orNoMatchMessage_secondSearchShowsItsOwnList() throws Exception {
        Meipjang m = (Meipjang) fromMenu(R.id.btnMenumeip);
        enter(m.edtMeip, "없는출판사");
        // An unknown name gives a toast and no list, so the latest dialog here is only the
        // baseline for the next search.
        waitForToast("검색 결과가 존재하지 않습니다.");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        enter(m.edtMeip, "출판");
        AlertDialog first = nextDialog(before);
        // "출판" matches two suppliers, 20001 and 20003, listed in that order.
        assertEquals("[20001) 한빛출판 , 20003) 새길출판사 ]", Arrays.toString(shadowOf(first).getItems()));
        shadowOf(first).clickOnItem(0);
        assertEquals("02-456-7890 02-456-7891", faxNumbers(m));
        enter(m.edtMeip, "숲");
        // The baseline is the first list, so only a list newly shown for "숲" passes.
        AlertDialog second = nextDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[20002) 푸른숲 ]", Arrays.toString(shadowOf(second).getItems()));
        shadowOf(second).clickOnItem(0);
        assertEquals("20002) 푸른숲 ", m.edtMeip.getText().toString());
        assertEquals(View.VISIBLE, m.spinner_jangbu.getVisibility()); // 푸른숲 keeps several ledgers
        // The fax numbers follow the supplier picked last: 20001's were 02-456-7890 and 7891;
        // 20002's are 031-567-8901 and 8902.
        assertEquals("031-567-8901 031-567-8902", faxNumbers(m));
    }

    @Test
    public void ledgerForPeriod_slipOpensLines_paymentShowsRemark() throws Exception {
        Meipjang m = ledger();
        // Five rows: carry-forward, two slips, one payment and the 합계 row.
        assertEquals(5, m.listView.getAdapter().getCount());
        assertEquals(" |전기이월| | | | | |62,500| | ", cols(row(m, 0)));
        assertEquals("26.11.05|11-001|30|479,000|0|0|0|541,500|0|11월 정기 입고", cols(row(m, 1)));
        assertEquals("26.11.25|A0002|0|0|0|0|300,000|280,500|0|11월 대금 결제", cols(row(m, 3)));
        // The totals add up from the rows: quantity 30 + 5 = 35, purchases 479,000 + 87,750 =
        // 566,750, and balance 62,500 + 566,750 − 48,750 − 300,000 = 280,500.
        assertEquals(" |합계|35|566,750|-3|-48,750|300,000|280,500| | ", cols(row(m, 4)));

        // A payment row shows its remark as a toast instead of opening a detail screen.
        m.listView.performItemClick(m.listView.getChildAt(3), 3, 3);
        assertEquals("비고 : 11월 대금 결제", ShadowToast.getTextOfLatestToast());

        // A slip row opens MeipjangDtl, titled with the remark, the date and the slip number.
        m.listView.performItemClick(m.listView.getChildAt(2), 2, 2);
        MeipjangDtl dtl = (MeipjangDtl) startNext(m);
        assertEquals("개정판 교환 2026.11.18 11 002", dtl.getSupportActionBar().getTitle().toString());
        waitUntil(() -> dtl.listViewsdtl.getAdapter() != null);
        shadowOf(dtl.listViewsdtl).populateItems();
        String lines = shown(dtl.listViewsdtl);
        // Line amount is price × quantity × rate: 27,000 × 5 × 65% = 87,750.
        assertTrue(lines, lines.startsWith("1\n자바 프로그래밍 입문(개정판)\n10001-0001-02\n27,000\n5\n65%\n87,750\n한빛출판\n"));
        // A returned line has a negative quantity: 25,000 × −3 × 65% = −48,750, the figure in the
        // 합계 return column.
        assertTrue(lines, lines.contains("2\n자바 프로그래밍 입문\n10001-0001-01\n25,000\n-3\n65%\n-48,750\n"));
    }

    @Test
    public void typedSupplierCodeOpensFax_andRowsStayUntilTheNextSearchsArrive() throws Exception {
        Meipjang m = (Meipjang) fromMenu(R.id.btnMenumeip);
        m.edtMeip.setText("20001"); // typed, not picked from the list
        // A code typed into the field rather than picked leaves both fax fields empty, so the two
        // texts joined by a space read " ".
        assertEquals(" ", faxNumbers(m));
        search(m);
        // The start date moves to 2026.11.20, and the looper is idled so work posted by the change
        // runs before the second search.
        m.date1.setText("2026.11.20");
        shadowOf(Looper.getMainLooper()).idle();
        m.btnSearch.performClick();
        long end = System.currentTimeMillis() + 10000; // until the worker has posted its rows (or touched the shown ones)
        // Polls until the search's worker has posted to the main looper or the shown count has
        // changed, giving up after 10 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle() && m.listView.getAdapter().getCount() == 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Until the looper runs the posted work, the five rows of the earlier search are still
        // shown, with slip 26.11.05 at row 1.
        assertEquals(5, m.listView.getAdapter().getCount());
        assertEquals("26.11.05", row(m, 1).s0);
        // From 2026.11.20 the ledger has three rows: carry-forward, the 26.11.25 payment and 합계.
        waitUntil(() -> m.listView.getAdapter().getCount() == 3);
    }

    @Test
    public void supplierCardCalls_andFaxRequest() throws Exception {
        Meipjang m = ledger();
        // Menu item 1 opens the supplier card, CpanDetail, for the ledger's supplier.
        shadowOf(m).clickMenuItem(1);
        waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        CpanDetail card = (CpanDetail) startNext(m);
        waitUntil(() -> card.edtName.getText().toString().equals("한빛출판"));
        assertEquals("456-78-90123", card.edtmidno.getText().toString());
        card.imgTel.performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel field's hyphens are dropped: 02-456-7890 becomes tel:024567890.
        assertEquals("tel:024567890", call.getDataString());

        shadowOf(m).clickMenuItem(2);
        AlertDialog fax = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("02-456-7891", ((EditText) fax.findViewById(R.id.edit_fax_view_fax)).getText().toString());
        fax.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast carries the fax number without hyphens, 02-456-7891 as 024567891.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("팩스 전송 요청이 접수되었습니다. (024567891)"));
        // The request is stored as a fax row keyed by supplier 20001 and the ledger's start date
        // 2026.11.01.
        assertEquals("2", backOffice.value("SELECT pexcelgubun FROM fax WHERE pscode = '20001' AND psdate1 = '2026.11.01'"));
    }

    @Test
    public void statisticsShowFigures_andPaymentOutShowsInItsLedger() throws Exception {
        Android_G.mWakeLock = null; // this process starts at Menu (behind the licence check), not at the login screen
        Meipjang m = ledger();
        shadowOf(m).clickMenuItem(3);
        Meipjangtotal total = (Meipjangtotal) startNext(m);
        waitUntil(() -> total.edt7.getText().length() > 0);
        // Apart from the 2, these figures are the ledger's own: 62,500 carry-forward, 300,000
        // paid, and the purchase, return and balance figures of its 합계 row.
        assertEquals(Arrays.asList("62,500", "300,000", "566,750", "-48,750", "35", "-3", "2", "280,500"),
                Arrays.asList(total.edt1.getText().toString(), total.edt2.getText().toString(), total.edt3.getText().toString(),
                        total.edt4.getText().toString(), total.edt5.getText().toString(), total.edt6.getText().toString(),
                        total.edt7.getText().toString(), total.edt8.getText().toString()));
        // mWakeLock was cleared above, so a held lock here is one taken while the statistics
        // screen was opened.
        assertTrue(Android_G.mWakeLock.isHeld());

        // a payment out made while ledger 1 is shown is listed in ledger 1
        pick(m.edtMeip, "푸른");
        // The second ledger entry is chosen, and the looper is idled so the selection's handling
        // runs before the search.
        m.spinner_jangbu.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        search(m);
        shadowOf(m).clickMenuItem(4);
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pay.findViewById(R.id.edit_ipgum_view_date)).setText("2026.11.29");
        ((EditText) pay.findViewById(R.id.edit_ipgum_view_cost)).setText("50000");
        ((EditText) pay.findViewById(R.id.edit_ipgum_view_bigo)).setText("추가 결제");
        // The cost field shows 50000 with thousands separators as it is typed.
        assertEquals("50,000", ((EditText) pay.findViewById(R.id.edit_ipgum_view_cost)).getText().toString());
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("출금 저장 성공");
        search(m);
        // The new payment A0004 is listed at row 2 of the ledger selected when it was made, with
        // balance 36,400, the balance the 합계 row then repeats.
        assertEquals("26.11.29|A0004|0|0|0|0|50,000|36,400|0|추가 결제", cols(row(m, 2)));
        assertEquals("36,400", row(m, 3).s7);
    }

    @Test
    public void signSlip_thenViewSignature() throws Exception {
        Meipjang m = ledger();
        // The long-click listener is called directly on row 1, slip 11-001 of 2026.11.05.
        m.listView.getOnItemLongClickListener().onItemLongClick(m.listView, m.listView.getChildAt(1), 1, 1);
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("싸인하기", shadowOf(sign).getItems()[0].toString());
        shadowOf(sign).clickOnItem(0);
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals("479000", asked.intent.getStringExtra("EDT_COST"));
        // The file name joins the slip date 20261105 and the digits of slip 11-001, giving
        // 2026110511001; the cost is 479,000 without separators.
        assertEquals("2026110511001", asked.intent.getStringExtra("EDT_FILENAME"));
        // Robolectric does not start the requested activity, so Sign2 is built from the requested
        // intent and its result is handed back by hand below.
        Sign2 pad = Robolectric.buildActivity(Sign2.class, asked.intent).setup().get();
        shadowOf(pad).clickMenuItem(1);
        // Menu item 1 saves the pad; the wait ends once Sign2 finishes, after the JPEG has been
        // written.
        waitUntil(pad::isFinishing);
        shadowOf(m).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertEquals("저장성공", ShadowToast.getTextOfLatestToast());

        // The shown row is marked signed as soon as the result arrives, before any new search.
        assertEquals("2", row(m, 1).s8);

        search(m); // read again: the server marks the slip signed
        assertEquals("2", row(m, 1).s8);
        m.listView.getOnItemLongClickListener().onItemLongClick(m.listView, m.listView.getChildAt(1), 1, 1);
        // The signing dialog is the baseline, so only the new dialog for the signed slip passes,
        // offering 싸인보기 instead.
        AlertDialog view = nextDialog(sign);
        assertEquals("싸인보기", shadowOf(view).getItems()[0].toString());
        shadowOf(view).clickOnItem(0);
        Sign2 shown = (Sign2) startNext(m);
        // Sign2 opened to view a signature gets "DOWN-" followed by the slip's file name.
        assertEquals("DOWN-2026110511001", shown.sState);
        // Drawing the view onto a 10 × 10 bitmap makes it draw, after which the downloaded image
        // is set.
        shown.mv.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNotNull(shown.downImage);
    }

    @Test
    public void meipInsertSavesByScanAndButton_andListsTodaysSlips() throws Exception {
        MeipInsert in = (MeipInsert) fromMenu(R.id.btnMenuMeipInsert);
        pick(in.edtMeipCname, "새길");
        assertEquals("20003) 새길출판사 ", in.edtMeipCname.getText().toString());
        in.edtBoxNum.setText("880012345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // the scanner's pause
        // With the box number typed and no button pressed, the slip is saved after the pause, and
        // the saved number then appears in the day's table.
        waitUntil(() -> shown(in.findViewById(R.id.pheadContainer)).contains("880012345"));
        // The field is cleared after the save, ready for the next scan.
        assertEquals("", in.edtBoxNum.getText().toString());
        in.edtBoxNum.setText("BOX-7");
        in.btnmeipsave.performClick();
        waitUntil(() -> shown(in.findViewById(R.id.pheadContainer)).contains("BOX-7"));
        assertEquals("매입 저장 성공", ShadowToast.getTextOfLatestToast());
        // The table header is followed by one line per saved slip: 11-001 from the scan and 11-002
        // from the button, each with quantity 0, amount 0 and the box number as remark.
        assertEquals("전표번호\n거래처\n수량\n금액\n비고\n11-001\n새길출판사\n0\n0\n880012345\n11-002\n새길출판사\n0\n0\nBOX-7\n",
                shown(in.findViewById(R.id.pheadContainer)));
        in.edtBoxNum.setText("8800123456"); // a 10-digit slip number is not this supplier's
        in.btnmeipsave.performClick();
        assertEquals("교보 매입처가 아닙니다. 매입처를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        // The refused number was never written to phead.
        assertEquals("0", backOffice.value("SELECT COUNT(*) FROM phead WHERE bigo = '8800123456'"));
    }

    @Test
    public void meipInsertSecondSearchShowsTheNewList() throws Exception {
        MeipInsert in = (MeipInsert) fromMenu(R.id.btnMenuMeipInsert);
        enter(in.edtMeipCname, "출판");
        // With null as the baseline, any dialog that shows passes.
        AlertDialog first = nextDialog(null);
        assertEquals(2, shadowOf(first).getItems().length);
        // The first list is dismissed, and the second must be a different dialog object.
        first.dismiss();
        enter(in.edtMeipCname, "푸른");
        AlertDialog second = nextDialog(first);
        assertEquals(Arrays.asList("20002) 푸른숲 "), Arrays.asList(shadowOf(second).getItems()).stream().map(Object::toString).toList());
    }

    @Test
    public void paymentOutWithoutAmount_showsTheServersRefusal() throws Exception {
        Meipjang m = ledger();
        shadowOf(m).clickMenuItem(4);
        // The positive button is pressed with every field of the payment dialog left empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("출금 저장 실패"));
        assertEquals("3", backOffice.value("SELECT COUNT(*) FROM outgum"));
    }
}
