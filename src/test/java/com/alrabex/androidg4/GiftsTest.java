/*
 * Drives the gift screens under Robolectric by typing into fields, pressing Enter, picking items
 * from list dialogs and passing each finished child screen's result back to its parent by hand
 * with receiveResult. Work done on workers is awaited with waitUntil and waitForToast before the
 * test checks anything. The save test then opens the sales ledger to find the new slip and
 * searches the book again to read its stock. The picker field keeps the last DseDtl so a test can
 * read the intent it returned.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts (증정): Panme with its item form Dse and book picker DseDtl, against the stand-in back office. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest extends ScreenHarness {

    @Test
    public void openingFillsGiftCustomerThenCustomerMemberAndAddressSearch() throws Exception {
        // Pressing Enter starts the customer search. Picking row 0 writes the code and name into
        // the same field with a trailing space.
        Panme p = openPanme();
        enter(p.findViewById(R.id.panme_edit_mchulcode), "한빛");
        pick("매출처", 0);
        assertEquals("30001) 한빛서점 ", text(p, R.id.panme_edit_mchulcode));

        // The member pick fills the member field and also sets the address and the address-kind
        // label from that member's row.
        enter(p.findViewById(R.id.panme_edit_membercode), "김");
        pick("회원검색", 0);
        assertEquals("M000001)김철수", text(p, R.id.panme_edit_membercode));
        assertEquals("서울시 강남구 학교로 1", text(p, R.id.panme_edit_addr));
        assertEquals("회사주소", text(p, R.id.panme_text_listaddr));

        // The address dialog is titled with the member code and name. Picking a row replaces both
        // the address field and the kind label.
        p.findViewById(R.id.panme_btn_listaddrsearch).performClick();
        assertEquals("집주소) 2026.10.15\n서울시 강남구 집길 11", pick("M000001)김철수  배송지 주소", 0));
        assertEquals("서울시 강남구 집길 11", text(p, R.id.panme_edit_addr));
        assertEquals("집주소", text(p, R.id.panme_text_listaddr));
    }

    @Test
    public void addsItemsThroughDseAndTheBookPicker() throws Exception {
        Panme p = openPanme();
        // Picks row 1 of the two results with quantity 2 and rate 0. The list row then shows name,
        // publisher, cost, rate and quantity, one per line.
        List<String> found = addItem(p, "자바", 1, "2", "0");
        assertEquals(2, found.size());
        assertEquals("자바 프로그래밍 입문(개정판)\n한빛출판\n한빛출판\n27000\nA-01-02\n5\n", found.get(1));
        // the picker hands back the smdqnty column (the supplier), not the shelf (ddloc)
        assertEquals("한빛출판", shadowOf(picker).getResultIntent().getStringExtra("smdqnty"));
        assertEquals(List.of("자바 프로그래밍 입문(개정판)\n한빛출판\n27000\n0\n2\n"), rows(p.findViewById(R.id.panme_listView)));

        // A second item is appended as row 1, so list rows keep the order in which they were
        // added.
        addItem(p, "한국사", 0, "1", "0");
        assertEquals("한국사 이야기\n새길출판사\n15000\n0\n1\n", rows(p.findViewById(R.id.panme_listView)).get(1));
    }

    @Test
    public void longPressEditsTheQuantityAndDeletesARow() throws Exception {
        Panme p = openPanme();
        addItem(p, "자바", 0, "1", "0");
        addItem(p, "한국사", 0, "1", "0");
        ListView list = p.findViewById(R.id.panme_listView);

        // Calls the long-press listener directly. Item 0 of the dialog reopens Dse on that row
        // with its button relabelled, and saving quantity 3 replaces row 0 instead of adding a
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        pick("수정,삭제", 0);
        Dse d = (Dse) startNext(p);
        assertEquals("수정", text(d, R.id.btn_dse_search));
        ((EditText) d.findViewById(R.id.edit_dse_view_qnty)).setText("3");
        d.findViewById(R.id.btn_dse_search).performClick();
        back(p, d);
        assertEquals("자바 프로그래밍 입문\n한빛출판\n25000\n0\n3\n", rows(list).get(0));

        // Item 1 of the same dialog deletes only the pressed row, leaving one row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        pick("수정,삭제", 1);
        assertEquals(1, rows(list).size());
    }

    @Test
    public void savesTheGiftAsASalesSlipLowersStockAndKeepsTheAddress() throws Exception {
        Panme p = openPanme();
        // The member is picked before the item is added so that the save carries this member's
        // address.
        enter(p.findViewById(R.id.panme_edit_membercode), "이영희");
        pick("회원검색", 0);
        addItem(p, "한국사", 0, "2", "100");
        // A successful save clears the item list, which the next assertion checks.
        button(p, "저장").performClick();
        waitForToast("저장 성공");
        assertEquals(0, rows(p.findViewById(R.id.panme_listView)).size());

        // The slip date is read from the screen so that the ledger query covers exactly that day.
        String date = text(p, R.id.panme_edit_date);
        // the sales ledger of the gift customer shows the slip, and its detail the line
        Menu menu = start(Menu.class, loginExtras(new Intent(), "1000000000"));
        menu.findViewById(R.id.btnMenuMchul).performClick();
        Mchuljang m = (Mchuljang) startNext(menu);
        enter(m.findViewById(R.id.edtmchul), "39001");
        pick("매출처", 0);
        ((EditText) m.findViewById(R.id.date1)).setText(date);
        ((EditText) m.findViewById(R.id.date2)).setText(date);
        m.findViewById(R.id.btnSearch).performClick();
        ListView ledger = m.findViewById(R.id.listView);
        // Ledger rows arrive from a worker. The test polls until the expected slip number appears
        // and then scans for its index, so other rows in the ledger do not matter.
        waitUntil(() -> ledger.getAdapter() != null && rows(ledger).toString().contains("01-0001"));
        int slip = 0;
        while (!rows(ledger).get(slip).contains("01-0001")) {
            slip++;
        }
        // Quantity 2 at cost 15000 gives the 30,000 total shown in the ledger row.
        assertTrue(rows(ledger).get(slip).contains("30,000"));
        ledger.performItemClick(null, slip, slip);
        ListView lines = startNext(m).findViewById(R.id.listViewsdtl);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        // The detail line starts with line number 1, then name, publisher and quantity 2.
        assertTrue(rows(lines).get(0).startsWith("1\n한국사 이야기\n새길출판사\n2\n"));
        // Searching with row -1 only reads the picker rows; the stock column now reads 28.
        assertEquals("한국사 이야기\n새길출판사\n새길출판사\n15000\nC-01-01\n28\n", addItem(p, "한국사", -1, "", "").get(0));

        enter(p.findViewById(R.id.panme_edit_membercode), "이영희");
        pick("회원검색", 0);
        p.findViewById(R.id.panme_btn_listaddrsearch).performClick();
        // The member's address list now starts with the saved address as the newest entry, dated
        // with the slip date.
        assertEquals("최근배송지) " + date + "\n부산시 중구 학교로 2", pick("M000002)이영희  배송지 주소", 0));
    }

    @Test
    public void aLineTheServerRefusesKeepsTheListAndIsNoSuccess() throws Exception {
        Panme p = openPanme();
        addItem(p, "한국사", 0, "1", "0");
        // This second line's title finds nothing, so the line holds no book, and the save fails on
        // it.
        button(p, "추가").performClick();
        Dse d = (Dse) startNext(p);
        enter(d.findViewById(R.id.edit_dse_view_dname), "없는책");
        back(d, startNext(d));                      // nothing found: the line keeps no book
        d.findViewById(R.id.btn_dse_search).performClick();
        back(p, d);
        button(p, "저장").performClick();
        waitForToast("저장중 문제가 발생하였습니다.");
        for (Thread t : Thread.getAllStackTraces().keySet()) {     // let the save's worker end, then run what it posted
            if (t != Thread.currentThread() && List.of(t.getStackTrace()).toString().contains("panme_save")) {
                t.join(10000);
            }
        }
        // After the join, idling the main looper runs what the worker posted. The latest toast
        // must then still be the failure message, and both rows must remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("저장중 문제가 발생하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(p.findViewById(R.id.panme_listView)).size());
    }

    @Test
    public void savingWithoutACustomerAsksForOne() throws Exception {
        // With the customer field empty, saving stops early with a prompt to search for a customer
        // first.
        Panme p = openPanme();
        ((EditText) p.findViewById(R.id.panme_edit_mchulcode)).setText("");
        button(p, "저장").performClick();
        waitForToast("거래처를 먼저 검색해주세요");
    }

    @Test
    public void customerSearchWithNoMatchSaysSo() throws Exception {
        Panme p = openPanme();
        // A customer search with no match shows a toast instead of a dialog.
        enter(p.findViewById(R.id.panme_edit_mchulcode), "없는거래처");
        waitForToast("검색 결과가 존재하지 않습니다.");
    }

    // ---- helpers ----

    /** The last book picker addItem opened. */
    private DseDtl picker;

    /** Menu (behind the licence check, gift flag on) → 증정; waits for the user's gift customer. */
    private Panme openPanme() throws Exception {
        // Only the third flag is on, which is enough to show the gift button.
        Menu menu = start(Menu.class, loginExtras(new Intent(), "0010000000"));
        menu.findViewById(R.id.btnMenuGive).performClick();
        Panme p = (Panme) startNext(menu);
        // The default gift customer is filled in by a worker, so the test waits for that exact
        // text before returning the screen.
        waitUntil(() -> text(p, R.id.panme_edit_mchulcode).equals("39001) 증정용 01 "));
        return p;
    }

    /**
     * 추가 → Dse → title + Enter → DseDtl; returns DseDtl's rows. Picks row (none if -1), then saves with the
     * quantity and rate.
     */
    private List<String> addItem(Panme p, String title, int row, String qnty, String per) throws Exception {
        button(p, "추가").performClick();
        Dse d = (Dse) startNext(p);
        enter(d.findViewById(R.id.edit_dse_view_dname), title);
        // The picker is kept in a field so that a test can read its result intent after addItem
        // returns.
        DseDtl t = picker = (DseDtl) startNext(d);
        ListView found = t.findViewById(R.id.listViewdse);
        // The adapter is set only when the search finishes, so a null adapter means the results
        // are still loading.
        waitUntil(() -> found.getAdapter() != null);
        List<String> shown = rows(found);
        // With row -1, Dse and the picker stay open and only the search rows are returned.
        if (row >= 0) {
            found.performItemClick(null, row, row);
            back(d, t);
            ((EditText) d.findViewById(R.id.edit_dse_view_qnty)).setText(qnty);
            ((EditText) d.findViewById(R.id.edit_dse_view_per)).setText(per);
            d.findViewById(R.id.btn_dse_search).performClick();
            back(p, d);
        }
        return shown;
    }

    /** Hands the finished screen's result to the one that started it. */
    private static void back(Activity to, Activity from) throws Exception {
        // Waits for the child to call finish, then passes its request intent, result code and
        // result data to the parent's onActivityResult.
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void enter(EditText field, String text) {
        field.setText(text);
        // Only a key-down event is sent, and the tests here rely on it to start each search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for the list dialog with that title, picks an item, and returns the item's text. */
    private static String pick(String title, int item) throws Exception {
        // List dialogs appear only after a worker replies, so the test polls until the newest
        // dialog is showing with the given title.
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The item text is read before the click so that the value is captured from the dialog's
        // list.
        String text = d.getListView().getAdapter().getItem(item).toString();
        shadowOf(d).clickOnItem(item);
        // Idling the main looper runs the work that the item click posted.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list. Passing a null convertView makes the adapter build a
        // fresh view, which shown flattens to its text.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(shown(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Button button(Activity a, String text) {
        // Walks the view tree from the decor view breadth first and returns the first Button whose
        // text matches exactly. If none matches, it fails with an AssertionError.
        List<View> all = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                return (Button) v;
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    all.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        throw new AssertionError("no button " + text);
    }
}
