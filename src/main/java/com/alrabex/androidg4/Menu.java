/*
 * Shows a menu screen whose feature buttons are shown or hidden using two strings passed in the
 * launching Intent, and opens each feature screen with the login values it needs. onCreate calls
 * intenter first, which copies the extras into the string fields. The title, the visibility logic
 * and every click handler then read those fields. When EDT_EXTENT is "1", only the member button
 * stays visible; otherwise each of the first ten characters of EDT_EXTENT2 turns one button on
 * ('1') or off. Each Menu* handler builds an explicit Intent, copies a subset of the fields as
 * extras and starts the target activity.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Menu extends AppCompatActivity {

    /**
     * Filled by intenter from the launching Intent, and each is null when its extra is absent.
     * sExtent chooses the restricted layout, and sExtent2 holds one visibility flag character per
     * button.
     */
    String sIdCode, sTel, sUSER, sIP, sDB, sCode,sIName,sIpgum,sExtent,sExtent2;

    String sSmcode, sSmname;
    /**
     * Looked up after setContentView; their visibility is decided once, in onCreate.
     */
    Button btnMchul, btnMeip, btnMember, btnPanme , btnSomemagam, btnJego, btnJegoSearch,btnSome,btnMeipInsert, btnMeipDtlInsert;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen follow the device sensor, so a rotation recreates the activity and
        // onCreate reads the same Intent extras again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Log.d("Test","menu1");
        Log.d("Test","menu2");
        Log.d("Test","menu2-2");
        setContentView(R.layout.menu);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        Log.d("Test","menu3");

        // Must run before the title and the visibility checks below, because it fills sIName,
        // sExtent and sExtent2, which they read.
        intenter();

        // 커스텀 헤더 셋업
        View header = findViewById(R.id.headerBar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            // A missing EDT_INAME gives the title " 메뉴" with an empty prefix instead of "null 메뉴".
            tvTitle.setText((sIName != null ? sIName : "") + " 메뉴");
        }

        if (header != null) {
            // Runs each time insets are dispatched. Top padding is set from the current status bar
            // inset rather than added to the existing padding, so repeated dispatches don't stack.
            ViewCompat.setOnApplyWindowInsetsListener(header, (view, insets) -> {
                Insets sb = insets.getInsets(WindowInsetsCompat.Type.statusBars());

                // ✅ 상태바 높이 + 24dp 추가
                float density = view.getResources().getDisplayMetrics().density;
                // For example, with density 2.0 and a 48 px status bar inset, extraPadding is 48
                // px and the top padding becomes 96 px.
                int extraPadding = (int) (24 * density); // 24dp를 픽셀로 변환
                view.setPadding(
                        view.getPaddingLeft(),
                        sb.top + extraPadding, // 상태바 + 24dp
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                );

                Log.d("MeipPhead", "헤더 상단패딩: 상태바=" + sb.top + "px, 추가=" + extraPadding + "px, 총=" + (sb.top + extraPadding) + "px");
                // Returns the insets unconsumed, so the header's children still receive them.
                return insets;
            });
        }

        btnMchul = findViewById(R.id.btnMenuMchul);
        btnMeip = findViewById(R.id.btnMenumeip);
        btnMember = findViewById(R.id.btnMenuMember);

        btnPanme = findViewById(R.id.btnMenuGive);
        btnSomemagam  = findViewById(R.id.btnMenusomemagam);
        btnJego  = findViewById(R.id.btnMenuJego);
        btnJegoSearch = findViewById(R.id.btnMenuJegoSearch);
        btnSome = findViewById(R.id.btnMenuSome);
        btnMeipInsert = findViewById(R.id.btnMenuMeipInsert);
        btnMeipDtlInsert = findViewById(R.id.btnMenuMeipDtlInsert);
        // sExtent must be non-null here. A value of "1" shows only the member list button and
        // hides the other nine.
        if(sExtent.equals("1"))
        {

            btnMchul.setVisibility(View.GONE); //감춤,나타남
            btnMeip.setVisibility(View.GONE); //감춤,나타남
            btnMember.setVisibility(View.VISIBLE); //감춤,나타남

            btnPanme.setVisibility(View.GONE); //감춤,나타남
            btnSomemagam.setVisibility(View.GONE); //감춤,나타남
            btnJego.setVisibility(View.GONE); //감춤,나타남
            btnJegoSearch.setVisibility(View.GONE);
            btnSome.setVisibility(View.GONE);
            btnMeipInsert.setVisibility(View.GONE);
            btnMeipDtlInsert.setVisibility(View.GONE);
        }
        else
        {
            // Hidden first, then decided again by the sixth flag character below.
            btnMember.setVisibility(View.GONE); //감춤,나타남
            // sExtent2 must hold at least ten characters, or substring throws
            // StringIndexOutOfBoundsException. Index 0 maps to Mchul, 1 to Meip, 2 to Panme, 3 to
            // Somemagam, 4 to Jego, 5 to Member, 6 to JegoSearch, 7 to Some, 8 to MeipInsert and 9
            // to MeipDtlInsert. For example, "1010000001" shows only Mchul, Panme and
            // MeipDtlInsert; any character other than '1' hides its button.
            if(sExtent2.substring(0,1).equals("1"))
            {
                btnMchul.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnMchul.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(1,2).equals("1"))
            {
                btnMeip.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnMeip.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(2,3).equals("1"))
            {
                btnPanme.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnPanme.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(3,4).equals("1"))
            {
                btnSomemagam.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnSomemagam.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(4,5).equals("1"))
            {
                btnJego.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnJego.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(5,6).equals("1"))
            {
                btnMember.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnMember.setVisibility(View.GONE); //감춤,나타남
            }

            if(sExtent2.substring(6,7).equals("1"))
            {
                btnJegoSearch.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnJegoSearch.setVisibility(View.GONE); //감춤,나타남
            }

            if(sExtent2.substring(7,8).equals("1"))
            {
                btnSome.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnSome.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(8,9).equals("1"))
            {
                btnMeipInsert.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnMeipInsert.setVisibility(View.GONE); //감춤,나타남
            }
            if(sExtent2.substring(9,10).equals("1"))
            {
                btnMeipDtlInsert.setVisibility(View.VISIBLE); //감춤,나타남
            }
            else
            {
                btnMeipDtlInsert.setVisibility(View.GONE); //감춤,나타남
            }
        }
        Log.d("Test","menu5");
    }
    /**
     * Copies the launching Intent's extras into the fields; keys that are absent leave their field
     * null. A launch with no extras makes bundle null, and the first getString then throws
     * NullPointerException.
     */
    public void intenter()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        sIdCode = bundle.getString("EDT_IDCODE");
        sTel = bundle.getString("EDT_TEL");

        sUSER = bundle.getString("EDT_USER");
        sIP = bundle.getString("EDT_IP");
        sDB = bundle.getString("EDT_DB");
        sCode = bundle.getString("EDT_CODE");
        sIName = bundle.getString("EDT_INAME");
        sIpgum = bundle.getString("EDT_IPGUM");
        sExtent = bundle.getString("EDT_EXTENT");
        sExtent2 = bundle.getString("EDT_EXTENT2");
        sSmcode = bundle.getString("EDT_SMCODE_LOGIN");
        sSmname = bundle.getString("EDT_SMNAME_LOGIN");

    }
    /**
     * The public signature with one View parameter is what a layout android:onClick attribute
     * requires. This handler forwards tel, code, name, IP, DB, id code, user and EDT_IPGUM to
     * Mchuljang, but not the two login SM values.
     */
    public void MenuMchul(View v){
        Intent intent = new Intent(Menu.this, Mchuljang.class);
        intent.putExtra("EDT_TEL",sTel);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_USER",sUSER);
        intent.putExtra("EDT_IPGUM",sIpgum);
        startActivity(intent);
    }
    /**
     * Forwards the same eight extras as MenuMchul, to Meipjang.
     */
    public void MenuMeip(View v){
        Intent intent = new Intent(Menu.this, Meipjang.class);
        intent.putExtra("EDT_TEL",sTel);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_USER",sUSER);
        intent.putExtra("EDT_IPGUM",sIpgum);
        startActivity(intent);
    }

    /**
     * Passes only the four extras code, name, IP and DB.
     */
    public void MenuMember(View v){
        Intent intent = new Intent(Menu.this, MemberList.class);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        startActivity(intent);
    }
    /**
     * Same four extras as MenuMember, sent to SomeMagam.
     */
    public void MenuSomemagam(View v){
        Intent intent = new Intent(Menu.this, SomeMagam.class);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        startActivity(intent);
    }
    /**
     * Same four extras as MenuMember, sent to Jego.
     */
    public void MenuJego(View v){
        Intent intent = new Intent(Menu.this, Jego .class);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        startActivity(intent);
    }
    /**
     * Adds id code and user to the four shared extras for Panme.
     */
    public void MenuPanme(View v){
        Intent intent = new Intent(Menu.this, Panme.class);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_USER",sUSER);
        startActivity(intent);
    }

    /**
     * Also forwards EDT_SMCODE_LOGIN, but not EDT_IPGUM.
     */
    public void MenuJegoSearch(View v){
        Intent intent = new Intent(Menu.this, JegoSearch.class);
        intent.putExtra("EDT_TEL",sTel);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_USER",sUSER);
        intent.putExtra("EDT_SMCODE_LOGIN",sSmcode);

        startActivity(intent);
    }
    /**
     * The only handler that forwards EDT_SMNAME_LOGIN together with the SM code; tel, user and
     * EDT_IPGUM are left out.
     */
    public void MenuSome(View v){
        Intent intent = new Intent(Menu.this, Some.class);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_SMCODE_LOGIN",sSmcode);
        intent.putExtra("EDT_SMNAME_LOGIN",sSmname);
        Log.d("Test","sIdCode"+sIdCode);
        startActivity(intent);
    }
    /**
     * Forwards IP, DB, code, name and id code to MeipInsert.
     */
    public void MenuMeipInsert(View v){
        Intent intent = new Intent(Menu.this, MeipInsert.class);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IDCODE",sIdCode);

        Log.d("Test","sIdCode"+sIName);
        startActivity(intent);
    }
    /**
     * Sends the widest set of extras among these handlers to JegoSearch: the eight MenuMchul
     * extras plus EDT_SMCODE_LOGIN.
     */
    public void MenuMeipDtlInsert(View v){
        Intent intent = new Intent(Menu.this, JegoSearch.class);
        intent.putExtra("EDT_TEL",sTel);
        intent.putExtra("EDT_CODE",sCode);
        intent.putExtra("EDT_INAME",sIName);
        intent.putExtra("EDT_IP",sIP);
        intent.putExtra("EDT_DB",sDB);
        intent.putExtra("EDT_IDCODE",sIdCode);
        intent.putExtra("EDT_USER",sUSER);
        intent.putExtra("EDT_IPGUM",sIpgum);
        intent.putExtra("EDT_SMCODE_LOGIN",sSmcode);

        startActivity(intent);
    }
}
