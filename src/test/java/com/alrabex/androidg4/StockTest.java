package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 재고조회 (Jego), 재고조사 (JegoSearch) and its detail screen (JegoInsert), started from Menu as the app does. */
@RunWith(RobolectricTestRunner.class)
public class StockTest extends ScreenHarness {
    private Menu menu;

    /** Menu behind the licence check with the given flags; presses a button and starts what it asks for. */
    private Activity open(String extent2, int button) throws Exception {
        if (menu == null) {
            menu = start(Menu.class, loginExtras(new Intent(), extent2));
        }
        menu.findViewById(button).performClick();
        return startNext(menu);
    }

    /** Types text into a field and presses Enter (a scanner does the same). */
    private static void enter(Activity a, int field, String text) {
        TextView v = a.findViewById(field);
        v.setText(text);
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i as the app's adapter shows it, or "" when there is no such row. */
    private static String row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        return l.getAdapter() == null || l.getAdapter().getCount() <= i ? "" : shown(l.getAdapter().getView(i, null, l));
    }

    private static int rows(Activity a, int list) {
        ListView l = a.findViewById(list);
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    private static void longClick(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(i, null, l), i, i);
    }

    /** Waits until a dialog with this title is showing. */
    private static AlertDialog dialog(String title) throws InterruptedException {
        waitUntil(() -> latest() != null && latest().isShowing() && title.equals(String.valueOf(shadowOf(latest()).getTitle())));
        return latest();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** JegoSearch from Menu's 재고조사 button (or its 10th button, which starts it too) with a new slip. */
    private JegoSearch surveyWithNewSlip(int button) throws Exception {
        JegoSearch js = (JegoSearch) open("0000101001", button);
        js.findViewById(R.id.meipDtlInsertbtnNew).performClick();
        waitUntil(() -> text(js, R.id.meipDtlInsertNo).equals("0001") && text(js, R.id.meipDtlInsertQty).equals("0"));
        return js;
    }

    @Test
    public void jegoListsBooksWithStockByIsbnOrSaysNoMatch() throws Exception {
        Jego jego = (Jego) open("0000100000", R.id.btnMenuJego);
        enter(jego, R.id.edtjegodname, "9788900000011");
        waitUntil(() -> rows(jego, R.id.jegolistView) == 2);
        assertEquals("자바 프로그래밍 입문\n한빛출판\n김민수\n25,000\n12\n", row(jego, R.id.jegolistView, 0));
        assertTrue(row(jego, R.id.jegolistView, 1).endsWith("27,000\n5\n"));
        // a second search: the rows on screen change only on the main thread, with the ListView told of it
        synchronized (backOffice) { // the stand-in answers one call at a time: its reply waits until the key press has run
            enter(jego, R.id.edtjegodname, "안드로이드");
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView shown = jego.findViewById(R.id.jegolistView);
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(shown.getCount(), shown.getAdapter().getCount());
        waitUntil(() -> rows(jego, R.id.jegolistView) == 1);
        enter(jego, R.id.edtjegodname, "없는 책");
        waitForToast("검색 결과가 존재하지 않습니다.");
    }

    @Test
    public void surveyChecksLocationScansEditsDeletesAndReloadsSlip() throws Exception {
        JegoSearch js = surveyWithNewSlip(R.id.btnMenuJegoSearch);
        int list = R.id.meipDtlInsertlistView;
        enter(js, R.id.meipDtlInsertedtmeip, "a0102");
        waitUntil(() -> text(js, R.id.meipDtlInsertedtmeip).equals("A-01-02"));
        // two books share this ISBN: the app asks which one
        enter(js, R.id.meipDtlInsertedtisbn, "9788900000011");
        shadowOf(dialog("동종 도서중 하나를 선택하세요")).clickOnItem(1);
        waitUntil(() -> rows(js, list) == 1);
        enter(js, R.id.meipDtlInsertedtisbn, "9788900000028");
        waitUntil(() -> rows(js, list) == 2);
        assertEquals("1\n자바 프로그래밍 입문(개정판)\n9788900000011\n한빛출판\n1\n27,000\n65\n17,550\n2\n35,550\n", row(js, list, 0));
        assertEquals("35,550", text(js, R.id.meipDtlInsertAmount));
        longClick(js, list, 1);
        shadowOf(dialog("메뉴 선택")).clickOnItem(0);
        AlertDialog qty = dialog("수량변경");
        assertEquals("1", ((EditText) shadowOf(qty).getView()).getText().toString());
        ((EditText) shadowOf(qty).getView()).setText("3");
        qty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("수량이 변경 되었습니다.");
        assertEquals("4 71,550", text(js, R.id.meipDtlInsertQty) + " " + text(js, R.id.meipDtlInsertAmount));
        assertTrue(row(js, list, 1).contains("\n3\n30,000\n60\n54,000\n"));
        longClick(js, list, 0);
        shadowOf(dialog("메뉴 선택")).clickOnItem(1);
        dialog("삭제").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("삭제되었습니다.");
        assertEquals("3 54,000", text(js, R.id.meipDtlInsertQty) + " " + text(js, R.id.meipDtlInsertAmount));
        // a second slip starts empty; typing the first one's number and 조회 brings it back
        js.findViewById(R.id.meipDtlInsertbtnNew).performClick();
        waitUntil(() -> text(js, R.id.meipDtlInsertNo).equals("0002") && rows(js, list) == 0);
        ((TextView) js.findViewById(R.id.meipDtlInsertNo)).setText("0001");
        js.findViewById(R.id.meipDtlInsertbtnSearch).performClick();
        waitUntil(() -> rows(js, list) == 1);
        assertTrue(row(js, list, 0).startsWith("2\n안드로이드 앱 만들기\n9788900000028\n푸른숲\n3\n"));
        assertEquals("3 54,000", text(js, R.id.meipDtlInsertQty) + " " + text(js, R.id.meipDtlInsertAmount));
    }

    @Test
    public void surveyRefusesUnknownLocationAndIsbn() throws Exception {
        JegoSearch js = surveyWithNewSlip(R.id.btnMenuMeipDtlInsert);
        EditText loc = js.findViewById(R.id.meipDtlInsertedtmeip);
        loc.requestFocus();
        enter(js, R.id.meipDtlInsertedtmeip, "Z-99");
        waitUntil(() -> loc.getSelectionStart() == 0 && loc.getSelectionEnd() == 4);
        assertEquals("Z-99", loc.getText().toString());
        enter(js, R.id.meipDtlInsertedtisbn, "9791111111111");
        waitForToast("검색 결과가 존재하지 않습니다.");
        // a slip number that was never created: the server refuses the line and the app says so
        ((TextView) js.findViewById(R.id.meipDtlInsertNo)).setText("0009");
        enter(js, R.id.meipDtlInsertedtisbn, "9788900000028");
        waitForToast("입력 실패");
    }

    @Test
    public void surveyCountBecomesTheStockJegoShows() throws Exception {
        JegoSearch js = surveyWithNewSlip(R.id.btnMenuJegoSearch);
        enter(js, R.id.meipDtlInsertedtisbn, "9788900000028");
        waitUntil(() -> rows(js, R.id.meipDtlInsertlistView) == 1);
        Jego jego = (Jego) open("0000101001", R.id.btnMenuJego);
        enter(jego, R.id.edtjegodname, "안드로이드");
        waitUntil(() -> row(jego, R.id.jegolistView, 0).endsWith("\n1\n"));
        longClick(js, R.id.meipDtlInsertlistView, 0);
        shadowOf(dialog("메뉴 선택")).clickOnItem(1);
        dialog("삭제").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("삭제되었습니다.");
        enter(jego, R.id.edtjegodname, "안드로이드");
        waitUntil(() -> row(jego, R.id.jegolistView, 0).endsWith("\n8\n"));
    }

    @Test
    public void detailFromSurveyRowTakesCustomerBooksItemsEditsAndDeletes() throws Exception {
        JegoInsert ji = detailOfNewSurveyRow();
        int list = R.id.listView;
        waitUntil(() -> rows(ji, list) == 1);
        // customer: typed on a slip that has lines, then a second search shows its own list
        TextView customer = ji.findViewById(R.id.edtmchul);
        for (int key : new int[]{KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_0}) {
            customer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            customer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("30", customer.getText().toString());
        customer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(dialog("매출처")).clickOnItem(0);
        enter(ji, R.id.edtmchul, "푸른");
        AlertDialog customers = dialog("매출처");
        assertEquals("30003) 푸른책방 ", customers.getListView().getAdapter().getItem(0).toString());
        shadowOf(customers).clickOnItem(0);
        assertEquals("30003) 푸른책방 ", text(ji, R.id.edtmchul));
        enter(ji, R.id.edtisbn, "9788900000042");
        waitUntil(() -> rows(ji, list) == 2);
        // a title with several books goes through DseDtl
        enter(ji, R.id.edtisbn, "자바");
        waitUntil(() -> shadowOf(ji).peekNextStartedActivity() != null);
        Intent request = shadowOf(ji).peekNextStartedActivity();
        DseDtl dse = (DseDtl) startNext(ji);
        waitUntil(() -> rows(dse, R.id.listViewdse) == 2);
        ListView books = dse.findViewById(R.id.listViewdse);
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        shadowOf(ji).receiveResult(request, shadowOf(dse).getResultCode(), shadowOf(dse).getResultIntent());
        waitForToast("저장 및 조회 완료!");
        waitUntil(() -> rows(ji, list) == 3);
        assertTrue(row(ji, list, 2).startsWith("3\n자바 프로그래밍 입문\n9788900000011\n한빛출판\n1\n25,000\n65\n16,250\n"));
        // an item outside the catalogue
        ji.findViewById(R.id.btnSinglebook).performClick();
        AlertDialog single = latest();
        ((EditText) single.findViewById(R.id.edit_jego_view_qnty)).setText("2");
        ((EditText) single.findViewById(R.id.edit_jego_view_cost)).setText("5000");
        single.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(ji, list) == 4);
        assertTrue(row(ji, list, 3).startsWith("4\n단품\n \n \n2\n5,000\n100\n10,000\n"));
        // edit the first line's quantity, then delete the second line
        longClick(ji, list, 0);
        shadowOf(dialog("수정, 삭제")).clickOnItem(0);
        AlertDialog edit = latest();
        ((EditText) edit.findViewById(R.id.edit_jego_view_qnty)).setText("5");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("성공!!");
        waitUntil(() -> row(ji, list, 0).startsWith("1\n안드로이드 앱 만들기\n9788900000028\n푸른숲\n5\n30,000\n60\n90,000\n"));
        longClick(ji, list, 1);
        shadowOf(dialog("수정, 삭제")).clickOnItem(1);
        waitForToast("삭제 성공!!");
        waitUntil(() -> rows(ji, list) == 3);
        assertEquals("8 116,250", text(ji, R.id.edttotqnty) + " " + text(ji, R.id.edttotcost));
        assertEquals("30003", backOffice.rows("SELECT mcode FROM sjdtl WHERE qno = 3").get(0).get("MCODE"));
    }

    @Test
    public void detailSaysWhenTheServerRefusesAndEmptiesItsList() throws Exception {
        JegoInsert ji = detailOfNewSurveyRow();
        ListView list = ji.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() == 1);
        // the slip is deleted at the office meanwhile: the edit is refused, the reload empties the list, a new line is refused
        backOffice.update("DELETE FROM sjdtl");
        backOffice.update("DELETE FROM sjhead");
        longClick(ji, R.id.listView, 0);
        shadowOf(dialog("수정, 삭제")).clickOnItem(0);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("수정 실패");
        waitUntil(() -> list.getCount() == 0);
        ji.findViewById(R.id.btnSinglebook).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("입력 실패");
    }

    /** A new survey slip with one scanned book; a tap on its row opens that slip's detail (JegoInsert). */
    private JegoInsert detailOfNewSurveyRow() throws Exception {
        JegoSearch js = surveyWithNewSlip(R.id.btnMenuJegoSearch);
        enter(js, R.id.meipDtlInsertedtisbn, "9788900000028");
        waitUntil(() -> rows(js, R.id.meipDtlInsertlistView) == 1);
        ListView rows = js.findViewById(R.id.meipDtlInsertlistView);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        JegoInsert ji = (JegoInsert) startNext(js);
        return ji;
    }
}
