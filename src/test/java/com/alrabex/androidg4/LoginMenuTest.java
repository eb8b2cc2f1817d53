/*
 * Exercises the login screen, which switches between the info, login and favourites panels as the
 * user types, confirms dialogs and receives background replies, and the Menu that a login opens.
 * Saved settings such as the phone number and favourite logins carry over between screens started
 * in one test. Menu tests pass a flag string through loginExtras. Its first ten characters, in the
 * order of BUTTONS, decide which buttons show, and each button then starts its screen with the
 * same extras.
 */
package com.alrabex.androidg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest extends ScreenHarness {

    /**
     * Each call starts a fresh login screen, but stored settings from earlier calls in the same
     * test are kept, and the end of the first test depends on that.
     */
    private Android_G login() {
        return start(Android_G.class, new Intent(Intent.ACTION_MAIN));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Presses the given button on the newest dialog, then idles the main looper so that the work
     * its handler posted runs.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksForThePhoneNumberThenTheLicenceServerRefusesTheDevice() throws Exception {
        Android_G screen = login();
        // With no stored phone number, the screen opens on the info panel alone.
        assertTrue(visible(screen, R.id.relativeINFOvi));
        assertTrue(!visible(screen, R.id.relativeLogin) && !visible(screen, R.id.relativeListview));
        assertEquals("앱 버전 : 1.0", shown(screen.findViewById(R.id.text_app_version)).trim());

        type(screen, R.id.editId1, "kim");
        type(screen, R.id.editPass1, "pw");
        click(screen, R.id.btnLogin);
        // A login without a phone number is refused with a toast before any request is made.
        waitForToast("환경설정에서 핸드폰 번호를 입력후 다시 실행해주세요");

        type(screen, R.id.edit_tel_no, "01055501234");
        click(screen, R.id.btnInfoSave);
        // This toast is raised on the main thread, so it can be read immediately without waiting.
        assertEquals("저장되었습니다. 로그인 해주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(screen, R.id.relativeLogin) && !visible(screen, R.id.relativeINFOvi));

        click(screen, R.id.btnLogin);
        // The licence server refuses the device, and no screen is started.
        waitForToast("인증된 기기가 아닙니다. 샘플코에서 스마트폰 등록을 다시 해주세요");
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the next start keeps the number and opens on the login panel
        assertTrue(visible(login(), R.id.relativeLogin));
    }

    @Test
    public void demoAccountOpensTheMenuWithTheCodesExtras() throws Exception {
        Android_G screen = login();
        type(screen, R.id.editId1, "demo");
        type(screen, R.id.editPass1, "DEMO_PASSWORD");
        click(screen, R.id.btnLogin);
        // The login reply arrives from a worker, so the test waits until an intent has been
        // started.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        // The extras carry the company code, the database name and the flag string for Menu.
        assertEquals("00413", menu.getStringExtra("EDT_CODE"));
        assertEquals("book6", menu.getStringExtra("EDT_DB"));
        assertEquals("11001000000000000000", menu.getStringExtra("EDT_EXTENT2"));
        // The pause lets any work still running finish and post, so the checks below would catch a
        // late toast or a second start.
        Thread.sleep(500);
        waitUntil(() -> true);
        // the demo account doesn't go on to the licence server
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void favouritesAreSavedListedPickedAndDeleted() throws Exception {
        Android_G screen = login();
        click(screen, R.id.btnLoginView);
        type(screen, R.id.editId1, "lee");
        type(screen, R.id.editPass1, "secret");
        // The favourite button asks for confirmation, and the positive answer stores the current
        // id and password.
        click(screen, R.id.imgbtnFavorite);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
        // Only the id changes here, so the second favourite keeps the same password.
        type(screen, R.id.editId1, "park");
        click(screen, R.id.imgbtnFavorite);
        answer(DialogInterface.BUTTON_POSITIVE);

        ListView list = screen.findViewById(R.id.listView);
        click(screen, R.id.btnFavoriteView);
        // Favourites load off the main thread, so the test waits until both rows are present.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(visible(screen, R.id.relativeListview));
        type(screen, R.id.editId1, "");
        // Row 0 is the first login saved, so rows follow insertion order. Picking it fills both
        // fields and returns to the login panel.
        list.performItemClick(null, 0, 0);
        assertEquals("lee", ((EditText) screen.findViewById(R.id.editId1)).getText().toString());
        assertEquals("secret", ((EditText) screen.findViewById(R.id.editPass1)).getText().toString());
        assertTrue(visible(screen, R.id.relativeLogin));

        // A confirmed long press deletes that row, and after reloading only the second login
        // remains.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btnFavoriteView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("park", ((LoginDTO) list.getAdapter().getItem(0)).getS1());

        // listed again while shown: the phone may draw the list before the new adapter is posted
        type(screen, R.id.editId1, "choi");
        click(screen, R.id.imgbtnFavorite);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Reads mLoginAdapter by reflection so the loop can wait, for up to ten seconds, until a
        // new adapter replaces it.
        java.lang.reflect.Field adapter = Android_G.class.getDeclaredField("mLoginAdapter");
        adapter.setAccessible(true);
        Object shown = adapter.get(screen);
        click(screen, R.id.btnFavoriteView);
        long end = System.currentTimeMillis() + 10000;
        while (adapter.get(screen) == shown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Re-laying out with a changed height makes the list redraw with whatever adapter it holds
        // at that moment, and the count must still reach 2.
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void updateOpensTheDownloadAndBackAsksBeforeClosing() {
        Android_G screen = login();
        // The update button starts a VIEW intent on the download address and does not finish the
        // screen.
        click(screen, R.id.btnAppUpdate);
        Intent update = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://updates.example/app-debug.apk", update.getDataString());

        // The back key opens a confirmation instead of finishing, and only the positive answer
        // closes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!screen.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /**
     * The button order matches the positions 0 to 9 of the flag characters.
     */
    private static final int[] BUTTONS = {R.id.btnMenuMchul, R.id.btnMenumeip, R.id.btnMenuGive, R.id.btnMenusomemagam,
            R.id.btnMenuJego, R.id.btnMenuMember, R.id.btnMenuJegoSearch, R.id.btnMenuSome, R.id.btnMenuMeipInsert,
            R.id.btnMenuMeipDtlInsert};

    @Test
    public void menuShowsTheButtonsTheFlagsAllow() {
        // The first ten flags have '1' at positions 0, 2 and 9, so only the sales, gift and last
        // buttons show.
        Menu menu = start(Menu.class, loginExtras(new Intent(), "10100000011000000000"));
        String flags = "1010000001";
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals("button " + i, flags.charAt(i) == '1', visible(menu, BUTTONS[i]));
        }
        // EDT_EXTENT "1" hides every button except the member button, even with all flags on.
        Menu memberOnly = start(Menu.class, loginExtras(new Intent(), "1111111111").putExtra("EDT_EXTENT", "1"));
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals("member-only button " + i, BUTTONS[i] == R.id.btnMenuMember, visible(memberOnly, BUTTONS[i]));
        }
        // The Test screen shows none of the buttons, whatever the flags.
        Activity test = start(com.alrabex.androidg4.Test.class, loginExtras(new Intent(), "1111111111"));
        for (int button : BUTTONS) {
            assertTrue(!visible(test, button));
        }
    }

    @Test
    public void eachMenuButtonOpensItsScreenWithTheExtrasMenuHandsOn() throws Exception {
        Menu menu = start(Menu.class, loginExtras(new Intent(), "11111111110000000000"));
        // Each entry gives the expected class and action bar title. The last button opens
        // JegoSearch, the same screen as the seventh.
        String[][] expected = {
                {"Mchuljang", "샘플서적 - 매출장"}, {"Meipjang", "샘플서적 - 매입장"}, {"Panme", "샘플서적 - 증정"},
                {"SomeMagam", "샘플서적 - 판매일보"}, {"Jego", "샘플서적 재고조회"}, {"MemberList", "샘플서적 - 회원관리"},
                {"JegoSearch", "샘플서적 - 재고조사"}, {"Some", "샘플서적 - 판매관리 - 김영업 - 21"},
                {"MeipInsert", "샘플서적 매입전표입력"}, {"JegoSearch", "샘플서적 - 재고조사"}};
        for (int i = 0; i < BUTTONS.length; i++) {
            click(menu, BUTTONS[i]);
            // The intent is peeked before startNext consumes it, so its class and extras can be
            // checked first.
            Intent next = shadowOf(menu).peekNextStartedActivity();
            assertEquals("com.alrabex.androidg4." + expected[i][0], next.getComponent().getClassName());
            assertEquals("00413", next.getStringExtra("EDT_CODE"));
            AppCompatActivity screen = (AppCompatActivity) startNext(menu);
            assertEquals(expected[i][1], screen.getSupportActionBar().getTitle().toString().trim());
        }
    }
}
