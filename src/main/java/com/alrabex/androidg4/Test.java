/*
 * Builds the main menu screen. It loads the menu layout with a custom title, copies the login
 * extras into fields through intenter, and then shows or hides nine menu buttons. Visibility
 * depends on sExtent and sExtent2: the value "1" in sExtent shows only btnMember, and otherwise
 * each of the first nine characters of sExtent2 controls one button.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Test extends AppCompatActivity {
    Button btnMchul, btnMeip, btnPanme, btnSomemagam, btnJego, btnMember, btnJegoSearch, btnSome, btnMeipInsert;
    /**
     * Login and permission values from the launching intent; sExtent and sExtent2 decide which
     * menu buttons appear.
     */
    String sIdCode, sTel, sUSER, sIP, sDB, sCode, sIName, sIpgum, sExtent, sExtent2, sSmcode, sSmname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Log.d("Test", "menu1");
        Log.d("Test", "menu2");
        Log.d("Test", "menu2-2");
        setContentView(R.layout.menu);
        Log.d("Test", "menu2-1");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        Log.d("Test", "menu3");

        // intenter runs before the visibility checks, but the two permission fields it sets are
        // assigned again just below.
        intenter();
        Log.d("Test", "menu4");

        btnMchul = (Button)findViewById(R.id.btnMenuMchul);
        btnMeip = (Button)findViewById(R.id.btnMenumeip);
        btnMember = (Button)findViewById(R.id.btnMenuMember);
        btnPanme = (Button)findViewById(R.id.btnMenuGive);
        btnSomemagam = (Button)findViewById(R.id.btnMenusomemagam);
        btnJego = (Button)findViewById(R.id.btnMenuJego);
        btnJegoSearch = (Button)findViewById(R.id.btnMenuJegoSearch);
        btnSome = (Button)findViewById(R.id.btnMenuSome);
        btnMeipInsert = (Button)findViewById(R.id.btnMenuMeipInsert);

        //권한 없는 객체 안보이게 하기
        sExtent = "0"; // 1.관리자, 0.직원
        // These assignments replace the EDT_EXTENT and EDT_EXTENT2 values read by intenter, so
        // visibility follows these literals: "0" takes the else branch, and every character is
        // "0", which hides all nine buttons.
        sExtent2 = "000000000000000"; // 각 자리가 권한 하나, 1이면 보임

        // The value "1" shows only the member button and hides the other eight.
        if (sExtent.equals("1")) {
            btnMchul.setVisibility(View.GONE);
            btnMeip.setVisibility(View.GONE);
            btnMember.setVisibility(View.VISIBLE);
            btnPanme.setVisibility(View.GONE);
            btnSomemagam.setVisibility(View.GONE);
            btnJego.setVisibility(View.GONE);
            btnJegoSearch.setVisibility(View.GONE);
            btnSome.setVisibility(View.GONE);
            btnMeipInsert.setVisibility(View.GONE);
        } else {
            // btnMember is hidden first, then set again by the character at index 5, so that
            // character decides its final state.
            btnMember.setVisibility(View.GONE);
            // Character positions map to buttons in order: 0 btnMchul, 1 btnMeip, 2 btnPanme, 3
            // btnSomemagam, 4 btnJego, 5 btnMember, 6 btnJegoSearch, 7 btnSome, 8 btnMeipInsert.
            // Only these nine of the fifteen characters are read, and a string shorter than nine
            // throws in substring. For example, "101000000" shows btnMchul and btnPanme only.
            if (sExtent2.substring(0, 1).equals("1")) {
                btnMchul.setVisibility(View.VISIBLE);
            } else {
                btnMchul.setVisibility(View.GONE);
            }
            if (sExtent2.substring(1, 2).equals("1")) {
                btnMeip.setVisibility(View.VISIBLE);
            } else {
                btnMeip.setVisibility(View.GONE);
            }
            if (sExtent2.substring(2, 3).equals("1")) {
                btnPanme.setVisibility(View.VISIBLE);
            } else {
                btnPanme.setVisibility(View.GONE);
            }
            if (sExtent2.substring(3, 4).equals("1")) {
                btnSomemagam.setVisibility(View.VISIBLE);
            } else {
                btnSomemagam.setVisibility(View.GONE);
            }
            if (sExtent2.substring(4, 5).equals("1")) {
                btnJego.setVisibility(View.VISIBLE);
            } else {
                btnJego.setVisibility(View.GONE);
            }
            if (sExtent2.substring(5, 6).equals("1")) {
                btnMember.setVisibility(View.VISIBLE);
            } else {
                btnMember.setVisibility(View.GONE);
            }
            if (sExtent2.substring(6, 7).equals("1")) {
                btnJegoSearch.setVisibility(View.VISIBLE);
            } else {
                btnJegoSearch.setVisibility(View.GONE);
            }
            if (sExtent2.substring(7, 8).equals("1")) {
                btnSome.setVisibility(View.VISIBLE);
            } else {
                btnSome.setVisibility(View.GONE);
            }
            if (sExtent2.substring(8, 9).equals("1")) {
                btnMeipInsert.setVisibility(View.VISIBLE);
            } else {
                btnMeipInsert.setVisibility(View.GONE);
            }
        }
        Log.d("Test", "menu5");
    }

    /**
     * Reads twelve extras into fields; Bundle.getString returns null for a missing key, and a
     * launch with no extras leaves bundle null, so the first read throws.
     */
    public void intenter(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        sIdCode = bundle.getString("EDT_IDCODE");                 // 아이디
        sTel = bundle.getString("EDT_TEL");               // 전화번호
        sUSER = bundle.getString("EDT_USER");             // 아이디
        sIP = bundle.getString("EDT_IP");               // 아이피 주소
        sDB = bundle.getString("EDT_DB");               // DB이름
        sCode = bundle.getString("EDT_CODE");           // 사업자 번호
        sIName = bundle.getString("EDT_INAME");       // 사업자 이름
        sIpgum = bundle.getString("EDT_IPGUM");       // 유무 판별
        sExtent = bundle.getString("EDT_EXTENT");       // 실권자 유무
        sExtent2 = bundle.getString("EDT_EXTENT2");       // 권한 유무
        sSmcode = bundle.getString("EDT_SMCODE_LOGIN");
        sSmname = bundle.getString("EDT_SMNAME_LOGIN");
    }
}
