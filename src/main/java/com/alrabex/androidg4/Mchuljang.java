/*
 * Looks up a sales customer by typed text, lets the user pick one from a list dialog, and then
 * loads that customer's ledger for a date range and a book chosen in the spinner, showing the rows
 * in a ListView. Each server call runs on a new worker thread. It writes the raw response into the
 * shared xml field and posts its UI work back to the main looper through a Handler. Choosing a
 * customer puts "code) name " into edtMchul and sets smName, smtelno and smfaxno, so the ledger
 * search and the deposit and fax actions need that choice made first, since they cut the
 * five-character code from the field. Tapping a ledger row opens its detail screen, and
 * long-pressing it opens a signing screen whose result updates the row in place. The options menu
 * opens customer details, a fax request or a deposit entry.
 */
package com.alrabex.androidg4;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dialogs are shown through the activity's managed showDialog, onCreateDialog and onPrepareDialog
 * calls. The two list dialogs are rebuilt on every show, while the deposit and fax dialogs are
 * built once and reset in onPrepareDialog.
 */
public class Mchuljang extends AppCompatActivity {
    /**
     * edtMchul first holds the search text. After a customer is picked it holds "code) name ", and
     * several methods take its first five characters as the customer code. date1 and date2 hold
     * dates in the form four-digit year, dot, two-digit month, dot, two-digit day.
     */
    EditText edtMchul,date1,date2;
    TextView textDB,textCODE,textIDcode,textTel,textUSER,textIP,textINAME,textIPGUM;
    /**
     * xml is shared by every network method and parser, and each new request overwrites it.
     * smName, smtelno and smfaxno stay null until a customer is chosen in the DIALOG_LIST dialog.
     */
    String xml,smName,smfaxno,smtelno;
    /**
     * These ids are passed to showDialog and are switched on in onCreateDialog and
     * onPrepareDialog, so each value must stay unique.
     */
    private static final int DIALOG_LIST = 2; //매출처 선택 리스트
    private static final int DIALOG_LIST_SIGN = 3; //싸인 선택 리스트
    private static final int DIALOG_TEXT_ENTRY = 4; //수금등록
    private static final int DATE_DIALOG_ID = 1;
    private static final int DIALOG_TEXT_FAX = 5; //팩스등록
    private static final int TIME_DIALOG_ID = 0;
    /**
     * The date_state values tell updateDisplay which field to write. date_state1 is date1,
     * date_state2 is date2 and date_state3 is the deposit dialog's date. date_state fills date1
     * and date2 with their defaults together.
     */
    final int date_state = 0;
    final int date_state1 = 1;
    final int date_state2 = 2;
    final int date_state3 = 3;
    /**
     * state is set just before the date picker opens. onPrepareDialog uses it to preload the
     * picker from the matching field, and mDateSetListener uses it to write the picked date back
     * there.
     */
    int state = 0;
    Spinner spinner_jangbu;
    /**
     * list holds the display strings and runs in step with mMchullist. The same index "which" from
     * the list dialog is used in both, so they must always be filled together.
     */
    ArrayList<String> list = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    EditText dialog_date,dialog_cost,dialog_bigo,dialog_telno,dialog_faxno;
    Button btnSearch;
    ListView listView;
    /**
     * mSheadAdapter stays null until the first ledger load. Its iSelectPosition keeps the last
     * tapped row, which the sign dialog and onActivityResult read back.
     */
    private SheadAdapter mSheadAdapter;
    private ArrayList<SheadDTO> mSheadlist = new ArrayList<SheadDTO>();
    ArrayList<MchulDTO> mMchullist = new ArrayList<MchulDTO>();
    /**
     * mYear, mMonth and mDay are shared scratch values for every date field. mMonth is zero-based,
     * as Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    //DTO값 받기
    public String codeValue,mnameValue,mjkuValue,mareaValue,mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,
            maddrValue,mremValue,memailValue;
    Sign2 s2 = new Sign2();
    String iMchul_S_Point ="" ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen follows the device sensor, so it can rotate either way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.mchuljang);
        //달력1
        date1 = (EditText)findViewById(R.id.date1);
        // TYPE_NULL keeps the soft keyboard from opening, so this field can only be changed
        // through the date picker.
        date1.setInputType(InputType.TYPE_NULL);
        // Gaining focus opens the picker on the first tap. The click listener below covers later
        // taps, when the field is already focused and no focus change fires.
        date1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == true) {
                    state = date_state1;
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });
        date1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                state = date_state1;
                showDialog(DATE_DIALOG_ID);
            }
        });
        //달력2
        date2 = (EditText)findViewById(R.id.date2);
        date2.setInputType(InputType.TYPE_NULL);
        // This uses the same focus-plus-click pairing as date1, but sets state to date_state2 so
        // the picked date lands in date2.
        date2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == true) {
                    state = date_state2;
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                state = date_state2;
                showDialog(DATE_DIALOG_ID);
            }
        });
        // Today's date seeds the shared fields before updateDisplay(date_state) sets date1 to the
        // first day of last month and date2 to today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay((Integer) date_state);
        //장부 스피너
        spinner_jangbu = (Spinner) findViewById(R.id.spinner_jangbu);
        // The book names come from a resource array. The selected item's text is sent as the pjang
        // parameter by the ledger search, the fax request and the deposit request.
        ArrayAdapter<CharSequence> adapter_spin = ArrayAdapter.createFromResource(this, R.array.select_dialog_jangbu,
                android.R.layout.simple_spinner_item);
        adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Choosing another book clears the ledger rows on screen, since they were loaded for the
        // old book. The adapter is only told of the change if a load has already created it.
        spinner_jangbu.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                Log.d("Test", "sp_ clear");
                mSheadlist.clear();
                if (mSheadAdapter != null) mSheadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_jangbu.setAdapter(adapter_spin);
        //에디트
        edtMchul = (EditText) findViewById(R.id.edtmchul);
        edtMchul.requestFocus();
        // Enter is handled only on ACTION_DOWN, so one key press starts one search. Returning true
        // consumes the key so the EditText does not act on it.
        edtMchul.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.d("Test", "매출처 엔터");
                    // Before a new search the book is reset to the first entry and hidden. It is
                    // shown again only when the chosen customer's s2 is non-empty. The old ledger
                    // rows are cleared too.
                    spinner_jangbu.setSelection(0);
                    spinner_jangbu.setVisibility(View.GONE);
                    mSheadlist.clear();
                    if (mSheadAdapter != null) mSheadAdapter.notifyDataSetChanged();
                    // The HTTP request must not run on the main thread, so searchMchul runs on a
                    // fresh thread. searchMchul posts its own UI work back to the main looper.
                    Thread thr = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Log.d("Test", "searchMchul");
                                searchMchul(v);
                                Log.d("Test", "searchMchul");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
                    };
                    thr.start();
                    return true;
                }
                return false;
            }
        });
        textIDcode = (TextView) findViewById(R.id.textIDcode);
        textTel = (TextView) findViewById(R.id.textTel);
        textUSER = (TextView) findViewById(R.id.textUSER);
        textIP = (TextView) findViewById(R.id.textIP);
        textDB = (TextView) findViewById(R.id.textDB);
        textINAME = (TextView) findViewById(R.id.textINAME);
        textCODE = (TextView) findViewById(R.id.textCODE);
        textIPGUM = (TextView) findViewById(R.id.textIPGUM);
        // intenter must run before the title line, because the title reads textINAME, which
        // intenter fills from the launching intent.
        intenter();
        //타이틀에 회사명
        getSupportActionBar().setTitle(textINAME.getText()+" - 매출장");
        listView	=	(ListView)	findViewById(R.id.listView);
        // Removing the divider leaves row separation to the SheadAdapter row layout.
        listView.setDivider(null);
        listView.setOnItemClickListener(listener1);
        listView.setOnItemLongClickListener(longListener);
        // The list is replaced here. The adapter is not created until parseshead posts the first
        // result, which sets mSheadlist again.
        mSheadlist = new ArrayList<SheadDTO>();
        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A blank field shows a toast. Otherwise the first five characters must parse as
                // an integer. Text shorter than five characters, or non-numeric, throws and lands
                // in the catch toast. For example "01234) ABC " gives 1234 and passes, while a raw
                // search text like "ABC" fails.
                if(edtMchul.getText().toString().trim().equals("")){
                    Toast.makeText(Mchuljang.this, "매출처를 먼저 검색해 주세요", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if(Integer.parseInt(edtMchul.getText().toString().trim().substring(0,5))>=0){

                            // The ledger request runs off the main thread. parseshead, which
                            // searchShead calls, posts the new rows back to the main looper.
                            Thread thr = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Log.d("Test", "searchShead");
                                        searchShead();
                                        Log.d("Test", "searchShead");
                                    } catch (Exception e) {
                                        Log.d("Test", "serverIP  접속실패");
                                        e.printStackTrace();
                                    }
                                }
                            };
                            thr.start();
                        }
                    } catch (Exception e){
                        Toast.makeText(Mchuljang.this, "매출처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    //모바일 업체검색
    public void searchMchul(View view)
    {
        try {
            // The search text is uppercased and encoded as EUC-KR for the query string. The
            // server's reply is also read as EUC-KR.
            String contentText = edtMchul.getText().toString().toUpperCase();
            String adb = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            contentText = URLEncoder.encode(contentText, "euc-kr");
            URL url = null;
            StringBuilder builder = new StringBuilder();
            url = new URL("http://www.mobile-ledger.example/m/searchmchul.php?acode=" + acode + "&adb=" + adb + "&pname=" + contentText);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // Only an HTTP 200 reply is read. Any other status skips all UI feedback and just
                // disconnects.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    // The reply is read one line at a time and re-joined with CRLF, so the whole
                    // body ends up in builder.
                    for (;;) {
                        String line = br.readLine();  //응답 데이터를 한줄 씩 차례로 읽어들여 line에 저장
                        if (line == null){
                            break;
                        }
                        builder.append(line + "\r\n"); //줄바꿈을 붙여 저장
                    }
                    br.close();
                    // The reply is uppercased so the tag names match the uppercase names that
                    // parse looks up, such as MCODE. Every '&' is removed so the DOM parser does
                    // not fail on unescaped ampersands.
                    xml = builder.toString().toUpperCase(); // 전체 데이터 내용을 문자열로 저장
                    xml = xml.replace("&","");
                    // A reply whose first non-blank character is "0" means no match. An empty
                    // reply makes substring throw, which the outer catch shows as the error toast.
                    if (xml.trim().substring(0,1).equals("0")){
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }, 0);
                    } else {
                        // parse shows a dialog, so it must run on the main thread. A delay of 0
                        // just queues it on the main looper.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parse();
                            }
                        },    0);
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "에러발생", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    /**
     * A row tap checks s0 first and then s1. Blank s0 means no detail exists. An s1 starting with
     * "A" only shows its s11 text in a toast. Every other row opens MchuljangDtl.
     */
    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSheadAdapter.iSelectPosition = position;
            if (mSheadlist.get(mSheadAdapter.iSelectPosition).s0.trim().equals("")){
                Toast.makeText(Mchuljang.this, "상세내역이 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
            } else if (mSheadlist.get(mSheadAdapter.iSelectPosition).s1.trim().substring(0,1).equals("A")) {
                Toast.makeText(Mchuljang.this, "비고 : "+mSheadlist.get(mSheadAdapter.iSelectPosition).s11, Toast.LENGTH_SHORT).show();
            } else {
                // The detail key rebuilds the full row key from the values parseshead shortened.
                // It puts "20" back in front of s0 with its dots removed, then adds s1 with its
                // hyphen removed. For example s0 "YY.MM.DD" and s1 "12-3456" give
                // "20YYMMDD123456".
                String sifileName = "20"+mSheadlist.get(mSheadAdapter.iSelectPosition).s0.replace(".", "")+mSheadlist.get(mSheadAdapter.iSelectPosition).s1.replace("-", "");
                String siName = textINAME.getText().toString();
                String sSrem = mSheadlist.get(mSheadAdapter.iSelectPosition).s11;
                Intent intent2 = new Intent(Mchuljang.this, MchuljangDtl.class);
                intent2.putExtra("EDT_IP", textIP.getText().toString());
                intent2.putExtra("EDT_DB", textDB.getText().toString());
                intent2.putExtra("EDT_CODE", textCODE.getText().toString());
                intent2.putExtra("EDT_INAME", siName);
                intent2.putExtra("EDT_SDTL", sifileName);
                intent2.putExtra("EDT_SREM", sSrem);
                startActivity(intent2);

            }
        }
    };
    //리스트뷰 롱클릭 싸인 메뉴
    AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener(){
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mSheadAdapter.iSelectPosition=position;
            if (mSheadlist.get(mSheadAdapter.iSelectPosition).s0.trim().equals("")){
                Toast.makeText(Mchuljang.this, "싸인할 수 없는 내역입니다..", Toast.LENGTH_SHORT).show();
            } else {
                showDialog(DIALOG_LIST_SIGN);
            }
            return true;
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //메뉴버튼에 메뉴 생성
        Log.d("Test", "입금입력 " + textIPGUM.getText() + "입금");
        // The item ids Menu.FIRST, Menu.FIRST+1 and Menu.FIRST+2 must match the cases in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.FIRST , Menu.NONE,"거래처 정보");
        menu.add(Menu.NONE, Menu.FIRST+1 , Menu.NONE,"팩스 전송");
        if (textIPGUM.getText().equals("1")) {
            menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "입금 입력");
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //메뉴버튼 눌렀을때
        Log.d("Test", "메뉴입력 " + item.getItemId());
        // Each case first applies the same five-digit customer code check as the search button. A
        // failed parse shows a toast instead of acting.
        switch(item.getItemId()){
            case Menu.FIRST:
                try {
                    if(Integer.parseInt(edtMchul.getText().toString().trim().substring(0,5))>=0){

                        Thread thr = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("Test", "searchShead");
                                    // MchulDetail gets the connection extras and the
                                    // five-character customer code cut from edtMchul.
                                    Intent intent2 = new Intent(Mchuljang.this, MchulDetail.class);
                                    intent2.putExtra("EDT_IP", textIP.getText().toString());
                                    intent2.putExtra("EDT_DB", textDB.getText().toString());
                                    intent2.putExtra("EDT_CODE", textCODE.getText().toString());
                                    intent2.putExtra("EDT_SMCODE", edtMchul.getText().toString().substring(0,5));
                                    startActivity(intent2);
                                    Log.d("Test", "searchShead");
                                } catch (Exception e) {
                                    Log.d("Test", "serverIP  접속실패");
                                    e.printStackTrace();
                                }
                            }
                        };
                        thr.start();

                    }
                } catch (Exception e){
                    Toast.makeText(Mchuljang.this, "매출처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                }

                break; //거래처 정보내역 메뉴
            case Menu.FIRST+1:
                try {
                    if(Integer.parseInt(edtMchul.getText().toString().trim().substring(0,5))>=0){

                        // The fax dialog fills its fields from smtelno and smfaxno, which are set
                        // when a customer is picked from the list dialog.
                        showDialog(DIALOG_TEXT_FAX);
                    }
                } catch (Exception e){
                    Toast.makeText(Mchuljang.this, "팩스전송 오류 매출처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                }
                break; //팩스전송
            case Menu.FIRST+2:
                try {
                    if(Integer.parseInt(edtMchul.getText().toString().trim().substring(0,5))>=0){
                        // The deposit dialog is reused once built. onPrepareDialog clears its
                        // fields and resets its date to today each time it opens.
                        showDialog(DIALOG_TEXT_ENTRY);
                    }
                } catch (Exception e){
                    Toast.makeText(Mchuljang.this, "매출처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                }

                break; //수금등록
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //싸인 저장 결과를 매출장 목록에 반영
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    Log.d("Test",data.getStringExtra("sResult").trim());
                    // An sResult whose first non-blank character is "0" marks the row stored at
                    // iSelectPosition with s10 "2". The next long press on that row then offers
                    // "싸인보기" instead of "싸인하기".
                    if (data.getStringExtra("sResult").trim().substring(0,1).equals("0")) {
                        mSheadlist.get(mSheadAdapter.iSelectPosition).setS10("2");
                        this.mSheadAdapter.notifyDataSetChanged();
                        Toast.makeText(this, "저장성공", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "저장실패", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    /**
     * insertfax runs on a worker thread started from the fax dialog's positive button. It sends
     * the chosen customer's code, name and phone, the fax number typed in the dialog, the book and
     * the date range, and shows the server's reply as a toast.
     */
    public void insertfax() {
        try {
            String userid = textIDcode.getText().toString();
            String adb = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            // If no customer was picked, smName and smtelno are null and throw below. The catch
            // then shows the error toast.
            String smcode = edtMchul.getText().toString().substring(0,5);
            String pjang = spinner_jangbu.getSelectedItem().toString();
            String sdate1 = date1.getText().toString();
            String sdate2 = date2.getText().toString();
            String contentText = smName.toString().toUpperCase();
            contentText = URLEncoder.encode(contentText, "euc-kr");
            URL url = null;
            StringBuilder builder = new StringBuilder();
            // The phone sent is smtelno from the chosen customer, not the dialog_telno field. The
            // fax number comes from dialog_faxno. Both have their hyphens removed.
            url = new URL("http://www.mobile-ledger.example/m/faxinsert.php?acode="+acode+"&adb="+adb+"&pscode="+smcode+
                    "&psname="+contentText+"&pstelno="+smtelno.replace("-","")+"&psfaxno="+ dialog_faxno.getText().toString().replace("-","")+"&psjang="+pjang+"&psdate1="+sdate1+
                    "&psdate2="+sdate2+"&pgubun=3&puserid="+userid+"&pexcelgubun=1");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    for (;;) {
                        String line = br.readLine();
                        if (line == null){
                            break;
                        }
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    // The reply is uppercased with '&' removed, as in searchMchul, but here it is
                    // only shown as a toast.
                    xml = builder.toString().toUpperCase(); // 전체 데이터 내용을 문자열로 저장
                    xml = xml.replace("&","");
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),xml.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 0);
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"에러발생",
                            Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id)
        {
            //시간
            case TIME_DIALOG_ID:
                // mHour and mMinute are set only by mTimeSetListener, so this picker starts at
                // 0:00 until a time is first chosen.
                return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
            //달력
            case DATE_DIALOG_ID:
                // The picker opens on the shared mYear, mMonth and mDay. onPrepareDialog
                // overwrites them from the target field before every show.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            //리스트
            case DIALOG_LIST: //매출처 명칭 조회 선택
                // The names are copied when the dialog is built. Because onPrepareDialog removes
                // this dialog, each parse rebuilds it with the latest list.
                final String[]	names	=	list.toArray(new String[list.size()]); //스트링 ArrayList를 스트링배열로 변경, 배열크기 지정
                return new AlertDialog.Builder(this)
                        .setTitle("매출처")
                        .setItems(names,	new	DialogInterface.OnClickListener()	{
                    public	void	onClick(DialogInterface	dialog,	int	which)	{
                        Log.d("Test", "매출처리스트");
                        // which indexes both list and mMchullist, which parse fills in step. It
                        // picks the chosen customer's fields.
                        iMchul_S_Point= Integer.toString(which);
                        Log.d("Test", "매출처리스트 선택" +iMchul_S_Point);
                        // An empty s2 on the chosen customer hides the book spinner, and a
                        // non-empty one shows it.
                        if (mMchullist.get(which).s2.equals("")){
                            spinner_jangbu.setVisibility(View.GONE);
                        } else {
                            spinner_jangbu.setVisibility(View.VISIBLE);
                        }
                        smName=mMchullist.get(which).s1;
                        smtelno=mMchullist.get(which).s7;
                        smfaxno=mMchullist.get(which).s8;
                        // Putting "code) name " into edtMchul does not start a new search, since
                        // only the Enter key does. It makes the first five characters the customer
                        // code that later requests cut out.
                        edtMchul.setText(list.get(which));
                    }
                }).create();
            //LIST
            case DIALOG_LIST_SIGN:
                final String[] names2;
                // The option offered depends on s10. "2", which onActivityResult sets after a
                // successful save, offers viewing. Any other value offers signing.
                if (mSheadlist.get(mSheadAdapter.iSelectPosition).s10.toString().trim().equals("2")){
                    names2 = new String[] {"싸인보기"};
                } else names2 = new String[] {"싸인하기"};
                return new AlertDialog.Builder(this)
                        .setTitle("싸인")
                        .setItems(names2,  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", names2[which]);
                                String  str	 = names2[which];
                                int[]m	=	new	int[100];
                                m[0]	=	0;
                                if(str.equals("싸인하기")) m[0]	=	0;
                                else	if(str.equals("싸인보기")) m[0]	=	1;
                                // m[0] is 0 for "싸인하기" and 1 for "싸인보기". Only the first slot of
                                // the array is used.
                                switch(m[0])	{
                                    case	0:
                                        // The amount sent is s4 + s5 + s7 + s8 with commas
                                        // removed. For example "1,200", "300", "0" and "50" give
                                        // 1550.
                                        int scost= Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s4.replace(",", "").toString().trim()) +
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s5.replace(",","").toString().trim()) +
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s7.replace(",","").toString().trim())+
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s8.replace(",","").toString().trim());
                                        Log.d("Test","cost : "+Integer.toString(scost));
                                        String siName = textINAME.getText().toString();
                                        // This is the same key as in the row-click detail: "20"
                                        // plus s0 without dots plus s1 without its hyphen.
                                        String sifileName = "20"+mSheadlist.get(mSheadAdapter.iSelectPosition).s0.replace(".", "")+mSheadlist.get(mSheadAdapter.iSelectPosition).s1.replace("-", "");
                                        Intent intent	=	new	Intent(Mchuljang.this,	Sign2.class);
                                        intent.putExtra("EDT_COST", Integer.toString(scost));
                                        intent.putExtra("EDT_IDCODE", textIDcode.getText().toString());
                                        intent.putExtra("EDT_TEL", textTel.getText().toString());
                                        intent.putExtra("EDT_USER", textUSER.getText().toString());
                                        intent.putExtra("EDT_IP", textIP.getText().toString());
                                        intent.putExtra("EDT_DB", textDB.getText().toString());
                                        intent.putExtra("EDT_INAME", siName);
                                        intent.putExtra("EDT_CODE", textCODE.getText().toString());
                                        intent.putExtra("EDT_MCODE",edtMchul.getText().toString().substring(0,5));
                                        intent.putExtra("EDT_FILENAME",sifileName);
                                        intent.putExtra("EDT_JANGO",mSheadlist.get(mSheadAdapter.iSelectPosition).s9);
                                        intent.putExtra("EDT_STATE", "SIGN");
                                        // The screen is started for request code 1, so
                                        // onActivityResult can mark this row as signed when
                                        // sResult begins with "0".
                                        startActivityForResult(intent, 1);
                                        break;
                                    case	1:
                                        int scost2= Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s4.replace(",","").toString().trim()) +
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s5.replace(",","").toString().trim()) +
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s7.replace(",","").toString().trim())+
                                                Integer.parseInt(mSheadlist.get(mSheadAdapter.iSelectPosition).s8.replace(",","").toString().trim());
                                        Log.d("Test","cost : "+Integer.toString(scost2));
                                        String siName2 = textINAME.getText().toString();
                                        String sifileName2 = "20"+mSheadlist.get(mSheadAdapter.iSelectPosition).s0.replace(".", "")+mSheadlist.get(mSheadAdapter.iSelectPosition).s1.replace("-", "");
                                        Intent intent2	=	new	Intent(Mchuljang.this,	Sign2.class);
                                        intent2.putExtra("EDT_COST", Integer.toString(scost2));
                                        intent2.putExtra("EDT_IDCODE", textIDcode.getText().toString());
                                        intent2.putExtra("EDT_TEL", textTel.getText().toString());
                                        intent2.putExtra("EDT_USER", textUSER.getText().toString());
                                        intent2.putExtra("EDT_IP", textIP.getText().toString());
                                        intent2.putExtra("EDT_DB", textDB.getText().toString());
                                        intent2.putExtra("EDT_INAME", siName2);
                                        intent2.putExtra("EDT_CODE", textCODE.getText().toString());
                                        intent2.putExtra("EDT_MCODE",edtMchul.getText().toString().substring(0,5));
                                        intent2.putExtra("EDT_FILENAME",sifileName2);
                                        intent2.putExtra("EDT_JANGO",mSheadlist.get(mSheadAdapter.iSelectPosition).s9);
                                        // Viewing passes "DOWN-" plus the row key as the state and
                                        // uses plain startActivity, so no result comes back and
                                        // the row is not changed.
                                        intent2.putExtra("EDT_STATE", "DOWN-" + sifileName2);
                                        startActivity(intent2);
                                        break;
                                }
                            }
                        }).create();
                //화면입력
            case DIALOG_TEXT_ENTRY:
                LayoutInflater factory = LayoutInflater.from(this);
                // The views looked up here are kept in fields. onPrepareDialog and insertipgum
                // read them from the single cached instance of this dialog.
                final View textEntryView = factory.inflate(R.layout.mchul_dialog_text_entry, null);
                dialog_date = (EditText) textEntryView.findViewById(R.id.edit_ipgum_view_date);
                dialog_date.setText("");
                // This fills the date with the current shared values. onPrepareDialog then resets
                // them to today before the dialog shows.
                updateDisplay((Integer) date_state3);
                dialog_date.setInputType(InputType.TYPE_NULL);
                dialog_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus == true) {
                            state = date_state3;
                            showDialog(DATE_DIALOG_ID);
                        }
                    }
                });
                dialog_date.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        state = date_state3;
                        showDialog(DATE_DIALOG_ID);
                    }
                });
                dialog_bigo = (EditText) textEntryView.findViewById(R.id.edit_ipgum_view_bigo);
                dialog_bigo.setText("");
                dialog_cost = (EditText) textEntryView.findViewById(R.id.edit_ipgum_view_cost);
                dialog_cost.setText("");
                dialog_cost.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The watcher reformats the amount with thousands separators as the user types.
                // For example "12345" becomes "12,345", and the cursor is moved to the end.
                dialog_cost.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // setText fires onTextChanged again. Comparing with the last formatted
                        // string stops that second call from reformatting in a loop.
                        if(!s.toString().equals(strCollectAmount)){
                            // ignoreZero is true, so typing "0" as the only digit clears the field
                            // rather than showing 0.
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            dialog_cost.setText(strCollectAmount);
                            Editable e = dialog_cost.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //포커스
                dialog_cost.requestFocus();
                return new AlertDialog.Builder(this)
                        .setView(textEntryView)
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            // The deposit request runs on a worker thread. insertipgum posts its
                            // toasts back to the main looper.
                            public void onClick(DialogInterface dialog, int whichButton){
                                Thread thr = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.d("Test", "insertipgum");
                                            insertipgum();
                                            Log.d("Test", "insertipgum");
                                        } catch (Exception e) {
                                            Log.d("Test", "serverIP  접속실패");
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                thr.start();
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                    }
                                }).create();
                //팩스
            case	DIALOG_TEXT_FAX:
                LayoutInflater factoryFax	=	LayoutInflater.from(this);
                final	View	textEntryViewfax	=	factoryFax.inflate(R.layout.mchul_dialog_text_fax,	null);
                dialog_telno = (EditText) textEntryViewfax.findViewById(R.id.edit_fax_view_tel);
                // smtelno and smfaxno come from the customer chosen in the list dialog. toString
                // throws if none has been chosen yet.
                dialog_telno.setText(smtelno.toString());
                dialog_faxno = (EditText) textEntryViewfax.findViewById(R.id.edit_fax_view_fax);
                dialog_faxno.setText(smfaxno.toString());
                // TYPE_CLASS_NUMBER gives a digit keypad, and insertfax removes any hyphens before
                // sending.
                dialog_faxno.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialog_faxno.requestFocus();
                return new AlertDialog.Builder(this)
                        .setView(textEntryViewfax)
                        .setPositiveButton(R.string.alert_dialog_post, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                Thread thr = new Thread() {
                                    @Override
                                    public void run() {
                                        try {

                                            Log.d("Test", "insertfax");
                                            insertfax();
                                            Log.d("Test", "insertfax");
                                        } catch (Exception e) {
                                            Log.d("Test", "serverIP  접속실패");
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                thr.start();
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                    }
                                }).create();

        }
        // An id with no case returns null, so showDialog has no dialog to show for it.
        return null;
    }
    //숫자 3자리마다 콤마삽입
    public static String makeStringWithComma(String string, boolean ignoreZero){
        if(string.length()==0){
            return "";
        }
        try{
            DecimalFormat df;
            if(string.indexOf(".")>= 0){
                double d = Double.parseDouble(string);
                if(ignoreZero && d == 0){
                    return "";
                }
                df = new DecimalFormat("###,##0.00");
                return df.format(d);
            }else{
                long l = Long.parseLong(string);
                if(ignoreZero && l == 0){
                    return "";
                }
                df = new DecimalFormat("###,###");
                return df.format(l);
            }
        } catch(Exception e){
            e.printStackTrace();
            return string;
        }
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            case TIME_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
                break;
            case DATE_DIALOG_ID:
                // The picker is preloaded from its target field by fixed character offsets. Those
                // offsets assume the four-digit-year, dot, month, dot, day format that
                // updateDisplay writes. The month is read 1-based and stored zero-based.
                switch (state) {
                    case date_state1:
                        String str = date1.getText().toString();
                        mYear = Integer.parseInt(str.substring(0, 4));
                        mMonth = Integer.parseInt(str.substring(5, 7)) - 1;
                        mDay = Integer.parseInt(str.substring(8, 10));
                        break;
                    case date_state2:
                        String str2 = date2.getText().toString();
                        mYear = Integer.parseInt(str2.substring(0, 4));
                        mMonth = Integer.parseInt(str2.substring(5, 7)) - 1;
                        mDay = Integer.parseInt(str2.substring(8, 10));
                        break;
                    case date_state3:
                        String str3 = dialog_date.getText().toString();
                        mYear = Integer.parseInt(str3.substring(0, 4));
                        mMonth = Integer.parseInt(str3.substring(5, 7)) - 1;
                        mDay = Integer.parseInt(str3.substring(8, 10));
                        break;
                    default:
                        break;
                }
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            // Removing the list dialogs from the activity's cache makes the next showDialog call
            // onCreateDialog again. The customer list and the sign option are then rebuilt from
            // current data, while the dialog being shown now still appears.
            case DIALOG_LIST:
                removeDialog(id);
                break;
            case DIALOG_LIST_SIGN:
                removeDialog(id);
                break;
            case	DIALOG_TEXT_ENTRY:
                // The cached deposit dialog is reset each time it opens: fields cleared, date set
                // to today, and focus put on the amount.
                Log.d("Test", "pre text_entry");
                dialog_date.setText("");
                dialog_cost.setText("");
                dialog_bigo.setText("");
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                updateDisplay((Integer) date_state3);
                dialog_cost.requestFocus();
                break;
            case	DIALOG_TEXT_FAX:
                // The fax dialog is refilled from the currently chosen customer, because it is
                // cached and may have been built for an earlier one.
                dialog_telno.setText(smtelno.toString());
                dialog_faxno.setText(smfaxno.toString());
                dialog_faxno.requestFocus();
                break;
        }
    }
    //날짜 설정
    // 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
    private void updateDisplay(Integer state)
    {
        // Each case writes mYear, mMonth + 1 and mDay, zero-padded, to the field chosen by state.
        switch (state)
        {
            case	date_state1:
                date1.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
            case date_state2:
                date2.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
            case date_state3:
                dialog_date.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
            case date_state:
                //시작일은 전월 1일, 종료일은 오늘
                if (mMonth==0){
                    date1.setText(new StringBuilder().append(mYear-1).append(".").append(12).append(".") .append("01"));
                }else
                    date1.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth)).append(".")
                            .append("01"));
                date2.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
        }
    }
    /**
     * Left-pads values below 10 with one zero, so 3 gives "03" and 12 gives "12".
     */
    private static String pad(int c)
    {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    /**
     * The picked date is stored in the shared fields and then written to the field chosen by
     * state, which was set just before the picker opened.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay((Integer) state);
        }
    };
    /**
     * The time is stored, but date1 is refreshed from the date fields, so no time appears on
     * screen.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour= hourOfDay;
            mMinute = minute;
            updateDisplay((Integer) date_state1);
        }
    };
    //DTO값 받기
    public void parse() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // The String is turned into UTF-8 bytes so the DOM parser can read it from a stream.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();
            NodeList codes = element.getElementsByTagName("MCODE");
            NodeList mnames = element.getElementsByTagName("MNAME");
            NodeList mjkus = element.getElementsByTagName("MJKU");
            NodeList mareas = element.getElementsByTagName("MAREA");
            NodeList mpres = element.getElementsByTagName("MPRE");
            NodeList momans = element.getElementsByTagName("MOMAN");
            NodeList midnos = element.getElementsByTagName("MIDNO");
            NodeList motels = element.getElementsByTagName("MOTEL");
            NodeList mofaxs = element.getElementsByTagName("MOFAX");
            NodeList mhpnos = element.getElementsByTagName("MHPNO");
            NodeList maddrs = element.getElementsByTagName("MADDR");
            NodeList mrems = element.getElementsByTagName("MREM");
            NodeList memails = element.getElementsByTagName("MEMAIL");
            Log.d("Test", "매출처 조회:");
            // The record count comes from the MCODE tags. The i-th element of every other tag is
            // taken to belong to the same record, so a shorter tag list gives a null node and the
            // catch shows the parse error toast.
            int n = codes.getLength();
            Log.d("Test", "매출처 조회 건수:" + n);
            // Both lists are cleared together so they stay index-aligned for the selection dialog.
            list.clear();
            mMchullist.clear();
            for (int i = 0; i < n; i++) {
                Log.d("Test","매출처 조회 입력:" + i);
                Node itemCode = codes.item(i);
                Node itemMname = mnames.item(i);
                Node itemmjku = mjkus.item(i);
                Node itemmarea = mareas.item(i);
                Node itemmpre = mpres.item(i);
                Node itemmoman = momans.item(i);
                Node itemmidno = midnos.item(i);
                Node itemmotel = motels.item(i);
                Node itemmofax = mofaxs.item(i);
                Node itemmhpno = mhpnos.item(i);
                Node itemmaddr = maddrs.item(i);
                Node itemmrem = mrems.item(i);
                Node itemmemail = memails.item(i);
                // The code and name are kept untrimmed, while all other fields are trimmed. The
                // display line is built from the untrimmed pair, so code "01234" and name "ABC"
                // give "01234) ABC ".
                codeValue= itemCode.getTextContent();
                mnameValue= itemMname.getTextContent();
                mjkuValue= itemmjku.getTextContent().trim();
                mareaValue= itemmarea.getTextContent().trim();
                mpreValue= itemmpre.getTextContent().trim();
                momanValue= itemmoman.getTextContent().trim();
                midnoValue= itemmidno.getTextContent().trim();
                motelValue= itemmotel.getTextContent().trim();
                mofaxValue= itemmofax.getTextContent().trim();
                mhpnoValue= itemmhpno.getTextContent().trim();
                maddrValue= itemmaddr.getTextContent().trim();
                mremValue= itemmrem.getTextContent().trim();
                memailValue= itemmemail.getTextContent().trim();
                MchulDTO dtomchul = new MchulDTO(codeValue, mnameValue, mjkuValue, mareaValue,mpreValue,momanValue,midnoValue,
                        motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue,memailValue);
                list.add(codeValue + ") " + mnameValue + " ");
                mMchullist.add(dtomchul);
            }
            showDialog(DIALOG_LIST);
        } catch (Exception e) {
            Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The launching intent must carry all eight string extras. A missing extra, or no extras at
     * all, throws here, and onCreate cannot finish.
     */
    public void intenter() {
        //인텐트로 받아온 값 넣기
        Intent intent = getIntent();
        textIDcode.setText(intent.getExtras().getString("EDT_IDCODE").toString());
        Log.d("Test", textIDcode.getText().toString());
        textTel.setText(intent.getExtras().getString("EDT_TEL").toString());
        Log.d("Test", textTel.getText().toString());
        textUSER.setText(intent.getExtras().getString("EDT_USER").toString());
        Log.d("Test", textUSER.getText().toString());
        textIP.setText(intent.getExtras().getString("EDT_IP").toString());
        Log.d("Test", textIP.getText().toString());
        textDB.setText(intent.getExtras().getString("EDT_DB").toString());
        Log.d("Test", textDB.getText().toString());
        textCODE.setText(intent.getExtras().getString("EDT_CODE").toString());
        Log.d("Test", textCODE.getText().toString());
        textINAME.setText(intent.getExtras().getString("EDT_INAME").toString());
        Log.d("Test", textINAME.getText().toString());
        textIPGUM.setText(intent.getExtras().getString("EDT_IPGUM").toString());
        Log.d("Test", textIPGUM.getText().toString());
    }
    /**
     * Runs on a worker thread. It requests the ledger for the chosen customer code, book and date
     * range, and then calls parseshead on the same thread.
     */
    public void searchShead(){
        try{
            String ip = textIP.getText().toString();
            String db = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            // Taking substring(0,5) assumes the code check in the caller has passed. A shorter
            // field throws into the catch toast.
            String pscode = edtMchul.getText().toString().substring(0,5);
            String pjang = spinner_jangbu.getSelectedItem().toString();
            String sdate1 = date1.getText().toString();
            String sdate2 = date2.getText().toString();
            String sUser = textUSER.getText().toString();
            sUser = URLEncoder.encode(sUser, "euc-kr");
            URL url = null;
            // The builder is presized for a large ledger reply so it grows less while lines are
            // added.
            StringBuilder builder = new StringBuilder(200000);
            url =new URL("http://www.mobile-ledger.example/m/m_mchuljang.html?acode="+acode+"&adb="+db+"&pscode="+pscode+
                    "&pjang="+pjang+"&pdate1="+sdate1+"&pdate2="+sdate2+"&uuser="+sUser);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    for (;;) {
                        String line = br.readLine();
                        if (line == null){
                            break;
                        }
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    Log.d("Test", "shead : "+builder.length());
                    // Unlike searchMchul, this reply is not uppercased, because parseshead looks
                    // up the lowercase tags s0 to s11. Only '&' is removed.
                    xml = builder.toString(); // 전체 데이터 내용을 문자열로 저장
                    xml = xml.replace("&","");
                    parseshead();
                }
                conn.disconnect();
            }
        } catch(Exception e) {
            e.printStackTrace();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "에러발생", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    //입금 입력
    public void insertipgum() {
        try {
            String idcode = textIDcode.getText().toString();
            String db = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            String pscode = edtMchul.getText().toString().substring(0,5);
            String pjang = spinner_jangbu.getSelectedItem().toString();
            String sdate = dialog_date.getText().toString();
            // The commas added by the amount watcher are removed, so "12,345" is sent as 12345.
            String scost= dialog_cost.getText().toString().replace(",","");
            String sbigo= dialog_bigo.getText().toString();
            sbigo = URLEncoder.encode(sbigo,"euc-kr");
            URL url = null;
            StringBuilder builder = new StringBuilder();
            url =new URL("http://www.mobile-ledger.example/m/ipgum.php?acode="+acode+"&adb="+db+"&pscode="+pscode+
                    "&pjang="+pjang+"&pidcode="+idcode+"&pdate="+sdate+"&pcost="+scost+"&pbigo="+sbigo);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    for (;;) {
                        String line = br.readLine();
                        if (line == null){
                            break;
                        }
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    final String sResult = builder.toString();
                    Log.d("Test", sResult);
                    // A reply whose first non-blank character is "1" counts as saved. Any other
                    // reply is shown in full as the toast text.
                    if (sResult.trim().substring(0,1).equals("1")){
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"입금 저장 성공", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }, 0);
                    } else {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "에러발생", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    public void parseipgum()
    {
    }
    /**
     * Runs on the worker thread that searchShead uses. It builds the new rows off the main thread
     * and posts a single swap of the list and adapter to the main looper.
     */
    public void parseshead() {
        try{
            Log.d("Test","parseshead시작");
            final Handler handler = new Handler(Looper.getMainLooper());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();
            NodeList ss0 = element.getElementsByTagName("s0");
            NodeList ss1 = element.getElementsByTagName("s1");
            NodeList ss2 = element.getElementsByTagName("s2");
            NodeList ss3 = element.getElementsByTagName("s3");
            NodeList ss4 = element.getElementsByTagName("s4");
            NodeList ss5 = element.getElementsByTagName("s5");
            NodeList ss6 = element.getElementsByTagName("s6");
            NodeList ss7 = element.getElementsByTagName("s7");
            NodeList ss8 = element.getElementsByTagName("s8");
            NodeList ss9 = element.getElementsByTagName("s9");
            NodeList ss10 = element.getElementsByTagName("s10");
            NodeList ss11 = element.getElementsByTagName("s11");
            // The row count comes from the s0 tags, and each other tag is matched to it by
            // position. A missing tag gives a null node and the catch shows the parse error toast.
            int n = ss0.getLength();
            Log.d("Test","parseshead clear"+n);
            final ArrayList<SheadDTO> rows = new ArrayList<SheadDTO>(); // 화면 목록은 메인 스레드에서 바꾼다
            for (int i = 0; i < n; i++) {
                Node items0 = ss0.item(i);
                Node items1 = ss1.item(i);
                Node items2 = ss2.item(i);
                Node items3 = ss3.item(i);
                Node items4 = ss4.item(i);
                Node items5 = ss5.item(i);
                Node items6 = ss6.item(i);
                Node items7 = ss7.item(i);
                Node items8 = ss8.item(i);
                Node items9 = ss9.item(i);
                Node items10 = ss10.item(i);
                Node items11 = ss11.item(i);
                // getFirstChild returns the element's text node. An empty element has no child, so
                // the getNodeValue call below throws into the catch.
                Node s0 = items0.getFirstChild();
                Node s1 = items1.getFirstChild();
                Node s2 = items2.getFirstChild();
                Node s3 = items3.getFirstChild();
                Node s4 = items4.getFirstChild();
                Node s5 = items5.getFirstChild();
                Node s6 = items6.getFirstChild();
                Node s7 = items7.getFirstChild();
                Node s8 = items8.getFirstChild();
                Node s9 = items9.getFirstChild();
                Node s10 = items10.getFirstChild();
                Node s11 = items11.getFirstChild();
                String s0Value;
                // A value longer than one character is cut to its characters 2 through 9 and needs
                // at least ten characters. For example "YYYY.MM.DD" becomes "YY.MM.DD". A
                // one-character value, such as a blank, is kept as is.
                if (s0.getNodeValue().toString().length() > 1) {
                    s0Value = s0.getNodeValue().substring(2, 10);
                } else {
                    s0Value = s0.getNodeValue();
                }
                String s1Value;
                // Only a value of exactly 16 characters is reformatted into characters 10–11, a
                // hyphen, then characters 12–15. For example "...12" + "3456" at the end becomes
                // "12-3456". Other lengths are kept as they are.
                if (s1.getNodeValue().toString().length() == 16) {
                    s1Value = s1.getNodeValue().substring(10, 12) + "-" + s1.getNodeValue().substring(12, 16);
                } else {
                    s1Value = s1.getNodeValue();
                }
                String s2Value = s2.getNodeValue();
                String s3Value = s3.getNodeValue();
                String s4Value = s4.getNodeValue();
                String s5Value = s5.getNodeValue();
                String s6Value = s6.getNodeValue();
                String s7Value = s7.getNodeValue();
                String s8Value = s8.getNodeValue();
                String s9Value = s9.getNodeValue();
                String s10Value = s10.getNodeValue();
                String s11Value = s11.getNodeValue();
                SheadDTO dto = new SheadDTO(s0Value, s1Value, s2Value, s3Value, s4Value, s5Value, s6Value, s7Value, s8Value, s9Value, s10Value, s11Value);
                rows.add(dto);
                Log.d("Test","parseshead "+i);
            }
            // The list and adapter are replaced together on the main thread, so the row listeners
            // never index a list the adapter is not showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSheadlist = rows;
                    initSheadAdapter();
                }
            }, 0);
        } catch (Exception e) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "파싱중 에러발생", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    //매출장 셋팅
    private void initSheadAdapter()
    {
        // A new adapter is built for each load, so its iSelectPosition starts again from
        // SheadAdapter's initial value.
        mSheadAdapter	=	new	SheadAdapter(this, R.layout.shead, mSheadlist);
        listView.setAdapter(this.mSheadAdapter);
    }
    //백버튼
    @Override
    public void	onBackPressed(){
        // A back press with a customer in the field only clears that field. A later back press on
        // the empty field closes the screen.
        if(edtMchul.getText().toString().trim().equals("")){
            finish();
        } else {
            edtMchul.setText("");
        }
    }
}
