/*
 * Runs one stock-count sheet, named by the EDT_SDTL launch extra, through plain HTTP GET requests
 * whose responses are read as EUC-KR text. Rows are added by entering a book key in edtIsbn or
 * through a manual entry dialog. A single match is inserted at quantity 1, and several matches
 * open DseDtl, whose pick returns through onActivityResult. A long press on a row offers edit or
 * delete. Every write runs on a worker thread and is followed on that thread by searchInsertdtl,
 * which refetches the sheet and posts parseInsertdtl to the main thread to rebuild the list and
 * totals. The last response sits in the shared xml field, which both parse methods read, and the
 * chosen row index lives on the current list adapter.
 */
package com.alrabex.androidg4;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All screen state lives in instance fields that the main thread and the per-request worker
 * threads share; the workers read view text directly and send view changes back through
 * runOnUiThread or a main-looper Handler.
 */
public class JegoInsert extends AppCompatActivity {
    /**
     * Has the same value as date_state1, so setting state to date_state1 and calling
     * showDialog(state) opens this date picker.
     */
    private static final int DATE_DIALOG_ID = 1;

    private int mYear, mMonth, mDay;
    private int mHour, mMinute;

    /**
     * Selectors for updateDisplay and onPrepareDialog: updateDisplay has cases only for date_state
     * and date_state1, and onPrepareDialog reads date1 back only for date_state1.
     */
    final int date_state = 0;
    final int date_state1 = 1;
    final int date_state2 = 2;
    final int date_state3 = 3;

    TextView textIP, textDB,textINAME, textCODE, textSdtl,textSmname;
    TextView textSmcode;
    String sdcode1,sdcode2,sdcode3,ssucost;
    EditText date1;
    Spinner spinner_jangbu;
    Button btnSingleBook;
    EditText edtTotQnty, edtTotCost,edtIsbn,edtMchul,edtqnty,edtpperc,edtcost;
    String smName, smtelno, smfaxno;

    /**
     * Set by the date field's listeners before the picker opens; onDateSet passes it to
     * updateDisplay, and it is also the id handed to showDialog.
     */
    int state = 0;

    /**
     * Id for the time picker; its result sets mHour and mMinute and then rewrites date1 from the
     * stored date fields.
     */
    private static final int TIME_DIALOG_ID = 0;
    /**
     * Display strings for the DIALOG_LIST picker; parse fills this list at the same indices as
     * mMchullist, so one tapped index selects matching entries in both.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Scratch fields that parse overwrites for each record inside its loop; once the loop ends
     * they hold the last record's values.
     */
    public String codeValue,mnameValue,mjkuValue,mareaValue,mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue,memailValue;

    /**
     * Most recent raw response from any fetch, with ampersands changed. parse and parseInsertdtl
     * read this field instead of taking a parameter, so each parse has to follow the fetch that
     * filled it.
     */
    String xml;

    /**
     * Rows of the sheet; parseInsertdtl clears and refills this same list object, each new adapter
     * wraps it, and the edit, delete and long-press code index into it with the adapter's selected
     * position.
     */
    private ArrayList<JegoInsertdtlDTO> mJegoInsertdtllist = new ArrayList<JegoInsertdtlDTO>();
    ListView listView;
    ArrayAdapter<String> adapter;

    /**
     * Replaced on every refresh by initJegoInsertdtlAdapter; the click listeners store the chosen
     * row on whichever instance is current.
     */
    private JegoInsertdtlAdapter mJegoInsertdtlAdapter;

