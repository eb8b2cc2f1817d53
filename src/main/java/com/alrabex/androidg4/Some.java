/*
 * Runs a sales-slip entry screen backed by HTTP GET requests. onCreate reads the connection and
 * login values from the launching intent, then creates a slip header for today's date, and the
 * reply sets the slip number. Enter in the entry field then either runs a reserved code or
 * searches with the text. The reserved codes step between slips, return or delete the last line,
 * or insert fixed lines. A search result inserts a line directly or opens DseDtl so the user can
 * choose one. Each request runs on a new thread, decodes an euc-kr reply whose first character is
 * a status flag, and is followed on that same thread by somedtlsearch, which reloads the lines so
 * that parseSomedtl can refill the list and totals on the UI thread. The slip date in edtdate, the
 * slip number in edtsno, the adapter's iSelectPosition and the xml field are the state these steps
 * share.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Some extends AppCompatActivity {
    /**
     * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
     * onCreateDialog builds dialogs only for the time, date, line-edit and action-list ids.
     */
    private static final int TIME_DIALOG_ID = 0;
    private static final int DATE_DIALOG_ID = 1;
    private static final int DIALOG_TEXT_ENTRY = 2;
    private static final int DIALOG_LIST = 3;
    private static final int DIALOG_LIST_EDIT = 4;
    private static final int DIALOG_TEXT_ENTRY_EDIT = 5;
    /**
     * Selectors for updateDisplay and for the date case in onPrepareDialog. They are final ints
     * set to constants, so they count as constant expressions and can serve as case labels.
     * updateDisplay handles only date_state and date_state1.
     */
    final int date_state = 0;
    final int date_state1 = 1;
    final int date_state2 = 2;
    final int date_state3 = 3;
    /**
     * Values the picker dialogs open with and write back into. mMonth is 0-based, as Calendar and
     * DatePickerDialog use it, so January is 0.
     */
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Total fields. parseSomedtl fills qnty from s7, allcost from s8, hyun from s9, sin from s10
     * and sang from s11. onCreate removes their key listeners so they only display values.
     */
    EditText edtqnty;
    EditText edthyun;
    EditText edtallcost;
    EditText edtsang;
    EditText edtsin;

    /**
     * Carriers for the values passed in by the launching intent. Every request method reads DB,
     * CODE, IDcode and Smcode back from these views to build its query.
     */
    TextView textIP;
    TextView textDB;
    TextView textCODE;
    TextView textINAME;
    TextView textIDcode;
    TextView textSmcode;
    TextView textSmname;
    TextView textSdtl;
    /**
     * Entry field for codes and search text. On Enter, the key listener in onCreate dispatches on
     * the field's exact content.
     */
    EditText edtIsbn;
    /**
     * Four-digit slip number, sent as ano with every line request. someHeadInsert sets it, the
     * navigation codes step it, and the user may type it.
     */
    EditText edtsno;
    /**
     * Slip date in YYYY.MM.DD form, sent as adate or pdate. onPrepareDialog parses it back by
     * fixed character positions.
     */
    EditText edtdate;


    String smName;
    String smtelno;
    String smfaxno;

    /**
     * Fields of the line-edit dialog, rebuilt each time that dialog is created. The positive
     * button reads them after stripping the commas the text watchers add.
     */
    EditText edtqntyedit;

    EditText edtcostedit;

    EditText edtpppercedit;

    Spinner spinner_jangbu;

    public String codeValue;
    public String mjkuValue;
    public String midnoValue;
    public String mnameValue;
    public String momanValue;
    public String maddrValue;
    public String mareaValue;
    public String motelValue;
    public String mhpnoValue;
    public String mofaxValue;
    public String memailValue;
    public String mremValue;
    public String mpreValue;


    ListView listView;
    /**
     * Adapter over mJegoInsertdtllist. Its iSelectPosition field is the selected row that edit,
     * return, delete and the edit dialog all read. It stays null until initJegoInsertdtlAdapter
     * first runs after a line reply.
     */
    private JegoInsertdtlAdapter mJegoInsertdtlAdapter;
    /**
     * Rows of the current slip, in reply order. Only parseSomedtl and the empty-reply branch of
     * somedtlsearch change it, both on the UI thread. Background requests read the selected row's
     * s0 from it.
     */
    private ArrayList<JegoInsertdtlDTO> mJegoInsertdtllist = new ArrayList<JegoInsertdtlDTO>();

    ArrayList<MchulDTO> mMchullist = new ArrayList<MchulDTO>();
    String iMchul_S_Point = "";
    /**
     * Three code parts of the line to insert, filled from a single-hit search reply or from the
     * DseDtl result. ssucost holds the cost sent with a DseDtl pick.
     */
    String sdcode1 = "";
    String sdcode2;
    String sdcode3;
    String ssucost;
    /**
     * Body of the last response. Several background methods overwrite it, so somedtlsearch passes
     * its own reply to parseSomedtl through a local copy.
     */
    String xml;


    ArrayAdapter<String> adapter;
    int state= 0;

    ArrayList<String> list = new ArrayList<String>();


