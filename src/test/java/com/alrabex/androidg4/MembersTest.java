/*
 * Drives the member screens under Robolectric. openList starts Menu with a login whose flag string
 * sets the sixth flag and follows 회원관리 to MemberList. search types into the one search field,
 * presses one of three search buttons and returns every row as one line. openCard chains a name
 * search, a tap on the first row and the start of MemberDetail. The list and the card fill in
 * after the actions that start them, so each step waits: for a new adapter, for a started
 * activity, then for a filled field. Results are checked against the member rows in the back
 * office, which one test deletes from.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 회원관리: member search, the member card with its history, and the card's call buttons. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest extends ScreenHarness {

    /** Menu (회원관리 is the sixth flag) → 회원관리 → MemberList. */
    private MemberList openList() throws Exception {
        Menu menu = start(Menu.class, loginExtras(new Intent(), "00000100000000000000"));
        menu.findViewById(R.id.btnMenuMember).performClick();
        return (MemberList) startNext(menu);
    }

    /** Types the text, presses the search button and returns the rows the list then shows. */
    private static String search(MemberList list, String text, int button) throws Exception {
        ListView lv = list.findViewById(R.id.memberListView);
        // The old adapter is kept so the wait below can tell that this search has replaced it;
        // identity is compared, so a search that returns the same rows still counts once a new
        // adapter is set.
        ListAdapter before = lv.getAdapter();
        ((EditText) list.findViewById(R.id.memberEdtsearch)).setText(text);
        list.findViewById(button).performClick();
        waitUntil(() -> lv.getAdapter() != before);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Line breaks inside a row view become spaces, so a row reads "M000002 이영희 새봄중학교 교감
            // 010-2000-0002", and each row ends with a newline.
            rows.append(shown(lv.getAdapter().getView(i, null, lv)).replace('\n', ' ').trim()).append('\n');
        }
        return rows.toString();
    }

    /** Searches the name, taps the one row and starts the member card MemberList asked for. */
    private MemberDetail openCard(String name) throws Exception {
        MemberList list = openList();
        search(list, name, R.id.memberbtnSearchmname);
        ListView lv = list.findViewById(R.id.memberListView);
        // Only row 0 is tapped, so the name given must match exactly one member, or the first
        // match is opened.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // peek leaves the started intent queued for startNext below, where getNext would take it
        // away.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        MemberDetail card = (MemberDetail) startNext(list);
        EditText give = card.findViewById(R.id.dmember_edit_give);
        // The card's fields arrive after it starts; a non-empty 증정 field shows the member's
        // history has been filled in before the test reads the card.
        waitUntil(() -> give.length() > 0);
        return card;
    }

    @Test
    public void searchesByNameOfficeAndPhone() throws Exception {
        MemberList list = openList();
        // "김" matches two members, M000001 and M000003, in that order.
        assertEquals("M000001 김철수 한빛초등학교 교사 010-2000-0001\nM000003 김영수 푸른고등학교 사서 010-3000-0003\n",
                search(list, "김", R.id.memberbtnSearchmname));
        assertEquals("M000002 이영희 새봄중학교 교감 010-2000-0002\n", search(list, "새봄", R.id.memberbtnSearchmoffice));
        // "3000" matches only the phone number 010-3000-0003.
        assertEquals("M000003 김영수 푸른고등학교 사서 010-3000-0003\n", search(list, "3000", R.id.memberbtnSearchtel));

        ((EditText) list.findViewById(R.id.memberEdtsearch)).setText("없는회원");
        list.findViewById(R.id.memberbtnSearchmname).performClick();
        waitForToast("검색결과가 존재하지 않습니다");
        // a tap where the last search's row was shown neither crashes nor opens a card
        ListView lv = list.findViewById(R.id.memberListView);
        // A down and an up at (20, 10), 50 ms apart, make a tap inside where the first row had
        // been drawn.
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 10, 0));
        // The looper is idled so a click posted by the touch runs before the check that nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void tappedMemberShowsCardAndHistory() throws Exception {
        MemberDetail card = openCard("김영수");
        // rows with no value (팩스, 전화, 주소, 주민번호, 은행, 전공2, 강의2) are hidden
        assertEquals("회원코드\nM000003\n이름\n김영수\n직장\n푸른고등학교\n직위\n사서\n핸드폰\n010-3000-0003\n"
                + "직장전화\n042-700-0003\n직장주소\n대전시 서구 학교로 3\n이메일\nyoungsoo@mail.example\n신분\n사서\n"
                + "전공1\n문헌정보\n강의1\n도서관 운영\n증정내역\n2026.10.30]데이터베이스 기초\n\n"
                + "기타내역\n2026.11.01]도서관 신간 목록 안내\n5월 연수 방문 약속\n\n모임\n5월 연수\n"
                + "샘플서적 - 회원 정보 - 김영수 사서\n", shown(card.getWindow().getDecorView()));
    }

    @Test
    public void memberGoneSinceTheSearchSaysSoAndOpensNoCard() throws Exception {
        MemberList list = openList();
        search(list, "김", R.id.memberbtnSearchmname);
        ListView lv = list.findViewById(R.id.memberListView);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // getNext takes the intent from the first tap, so the final assert sees only what the
        // second tap starts.
        waitUntil(() -> shadowOf(list).getNextStartedActivity() != null);
        // the second member is gone: no card opens, not even the one looked up before
        backOffice.update("DELETE FROM member WHERE mcode = 'M000003'");
        // Row 1 of the "김" search is M000003, the member just deleted.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        waitForToast("검색 결과가 존재하지 않습니다.");
        // Waits until no live thread is a nested class of MemberList, so the lookup for the tapped
        // row has ended and no late card start can follow the assert.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(MemberList.class.getName() + "$")));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void callButtonsDialAndSmsOpensMessages() throws Exception {
        MemberDetail card = openCard("김철수");
        // Each intent is read as "action data"; hyphens are dropped from the number, so
        // 010-2000-0001 becomes tel:01020000001.
        assertEquals("android.intent.action.CALL tel:028000001", pressed(card, R.id.dmember_btn_tel));
        assertEquals("android.intent.action.CALL tel:01020000001", pressed(card, R.id.dmember_btn_hpno));
        assertEquals("android.intent.action.CALL tel:027000001", pressed(card, R.id.dmember_btn_officeno));
        assertEquals("android.intent.action.SENDTO smsto:01020000001", pressed(card, R.id.dmember_btn_sms));

        // the user refuses the call permission at the prompt: the dialler opens instead
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.dmember_btn_hpno).performClick();
        // The last request supplies the request code and permissions that are handed back with a
        // denial, as the system does after a refusal.
        var asked = shadowOf(card).getLastRequestedPermission();
        card.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL tel:01020000001", dial.getAction() + " " + dial.getData());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each press is read on its own.
     */
    private static String pressed(Activity card, int button) {
        card.findViewById(button).performClick();
        Intent i = shadowOf(card).getNextStartedActivity();
        return i.getAction() + " " + i.getData();
    }
}