    /**
     * Records behind the DIALOG_LIST picker, kept in step with list by parse.
     */
    ArrayList<MchulDTO> mMchullist =  new ArrayList<MchulDTO>();
    /**
     * Index of the last choice in the DIALOG_LIST picker, stored as a decimal string.
     */
    String iMchul_S_Point = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.jegoinsert);

        date1 = (EditText) findViewById(R.id.date1jegoinsert);

        // TYPE_NULL keeps the soft keyboard from opening, so this field changes only through the
        // date picker opened by the listeners below.
        date1.setInputType(InputType.TYPE_NULL);
        // Focus and click both open the picker: the focus change covers the first tap that moves
        // focus here, and the click covers later taps while the field already has focus.
        date1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    state = date_state1;
                    // state equals DATE_DIALOG_ID at this point, so this call shows the date
                    // picker.
                    showDialog(state);
                }
            }
        });
        date1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                state = date_state1;
                showDialog(state);
            }
        });



        // Seeds the picker fields with today's date and writes it to date1, but that text is
        // replaced further down by the sheet date from the intent.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay((Integer) date_state);

        textIP = (TextView) findViewById(R.id.textIP);
        textDB = (TextView) findViewById(R.id.textDB);
        textINAME = (TextView) findViewById(R.id.textINAME);
        textCODE = (TextView) findViewById(R.id.textCODE);
        textSdtl = (TextView) findViewById(R.id.textSdtl);
        textSmname = (TextView) findViewById(R.id.textSmname);  // 매출처
        textSmcode = (TextView) findViewById(R.id.textSmcode);  // 매출처코드

        // Has to run before the title, the date text and edtMchul are set, because all three read
        // the views this fills.
        intenter();

        // The title is built from the EDT_INAME value that intenter just copied into textINAME.
        getSupportActionBar().setTitle( textINAME.getText()+" - 재고조사-상세");

        listView = (ListView)findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setOnItemClickListener(listener1);
        // A short click only records the row; a long click records it and may open the edit/delete
        // menu.
        listView.setOnItemLongClickListener(longListener);

        // Empty list before any fetch; the first adapter is attached only when parseInsertdtl
        // first runs.
        mJegoInsertdtllist =  new ArrayList<JegoInsertdtlDTO>();


        btnSingleBook = (Button) findViewById(R.id.btnSinglebook);

        // Opens the manual entry dialog, which sends fixed book codes together with the values
        // typed into its three fields.
        btnSingleBook.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                showDialog(DIALOG_TEXT_ENTRY);
            }
        });


        // Turns the EDT_SDTL value from an eight-digit yyyyMMdd form into the dotted yyyy.MM.dd
        // form that onPrepareDialog later parses by position; the extra needs at least 8
        // characters or substring throws.
        date1.setText(textSdtl.getText().toString().substring(0,4)+"."+textSdtl.getText().toString().substring(4,6)+"."+textSdtl.getText().toString().substring(6,8)) ;

        edtTotQnty = (EditText) findViewById(R.id.edttotqnty);
        edtTotCost = (EditText) findViewById(R.id.edttotcost);

        edtIsbn = (EditText) findViewById(R.id.edtisbn);
        // IME_ACTION_SEARCH puts a search key on the soft keyboard; the handler below reacts to an
        // Enter key-down event.
        edtIsbn.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        edtIsbn.setOnKeyListener(new View.OnKeyListener() {
                                           @Override
                                           public boolean onKey(View v, int keyCode, KeyEvent event) {
                                               // Returning true consumes the Enter key-down, so the
                                               // field does not handle it; key-up and every other
                                               // key return false and pass through. Each Enter
                                               // starts a new thread because the search does
                                               // network I/O, which Android does not allow on the
                                               // main thread.
                                               if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                   Log.d("Test","ISBN 엔터");
                                                   new Thread() {
                                                       public void run() {
                                                           try {

                                                               Log.d("Test","searchSdtl");
                                                               // searchISBN ignores v and goes straight to
                                                               // searchDseInsert.
                                                               searchISBN(v);
                                                               Log.d("Test","searchSdtl");
                                                           } catch (Exception e) {
                                                               Log.d("Test","serverIP  접속실패");
                                                               e.printStackTrace();
                                                           }
                                                       }
                                                   }.start();// Thread 시작!

                                                   return true;
                                               }
                                               return false;
                                           }
                                       }
        );


        edtMchul = (EditText) findViewById(R.id.edtmchul); // 매출처
        // Starts with the EDT_SREM extra; jegoinsertInsert later sends the first five characters
        // of this field as pmcode.
        edtMchul.setText(textSmname.getText().toString());
        edtMchul.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtMchul.setOnKeyListener(new View.OnKeyListener() {
                                       @Override
                                       public boolean onKey(View v, int keyCode, KeyEvent event) {
                                           // Enter calls searchMchul with gubun "1", the only
                                           // value for which parse opens the picker after loading.
                                           if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                               Log.d("Test","매출처 엔터~~~");
                                               new Thread() {
                                                   public void run() {
                                                       try {

                                                           Log.d("Test","searchInsertdtl");
                                                           searchMchul("1");
                                                           Log.d("Test","searchInsertdtl2");
                                                       } catch (Exception e) {
                                                           Log.d("Test","serverIP  접속실패");
                                                           e.printStackTrace();
                                                       }
                                                   }
                                               }.start();// Thread 시작!
                                               return true;
                                           }
                                           return false;
                                       }
                                   }
        );

        // First load of the sheet's existing rows; the result is posted back to the main thread,
        // where the first adapter is built.
        new Thread() {
            public void run() {
                try {

                    Log.d("Test","searchInsertdtl");
                    searchInsertdtl();
                    Log.d("Test","searchInsertdtl");
                } catch (Exception e) {
                    Log.d("Test","serverIP  접속실패");
                    e.printStackTrace();
                }
            }
        }.start();// Thread 시작!


    }

    /**
     * Receives the book picked in DseDtl, which searchDseInsert starts with DIALOG_LIST as the
     * request code; other request codes, a cancel and a null intent are all ignored.
     */
    protected  void   onActivityResult(  int   requestCode,  int   resultCode, Intent data ) {
        super .onActivityResult( requestCode, resultCode, data );
        if  ( resultCode  ==  RESULT_OK  &&   data  !=  null )                {
            switch  (requestCode)     {
                case   DIALOG_LIST  :
                    Log.d("Test","도서 검색결과 리턴");
                    // Every extra has to be present, since calling trim on a missing one throws
                    // here on the main thread.
                    sdcode1 = data.getStringExtra("dcode1").trim() ; // 도서코드
                    sdcode2 = data.getStringExtra("dcode2").trim() ; // 도서코드
                    sdcode3 = data.getStringExtra("dcode3").trim() ; // 도서코드

                    ssucost = data.getStringExtra("dsucost").toString().trim() ; // 판매가격
                    // Commas are removed from the price so it is sent as plain digits; for example
                    // 12,000 becomes 12000.
                    ssucost = ssucost.replace(",","");

                    // The thread reads the codes and price from fields, not copies. Insert and
                    // refresh run one after the other on this thread, so the refetch starts only
                    // after the insert request has returned.
                    new Thread(new Runnable() {
                        public void run( ) {
                          /* 네트워크 관련 작업 */
                            try {
                                // Sends quantity 1, an empty pperc and the returned price.
                                jegoinsertInsert(sdcode1,sdcode2,sdcode3,"1","",ssucost);
                                searchInsertdtl();

                                // 토스트는 화면 작업이므로 UI 스레드에서 실행
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Both calls catch their own exceptions, so this toast
                                        // appears after any attempt; any failure is reported by
                                        // their own toasts.
                                        Toast.makeText(getApplicationContext(), "저장 및 조회 완료!", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch(Exception e) {
                                Log.e("Test", "네트워크 오류 발생", e);
                            }
                        };
                    }).start();




                    break ;
            }
        }
    }




    /**
     * Stores the time and then calls updateDisplay with date_state1, which rewrites date1 from the
     * stored date fields; the time itself is not shown.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {


        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;

            updateDisplay((Integer) date_state1);
        }
    };


    /**
     * Stores the picked date, with the month still counted from 0, and redraws date1 for the
     * current state.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay((Integer) state);
        }
    };

    /**
     * Ids for the entry, picker, row menu and row edit dialogs; DIALOG_LIST is also the request
     * code for the DseDtl pick.
     */
    private static final int DIALOG_TEXT_ENTRY = 2;
    private static final int DIALOG_LIST = 3;
    private static final int DIALOG_LIST_EDIT = 4;
    private static final int DIALOG_TEXT_ENTRY_EDIT = 5;

    /**
     * Builds a dialog the first time its id is shown. The date and time pickers and the fixed row
     * menu stay cached, and onPrepareDialog drops the others so they are rebuilt from current data
     * each time.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // false asks for a 12-hour clock.
                return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            case DIALOG_TEXT_ENTRY: /// 재고조회
                LayoutInflater factory = LayoutInflater.from(this);

                // Inflated with a null parent because AlertDialog.setView attaches it to the
                // dialog.
                final View textEntryView = factory.inflate(R.layout.jegoinsert_dialog, null);
                edtqnty = (EditText) textEntryView.findViewById(R.id.edit_jego_view_qnty);
                // The defaults are set before the watcher is attached, so they appear unformatted
                // until the user edits them.
                edtqnty.setText("1");
                edtqnty.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Keeps the field in grouped-digit form: strips commas, reformats through
                // makeStringWithComma, writes the result back and puts the cursor at the end.
                // setText fires onTextChanged again, and comparing with the last formatted string
                // stops that loop. Typing 12345 gives 12,345, and a lone 0 clears the field
                // because ignoreZero is true.
                edtqnty.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtqnty.setText(strCollectAmount);
                            Editable e = edtqnty.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                edtpperc = (EditText) textEntryView.findViewById(R.id.edit_jego_view_pperc);
                edtpperc.setText("100");
                edtpperc.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Same grouping watcher as the one on edtqnty, with its own last-formatted string.
                edtpperc.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtpperc.setText(strCollectAmount);
                            Editable e = edtpperc.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                edtcost = (EditText) textEntryView.findViewById(R.id.edit_jego_view_cost);
                edtcost.setText("");
                edtcost.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Same grouping watcher for the cost field, which starts empty.
                edtcost.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtcost.setText(strCollectAmount);
                            Editable e = edtcost.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
                edtcost.requestFocus();
                return new AlertDialog.Builder(JegoInsert.this)
                        .setView(textEntryView)
                        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Read and stripped on the main thread before the worker starts,
                                // so the request carries plain digits, such as 1200 for 1,200.
                                final String sqnty = edtqnty.getText().toString().replace(",", "");
                                final String spperc = edtpperc.getText().toString().replace(",", "");
                                final String scost = edtcost.getText().toString().replace(",", "");
                                new Thread() {
                                    public void run() {
                                        try {

                                            Log.d("Test", "jegoinsertInsert");
                                            // The fixed codes 00000, 2000 and 00 are 5, 4 and 2
                                            // characters long, the same widths as the codes cut
                                            // from a single search hit.
                                            jegoinsertInsert("00000", "2000", "00", sqnty, spperc, scost);
                                            Log.d("Test", "jegoinsertInsert");
                                            Log.d("Test","searchInsertdtl");
                                            searchInsertdtl();
                                            Log.d("Test","searchInsertdtl");
                                        } catch (Exception e) {
                                            Log.d("Test","serverIP  접속실패");
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();// Thread 시작!

                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();

            // Built from list as it stands at that moment; parse fills list before posting
            // showDialog, and onPrepareDialog removes this dialog so the next search builds it
            // again.
            case DIALOG_LIST: /////// 매출처 조회
                String[] names = list.toArray(new String[list.size()]);

                return new AlertDialog.Builder(this)
                        .setTitle("매출처")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", "매출처리스트");

                                // which indexes both list and mMchullist, because parse adds to
                                // them in step.
                                iMchul_S_Point = Integer.toString(which);
                                Log.d("Test","매출처리스트 선택"+ iMchul_S_Point);

                                smName = mMchullist.get(which).s1;
                                smtelno = mMchullist.get(which).s7;
                                smfaxno = mMchullist.get(which).s8;

                                // The chosen display string starts with the code and a closing
                                // parenthesis; jegoinsertInsert later takes the first five
                                // characters of this field as the code.
                                edtMchul.setText(list.get(which));
                                edtIsbn.setEnabled(true);
                                edtIsbn.setHint("바코드 또는 도서명을 입력해주세요");
                            }
                        })

                        .create();



            // Row menu opened by a long press; it stays cached because its two items never change.
            case DIALOG_LIST_EDIT:
                final String[] names3 = {"수정", "삭제"};

                return new AlertDialog.Builder(this)
                        .setTitle("수정, 삭제")
                        .setItems(names3, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test",names3[which]);
                                // Edit opens the prefilled entry dialog; the only other item is
                                // delete, which runs the delete and then the refresh on one worker
                                // thread.
                                if (names3[which].equals("수정")) {
                                    showDialog(DIALOG_TEXT_ENTRY_EDIT);
                                }else{
                                    new Thread() { public void run() {
                                    jegoinsertDelete();
                                    searchInsertdtl();
                                    } }.start();
                                }
                            }
                        })
                        .create();



            // Prefills from the row at the adapter's selected position: edtqnty from s3, edtcost
            // from s4 and edtpperc from s5, each of which must be non-null for trim. This
            // reassigns the shared edtqnty, edtpperc and edtcost fields that jegoinsertedit reads
            // later.
            case DIALOG_TEXT_ENTRY_EDIT:


                LayoutInflater factory2 = LayoutInflater.from(this);

                final View textEntryView2 = factory2.inflate(R.layout.jegoinsert_dialog, null);
                Log.d("Test",mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                Log.d("Test",mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim());
                Log.d("Test",mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim());

                edtqnty = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_qnty);
                // The value is set before the watcher is attached, so server text appears as it
                // came until the user edits it.
                edtqnty.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s3.trim());
                edtqnty.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtqnty.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtqnty.setText(strCollectAmount);
                            Editable e = edtqnty.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });


                edtpperc = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_pperc);
                edtpperc.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s5.trim());
                edtpperc.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtpperc.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtpperc.setText(strCollectAmount);
                            Editable e = edtpperc.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                edtcost = (EditText) textEntryView2.findViewById(R.id.edit_jego_view_cost);
                edtcost.setText(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s4.trim());
                edtcost.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtcost.addTextChangedListener(new TextWatcher() {
                    String strCollectAmount = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (!s.toString().equals(strCollectAmount)) {
                            strCollectAmount = makeStringWithComma(s.toString().replace(",", ""), true);
                            edtcost.setText(strCollectAmount);
                            Editable e = edtcost.getText();
                            Selection.setSelection(e, strCollectAmount.length());
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                edtqnty.requestFocus();
                return new AlertDialog.Builder(JegoInsert.this)
                        .setView(textEntryView2)
                        .setPositiveButton(R.string.alert_dialog_edit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // jegoinsertedit reads the edit fields on the worker thread when
                                // it runs, and the refresh follows on the same thread.
                                new Thread() { public void run() {
                                jegoinsertedit();
                                searchInsertdtl();
                                } }.start();
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
        }
        // Any id without a case gets no dialog.
        return null;
        }

    /**
     * Adds thousands separators. A dot selects the double path with two decimals (1234.5 gives
     * 1,234.50); otherwise the text is parsed as a long (1234567 gives 1,234,567). Empty input
     * gives empty output, ignoreZero turns a zero value into an empty string, and anything that
     * fails to parse, such as letters or more digits than a long can hold, comes back unchanged.
     */
    public static String makeStringWithComma(String string, boolean ignoreZero) {
        if (string.length() == 0) return "";
        try {
            if (string.indexOf(".") >= 0) {
                double value = Double.parseDouble(string);
                if (ignoreZero && value == 0) return "";
                DecimalFormat format = new DecimalFormat("###,##0.00");
                return format.format(value);
            } else {
                long value = Long.parseLong(string);
                if (ignoreZero && value == 0) return "";
                DecimalFormat format = new DecimalFormat("###,###");
                return format.format(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
    }


        /**
         * Runs before each showing of a managed dialog, cached or new.
         */
        protected void onPrepareDialog(int id, Dialog dialog) {
        String str;
        switch (id) {
            case TIME_DIALOG_ID:
                ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
                break;
            case DATE_DIALOG_ID:
                // When opened from date1, reads the dotted text back by fixed positions (year 0-4,
                // month 5-7, day 8-10) so the picker starts on the date shown; month text 03
                // becomes 2 because the picker counts months from 0. The text must keep the
                // yyyy.MM.dd form or the parse throws.
                switch (state) {
                    case date_state1:
                        str = date1.getText().toString();
                        mYear = Integer.parseInt(str.substring(0, 4));
                        mMonth = Integer.parseInt(str.substring(5, 7)) - 1;
                        mDay = Integer.parseInt(str.substring(8, 10));
                        break;
                }
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
            case DIALOG_LIST:
            case DIALOG_TEXT_ENTRY:
                // removeDialog drops the managed instance, so the next showDialog for this id
                // builds a new dialog through onCreateDialog with the current list data or row
                // values.
                removeDialog(id);
                break;
            case DIALOG_TEXT_ENTRY_EDIT:
                removeDialog(id);
                break;
        }
    }


    // updates the date we display in the TextView
    // 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
    private void updateDisplay(Integer state) {
        // Both handled states write the same yyyy.MM.dd text; any other value leaves date1 as it
        // is, and a null argument would throw when unboxed.
        switch (state) {
            case date_state1:
                date1.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear ).append(".")
                        .append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
            case date_state:
                date1.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear ).append(".")
                        .append(pad(mMonth + 1)).append(".")
                        .append(pad(mDay)));
                break;
        }

    }

    /**
     * Percent-encodes in EUC-KR, the same charset the responses are read in; a space becomes + and
     * each Hangul syllable becomes two escaped bytes.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "euc-kr");
    }

    /** Returns zero padded integer string */
    private static String pad(int c) {
        // A single digit gets a leading zero, so 3 becomes 03 and 12 stays 12.
        if ( c >= 10 )
            return String.valueOf( c );
        else
            return "0" + String.valueOf( c );
    }






    /**
     * Copies the seven launch extras into text views that the request methods later read back as
     * parameters; each extra must be present, because toString on a missing one throws.
     */
    public void intenter(){
        Intent intent = getIntent();
        textIP.setText( intent.getExtras().getString("EDT_IP").toString() );
        textDB.setText( intent.getExtras().getString("EDT_DB").toString() );
        textCODE.setText( intent.getExtras().getString("EDT_CODE").toString() );
        textINAME.setText( intent.getExtras().getString("EDT_INAME").toString() );
        textSdtl.setText( intent.getExtras().getString("EDT_SDTL").toString() );
        textSmname.setText( intent.getExtras().getString("EDT_SREM").toString() );
        textSmcode.setText( intent.getExtras().getString("EDT_SMCODE_LOGIN").toString() );
        Log.d("Test",textSmname.getText().toString());
    }





    /**
     * Only records the tapped row for a later edit or delete.
     */
    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.d("Test","리스트 클릭"+position);
            mJegoInsertdtlAdapter.iSelectPosition = position;
        }
    };

    /**
     * Records the row, refuses a row whose s0 is blank with a toast, and otherwise opens the
     * edit/delete menu. Returning true consumes the long press, so no short click follows.
     */
    AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id) {
            mJegoInsertdtlAdapter.iSelectPosition = position;
            Log.d("Test","리스트 클릭"+position);
            if(mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim().equals("")){
                Toast toast = Toast.makeText( JegoInsert.this, "내역이 존재하지 않습니다.",  Toast.LENGTH_SHORT);
                toast.show();
            }else{
                showDialog(DIALOG_LIST_EDIT);
            }

            return true;
        }
    };

    //////////////////// 삭제
    public void jegoinsertDelete(){    // 재고조사 내역 삭제

        // Deletes the selected row, sending the sheet name followed by that row's trimmed s0 as
        // aname. A body starting with 1 counts as success. An empty body makes substring throw,
        // which ends in the generic error toast, and a non-200 status shows nothing.
        StringBuilder output = null;
        try{

            String adb = textDB.getText().toString(); // 접속 DB
            String acode = textCODE.getText().toString(); // 영업자정보
            String sifileName = textSdtl.getText().toString()+mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim() ; // 재고파일명
            output = new StringBuilder();

            URL url = new URL("http://www.bookstock.example/m/jegosearchdelete.php?acode="+encodeParam(acode)+"&adb="+encodeParam(adb)+"&aname="+encodeParam(sifileName));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());
                // The 10000 ms connect timeout gives up after 10 seconds if no connection is made.
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // getResponseCode sends the GET and waits for the status. The body is then read
                // line by line as EUC-KR and joined with CRLF, so it has to be trimmed before its
                // first character is checked.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)break;
                        output.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = output.toString().trim();
                    Log.d("Test", "serverIP  is " + sTemp);
                    if (sTemp.substring(0, 1).equals("1")) {
                        // This method runs on a worker thread, so toasts have to go through
                        // runOnUiThread.
                        runOnUiThread(() -> Toast.makeText(this, "삭제 성공!!", Toast.LENGTH_SHORT).show());
                    } else {
                        runOnUiThread(() -> Toast.makeText( this, "실패", Toast.LENGTH_SHORT).show());
                    }
                }
                conn.disconnect();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText( this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }

    //////////////////// 재고조사 입력
    public void jegoinsertInsert(String scode1, String scode2,String scode3, String sqnty,String spperc,String ssucost){    // 재고조사 내역 입력


        // Adds one row to the sheet named by textSdtl, with pmcode taken from edtMchul. Only
        // failure is reported here: a body that does not start with 1 shows a failure toast,
        // success is silent and left to the caller's refresh, and a non-200 status shows nothing.
        StringBuilder output = null;

        try{

            String adb = textDB.getText().toString(); // 접속 DB
            String acode = textCODE.getText().toString(); // 영업자정보
            String scode;
            // Blank edtMchul sends an empty pmcode; otherwise the first five characters are sent,
            // matching the code prefix the picker writes. Non-blank text shorter than five
            // characters makes substring throw and ends in the error toast.
            if (edtMchul.getText().toString().trim().equals("")) {
                scode = "";
            } else {
                scode = edtMchul.getText().toString().substring(0, 5); // 매출처
            }
            // The sheet name is sent as adate in this request and as aname in the others.
            String sifileName = textSdtl.getText().toString(); // 재고파일명
            output = new StringBuilder();

            URL url = new URL("http://www.bookstock.example/m/sjdtlinsert.php?acode="+encodeParam(acode)+"&adb="+encodeParam(adb)+"&adate="+encodeParam(sifileName)+"&pmcode="+encodeParam(scode)+"&acode1="+encodeParam(scode1)+"&acode2="+encodeParam(scode2)+"&acode3="+encodeParam(scode3)+"&aqnty="+encodeParam(sqnty)+"&apperc="+encodeParam(spperc)+"&acost="+encodeParam(ssucost));

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)break;
                        output.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = output.toString().trim();
                    Log.d("Test","serverIP  is "+sTemp);

                    // Unlike substring, startsWith treats an empty body as failure instead of
                    // throwing.
                    if(!sTemp.startsWith("1")){
                        runOnUiThread(() -> Toast.makeText( this, "입력 실패", Toast.LENGTH_SHORT).show());
                    }

                }
                conn.disconnect();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            Log.d("Test",Log.getStackTraceString(ex));
            runOnUiThread(() -> Toast.makeText( this, "에러발생5", Toast.LENGTH_SHORT).show());
        }
    }

    //////////////////// 수정
    public void jegoinsertedit(){    // Dse 수정

        // Updates the selected row, again identified by the sheet name plus its s0. The values
        // come from edtqnty, edtpperc and edtcost, read with commas removed at call time on the
        // worker thread, so they hold whatever the most recently built entry dialog contains. Both
        // outcomes show a toast.
        StringBuilder output = null;
        try{

            String adb = textDB.getText().toString(); // 접속 DB
            String acode = textCODE.getText().toString(); // 영업자정보
            String sifileName = textSdtl.getText().toString()+mJegoInsertdtllist.get(mJegoInsertdtlAdapter.iSelectPosition).s0.trim() ; // 재고파일명
            String sqnty = edtqnty.getText().toString().replace(",", "");
            String spperc = edtpperc.getText().toString().replace(",", "");
            String scost = edtcost.getText().toString().replace(",", "");
            output = new StringBuilder();

            URL url = new URL("http://www.bookstock.example/m/jegosearchedit.php?acode="+encodeParam(acode)+"&adb="+encodeParam(adb)+"&aname="+encodeParam(sifileName)+"&aqnty="+encodeParam(sqnty)+"&apperc="+encodeParam(spperc)+"&acost="+encodeParam(scost));


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)break;
                        output.append(line + "\r\n");
                    }
                    br.close();
                    String sTemp = output.toString().trim();
                    Log.d("Test","serverIP  is "+sTemp);

                    if(!sTemp.startsWith("1")){
                        runOnUiThread(() -> Toast.makeText( this, "수정 실패", Toast.LENGTH_SHORT).show());
                    }else{
                        runOnUiThread(() -> Toast.makeText( this, "성공!!", Toast.LENGTH_SHORT).show());
                    }

                }
                conn.disconnect();
            }
        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText( this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }




    // 검색어 도서관리 - 입력시
    public void searchISBN(View v) {  // 도서 검색기
        searchDseInsert();
    }
    /**
     * Looks up the text in edtIsbn and branches on the first character of the trimmed response: 0
     * means no match, 1 means one match whose codes follow it, and anything else hands the search
     * to DseDtl. It runs on a worker thread, so view reads happen off the main thread and view
     * writes go through runOnUiThread.
     */
    public void searchDseInsert() {
        StringBuilder output = null;

        //.........................ISBN 도서정보
        try{
            String sbigo = edtIsbn.getText().toString();
            // Uses the same charset as encodeParam, so both give the same encoding.
            String sbigo2 = URLEncoder.encode(sbigo, "euc-kr") ;
            String adb = textDB.getText().toString(); // 접속 DB
            String acode = textCODE.getText().toString(); // 영업자정보

            output = new StringBuilder();

            URL url = new URL("http://www.bookstock.example/m/searchbookinsert.php?acode="+encodeParam(acode)+"&adb="+encodeParam(adb)+"&pname="+sbigo2);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());

                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)break;
                        output.append(line + "\r\n");
                    }
                    br.close();
                    xml = output.toString();
                    // Replaces ampersands with the full-width sign, which an XML parser treats as
                    // plain text; this method itself reads only the leading characters.
                    xml = xml.replace("&","＆");
                    Log.d("Test", "member : " + xml.toString());

                    // 검색 결과 구분: 0 없음, 1 한 건, 그 외 여러 건
                    if (xml.trim().substring(0,1).equals("0")) {

                        runOnUiThread(() -> {
                        Toast.makeText(this, "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                        edtIsbn.setText("");
                        edtIsbn.requestFocus();
                        });

                    }else if (xml.trim().substring(0,1).equals("1")) {

                        Log.d("Test","도서 검색결과 리턴1건");

                        // Fixed slices after the leading 1: indices 1-5, 6-9 and 10-11 give codes
                        // of 5, 4 and 2 characters. A trimmed response shorter than 12 characters
                        // throws here and ends in the error toast.
                        sdcode1 = xml.trim().substring(1, 6); // 코드
                        sdcode2 = xml.trim().substring(6, 10); // 코드
                        sdcode3 = xml.trim().substring(10, 12); // 코드

                        // Inserts quantity 1 with empty pperc and cost, then refreshes on this
                        // same thread.
                        jegoinsertInsert(sdcode1,sdcode2,sdcode3,"1","","");
                        searchInsertdtl();

                    }else{
                        Log.d("Test","도서찾기");

                        // For several matches, DseDtl gets the typed text as EDT_SREM and
                        // EDT_GUBUN 2, and its pick returns to onActivityResult under DIALOG_LIST.
                        Intent intent = new Intent(this, DseDtl.class);   // 전체도서 관리

                        intent.putExtra("EDT_IP",textIP.getText().toString());
                        intent.putExtra("EDT_DB",textDB.getText().toString());
                        intent.putExtra("EDT_INAME",textINAME.getText().toString());
                        intent.putExtra("EDT_CODE",textCODE.getText().toString());
                        intent.putExtra("EDT_SREM",edtIsbn.getText().toString());   // 도서명
                        intent.putExtra("EDT_MJKU","");   // 매출지구
                        intent.putExtra("EDT_SMJANG","");   // 지역장
                        intent.putExtra("EDT_SMCODE","");   // 매출처코드
                        intent.putExtra("EDT_SHCODE","");   // 분류코드
                        intent.putExtra("EDT_GUBUN","2");

                        // Clears the book field on the main thread before the picker opens.
                        runOnUiThread(() -> edtIsbn.setText(""));
                        startActivityForResult(intent,DIALOG_LIST);
                    }
                }
                conn.disconnect();
            }

        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText( this, "에러발생", Toast.LENGTH_SHORT).show());
        }

    }




    /**
     * Searches with the edtMchul text uppercased, and uppercases the whole response as well, so
     * the upper-case tag names parse looks for match in any case the server used. A leading 0
     * posts a no-match toast; otherwise parse runs on this same worker thread with gubun
     * unchanged.
     */
    public void searchMchul(String gubun){
        StringBuilder output = null;

        try{
            String adb = textDB.getText().toString(); // 접속 DB
            String acode = textCODE.getText().toString(); // 영업자정보
            String contentText = edtMchul.getText().toString().toUpperCase();
            String contentText2 = URLEncoder.encode(contentText,"euc-kr");
            output = new StringBuilder();

            URL url = new URL("http://www.bookstock.example/m/searchmchul.php?acode="+encodeParam(acode)+"&adb="+encodeParam(adb)+"&pname="+contentText2);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());

                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)break;
                        output.append(line + "\r\n");
                    }
                    br.close();

                    xml = output.toString().toUpperCase();
                    // Ampersands are removed outright, because a bare & would make the XML parse
                    // fail.
                    xml = xml.replace("&","");
                    if (xml.trim().substring(0, 1).equals("0")) {
                        // postDelayed with 0 queues the toast on the main thread, the same effect
                        // as runOnUiThread from a worker.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);

                    } else {
                        parse(gubun);
                    }
                }
                conn.disconnect();
            }

        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText( this, "에러발생", Toast.LENGTH_SHORT).show());
        }

    }

    /**
     * Reads the XML in the xml field, refills list and mMchullist in step with one entry per MCODE
     * element, and for gubun 1 posts showDialog(DIALOG_LIST) to the main thread.
     */
    public void parse(String gubun) {
        try {

            DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
            // The response string is turned back into UTF-8 bytes because the parser takes a
            // stream.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = dBuilder.parse(is);

            Element element = doc.getDocumentElement();

            NodeList s0 = element.getElementsByTagName("MCODE");
            NodeList s1 = element.getElementsByTagName("MNAME");
            NodeList s2 = element.getElementsByTagName("MJKU");
            NodeList s3 = element.getElementsByTagName("MAREA");
            NodeList s4 = element.getElementsByTagName("MPRE");
            NodeList s5 = element.getElementsByTagName("MOMAN");
            NodeList s6 = element.getElementsByTagName("MIDNO");
            NodeList s7 = element.getElementsByTagName("MOTEL");
            NodeList s8 = element.getElementsByTagName("MOFAX");
            NodeList s9 = element.getElementsByTagName("MHPNO");
            NodeList s10 = element.getElementsByTagName("MADDR");
            NodeList s11 = element.getElementsByTagName("MREM");
            NodeList s12 = element.getElementsByTagName("MEMAIL");

            Log.d("Test","매출처 조회:");
            // The count comes from MCODE alone. If any other tag list is shorter, item(i) returns
            // null and getTextContent throws, which ends in the parse-error toast with both lists
            // already partly filled.
            int n = s0.getLength();
            Log.d("Test","매출처 조회 건수:"+n);

            // Cleared first so a new search replaces the earlier results instead of adding to
            // them.
            list.clear();
            mMchullist.clear();

            for(int i = 0 ; i < n ; i++) {
                Log.d("Test","매출처 조회 입력:"+i);
                Node item0 = s0.item(i);
                Node item1 = s1.item(i);
                Node item2 = s2.item(i);
                Node item3 = s3.item(i);
                Node item4 = s4.item(i);
                Node item5 = s5.item(i);
                Node item6 = s6.item(i);
                Node item7 = s7.item(i);
                Node item8 = s8.item(i);
                Node item9 = s9.item(i);
                Node item10 = s10.item(i);
                Node item11 = s11.item(i);
                Node item12 = s12.item(i);

                // Code and name keep their surrounding whitespace; every other field is trimmed.
                codeValue = item0.getTextContent();
                mnameValue = item1.getTextContent();
                mjkuValue = item2.getTextContent().trim();
                mareaValue = item3.getTextContent().trim();
                mpreValue = item4.getTextContent().trim();
                momanValue = item5.getTextContent().trim();
                midnoValue = item6.getTextContent().trim();
                motelValue = item7.getTextContent().trim();
                mofaxValue = item8.getTextContent().trim();
                mhpnoValue = item9.getTextContent().trim();
                maddrValue = item10.getTextContent().trim();
                mremValue = item11.getTextContent().trim();
                memailValue = item12.getTextContent().trim();

                MchulDTO dtomchul = new MchulDTO(codeValue,mnameValue,mjkuValue,mareaValue,mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue,memailValue);
                // The display text is the code, a closing parenthesis, a space, the name and a
                // trailing space, which puts the code at the front where jegoinsertInsert cuts its
                // first five characters.
                list.add(codeValue+") "+mnameValue+" ");



                mMchullist.add(dtomchul);
            }

            // Only gubun 1 opens the picker; any other value just reloads both lists.
            if (gubun.toString().equals("1")){

                Log.d("Test",String.valueOf(list.size()));

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(DIALOG_LIST);
                    }
                }, 0);
            }



        } catch (Exception e1) {
            runOnUiThread(() -> Toast.makeText( this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());

        }
    }


    public void searchInsertdtl() {    // 상세전표 조회

            // Fetches every row of the sheet named by textSdtl into the xml field, then posts the
            // parse and the field reset to the main thread. Callers run it on a worker thread,
            // once at start and after each write; a non-200 status leaves the list as it was.
            StringBuilder output = null;


            try{
                String db = textDB.getText().toString(); // 접속 DB
                String acode = textCODE.getText().toString(); // 영업자정보
                String sifileName = textSdtl.getText().toString(); // 재고파일명
                output = new StringBuilder();

                URL url = new URL("http://www.bookstock.example/m/jegosearchdtl.php?acode="+encodeParam(acode)+"&adb="+encodeParam(db)+"&aname="+encodeParam(sifileName));


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    Log.d("Test",url.toString());

                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                        BufferedReader br = new BufferedReader(isr);

                        while (true) {
                            String line = br.readLine();
                            if (line == null)break;
                            output.append(line + "\r\n");
                        }
                        br.close();
                        Log.d("Test","shead : " + output.toString());
                        xml = output.toString();
                        // Removes ampersands so the XML parser meets no bare entity start.
                        xml = xml.replace("&","");

                        // Everything below touches views, so it runs on the main looper;
                        // parseInsertdtl reads the xml field at the moment this task runs.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseInsertdtl();
                                // Clears and focuses the book field for the next entry and hides
                                // the soft keyboard.
                                edtIsbn.setText("");
                                Log.d("Test","focus : edtisbn ");
                                edtIsbn.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edtIsbn.getWindowToken(), 0);
                                // Once the sheet has rows and edtMchul is filled, removing its key
                                // listener stops the field from taking typed text.
                                if(mJegoInsertdtllist.size()>0 && !edtMchul.getText().toString().trim().equals("")){
                                    edtMchul.setKeyListener(null);
                                }
                            }
                        }, 0);

                    }
                    conn.disconnect();
                }

            }catch(Exception ex){
                ex.printStackTrace();
                Log.d("Test",Log.getStackTraceString(ex));
                runOnUiThread(() -> Toast.makeText( this, "에러발생6", Toast.LENGTH_SHORT).show());
            }


    }


    public void parseInsertdtl(){    // 상세 전표 파싱
            // 상세 내역 XML을 파싱한다.
            try {

                // Runs on the main thread through the task posted by searchInsertdtl, which is why
                // the catch below can show its toast directly.
                DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
                InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
                Document doc = dBuilder.parse(is);

                Element element = doc.getDocumentElement();

                NodeList s0 = element.getElementsByTagName("s0");
                NodeList s1 = element.getElementsByTagName("s1");
                NodeList s2 = element.getElementsByTagName("s2");
                NodeList s3 = element.getElementsByTagName("s3");
                NodeList s4 = element.getElementsByTagName("s4");
                NodeList s5 = element.getElementsByTagName("s5");
                NodeList s6 = element.getElementsByTagName("s6");
                NodeList s7 = element.getElementsByTagName("s7");
                NodeList s8 = element.getElementsByTagName("s8");
                NodeList s9 = element.getElementsByTagName("s9");

                String s0Value ="",s1Value ="",s2Value ="",s3Value ="",s4Value ="",s5Value ="",s6Value ="",s7Value ="",s8Value ="",s9Value ="";

                // The row count comes from the s0 tags. Every s0 to s9 element in a row needs
                // text, because an empty element has no first child and getNodeValue then throws,
                // which ends in the parse-error toast with the list partly rebuilt.
                int n = s0.getLength();

                // Cleared in place, since every adapter wraps this same list object.
                mJegoInsertdtllist.clear();

                for (int i = 0; i < n; i++) {
                    Node item0 = s0.item(i);
                    Node item1 = s1.item(i);
                    Node item2 = s2.item(i);
                    Node item3 = s3.item(i);
                    Node item4 = s4.item(i);
                    Node item5 = s5.item(i);
                    Node item6 = s6.item(i);
                    Node item7 = s7.item(i);
                    Node item8 = s8.item(i);
                    Node item9 = s9.item(i);

                    Node node0 = item0.getFirstChild();
                    Node node1 = item1.getFirstChild();
                    Node node2 = item2.getFirstChild();
                    Node node3 = item3.getFirstChild();
                    Node node4 = item4.getFirstChild();
                    Node node5 = item5.getFirstChild();
                    Node node6 = item6.getFirstChild();
                    Node node7 = item7.getFirstChild();
                    Node node8 = item8.getFirstChild();
                    Node node9 = item9.getFirstChild();

                    s0Value = node0.getNodeValue(); // 일련번호
                    s1Value = node1.getNodeValue(); // 도서명
                    s2Value = node2.getNodeValue(); // 출판사명
                    s3Value = node3.getNodeValue(); // 수량
                    s4Value = node4.getNodeValue(); // 단가

                    s5Value = node5.getNodeValue(); // 적용률
                    s6Value = node6.getNodeValue(); // 금액
                    s7Value = node7.getNodeValue(); // 총수량
                    s8Value = node8.getNodeValue(); // 총금액
                    s9Value = node9.getNodeValue(); // ISBN

                    JegoInsertdtlDTO dto = new JegoInsertdtlDTO(s0Value,s1Value,s2Value,s3Value,s4Value,s5Value,s6Value,s7Value,s8Value,s9Value);
                    mJegoInsertdtllist.add(dto);

                }
                initJegoInsertdtlAdapter();   // 0건이어도 목록을 다시 연결한다
                // The totals come from s7 and s8 of the last row parsed; with no rows both values
                // stay empty and the total fields are cleared.
                edtTotQnty.setText(s7Value);
                edtTotCost.setText(s8Value);
            } catch (Exception e1) {
                Toast.makeText( this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();

            }



    }

    ///////// 어뎁터 적용
    private void initJegoInsertdtlAdapter() {
        // A new adapter replaces the old one on each refresh, and the listeners then store the
        // selected position on this new instance.
        mJegoInsertdtlAdapter = new JegoInsertdtlAdapter(this, R.layout.jegosearchdtllist, mJegoInsertdtllist);
        listView.setAdapter(mJegoInsertdtlAdapter);

    }






    public  List<Map<String, Object>> getData1() {
        // Builds one map per row with fixed keys from trimmed fields, leaving out s7 and s8; an
        // empty row list gives an empty result, and a null field would throw on trim.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();

        for(int i=0;i<mJegoInsertdtllist.size();i++){
            map = new HashMap<String, Object>();
            map.put("no", mJegoInsertdtllist.get(i).s0.trim()); // 일련번호
            map.put("dname", mJegoInsertdtllist.get(i).s1.trim()); // 도서명
            map.put("cname", mJegoInsertdtllist.get(i).s2.trim()); // 출판사명
            map.put("qnty", mJegoInsertdtllist.get(i).s3.trim()); // 수량
            map.put("sucost", mJegoInsertdtllist.get(i).s4.trim()); // 단가
            map.put("ppperc", mJegoInsertdtllist.get(i).s5.trim()); // 적용률
            map.put("scost", mJegoInsertdtllist.get(i).s6.trim()); // 금액
            map.put("isbn", mJegoInsertdtllist.get(i).s9.trim()); // ISBN
            data.add(map);


        }
        return data;
    }



    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Adds a single item with id 1 in group 0; returning true lets the menu show.
        menu.add(0, 1, 0, "메일 전송");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }


}