//----------------------------------------------------
    //조회한 xml값 가져오기
    private String s7Value="";
    /**
     * s7Value through s11Value hold the totals taken from the last parsed row. The runnables
     * posted by parseSomedtl read these fields when they run, not per-row copies.
     */
    private String s8Value="";
    private String s9Value="";
    private String s10Value="";
    private String s11Value="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.some);


        edtdate = (EditText)findViewById(R.id.edtsomedate);
        // TYPE_NULL keeps the soft keyboard closed, so the date changes only through the picker.
        edtdate.setInputType(InputType.TYPE_NULL);
        // Focus and click both set state to date_state1 so that onPrepareDialog reloads the picker
        // from the field's current text. A focus change fires only when focus moves, so the click
        // listener covers taps while the field already has focus.
        edtdate.setOnFocusChangeListener( new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    state= date_state1;
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });

        edtdate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                state= date_state1;
                showDialog(DATE_DIALOG_ID);
            }
        });



        //DatePicker
        // 현재 날짜로 초기화하기 위해서 현재 날짜를 가져옵니다.
        Calendar c = Calendar.getInstance();
        // Starts with today's date and writes it to edtdate before the header request at the end
        // of onCreate reads that field.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay((Integer) date_state);


        //액션바 타이틀 다음메뉴명 등록
        textIP = (TextView)findViewById(R.id.textIP);
        textDB = (TextView)findViewById(R.id.textDB);
        textINAME = (TextView)findViewById(R.id.textINAME);
        textCODE = (TextView)findViewById(R.id.textCODE);
        textSdtl=(TextView)findViewById(R.id.textSdtl);
        textIDcode = (TextView)findViewById(R.id.textIDCODE);
        textSmcode= (TextView)findViewById(R.id.textSmcode);
        textSmname = (TextView)findViewById(R.id.textSmname);


        // intenter must run after the text views are found and before the title is built, because
        // the title reads textINAME, textSmname and textIDcode.
        intenter();

        // The title ends in 2 plus the second character of the ID code, so an ID code of A5 gives
        // "- 25". An ID code shorter than two characters makes substring throw here. With an empty
        // login name, the name part is left out.
        if (textSmname.getText().toString().equals("")) {
            getSupportActionBar().setTitle(textINAME.getText() + " - 판매관리" + " - 2" + textIDcode.getText().toString().substring(1,2));
        } else {
            getSupportActionBar().setTitle(textINAME.getText() + " - 판매관리" + " - " + textSmname.getText().toString().trim() + " - 2" + textIDcode.getText().toString().substring(1,2) );
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setDivider(null);
        // A tap only records the selected row. A long press records it and opens the return, edit
        // and delete list.
        listView.setOnItemClickListener(listener1);
        listView.setOnItemLongClickListener(longListener);
        mJegoInsertdtllist = new ArrayList<JegoInsertdtlDTO>();
        edtqnty =(EditText)findViewById(R.id.edtsomeqnty);
        edthyun =(EditText)findViewById(R.id.edtsomehyun);
        edtallcost =(EditText)findViewById(R.id.edtsomeallcost);

        edtsang =(EditText)findViewById(R.id.edtsomesang);
        edtsin =(EditText)findViewById(R.id.edtsomesin);

        edtsno =(EditText)findViewById(R.id.edtsomeSno);

        // A null key listener blocks typing into these fields, while setText from the code still
        // works.
        edtqnty.setKeyListener(null);
        edthyun.setKeyListener(null);
        edtallcost.setKeyListener(null);
        edtsang.setKeyListener(null);
        edtsin.setKeyListener(null);

        edtIsbn = (EditText)findViewById(R.id.edtsomeisbn);
        edtIsbn.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtIsbn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled. The key-up of the same press falls
                // through to return false.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    Log.d("Test", "ISBN 엔터");

                    // Each reserved value is compared with the whole field text, and text that
                    // matches none of them goes to the search. This first code creates a new slip
                    // header and then loads its lines.
                    if (edtIsbn.getText().toString().equals("99999999999")) {
                      // someHeadInsert posts the new slip number with runOnUiThread. The reload is
                      // started from a second runnable posted later from the same thread. The main
                      // looper runs them in order, so setText happens first and the reload thread
                      // reads the new number.
                      new Thread() { public void run() {
                      someHeadInsert();
                      runOnUiThread(new Runnable() { public void run() { new Thread() { public void run() { // 새 전표번호가 표시된 뒤 조회
                      somedtlsearch();
                      } }.start(); } });
                      } }.start();
                    } else if (edtIsbn.getText().toString().equals("99999999901")) {  //이전 전표
                        // Previous slip: 0001 has no lower number, so the field is only cleared
                        // and refocused with the keyboard hidden.
                        if (edtsno.getText().toString().equals("0001")) {
                            edtIsbn.setText("");

                            Log.d("Test", "focus : edtisbn ");
                            edtIsbn.requestFocus();
                            InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
                        } else {
                            // Parses the number and formats it back to four digits, so 0005
                            // becomes 0004. A non-numeric slip number throws NumberFormatException
                            // here, on the UI thread.
                            String result_sno  = String.format("%04d", Integer.parseInt(edtsno.getText().toString()) -1);
                            edtsno.setText(result_sno);

                            new Thread() { public void run() {
                            somedtlsearch();
                            } }.start();
                        }
                    } else if (edtIsbn.getText().toString().equals("99999999902")) {  //다음 전표
                        // Next slip: allowed only while the current slip has lines, so the user
                        // cannot step past an empty slip. For example 0004 becomes 0005, and then
                        // its lines are loaded.
                        if (mJegoInsertdtllist.size() > 0 ) {
                            String result_sno  = String.format("%04d", Integer.parseInt(edtsno.getText().toString()) +1);
                            edtsno.setText(result_sno);

                            new Thread() { public void run() {
                            somedtlsearch();
                            } }.start();
                        } else {
                            edtIsbn.setText("");
                            Log.d("Test", "focus : edtisbn ");
                            edtIsbn.requestFocus();
                            InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
                        }
                    } else if (edtIsbn.getText().toString().equals("99999999903")) {  // 마지막 행 반품 (수량 * -1)

                        // Return on the last row: selects that row, then sends its quantity
                        // negated with its s5 and s4 values unchanged.
                        if (mJegoInsertdtllist.size() > 0) {
                            mJegoInsertdtlAdapter.iSelectPosition = mJegoInsertdtllist.size()-1; //마지막 수봇행 선택
                            Log.d("Test", "COUNT" + mJegoInsertdtllist.size());

                            Log.d("Test", mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                            // Commas from the server's formatting are removed before parsing, so
                            // an s3 of 1,200 gives -1200 and an s3 of -3 gives 3. Applying the
                            // code twice restores the quantity.
                            int iqnty = Integer.parseInt(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim().replace(",", "")) * -1;
                            String spperc = mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim().replace(",", "");
                            String scost  = mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim().replace(",", "");

                            // Edit and reload run in sequence on one thread, so the reload starts
                            // only after the edit reply has been read.
                            new Thread() { public void run() {
                            somedtledit(Integer.toString(iqnty), spperc, scost);
                            somedtlsearch();
                            } }.start();
                        } else {
                            edtIsbn.setText("");
                            Log.d("Test", "focus : edtisbn ");
                            edtIsbn.requestFocus();
                            InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
                        }

                    } else if (edtIsbn.getText().toString().equals("99999999904")) {  // 행삭제
                        // Delete the last row: selection moves to it before the thread starts,
                        // because somedtlDelete sends that row's s0 as the line number.
                        if (mJegoInsertdtllist.size() > 0) {

                            mJegoInsertdtlAdapter.iSelectPosition = mJegoInsertdtllist.size()-1; //마지막 수봇행 선택
                            new Thread() { public void run() {
                            somedtlDelete();

                            somedtlsearch();
                            } }.start();
                        } else {
                            edtIsbn.setText("");
                            Log.d("Test", "focus : edtisbn ");
                            edtIsbn.requestFocus();
                            InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
                        }

                    }  else if (edtIsbn.getText().toString().equals("00000300000")) {

                        // Inserts a line with fixed code parts 00000, 3000 and 00, quantity 0 and
                        // an empty pperc. The cost is the current edthyun total with its commas
                        // removed.
                        new Thread() { public void run() {
                        somedtlInsert("00000", "3000",  "00", "0", "", edthyun.getText().toString().replace(",", ""));
                        somedtlsearch();
                        } }.start();

                     }  else if (edtIsbn.getText().toString().equals("00000400001")) {
                        // This code and the next insert the same fixed code parts with code2 4000,
                        // quantity 0 and a fixed cost of 5000 or 10000. Each reloads the lines
                        // afterwards.
                        new Thread() { public void run() {
                        somedtlInsert("00000", "4000",  "00", "0", "", "5000");
                        somedtlsearch();
                        } }.start();

                    }  else if (edtIsbn.getText().toString().equals("00000400002")) {
                           new Thread() { public void run() {
                           somedtlInsert("00000", "4000",  "00", "0", "", "10000");
                           somedtlsearch();
                           } }.start();

                    } else {
                            // Any other text goes to the search off the UI thread. searchISBN only
                            // forwards to searchDseInsert.
                            new Thread() {
                                public void run() {
                                    try {
                                        Log.d("Test", "searchISBN");
                                        searchISBN(v);
                                        Log.d("Test", "searchISBN");
                                    } catch (Exception e) {
                                        Log.d("Test", "serverIP  접속실패");
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    // Returning true consumes the Enter press so that the field does not process
                    // it as well.
                    return true;
                }

                return false;
            }
        });

        // Same view as found above. Enter here reloads the lines of whatever slip number was
        // typed.
        edtsno =(EditText)findViewById(R.id.edtsomeSno);
        edtsno.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtsno.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.d("Test", "sno 엔터");
                    new Thread() {
                        public void run() {
                            try {
                                Log.d("Test", "somedtlsearch");
                                somedtlsearch();
                                Log.d("Test", "somedtlsearch");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    return true;

                }
                return false;
            }

        });

        // Creates the slip header as soon as the screen opens. Its reply fills edtsno for all
        // later line requests.
        new Thread() {
                        public void run() {
                            try {
                                Log.d("Test", "someHeadInsert");
                                someHeadInsert();
                                Log.d("Test", "someHeadInsert");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
         }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3: 도서급 보정하기 결과 리턴
        if (resultCode == RESULT_OK && data != null) {
            // Request code 3 is the DseDtl pick started by searchDseInsert. The pick is inserted
            // with quantity 1 and its dsucost, commas removed. getStringExtra returns null for a
            // missing key, so a result without these extras throws here.
            if (requestCode == 3) {
                Log.d("Test", "도서 검색결과 리턴");
                sdcode1  = data.getStringExtra("dcode1").trim();
                sdcode2  = data.getStringExtra("dcode2").trim();
                sdcode3  = data.getStringExtra("dcode3").trim();
                //여기서 보정한도서 먼저 저장
                ssucost = data.getStringExtra("dsucost").toString().trim().replace(",", "");

                new Thread() { public void run() {
                somedtlInsert(sdcode1, sdcode2, sdcode3, "1", "", ssucost);  //수량 = 1
                somedtlsearch();
                } }.start();
            }
        }
    }

    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case TIME_DIALOG_ID:
                // The managed-dialog mechanism creates these once per id. onPrepareDialog
                // refreshes the time and date each time they are shown.
                return new TimePickerDialog(this, mTimeSetListener,
                        mHour, mMinute, false);
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener,
                        mYear, mMonth, mDay);

            case DIALOG_TEXT_ENTRY_EDIT: {

                // Reads the selected row through iSelectPosition, so the adapter must exist and a
                // row must have been chosen. The long-click listener sets the selection before
                // opening the list that leads here.
                final View textEntryView2 = LayoutInflater.from(this).inflate(R.layout.jegoinsert_dialog, null);
                Log.d("Test", mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                Log.d("Test", mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim());
                Log.d("Test", mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim());

                edtqntyedit = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_qnty);
                // Prefills quantity from s3, pperc from s5 and cost from s4, each in the server's
                // formatting.
                edtqntyedit.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                //편집 중에는 0이 나타나지 않게 한다.
                edtqntyedit.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // setText re-enters onTextChanged. The second call sees text equal to
                        // strCollectAmount and stops, so formatting runs once per user edit.
                        // Typing 12345 yields 12,345, with the cursor moved to the end by
                        // setSelection.
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtqntyedit.setText(strCollectAmount);
                            Editable e = edtqntyedit.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                edtpppercedit = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_pperc);
                edtpppercedit.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim());
                // Number input type for pperc and cost. The commas the watchers insert come from
                // setText, not from typing.
                edtpppercedit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtpppercedit.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtpppercedit.setText(strCollectAmount);
                            Editable e = edtpppercedit.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                // 단가
                edtcostedit = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_cost);
                edtcostedit.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim());
                edtcostedit.setInputType(InputType.TYPE_CLASS_NUMBER); // 3자리마다 콤마.
                edtcostedit.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtcostedit.setText(strCollectAmount);
                            Editable e = edtcostedit.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
                // Focus starts on the quantity field when the dialog opens.
                edtqntyedit.requestFocus();

                return new AlertDialog.Builder(this)
                        .setView(textEntryView2)
                        .setPositiveButton(R.string.alert_dialog_edit, new DialogInterface.OnClickListener() {

                                   // Runs the edit against the row still selected when the button
                                   // is pressed, then reloads. Commas are stripped so that only
                                   // digits and any sign go into the query.
                                   public void onClick(DialogInterface dialog, int whichButton) {
                                     //여기서 콤마제거
                                        new Thread() { public void run() {
                                        somedtledit(edtqntyedit.getText().toString().replace(",", ""), edtpppercedit.getText().toString().replace(",", ""), edtcostedit.getText().toString().replace(",", ""));
                                        somedtlsearch();
                                        } }.start();
                                   }
                               }
                        )
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the close that AlertDialog performs
                            // itself.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
            }

            case DIALOG_LIST_EDIT:
            {
                // Items are told apart by comparing the chosen label's text. Any label other than
                // the first two leads to delete.
                final CharSequence[] names2 = {"반품", "수정", "삭제" };


                return new AlertDialog.Builder(this)
                        .setTitle("반품, 수정, 삭제")
                        .setItems(names2, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", names2[which].toString());
                                // Return negates the selected row's quantity the same way the
                                // last-row return code does, so 2 becomes -2 and is sent with
                                // unchanged pperc and cost.
                                if (names2[which].equals("반품")) {
                                    // 선택행의 수량에 -1을 곱해서 DB 에 수정한다.
                                    Log.d("Test", Integer.toString(mJegoInsertdtlAdapter.iSelectPosition));
                                    Log.d("Test", mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                                    int iqnty = Integer.parseInt(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim().replace(",", "")) * -1;
                                    String spperc = mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim().replace(",", "");
                                    String scost  = mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim().replace(",", "");

                                    new Thread() { public void run() {
                                    somedtledit(Integer.toString(iqnty), spperc, scost);
                                    somedtlsearch();
                                    } }.start();
                                } else if (names2[which].equals("수정")) {
                                    // dialog 창으로 수봇수정
                                    showDialog(DIALOG_TEXT_ENTRY_EDIT);
                                } else {
                                    // 수봇 서버에서 삭제
                                    new Thread() { public void run() {
                                    // Delete and reload run on one thread, so the list reflects
                                    // the removal.
                                    somedtlDelete();

                                    somedtlsearch();
                                    } }.start();
                                }
                            }
                        })
                        .create();
            }


        }
        // Ids without a case get no dialog.
        return null;
    }

    /**
     * 숫자 스트링에 3자리마다 콤마를 넣어줌.
     * @param string 콤마 없는 숫자 스트링
     * @param ignoreZero true면 0일 때 빈 스트링을 돌려줌
     * @return : 콤마넣은 스트링 형태.
     */
    public static String makeStringWithComma(String string, boolean ignoreZero) {
        // Empty input returns an empty string before any parsing, which would throw on it.
        if (string.length() == 0) {
            return "";
        }
        try {
            // A dot switches to double parsing with two fixed decimals, so 1234.5 becomes
            // 1,234.50.
            if (string.indexOf(".") >= 0) {
                double value = Double.parseDouble(string);
                if (ignoreZero && value ==0) {
                    return "";
                }
                DecimalFormat format = new DecimalFormat("###,##0.00");
                return format.format(value);
            }
            // Whole numbers: 1234567 becomes 1,234,567 and -1200 becomes -1,200. With ignoreZero,
            // 0 or 00 gives an empty string.
            long value = Long.parseLong(string);
            if (ignoreZero && value ==0) {
                return "";
            }
            DecimalFormat format = new DecimalFormat("###,###");
            return format.format(value);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Unparsable text, such as a lone minus sign or a value beyond the long range, comes back
        // unchanged. A leading minus typed into a watched field therefore stays.
        return string;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case TIME_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
                break;
            case DATE_DIALOG_ID:
                // Only date_state1 reloads the picker from the field. The text must be in
                // YYYY.MM.DD form, because the year, month and day are cut at positions 0-4, 5-7
                // and 8-10. One is subtracted from the month for the 0-based picker.
                switch (state){
                    case date_state1:
                        String str = edtdate.getText().toString();
                        mYear = Integer.parseInt(str.substring(0, 4));
                        mMonth = Integer.parseInt(str.substring(5, 7))-1;
                        mDay   = Integer.parseInt(str.substring(8,10));
                        break;
                }
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            case DIALOG_TEXT_ENTRY:
                removeDialog(id); // 매번 새로 생성해야 함. //
                break;
            // Removing the managed dialog makes the next showDialog call onCreateDialog again, so
            // the edit fields are refilled from the row selected at that time.
            case DIALOG_TEXT_ENTRY_EDIT:
                removeDialog(id); // 매번 새로 생성해야 함. //
                break;
        }
    }

    /**
     * Stores the picked time, then rewrites the date field from mYear, mMonth and mDay. The field
     * does not show the time.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    updateDisplay((Integer) date_state1);
                }
            };

    /**
     * Stores the picked date and renders it according to state. With state 0 or 1 the field
     * becomes YYYY.MM.DD, and with any other value it is left untouched.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay((Integer) state);
                }
            };

    // 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
    private void updateDisplay(Integer state) {
        // Both handled cases write the same YYYY.MM.DD text, so a month value of 2 shows as 03.
        // Any other state writes nothing.
        switch (state){
            case date_state:
                edtdate.setText(
                        new StringBuilder()
                                // Month is 0 based so add 1
                                .append(mYear).append(".")
                                .append(pad(mMonth + 1)).append(".")
                                .append(pad(mDay)));
                break;
            case date_state1:
                edtdate.setText(
                        new StringBuilder()
                                // Month is 0 based so add 1
                                .append(mYear).append(".")
                                .append(pad(mMonth + 1)).append(".")
                                .append(pad(mDay)));
                break;
        }

    }


    /**
     * Two-digit zero padding for month and day: 7 gives 07, and 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Copies the launch extras into the text views. Bundle.getString returns null for a missing
     * key, so all seven extras must be present, or toString throws and onCreate fails.
     */
    public void intenter() {
        Intent intent = getIntent();
        textIP.setText(intent.getExtras().getString("EDT_IP").toString()) ;
        textDB.setText(intent.getExtras().getString("EDT_DB").toString()) ;
        textCODE.setText(intent.getExtras().getString("EDT_CODE").toString());
        textINAME.setText(intent.getExtras().getString("EDT_INAME").toString());
        textIDcode.setText(intent.getExtras().getString("EDT_IDCODE").toString());
        textSmcode.setText(intent.getExtras().getString("EDT_SMCODE_LOGIN").toString()) ;
        textSmname.setText(intent.getExtras().getString("EDT_SMNAME_LOGIN").toString());

        Log.d("Test",  textSmname.getText().toString());
    }


    /**
     * Deletes the selected row's line, identified by date, division, slip number and that row's
     * s0, then toasts the outcome on the UI thread. It blocks on the network, so callers run it on
     * a background thread.
     */
    public void somedtlDelete() {
        try {
            String  adb =  textDB.getText().toString();
            String  acode =  textCODE.getText().toString();
            String  sdate =  edtdate.getText().toString();
            // The division is 2 followed by the second character of the ID code, the same value
            // every slip request sends.
            String  sdiv =  "2" +  textIDcode.getText().toString().substring(1,2);  //2출고
            String  sno =  edtsno.getText().toString();
            String   sqno =  mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim();


            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.shopserver.example/m/somedtldelete.php?acode=" + acode + "&adb=" + adb + "&adate=" + sdate + "&adiv=" + sdiv + "&ano=" + sno  + "&aqno=" + sqno );
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // Only an HTTP 200 body is read. For any other status nothing is shown and the
                // connection is closed.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while(true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = builder.toString().trim();
                    Log.d("Test", "serverIP  is " + sTemp);
                    // A leading 1 means success and anything else means failure. An empty reply
                    // makes substring throw, which reaches the catch and its error toast.
                    if (sTemp.substring(0,1).equals("1")){ //정상처리는 1
                        runOnUiThread(() -> Toast.makeText(this, "삭제 성공!!",  Toast.LENGTH_SHORT).show());
                    } else {
                        runOnUiThread(() -> Toast.makeText(this, "실패",  Toast.LENGTH_SHORT).show());
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생1",  Toast.LENGTH_SHORT).show());
        }
    }
    //추가
    public void somedtlInsert(String scode1, String scode2, String scode3, String sqnty, String spperc, String ssucost) {

        // Adds a line to the current slip from three code parts, a quantity, a pperc and a cost.
        // Callers pass empty strings where they have no value, such as the empty pperc every shown
        // caller sends.
        try {

            String  adb =  textDB.getText().toString();
            String  acode =  textCODE.getText().toString();
            String  sdate =  edtdate.getText().toString();
            String  sdiv =  "2" +  textIDcode.getText().toString().substring(1,2);  //2출고
            String   sno =  edtsno.getText().toString();


            StringBuilder builder = new StringBuilder();

            URL url = new URL("http://www.shopserver.example/m/somedtlinsert.php?acode=" + acode + "&adb=" + adb + "&adate=" + sdate + "&adiv=" + sdiv + "&ano=" + sno + "&acode1=" + scode1  + "&acode2=" + scode2 + "&acode3=" + scode3  + "&aqnty=" + sqnty  + "&apperc=" + spperc + "&acost=" + ssucost);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while(true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = builder.toString().trim();
                    Log.d("Test", "serverIP  is " + sTemp.toString());
                    // Only a leading 0 reports failure. Any other reply counts as success and
                    // shows no toast.
                    if (sTemp.substring(0,1).equals("0")){ //실패는 0
                        runOnUiThread(() -> Toast.makeText(this, "입력 실패",  Toast.LENGTH_SHORT).show());
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생2",  Toast.LENGTH_SHORT).show());
        }
    }

    //수정
    public void somedtledit(String sqnty, String spperc, String scost) {

        // Overwrites quantity, pperc and cost on the selected row's line. The row's s0 is read
        // here, when the request is built, not when the caller took s3, s4 and s5.
        try {

            String  adb =  textDB.getText().toString();
            String  acode =  textCODE.getText().toString();
            String  sdate =  edtdate.getText().toString();
            String  sdiv =  "2" +  textIDcode.getText().toString().substring(1,2);  //2출고
            String   sno =  edtsno.getText().toString();


            String   sqno =  mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim();


            StringBuilder builder = new StringBuilder();

            URL url = new URL("http://www.shopserver.example/m/somedtledit.php?acode=" + acode + "&adb=" + adb + "&adate=" + sdate + "&adiv=" + sdiv + "&ano=" + sno + "&aqno=" + sqno + "&aqnty=" + sqnty + "&apperc=" + spperc + "&acost=" + scost);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while(true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = builder.toString().trim();
                    Log.d("Test", "serverIP  is " + sTemp.toString());
                    // A leading 0 means failure. Anything else shows the success toast.
                    if (sTemp.substring(0,1).equals("0")){ //실패는 0
                        runOnUiThread(() -> Toast.makeText(this, "수정 실패",  Toast.LENGTH_SHORT).show());
                    } else {
                        runOnUiThread(() -> Toast.makeText(this, "성공!!",  Toast.LENGTH_SHORT).show());
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생3",  Toast.LENGTH_SHORT).show());
        }
    }


    /**
     * The View argument is not used, and the method only forwards.
     */
    public void searchISBN(View view) {
        searchDseInsert();
    }

    /**
     * Sends the entry text with the ID code to the search endpoint and branches on the first
     * character of the reply.
     */
    public void searchDseInsert() {
        try {
            String sid = textIDcode.getText().toString() ;
            String sbigo = edtIsbn.getText().toString();
            // Only the search text is percent-encoded, in euc-kr, the same charset the replies are
            // decoded with.
            String sbigo2 = URLEncoder.encode(sbigo, "euc-kr");
            String adb =  textDB.getText().toString();
            String acode =  textCODE.getText().toString();
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.shopserver.example/m/searchbookinsert.php?acode=" + acode + "&adb=" + adb + "&pname=" + sbigo2 + "&aid=" + sid );
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString();
                    xml = xml.replace("&","＆");
                    Log.d("Test", "member : " + xml.toString());

                    // Reply 0 means nothing was found: show a toast, then clear and refocus the
                    // entry field on the UI thread.
                    if (xml.trim().substring(0, 1).equals("0")){ //0: 검색결과 없음
                        Handler handler = new Handler(Looper.getMainLooper());


                        // A main-looper Handler with zero delay posts to the UI thread, just as
                        // runOnUiThread does below.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                        runOnUiThread(() -> edtIsbn.setText(""));
                        runOnUiThread(() -> edtIsbn.requestFocus());

                    } else if (xml.trim().substring(0, 1).equals("1")) {
                        // 검색도서 한건이면 바로 판매입력 / 여러건이면 도서 보정창
                        Log.d("Test", "도서 검색결과 리턴1건");

                        // Reply 1 means one hit. The code parts are cut at fixed positions after
                        // the flag, at characters 1-5, 6-9 and 10-11, so 1 followed by AAAAABBBBCC
                        // gives AAAAA, BBBB and CC. The line is inserted with quantity 1 and an
                        // empty cost, then the lines are reloaded.
                        new Thread() {
                            public void run() {
                                try {
                                    Log.d("Test", "somedtlInsert");
                                    sdcode1 = xml.trim().substring(1, 6);
                                    sdcode2 = xml.trim().substring(6, 10);
                                    sdcode3 = xml.trim().substring(10, 12);

                                    somedtlInsert(sdcode1, sdcode2, sdcode3, "1", "", "");
                                    Log.d("Test", "somedtlInsert2");
                                    Log.d("Test", "somedtlsearch1");
                                    somedtlsearch();
                                    Log.d("Test", "somedtlsearch2");
                                } catch (Exception e) {
                                    Log.d("Test", "serverIP  접속실패");
                                    e.printStackTrace();

                                }
                            }
                        }.start();

                    } else {
                        // Any other reply opens DseDtl with the search text and gubun 2. The
                        // user's pick returns through onActivityResult with request code 3.
                        Log.d("Test", "도서찾기");
                        Intent intent = new Intent(this, DseDtl.class);
                        intent.putExtra("EDT_IP", textIP.getText().toString());
                        intent.putExtra("EDT_DB", textDB.getText().toString());
                        intent.putExtra("EDT_INAME", textINAME.getText().toString());
                        intent.putExtra("EDT_CODE", textCODE.getText().toString());
                        intent.putExtra("EDT_SREM", edtIsbn.getText().toString());
                        intent.putExtra("EDT_MJKU", "");
                        intent.putExtra("EDT_SMJANG", "");
                        intent.putExtra("EDT_SMCODE", "");
                        intent.putExtra("EDT_SHCODE", "");
                        intent.putExtra("EDT_GUBUN", "2");
                        startActivityForResult(intent, 3);
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생4",  Toast.LENGTH_SHORT).show());
        }
    }




    /**
     * Asks for the slip number for the date and division and formats the whole trimmed reply as
     * four digits, so 12 becomes 0012. Unlike the other request methods, it calls setText and its
     * error toast directly, not through runOnUiThread.
     */
    public void someSnoSearch() {
        try {
            String db =  textDB.getText().toString() ;
            String acode =  textCODE.getText().toString();
            String sid =  "2" + textIDcode.getText().toString().substring(1,2);
            String sdate = edtdate.getText().toString();
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.shopserver.example/m/somesnosearch.php?acode=" + acode + "&adb=" + db + "&adate=" + sdate + "&aid=" + sid);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while(true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    Log.d("Test", "sno : "+ builder.length());
                    xml = builder.toString().trim();
                    Log.d("Test", "sno2 : "+ xml.toString().trim());

                    String  result_sno  = String.format("%04d", Integer.parseInt(xml.toString()));
                    Log.d("Test", "sno3 : "+ result_sno);
                    edtsno.setText(result_sno);
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "에러발생5",  Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the slip header for the date, division and login code. A reply of 1 followed by four
     * digits gives the new slip number, so 10007 sets 0007. Any other leading character shows the
     * error toast.
     */
    public void someHeadInsert() {
        try {

            String db = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            String sid = "2" + textIDcode.getText().toString().substring(1, 2);
            String ssmcode = textSmcode.getText().toString();

            String sdate = edtdate.getText().toString();

            StringBuilder builder = new StringBuilder(200000);
            URL url = new URL("http://www.shopserver.example/m/someheadinsert.php?acode=" + acode + "&adb" + "=" + db + "&pdate=" + sdate + "&pdiv=" + sid + "&psmcode=" + ssmcode);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();

                    xml = builder.toString();
                    Log.d("Test", "shead insert : "+ xml.toString());
                    xml = xml.replace("&","");
                    if (xml.trim().substring(0, 1).equals("1")) {  //전표번호1[4]
                       final String sSno = xml.trim().substring(1,5).toString();
                       runOnUiThread(() -> edtsno.setText(sSno));
                    } else {
                        runOnUiThread(() -> Toast.makeText(this, "입력중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show());

                    }

                }
                conn.disconnect();
            }
        } catch(Exception e){
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생6", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Loads the lines of the slip given by date, division and slip number. A reply starting with 0
     * empties the list and resets all five totals to 0. Anything else is handed to parseSomedtl on
     * the UI thread.
     */
    public void somedtlsearch() {
        try {

            String  db =  textDB.getText().toString() ;
            String  acode =  textCODE.getText().toString();
            String  sdate  = edtdate.getText().toString();
            String  sdiv =  "2" +  textIDcode.getText().toString().substring(1,2);  //2출고
            String  sno = edtsno.getText().toString();

            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.shopserver.example/m/somedtlsearch.php?acode=" + acode + "&adb=" + db + "&adate=" + sdate + "&adiv=" + sdiv + "&ano=" + sno);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // read the data from InputStream
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while(true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    Log.d("Test", "shead : "+ builder.toString());

                    xml = builder.toString();
                    // Bare ampersands are dropped, because the DOM parser in parseSomedtl rejects
                    // an & that does not start an entity.
                    xml = xml.replace("&","");
                    if (xml.trim().substring(0,1).equals("0")) {

                        // The adapter is rebuilt over the cleared list so that the ListView shows
                        // no rows.
                        runOnUiThread(() -> {
                        Log.d("Test", "focus : edtisbn 1");
                        mJegoInsertdtllist.clear();
                        initJegoInsertdtlAdapter();
                        edtqnty.setText("0");
                        edtallcost.setText("0");
                        edthyun.setText("0");
                        edtsin.setText("0");
                        edtsang.setText("0");
                        });

                    } else {
                        Log.d("Test", "focus : edtisbn 2");
                        final String reply = xml;                           // 다른 요청이 xml을 덮어써도 이 응답을 파싱한다
                        runOnUiThread(() -> { xml = reply; parseSomedtl(); }); // 화면의 목록은 UI 스레드에서만 바꾼다
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            // Errors here, including an empty reply, only show a toast, and the list keeps its
            // last contents.
            e.printStackTrace();
            // 쓰레드 핸들러 (토스트 메시지를 쓰레드로 보이게 만듬.)
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "에러발생7",  Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }


    /**
     * Runs on the UI thread with xml holding a line reply and rebuilds mJegoInsertdtllist in
     * place. Any exception ends in the parse error toast.
     */
    public void parseSomedtl() {
        try {
            Log.d("Test", "parseSomedtl시작");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DOCTYPE(외부 엔티티) 차단, 지원하지 않는 파서는 그대로 사용
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // xml is already a Java string, so it is re-encoded as UTF-8 bytes for the parser.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element=doc.getDocumentElement();

            // Each column arrives as its own element list, s0 to s12, and the lists are matched by
            // index. The row count comes from s0, so every other list needs at least as many
            // elements, or item(i) returns null and the loop throws.
            NodeList ss0=element.getElementsByTagName("s0");
            NodeList ss1=element.getElementsByTagName("s1");
            NodeList ss2=element.getElementsByTagName("s2");
            NodeList ss3=element.getElementsByTagName("s3");
            NodeList ss4=element.getElementsByTagName("s4");
            NodeList ss5=element.getElementsByTagName("s5");
            NodeList ss6=element.getElementsByTagName("s6");
            NodeList ss7=element.getElementsByTagName("s7");
            NodeList ss8=element.getElementsByTagName("s8");
            NodeList ss9=element.getElementsByTagName("s9");
            NodeList ss10=element.getElementsByTagName("s10");
            NodeList ss11=element.getElementsByTagName("s11");
            NodeList ss12=element.getElementsByTagName("s12");



            int n=ss0.getLength();
            // The list is cleared before the loop, so a parse that fails midway leaves only the
            // rows read up to that point.
            mJegoInsertdtllist.clear();
            for(int i=0;i<n;i++){
                Node items0=ss0.item(i);
                Node items1=ss1.item(i);
                Node items2=ss2.item(i);
                Node items3=ss3.item(i);
                Node items4=ss4.item(i);
                Node items5=ss5.item(i);
                Node items6=ss6.item(i);
                Node items7=ss7.item(i);
                Node items8=ss8.item(i);
                Node items9=ss9.item(i);
                Node items10=ss10.item(i);
                Node items11=ss11.item(i);
                Node items12=ss12.item(i);

                // An empty element has no child node, so getFirstChild returns null and
                // getNodeValue throws, ending the whole parse in the error toast.
                Node s0 =items0.getFirstChild();
                Node s1 =items1.getFirstChild();
                Node s2 =items2.getFirstChild();
                Node s3 =items3.getFirstChild();
                Node s4 =items4.getFirstChild();
                Node s5 =items5.getFirstChild();
                Node s6 =items6.getFirstChild();
                Node s7 =items7.getFirstChild();
                Node s8 =items8.getFirstChild();
                Node s9 =items9.getFirstChild();
                Node s10 =items10.getFirstChild();
                Node s11 =items11.getFirstChild();
                Node s12 =items12.getFirstChild();

                String s0Value= s0.getNodeValue();
                String s1Value= s1.getNodeValue();
                String s2Value= s2.getNodeValue();
                String s3Value= s3.getNodeValue();
                String s4Value= s4.getNodeValue();
                String s5Value= s5.getNodeValue();
                String s6Value= s6.getNodeValue();
                // s7 to s11 go into fields rather than locals because the posted runnables read
                // them later. s7 and s8 also go into the row's DTO.
                s7Value= s7.getNodeValue();
                s8Value= s8.getNodeValue();
                s9Value= s9.getNodeValue();
                s10Value= s10.getNodeValue();
                s11Value= s11.getNodeValue();
                String s12Value= s12.getNodeValue();

                Log.d("Test", "focus : edtisbn3 " + s7Value);
                // The DTO takes s0 to s8 and s12. s9 to s11 only feed the totals.
                JegoInsertdtlDTO dto2 = new JegoInsertdtlDTO(s0Value, s1Value, s2Value, s3Value,  s4Value,  s5Value, s6Value, s7Value, s8Value, s12Value);

                Log.d("Test", "focus : edtisbn4 ");
                mJegoInsertdtllist.add(dto2);

                // One runnable is posted per row, but all of them run after this method returns.
                // Each rebuilds the adapter over the full list, and every one writes the last
                // row's s7 to s11 into the totals.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        initJegoInsertdtlAdapter();
                        Log.d("Test", "focus : edtisbn6 ");
                        edtqnty.setText(s7Value);

                        Log.d("Test", "focus : edtisbn8 ");
                        edtallcost.setText(s8Value);

                        Log.d("Test", "focus : edtisbn9 ");
                        edthyun.setText(s9Value);

                        Log.d("Test", "focus : edtisbn0 ");
                        edtsin.setText(s10Value);

                        Log.d("Test", "focus : edtisbn- ");
                        edtsang.setText(s11Value);

                        Log.d("Test", "focus : edtisbn1 ");
                    }
                }, 0);





            }
        } catch (Exception e) {

            // 쓰레드 핸들러 (토스트 메시지를 쓰레드로 보이게 만듬.)
            Handler handler = new Handler(Looper.getMainLooper());


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "파싱중 에러발생8",  Toast.LENGTH_SHORT).show();
                }
            }, 0);

        }
    }

    /**
     * Replaces the adapter rather than notifying it, so the old adapter and its iSelectPosition
     * are dropped. The list passed in is the same object that parseSomedtl fills.
     */
    private void initJegoInsertdtlAdapter(){
        mJegoInsertdtlAdapter = new JegoInsertdtlAdapter(Some.this, R.layout.jegosearchdtllist, mJegoInsertdtllist);
        listView.setAdapter(mJegoInsertdtlAdapter);

    }

    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("Test", "리스트 클릭" + position);
            // Later edit, return and delete requests act on this row through iSelectPosition.
            mJegoInsertdtlAdapter.iSelectPosition = position;
        }
    };

    AdapterView.OnItemLongClickListener longListener
            = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mJegoInsertdtlAdapter.iSelectPosition = position;
            Log.d("Test", "리스트 클릭" + position);
            // A blank s0 gives no line number to send with edit or delete, so only a toast is
            // shown.
            if (mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim().equals("")) {
                Toast.makeText(Some.this, "내역이 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
            } else {
                showDialog(DIALOG_LIST_EDIT);
            }

            // Returning true consumes the long press.
            return true;
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Test", "focus : edtisbn2 ");
        // Each time the screen resumes, including after DseDtl, focus returns to the entry field
        // with the soft keyboard hidden.
        edtIsbn.setHint("바코드 또는 도서명을 입력해주세요");
        edtIsbn.setEnabled(true);
        edtIsbn.requestFocus();

        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
    }


}
