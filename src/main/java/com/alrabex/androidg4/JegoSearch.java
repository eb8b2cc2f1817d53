/*
 * Runs an inventory-count screen: the user picks a date, creates a count slip on the server, scans
 * barcodes into that slip and sees its detail lines with quantity and amount totals. Every server
 * call identifies the slip by a key built from the date without dots, then the division field,
 * then the slip-number field. Barcode scans flow through onScanConfirmNoNetwork, searchDseInsert,
 * jegoinsertInsert and jegosearchdtl, with showDseSelectDialog in between when several items
 * match. jegosearchdtl stores the response in the shared xml field, and parseInsertdtl turns it
 * into the list and totals. Network work runs on plain threads, and results come back through
 * runOnUiThread or a main-looper Handler.
 */
package com.alrabex.androidg4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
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
import java.io.IOException;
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

public class JegoSearch extends AppCompatActivity {
	/**
	 * Set to true only while onScanConfirmNoNetwork clears the barcode field. The second barcode
	 * TextWatcher then ignores that self-made edit and does not schedule another scan.
	 */
	private boolean suppressWatcher = false;
    EditText edtmeip_isbn, edtqnty, edtcost, date1, edtmeip_sno, edtmeip_div, edtmeip_dcloc;
    Button btnSearchjegoInsert;
    Button btnSearchjegoSearch;
    Spinner spinner_jangbu ;
    /**
     * These are filled by intenter from the launching Intent. sDB and sCODE go into every request,
     * sIDcode supplies the division character and sINAME the title. The sdcode and spperc values
     * are set per scan before jegoinsertInsert runs.
     */
    String sIDcode, sTel, sUSER, sDB, sCODE, sINAME,sIP, sIPGUM, ssmcode, sdcode2, sdcode3, spperc, ssucost, xml,smName,smtelno,smfaxno;
    /**
     * Holds the candidates from a multi-match barcode search. parseMultiDseXml refills it, and
     * showDseSelectDialog indexes it by the row the user taps.
     */
    ArrayList<DseDTO> mDselist = new ArrayList<DseDTO>();

    /**
     * Holds the slip's detail lines shown in listView. Once initSdtlAdapter has handed this object
     * to the adapter, it is only cleared and refilled in place. Replacing the object would leave
     * the adapter showing the old list.
     */
    private ArrayList<JegoInsertdtlDTO> mJegoInsertdtllist = new ArrayList<JegoInsertdtlDTO>();
    ArrayAdapter<String> adapter;
    ListView listView;
    private JegoInsertdtlAdapter mJegoInsertdtlAdapter;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * These select which date field updateDisplay writes. The listeners store the choice in state
     * when the picker opens, and mDateSetListener reads it back when a date is chosen.
     */
    final int date_state = 0;
    final int date_state1 = 1;
    final int date_state2 = 2;
    final int date_state3 = 3;
    private int mHour;
    private int mMinute;
    /**
     * These are the ids passed to showDialog and switched on in onCreateDialog and
     * onPrepareDialog.
     */
    private static final int TIME_DIALOG_ID = 0;
    private static final int DATE_DIALOG_ID = 1;
    int state = 0;
    ArrayList<String> list = new ArrayList<String>();
    Sign2 s2 = new Sign2();
    public String midnoValue;
    public String mnameValue;
    public String maddrValue;
    public String mareaValue;
    public String mpreValue,motelValue;
    public String mjkuValue,mhpnoValue,mofaxValue;
    public String momanValue,mremValue;
    public String codeValue;
    private static final int DIALOG_LIST = 2;
    private static final int DIALOG_LIST_SIGN = 3;
    private static final int DIALOG_TEXT_ENTRY = 4;
    private static final int DIALOG_TEXT_FAX = 5;
    
    // 다음 한 번의 포커스 이탈 검색을 건너뛸지 여부 (서버 값으로 칸을 채운 직후)
    private boolean skipNextDclocBlurSearch = false;
    
    /**
     * Item code parts from the latest barcode match. searchDseInsert sets them for a single hit,
     * and the selection dialog sets them for a chosen candidate, before they are sent to
     * jegoinsertInsert.
     */
    String sdcode1 = "";
    
    String iMchul_S_Point ="";
    
    /**
     * The last normalized barcode and its elapsedRealtime timestamp. They drive the 500 ms
     * duplicate window in onScanConfirmNoNetwork.
     */
    private String lastScanIsbn = "";

    private long lastScanTime = 0L;

    /**
     * Set on the main thread when a scan's background work starts and cleared in that worker's
     * finally block. While it is set, further scans are dropped.
     */
    private boolean isScanRunning = false;   
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        Log.d("Test", "재고조사1" );
        
        // The views must be found before intenter and the listeners below use them. The layout
        // therefore comes first.
        setContentView(R.layout.jegosearch);
        Log.d("Test", "재고조사1" );
        // EditText 얻기
        	date1 = (EditText) findViewById(R.id.meipDtlInsertdate1);
 	        // TYPE_NULL keeps the keyboard away, so the date only changes through the picker.
 	        // onPrepareDialog parses this text back by fixed positions, so it must stay in the
 	        // year.MM.dd form that updateDisplay writes.
 	        date1.setInputType(InputType.TYPE_NULL);
	 	        date1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	 	           @Override
	 	           public void onFocusChange(View v, boolean hasFocus) {
	 	              if (hasFocus) {
	 	                 state = date_state1;
	 	                 showDialog(DATE_DIALOG_ID);
	 	              }
	 	  
	 	           }
	 	        });
	 	        
	 	        date1.setOnClickListener(new View.OnClickListener() {
	 	           @Override
	 	           public void onClick(View v) {
	 	              state = date_state1;
	 	              showDialog(DATE_DIALOG_ID);
	 	  
	 	           }
	 	        });
	 	        
   /* get the current date */
	        final Calendar c = Calendar.getInstance();
	        // Starts from today's date. The month is zero-based, as Calendar and DatePicker use
	        // it, and updateDisplay adds 1 when writing the text.
	        mYear   = c.get(Calendar.YEAR);
	        mMonth  = c.get(Calendar.MONTH);
	        mDay    = c.get(Calendar.DAY_OF_MONTH);
	    
  /* display the current date (this method is below) */
        
             updateDisplay((Integer) date_state1);
             
             
             Log.d("Test", "재고조사2" );
             // Must run before the title line and the division text below, because both read
             // fields that only intenter sets.
             intenter();
             Log.d("Test", "재고조사3" );
             getSupportActionBar().setTitle(sINAME.toString() + " - " + "재고조사");
             
             // Dividers are removed here, so the list shows no lines between rows. Tapping a row
             // opens the detail screen with the same slip key the network calls build.
             listView = (ListView) findViewById(R.id.meipDtlInsertlistView);
             listView.setDivider(null);
             // 행을 누르면 이 전표의 재고조사-상세(JegoInsert)를 연다
             listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, JegoInsert.class)
                     .putExtra("EDT_IP", sIP).putExtra("EDT_DB", sDB).putExtra("EDT_CODE", sCODE).putExtra("EDT_INAME", sINAME)
                     .putExtra("EDT_SDTL", date1.getText().toString().replace(".", "") + edtmeip_div.getText().toString() + edtmeip_sno.getText().toString())
                     .putExtra("EDT_SREM", "").putExtra("EDT_SMCODE_LOGIN", ssmcode)));
             
             // The division is never typed. It is set once to "1" followed by the second character
             // of sIDcode, so an id code "A5" gives "15". sIDcode needs at least two characters or
             // substring throws.
             edtmeip_div = (EditText) findViewById(R.id.meipDtlInsertDiv);
             edtmeip_div.setInputType(InputType.TYPE_NULL);
 	         edtmeip_div.setFocusable(false);
 	         edtmeip_div.setText("1" + sIDcode.substring(1, 2));
 	        
 	        // Holds a location code that the server checks through runSearchDcloc whenever the
 	        // user leaves the field or confirms it.
 	        edtmeip_dcloc = (EditText) findViewById(R.id.meipDtlInsertedtmeip);
 	        edtmeip_dcloc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
 	            @Override
 	            public void onFocusChange(View v, boolean hasFocus) {
 	                Log.d("test", "meipDtlInsertedtmeip focus changed: " + hasFocus);

 	                if (!hasFocus) {
 	                    Log.d("test", "Focus lost → runSearchDcloc() 실행");
 	                    runSearchDcloc();
 	                } else {
 	                    Log.d("test", "Focus gained");
 	                }
 	            }
 	        });

 	        // Scanners and keyboards report the end of input in different ways. Each of the listed
 	        // IME actions therefore counts as a confirm, and returning true consumes the event so
 	        // the Enter branch below does not fire twice.
 	        edtmeip_dcloc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

 	            @Override
 	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
 	                Log.d("test", "onEditorAction: actionId=" + actionId + ", event=" + event);

 	// 1) 안드로이드/블루투스 스캐너에서 공통적으로 올 수 있는 IME 액션들
 	                if (actionId == EditorInfo.IME_ACTION_DONE ||
 	                        actionId == EditorInfo.IME_ACTION_NEXT ||
 	                        actionId == EditorInfo.IME_ACTION_GO ||
 	                        actionId == EditorInfo.IME_ACTION_SEARCH ||
 	                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
 	                        actionId == EditorInfo.IME_NULL) {

 	                    runSearchDcloc();
 	                    return true;    // 아래 키 이벤트까지 소비
 	                }

 	// 2) 그 외 액션은 Enter 키 이벤트로 처리
 	                if (event != null
 	                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
 	                        && event.getAction() == KeyEvent.ACTION_DOWN) {

 	                    runSearchDcloc();
 	                    return true;
 	                }

 	                return false;
 	            }
 	        });

            
 	        // Moving focus in code also causes a blur. After searchDclocRequest writes the
 	        // server's value into this field and moves focus to the barcode field, that blur would
 	        // search the just-filled value again. The flag swallows exactly one such blur and then
 	        // resets itself.
 	        edtmeip_dcloc.setOnFocusChangeListener((v, hasFocus) -> {
 	            if (!hasFocus) {
 	                Log.d("Dcloc", "onFocusChange: hasFocus=false");

 	                if (skipNextDclocBlurSearch) {
 	                    Log.d("Dcloc", "skipNextDclocBlurSearch=true → 이번 blur 검색 스킵");
 	                    skipNextDclocBlurSearch = false;  // 플래그 리셋 후 리턴
 	                    return;
 	                }

 	                Log.d("Dcloc", "사용자에 의해 blur → runSearchDcloc()");
 	                runSearchDcloc();

 	            } else {
 	                Log.d("Dcloc", "onFocusChange: hasFocus=true");
 	            }
 	        });        

 	        
             // Quantity and amount are display-only totals. Only server responses fill them, in
             // searchphead_safe, parseInsertdtl, Meip_OneEdit and Meip_OneDelete.
             edtqnty = (EditText) findViewById(R.id.meipDtlInsertQty);
             edtqnty.setInputType(InputType.TYPE_NULL);
             edtqnty.setFocusable(false);
             edtcost = (EditText) findViewById(R.id.meipDtlInsertAmount);
             edtcost.setInputType(InputType.TYPE_NULL);
             edtcost.setFocusable(false);
      				
             // The slip number is numeric input. searchJegoInsert overwrites it with the
             // four-character number the server returns for a new slip.
             edtmeip_sno = (EditText) findViewById(R.id.meipDtlInsertNo);
             edtmeip_sno.setInputType(InputType.TYPE_CLASS_NUMBER);
             edtmeip_sno.setFocusable(true);
           
             // Caps barcode input at 50 characters regardless of the filter's name, so longer
             // scanner bursts are truncated before any processing.
             InputFilter ean13Filter = new InputFilter.LengthFilter(50);

             edtmeip_isbn = (EditText) findViewById(R.id.meipDtlInsertedtisbn);
             edtmeip_isbn.setFilters(new InputFilter[]{ ean13Filter });
             // Scanner input arrives as key events, so the soft keyboard and cursor are suppressed
             // for this field.
             edtmeip_isbn.setShowSoftInputOnFocus(false);
             edtmeip_isbn.setCursorVisible(false);

 
             // This is a debounce on the main looper. Every text change cancels the pending run
             // and afterTextChanged posts a new one 100 ms out. A scanner typing 13 characters
             // quickly therefore yields one onScanConfirmNoNetwork call, 100 ms after the last
             // character.
             final Handler scanHandler = new Handler(Looper.getMainLooper());
             final Runnable triggerFinish = this::onScanConfirmNoNetwork;    
   			
             edtmeip_isbn.addTextChangedListener(new TextWatcher() {
                 @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                 @Override public void onTextChanged(CharSequence s, int a, int b, int c) {
                     // 타이핑 중엔 대기 타이머만 리셋
                     scanHandler.removeCallbacksAndMessages(null);
                 }
                 @Override public void afterTextChanged(Editable s) {
                     // 개행 전처리
                     while (s.length() > 0) {
                         // Scanners often end with CR or LF. Deleting inside afterTextChanged
                         // re-enters the watchers, so the loop trims one character at a time until
                         // the text ends in something else.
                         char ch = s.charAt(s.length() - 1);
                         if (ch == '\n' || ch == '\r') { s.delete(s.length() - 1, s.length()); }
                         else break;
                     }
                     // 일정 시간(바코드가 문자열을 입력하는 시간) 동안 조용하면 호출
                     scanHandler.postDelayed(triggerFinish, 100);
                 }
             });

             // 보조: IME "완료/Enter" 도 동일하게 처리
             edtmeip_isbn.setOnEditorActionListener((v, actionId, event) -> {
                 // A confirm from the IME runs the scan at once and cancels any delayed run. If a
                 // delayed run still fires, the 500 ms duplicate check in onScanConfirmNoNetwork
                 // drops it because the barcode is the same.
                 if (actionId == EditorInfo.IME_ACTION_DONE
                         || actionId == EditorInfo.IME_ACTION_GO
                         || actionId == EditorInfo.IME_ACTION_SEARCH
                         || actionId == EditorInfo.IME_NULL
                         || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                         || actionId == EditorInfo.IME_ACTION_NONE) {
                     scanHandler.removeCallbacksAndMessages(null);
                     triggerFinish.run();
                     return true;
                 }
                 return false;
             });
               
   			// This watcher, unlike the one above, honours suppressWatcher and posts nothing when
   			// trimming leaves the field empty. It also removes only triggerFinish rather than
   			// every pending callback.
   			edtmeip_isbn.addTextChangedListener(new TextWatcher() {
   			    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

   			    @Override
   			    public void onTextChanged(CharSequence s, int start, int before, int count) {
   			        if (suppressWatcher) return;
   			        scanHandler.removeCallbacks(triggerFinish);
   			    }

   			    @Override
   			    public void afterTextChanged(Editable s) {
   			        if (suppressWatcher) return;

   			        // 개행/CR 제거
   			        while (s.length() > 0) {
   			            char ch = s.charAt(s.length() - 1);
   			            if (ch == '\n' || ch == '\r') s.delete(s.length() - 1, s.length());
   			            else break;
   			        }
   			        if (s.length() == 0) return;

   			        scanHandler.postDelayed(triggerFinish, 100);
   			    }
   			});

   			// 키 이벤트(ENTER)도 한번 더 받기
   			edtmeip_isbn.setOnKeyListener((v, keyCode, event) -> {
   			    // A hardware or numeric-pad Enter from a key-emulating scanner is handled like the
   			    // IME confirm. Only ACTION_DOWN triggers, so the matching key-up does not start a
   			    // second scan.
   			    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
   			            && event.getAction() == KeyEvent.ACTION_DOWN) {
   			        scanHandler.removeCallbacksAndMessages(null);
   			        triggerFinish.run();
   			        return true;
   			    }
   			    return false;
   			});  			
   			
               // Gives the list a fresh object before any adapter exists. initSdtlAdapter later
               // binds to whatever object this field holds at that time.
               mJegoInsertdtllist = new ArrayList<JegoInsertdtlDTO>();
       	    btnSearchjegoSearch = (Button) findViewById(R.id.meipDtlInsertbtnSearch);
               btnSearchjegoSearch.setOnClickListener(new View.OnClickListener() {

                   public void onClick(View v) {
                   	try {
                   		// jegosearchdtl blocks on the network, so it runs on its own thread. The
                   		// toast below only appears if creating or starting the thread throws,
                   		// while errors inside run are only logged.
                   		new Thread(){
                   			public void run(){
                   		                					
                   		try{
                   			
                           Log.d("Test", "searchSdtl");
                           jegosearchdtl();
                           Log.d("Test", "searchSdtl" );
                   		}catch(Exception e){
                   			Log.d("Test", "serverIP  접속실패");
                   			e.printStackTrace();
                   		}
                   			}
             }
                   	.start();
                   	}
                   	catch(Exception e){
                       	Toast.makeText(JegoSearch.this, "검색 기간이 이상합니다.", Toast.LENGTH_SHORT).show();			
                       }
                   	
                   }
                   
               });
          
               //전표생성
               btnSearchjegoInsert = (Button) findViewById(R.id.meipDtlInsertbtnNew);
               // Creates a new slip header for the chosen date through searchJegoInsert on a
               // background thread.
               btnSearchjegoInsert.setOnClickListener(new View.OnClickListener(){
         
     				
         			@Override
         		
         			public void onClick(View v) {
         				try{
         				new Thread() {
         					public void run(){
         									
         					                		
         					try{
   	                   			
   	                           Log.d("Test", "searchJegoInsert");
   	                           searchJegoInsert();
   	                           Log.d("Test", "searchJegoInsert2" );
   	                           
   	                   		}catch(Exception e){
   	                   			Log.d("Test", "serverIP  접속실패");
   	                   			e.printStackTrace();
   	                   		}
                   
         					}
         				}.start();       
         				}
         				catch(Exception e){
         					Toast.makeText(JegoSearch.this, "입력중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();			
         				}
         			}
         		});	
 	            
         
    	        
    }

    // 입력된 위치(dcloc)를 서버에서 확인
    private void runSearchDcloc() {
        // Only builds the request string on the caller's thread; searchDclocRequest does the
        // network work. The location text is encoded as EUC-KR to match the charset the responses
        // are read in, while the codes use UTF-8. An empty field is still sent.
        try {
            String adb = sDB.toString().toString();
            String acode = sCODE.toString().toString();
            String sifileName = edtmeip_dcloc.getText().toString().trim();

            String urlStr = "http://www.stockserver.example/m/searchdcloc.php" +
                    "?acode=" + URLEncoder.encode(acode, "UTF-8") +
                    "&adb=" + URLEncoder.encode(adb, "UTF-8") +
                    "&aname=" + URLEncoder.encode(sifileName, "EUC-KR");

            Log.d("test", "Request URL: " + urlStr);
            searchDclocRequest(urlStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "Error: " + e.getMessage());
        }
    }

    // 응답: "0" = 기존값 유지, "1" = 경고음 후 다시 입력, 그 외 = 서버 값으로 교체
    private void searchDclocRequest(String urlStr) {
        new Thread(() -> {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                // The whole body is read line by line, each line gets a newline appended, and the
                // result is trimmed on the UI thread. A reply of "0\n" therefore compares equal to
                // "0".
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "EUC-KR"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                reader.close();
                conn.disconnect();

                Log.d("test", "Response = " + result.toString());

                runOnUiThread(() -> {
                    String res = result.toString().trim();
                    if (res.equals("0")) {
                        Log.d("test", "0 → 기존값 유지");
                    } else if (res.equals("1")) {
                        Log.d("test", "1 → beep + selectAll 실행");
                        edtmeip_dcloc.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        // On rejection the device vibrates and beeps for 150 ms, then focus
                        // returns to the field with all text selected. The next scan or keystroke
                        // then replaces the rejected value instead of appending to it.
                        new ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
                                .startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                        edtmeip_dcloc.requestFocus();
                        edtmeip_dcloc.selectAll();
                    } else {
                        skipNextDclocBlurSearch = edtmeip_dcloc.hasFocus();   // 아래 포커스 이동으로 blur가 올 때만 스킵
                        edtmeip_dcloc.setText(res);
                        edtmeip_isbn.requestFocus();
                        Log.d("test", "값 업데이트: " + res);
                    }
                });
            } catch (Exception e) {
                Log.e("test", "Request Error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Removes every non-digit first. A 12-digit result gets an EAN-13 check digit appended; any
     * other length is returned as digits only. For example, 123456789012 has a weighted sum of 92,
     * so the check digit is 8 and the result is 1234567890128.
     */
    private String appendEan13IfNeeded(String digits) {
        digits = digits.replaceAll("\\D", "");
        if (digits.length() == 12) {
            int sum = 0;
            for (int i = 0; i < 12; i++) {
                int d = digits.charAt(i) - '0';
                // Digits at even zero-based positions have weight 1 and odd positions weight 3.
                // This is the EAN-13 weighting counted from the left of the 12 data digits.
                sum += (i % 2 == 0) ? d : d * 3;
            }
            // The outer modulo maps a sum ending in 0 to check digit 0 instead of 10. A sum of 90
            // gives (10 - 0) % 10 = 0.
            int check = (10 - (sum % 10)) % 10;
            return digits + check;
        }
        return digits;
    }

    private void onScanConfirmNoNetwork() {
        // 1) 파라미터 전처리
        String raw = edtmeip_isbn.getText().toString();
        // Removes any CR or LF still inside the text, not just at the end.
        String cleaned = raw.replaceAll("[\\r\\n]", "").trim();
        // Besides blank scans, this check absorbs the delayed run that the first TextWatcher
        // schedules when the UI cleanup or jegosearchdtl empties the field.
        if (cleaned.isEmpty()) {
            Log.d("Test", "onScanConfirmNoNetwork: skip (empty)");
            return;
        }
        final String isbn = appendEan13IfNeeded(cleaned);

        // 2) 중복 스캔 방어 (연속 입력/잘못된 트리거 보정)
        long now = SystemClock.elapsedRealtime();
        // Drops an identical barcode seen within 500 ms. With scans at 0 and 300 ms the second is
        // skipped, while one at 600 ms proceeds.
        if (isbn.equals(lastScanIsbn) && (now - lastScanTime) < 500) { // 0.5초 윈도우
        	 Log.d("Test", "onScanConfirmNoNetwork: DUP skip, norm=" + isbn);
        	 return;
        }
        // The timestamp is updated before the running check. A scan that is dropped below because
        // work is in progress therefore still restarts the duplicate window.
        lastScanIsbn = isbn;
        lastScanTime = now;

        // 3) 실행 중 가드(재진입 방지)
        if (isScanRunning) {
        	 Log.d("Test", "onScanConfirmNoNetwork: isScanRunning=true → skip, norm=" + isbn);
        	 return;
        }
        // Set here on the main thread and cleared in the worker's finally block, whether
        // searchDseInsert succeeded or threw. Scans arriving in between are dropped, not queued.
        isScanRunning = true;

        Log.d("Test", "onScanConfirmNoNetwork START, norm=" + isbn + ", thread=" + Thread.currentThread().getId());

        // 4) 네트워크 백그라운드 호출
        new Thread(() -> {
            try {
                Log.d("Test", "Meip_Oneinsert 호출, norm=" + isbn + ", thread=" + Thread.currentThread().getId());
    	          searchDseInsert(isbn);
            } catch (Exception e) {
                Log.e("Test", "Meip_Oneinsert 실패", e);
            } finally {
                isScanRunning = false; // ★ 언락
            }

            // 5) UI 정리
            runOnUiThread(() -> {
            	 Log.d("Test", "onScanConfirmNoNetwork UI 정리, norm=" + isbn);
                if (!edtmeip_isbn.hasFocus()) {
                    edtmeip_isbn.requestFocus();
                }
                suppressWatcher = true;
                try {
                    edtmeip_isbn.getText().clear();
                } finally {
                    suppressWatcher = false;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edtmeip_isbn.getWindowToken(), 0);
                }
            });
        }).start();
    }

    
    @Override
    protected Dialog onCreateDialog(int id) {
    
    	// showDialog creates each dialog once through this method and reuses it afterwards.
    	// onPrepareDialog therefore refreshes the date every time the picker opens, and any other
    	// id returns null.
    	switch (id) {
        case TIME_DIALOG_ID:
           return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
        case DATE_DIALOG_ID:
           return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);    
        }
        return null;
     }
    
      private DatePickerDialog.OnDateSetListener mDateSetListener =
          new DatePickerDialog.OnDateSetListener() {
          public void onDateSet(DatePicker view, int year, 
                                int monthOfYear, int dayOfMonth) {
              // Stores the picked date and rewrites the field that state selected when the picker
              // was opened.
              mYear = year;
              mMonth = monthOfYear;
              mDay = dayOfMonth; 
              updateDisplay((Integer) state);
              
          }
      };
      
      private TimePickerDialog.OnTimeSetListener mTimeSetListener =
          new TimePickerDialog.OnTimeSetListener() {
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
              
              mHour = hourOfDay;
              mMinute = minute;
              updateDisplay((Integer) date_state1);
              
          }
      };   
  	 	        
   		/**
   		 * Formats numeric text with thousands separators. "1234567" becomes "1,234,567", and text
   		 * containing a dot, such as "1234.5", becomes "1,234.50". With ignoreZero, a value of zero
   		 * becomes "". Empty input returns "", and text that fails to parse, such as "12a", is
   		 * returned unchanged.
   		 */
   		public static String makeStringWithComma(String string, boolean ignoreZero) {
       	 if (string.length() == 0) {
       		 return "";
       	 }
       	 try {
       		 if (string.indexOf(".") >= 0) {
       			 double value = Double.parseDouble(string);
       			 if (ignoreZero && value == 0) {
       				 return "";
       			 }
       			 DecimalFormat format = new DecimalFormat("###,##0.00");
       			 return format.format(value);
       		 } else {
       			 long value = Long.parseLong(string);
       			 if (ignoreZero && value == 0) {
       				 return "";
       			 }
       				 
       			 DecimalFormat format = new DecimalFormat("###,###");
       			 return format.format(value);
       		 }
       	 } catch (Exception e) {
       		 e.printStackTrace();
       		 return string;
       	 }   
  	 }
     
  	    @Override
  	    protected void onPrepareDialog(int id, Dialog dialog) { 
  		 String str;
  		 switch (id) {
  	     case TIME_DIALOG_ID:
  	        ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
  	        break;

  	     case DATE_DIALOG_ID:
  	        // Reads the date back from the field by fixed positions: year at 0-4, month at 5-7 and
  	        // day at 8-10. One is subtracted from the month because DatePicker months are
  	        // zero-based, so "03" becomes 2. Any other state keeps the stored fields.
  	        switch (state) {
  	        case date_state1:
  	           str = date1.getText().toString();
  	           mYear = Integer.parseInt(str.substring(0, 4));
  	           mMonth = Integer.parseInt(str.substring(5, 7)) - 1;
  	           mDay = Integer.parseInt(str.substring(8, 10));
  	           break;
             
          }
  	           ((DatePickerDialog) dialog).updateDate(mYear, mMonth,mDay);
  	           break;
  	           
       }
       }
  	    
           // 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
           private void updateDisplay(Integer state) {
          
           // Both handled states write the same year.MM.dd text into date1, with the month shifted
           // back to one-based. Other state values change nothing.
           switch (state) {
           case date_state:
               date1.setText( 
                    new StringBuilder() 
                    .append(mYear).append(".")
                    .append(pad(mMonth + 1)).append(".")
                    .append(pad(mDay)));
           	break;
           case date_state1:
               date1.setText( 
                    new StringBuilder() 
                    .append(mYear).append(".")
                    .append(pad(mMonth + 1)).append(".")
                    .append(pad(mDay)));
               	break;
           default:
               		break;
           }
           
       }
       /**
        * Zero-pads to two digits, so 7 becomes "07" and 12 stays "12". The date text keeps fixed
        * positions for onPrepareDialog.
        */
       private static String pad(int c) {
           if (c >= 10)
               return String.valueOf(c);
           else
               return "0" + String.valueOf(c);
       }
       /**
        * Copies the launch extras into the string fields. Each value is dereferenced with
        * toString, so the starting screen must supply all eight extras or onCreate fails here.
        */
       public void intenter() {
       	
       	Intent intent = getIntent(); /*데이터 수신*/

       	Log.d("Test", "1" );
       	sIDcode= intent.getExtras().getString("EDT_IDCODE").toString();
       	sTel= intent.getExtras().getString("EDT_TEL").toString();      	
       	sUSER= intent.getExtras().getString("EDT_USER").toString();
       	sIP= intent.getExtras().getString("EDT_IP").toString();
       	sDB= intent.getExtras().getString("EDT_DB").toString();
       	sCODE= intent.getExtras().getString("EDT_CODE").toString();
       	sINAME= intent.getExtras().getString("EDT_INAME").toString();
       	ssmcode= intent.getExtras().getString("EDT_SMCODE_LOGIN").toString();
       		
       	            
       }   

  	  /**
  	   * Asks the server to create a slip header for the date and division. A trimmed reply of
  	   * exactly four characters is taken as the new slip number; any other reply is shown as a
  	   * toast. A non-200 status shows nothing.
  	   */
  	  public void searchJegoInsert() {
         	
          String line;
          try
          {   	 
        		
        		String cs_adb =sDB.toString().toString();
        		String adata = sCODE.toString().toString();
        		// This request sends the date text with its dots, while the slip-key calls
        		// elsewhere strip them.
        		String sifileName = date1.getText().toString();
        		String Smcode =ssmcode.toString().toString();
        		// Builds the same value onCreate puts in the division field: "1" plus the second
        		// character of sIDcode.
        		String aicode = "1" + sIDcode.substring(1, 2);
        		
           StringBuilder sb  = new StringBuilder(200000);     
           URL url = new URL("http://www.stockserver.example/m/sjheadinsert.php" +
               "?acode="+ adata + "&adb=" + cs_adb + "&pdate=" + sifileName + "&smcode=" + Smcode + "&aicode=" + aicode);
           final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
           if(conn!=null)
           {
      	   Log.d("Test", url.toString());
              conn.setConnectTimeout(10000);
              conn.setUseCaches(false);
              if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
              {
                 InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                 BufferedReader br = new BufferedReader(isr);
                 
                 while(true)
                 {
                    line = br.readLine();
                    if(line == null)
                       break;
                    sb.append(line+"\r\n");
                 }
                 br.close();
                 
                 /*EUC-KR로 인코딩 된 text를 읽어들임*/
                 final String sResult = sb.toString(); 
                 Log.d("Test", sResult);
            	    
   	          runOnUiThread(new Runnable() {//uI작업시 Runnable클래스 이용
   	        				 @Override
   						 public void run() {
   	        				
   	        						
   		        		try {	
   	        				 		//수신 데이터처리	
   	        				 		if (sResult != null && sResult.trim().length() == 4) {
   			        							    	        							
   		        							        							
   											// The slip number must be in the field before
   											// searchphead_safe runs, because that method reads it
   											// to build the slip key. The yellow background marks a
   											// newly created slip, and focus moves to the barcode
   											// field for scanning.
   											edtmeip_sno.setText(sResult.trim());
   						        			edtmeip_sno.setBackgroundColor(Color.YELLOW);					        			
   						        			edtmeip_isbn.requestFocus();									        			
   						        			
   						        			//재고마감마스터 생성 함수
   						        			try {									        				
   												searchphead_safe();
   												
   										} catch (NoSuchMethodError e) {	 
   											try {
   												searchphead_safe(); 
   		
   											} catch (Exception ex) {
   												Log.d("Test", "searchphead 호출 오류", ex);
   												Toast.makeText(getApplicationContext(),
   														"searchphead 호출 오류: " + ex.getMessage(), Toast.LENGTH_LONG).show();
   											}	
   										}									        							        
	   							} else {
		   							  	
		        							   Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_SHORT).show();									        				
	   							}
	   											       		         				 					 									        		
   								} catch(Exception e) {
   						       Log.d("Test", "UI 처리 중 예외", e);
   								Toast.makeText(getApplicationContext(),
   										"UI 처리 오류: " + e.getMessage(), Toast.LENGTH_LONG).show();
   								}		//try
   	        					}				       					 

   	        		}); //runOnThread
   	          			}

              conn.disconnect();
           }}
           catch(Exception ex)
           {  
  	  		 ex.printStackTrace();
  	  		runOnUiThread(() -> Toast.makeText(JegoSearch.this, "에러발생", Toast.LENGTH_SHORT).show());	  		
           }
      }
      
      /**
  	 * 재고마감마스터 생성
  	 */
  		public void searchphead_safe() {
  		// Called on the UI thread right after a slip is created. It fetches the slip's totals on a
  		// new thread, writes them to the quantity and amount fields, and empties the detail list.
  		// Views are checked first because the worker and UI callback read them.
  		final Activity act = this;

  		if (date1 == null || edtmeip_div == null || edtmeip_sno == null || edtqnty == null || edtcost == null) {
  			Log.e("searchphead", "뷰가 초기화되지 않았습니다.");
  			Toast.makeText(act, "뷰 초기화 오류", Toast.LENGTH_SHORT).show();
  			return;
  		}

  		new Thread(new Runnable() {
  			@Override public void run() {
  				HttpURLConnection conn = null;
  				BufferedReader br = null;
  				try {
  			// 파라미터 (null-safe)
  					String adb = (sDB != null) ? sDB : "";
  					String acode = (sCODE != null) ? sCODE : "";
  					// Builds the slip key: the 10-character date minus its two dots gives 8
  					// digits, followed by the division and slip number. With a 2-character
  					// division and a 4-character number, the key has 14 characters. The same key
  					// is built in the edit, delete, insert and search methods.
  					String aname = date1.getText().toString().replace(".","")+edtmeip_div.getText().toString()+edtmeip_sno.getText().toString();
  					

  			// 한글/공백 안전 인코딩 (UTF-8)
  					String base = "http://www.stockserver.example/m/m_meipjangphead.php";
  					String encAcode  = URLEncoder.encode(acode, "UTF-8");
  					String encAdb  = URLEncoder.encode(adb, "UTF-8");
  					String encAname = URLEncoder.encode(aname, "UTF-8");
  					String urlStr = base + "?acode=" + encAcode + "&adb=" + encAdb + "&aname=" + encAname;

  					Log.d("searchphead", "Request URL: " + urlStr);

  					URL url = new URL(urlStr);
  					conn = (HttpURLConnection) url.openConnection();
  					conn.setConnectTimeout(10000);
  					conn.setReadTimeout(15000);
  					conn.setUseCaches(false);
  					conn.setRequestMethod("GET");

  					int code = conn.getResponseCode();
  					if (code != HttpURLConnection.HTTP_OK) {
  						final String err = "HTTP error code: " + code;
  						Log.e("searchphead", err);
  						runOnUiThread(() -> Toast.makeText(act, err, Toast.LENGTH_SHORT).show());
  						return;
  					}

  					InputStream is = conn.getInputStream();
  					InputStreamReader isr = new InputStreamReader(is, "EUC-KR");
  					br = new BufferedReader(isr);

  					StringBuilder sb = new StringBuilder();
  					String line;
  					while ((line = br.readLine()) != null) {
  						sb.append(line).append('\n');
  					}

  					final String sTemp = sb.toString().trim();
  					Log.d("searchphead", "Response: " + sTemp);

  					runOnUiThread(() -> {
  						try {
  							// The reply is read as fixed-width text. Code points 50-60 hold the
  							// quantity and 60-70 the amount, each trimmed before display. The
  							// indexes are clamped to the reply length, so a 55-code-point reply
  							// gives quantity from 50-55 and an empty amount instead of throwing.
  							int idx1 = 50;
  							int idx2 = 60;
  							int idx3 = 70;

  					// 코드포인트 기준으로 안전하게 자르기
  							int total = sTemp.codePointCount(0, sTemp.length());
  							idx1 = Math.min(idx1, total);
  							idx2 = Math.min(idx2, total);
  							idx3 = Math.min(idx3, total);

  							sTemp.substring(0, sTemp.offsetByCodePoints(0, idx1));
  							String sQnty = (idx2 > idx1)
  									? sTemp.substring(sTemp.offsetByCodePoints(0, idx1),
  											sTemp.offsetByCodePoints(0, idx2))
  									: "";
  							String sCost = (idx3 > idx2)
  									? sTemp.substring(sTemp.offsetByCodePoints(0, idx2),
  											sTemp.offsetByCodePoints(0, idx3))
  									: "";

  							edtqnty.setText(sQnty.trim());
  							edtcost.setText(sCost.trim());

  					 	// 리스트 초기화 (null 안전)
  							if (mJegoInsertdtllist == null) {
  								mJegoInsertdtllist = new ArrayList<>();
  							}	else {
  								// A new slip has no lines yet, so the list is emptied in place and
  								// the adapter, if one exists, redraws it empty.
  								mJegoInsertdtllist.clear();
  							}
  							initSdtlAdapter();

  						} catch (Exception e) {
  							Log.e("searchphead", "UI 반영 중 예외", e);
  							Toast.makeText(act, "데이터 처리 오류: " + e.getMessage(), Toast.LENGTH_LONG).show();
  						}
  					});

  				}	catch (Exception e)	{
  					Log.e("searchphead", "예외 발생", e);
  					runOnUiThread(() ->
  							Toast.makeText(act, "통신 에러: " + e.toString(), Toast.LENGTH_LONG).show());
  				}	finally	{
  					try { if (br != null) br.close(); } catch (IOException ignore) {}
  					if (conn != null) conn.disconnect();
  				}
  			}
  		}).start();
  	}
  		

       	/**
       	 * The first call creates the adapter on the current list object and installs the
       	 * long-click menu. Later calls only notify the adapter. After the first call,
       	 * mJegoInsertdtllist must be changed in place for the list view to follow.
       	 */
       	private void initSdtlAdapter() {
       	    Log.d("Test", "initSdtlAdapter() called");
       	    
       	    if (mJegoInsertdtllist == null) {
       	        Log.e("Test", "mPdtllist is NULL !!!");
       	        return;
       	    }

       	    Log.d("Test", "mPdtllist size = " + mJegoInsertdtllist.size());

       	    if (listView == null) {
       	        Log.e("Test", "listView is NULL !!! (findViewById 문제)");
       	        return;
       	    }

       	    if (mJegoInsertdtlAdapter == null) {
       	        Log.d("Test", "mPdtlAdapter == null → 새로 생성");

       	        mJegoInsertdtlAdapter = new JegoInsertdtlAdapter(
       	                JegoSearch.this,
       	                R.layout.jegosearchdtllist,
       	                mJegoInsertdtllist
       	        );

       	        listView.setAdapter(mJegoInsertdtlAdapter);
       	        initPdtlLongClick();
       	        
       	        Log.d("Test", "Adapter set 성공");

       	    } else {
       	        Log.d("Test", "mPdtlAdapter 이미 존재 → notifyDataSetChanged()");
       	        mJegoInsertdtlAdapter.notifyDataSetChanged();
       	    }

       	    // 리스트가 비어있지 않으면 아래로 스크롤
       	    if (!mJegoInsertdtllist.isEmpty()) {
       	        Log.d("Test", "리스트가 비어있지 않음 → 스크롤 맨 아래로 이동 준비");

       	        // Posting defers the selection until the list view has laid out the new rows.
       	        // Selecting size - 1 then scrolls to the last line; for 12 rows that is position
       	        // 11.
       	        listView.post(new Runnable() {
       	            @Override
       	            public void run() {
       	                int pos = mJegoInsertdtllist.size() - 1;
       	                Log.d("Test", "scrollTo position = " + pos);
       	                listView.setSelection(pos);
       	            }
       	        });

       	    } else {
       	        Log.d("Test", "mPdtllist is EMPTY → 스크롤 생략");
       	    }

       	    Log.d("Test", "initSdtlAdapter() END");
       	}
       	
       	// 롱클릭 리스너 등록
     	private void initPdtlLongClick() {
     	    // The menu acts on the long-pressed row's index into mJegoInsertdtllist. Choice 0
     	    // changes the quantity and choice 1 deletes the line.
     	    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
     	        @Override
     	        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
     	            final CharSequence[] items = {"수량변경", "삭제"};

     	            AlertDialog.Builder builder = new AlertDialog.Builder(JegoSearch.this);
     	            builder.setTitle("메뉴 선택");
     	            builder.setItems(items, new DialogInterface.OnClickListener() {
     	                @Override
     	                public void onClick(DialogInterface dialog, int which) {
     	                    if (which == 0) {
     	                        showQtyChangeDialog(position);
     	                    } else if (which == 1) {
     	                        showDeleteConfirmDialog(position);
     	                    }
     	                }
     	            });
     	            builder.show();
     	            return true; // 롱클릭 처리 완료
     	        }
     	    });
     	}

     	private void showQtyChangeDialog(final int position) {
     	    // The row object is captured now, so the positive button later edits this same object
     	    // even if the user waits before confirming.
     	    final JegoInsertdtlDTO item = mJegoInsertdtllist.get(position);

     	    // 현재 수량/단가 파싱 (콤마 제거)
     	    int curQty = 0;
     	    int curpuCost = 0;
     	    try {
     	        // Quantity is s3 with commas removed. The unit cost is s4 without commas times s5,
     	        // divided by 100 with integer division: s4 "12,000" and s5 "80" give 9600. Any
     	        // parse failure leaves both values at 0.
     	        curQty = Integer.parseInt(item.getS3().replace(",", ""));
     	        curpuCost = Integer.parseInt(item.getS4().replace(",", "")) * Integer.parseInt(item.getS5().trim()) / 100;
     	    } catch (Exception ignore) {
     	        curQty = 0;
     	    }

     	    final int finalCurpuCost = curpuCost;

     	    // EditText 생성
     	    final EditText input = new EditText(this);
     	    input.setInputType(InputType.TYPE_CLASS_NUMBER);
     	    input.setText(String.valueOf(curQty));
     	    input.setSelectAllOnFocus(true);
     	    input.requestFocus();

     	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	    builder.setTitle("수량변경");
     	    builder.setView(input);
     	    builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
     	        @Override
     	        public void onClick(DialogInterface dialog, int which) {
     	            String txt = input.getText().toString().trim();
     	            if (txt.length() == 0) return;

     	            try {
     	                int newQty = Integer.parseInt(txt);
     	                // Blank input does nothing. Negative values are clamped to 0 before use.
     	                if (newQty < 0) newQty = 0;

     	                item.s3 = String.valueOf(newQty);
     	                
     	                // The new line amount is unit cost times quantity with grouping, so 9600 ×
     	                // 3 gives "28,800". The row changes locally at once; Meip_OneEdit sends
     	                // the quantity and redraws the list and totals when the server answers
     	                // with parsable XML.
     	                String cc = String.format("%,d", finalCurpuCost * newQty);
     	            	item.s6 = String.valueOf(cc);
     	                Meip_OneEdit(item.getS0(), position, newQty);

     	            } catch (NumberFormatException e) {
     	                Toast.makeText(JegoSearch.this, "숫자를 입력하세요", Toast.LENGTH_SHORT).show();
     	            }
     	        }
     	    });
     	    builder.setNegativeButton("취소", null);

     	    builder.show();

     	    // 잠시 후 키보드 올리기
     	    new Handler(Looper.getMainLooper()).postDelayed(() -> {
     	        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
     	        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
     	    }, 200);
     	}

    
     	private void showDeleteConfirmDialog(final int position) {
     	    AlertDialog.Builder builder = new AlertDialog.Builder(JegoSearch.this);
     	    builder.setTitle("삭제");
     	    builder.setMessage("삭제하시겠습니까?");
     	    builder.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
     	        @Override
     	        public void onClick(DialogInterface dialog, int which) {
     	            // The row is looked up by position only when the user confirms. Its s0 value
     	            // is the line number the server is told to delete.
     	            JegoInsertdtlDTO item = mJegoInsertdtllist.get(position);
     	            Meip_OneDelete(item.getS0(), position);
     	        }
     	    });

     	    builder.setNegativeButton("취소", null);
     	    builder.show();
     	}

     	/**
     	 * Deletes one line on the server, then reads new slip totals from the first s9 and s10
     	 * elements of the XML reply. Success means the reply was HTTP 200 and parsed. Only then is
     	 * the row removed locally and the totals replaced. Any failure shows one toast.
     	 */
     	public void Meip_OneDelete(final String ssno, final int position) {
     	    new Thread(() -> {

     	        HttpURLConnection conn = null;
     	        BufferedReader br = null;

     	        String qty = "";
     	        String cost = "";
     	        boolean ok = false;

     	        try {
     	            Log.d("Test", "Meip_OneDelete start");

     	            String adb    = sDB;
     	            String acode  = sCODE;

     	            // The slip key is the same date-division-number string used by the other slip
     	            // calls. The URL parameters here are not URL-encoded.
     	            String sifileName = date1.getText().toString().replace(".", "")+edtmeip_div.getText().toString()+edtmeip_sno.getText().toString();

     	            StringBuilder sb = new StringBuilder(200000);
     	            URL url = new URL(
     	                    "http://www.stockserver.example/m/jegosearchdelete.php" +
     	                            "?acode="   + acode +
     	                            "&adb="     + adb +
     	                            "&aname="   + sifileName +
     	                            "&ppqno="   + ssno
     	            );

     	            conn = (HttpURLConnection) url.openConnection();

     	            if (conn != null) {
     	                Log.d("Test", url.toString());
     	                conn.setConnectTimeout(10000);
     	                conn.setUseCaches(false);

     	                int code = conn.getResponseCode();
     	                Log.d("Test", "HTTP code = " + code);

     	                if (code == HttpURLConnection.HTTP_OK) {
     	                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
     	                    br = new BufferedReader(isr);

     	                    String line;
     	                    while ((line = br.readLine()) != null) {
     	                        sb.append(line).append("\r\n");
     	                    }

     	                    String xml = sb.toString();
     	                    // A bare '&' would make the XML parser reject the reply. Every
     	                    // ampersand is swapped for a full-width one, so text containing it
     	                    // still parses and shows that character.
     	                    xml = xml.replace("&", "＆");
     	                    Log.d("Test", "xml = " + xml);

     	                    // ---- 서버 응답 XML에서 수량/금액 뽑기 ----
     	                    try {
     	                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
     	                        DocumentBuilder builder = factory.newDocumentBuilder();
     	                        InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
     	                        Document doc = builder.parse(is);
     	                        Element root = doc.getDocumentElement();

     	                        NodeList s9List  = root.getElementsByTagName("s9");
     	                        if (s9List != null && s9List.getLength() > 0) qty = s9List.item(0).getTextContent().trim();

     	                        NodeList s10List = root.getElementsByTagName("s10");
     	                        if (s10List != null && s10List.getLength() > 0) cost = s10List.item(0).getTextContent().trim();

     	                        Log.d("Test", "Parsed qty = " + qty);
     	                        Log.d("Test", "Parsed cost = " + cost);

     	                        ok = true;
     	                    } catch (Exception e) {
     	                        Log.e("Test", "XML Parse ERROR : " + e.toString());
     	                    }
     	                }
     	            }

     	        } catch (Exception ex) {
     	            Log.e("Test", "예외 발생", ex);
     	        } finally {
     	            try { if (br != null) br.close(); } catch (Exception ignore) {}
     	            if (conn != null) conn.disconnect();
     	        }

     	        final String fQty = qty;
     	        final String fCost = cost;
     	        final boolean fOk = ok;

     	        runOnUiThread(() -> {
     	            if (!fOk) {
     	                Toast.makeText(this, "삭제 실패(네트워크/서버 에러)", Toast.LENGTH_LONG).show();
     	                return;
     	            }

     	            // 리스트에서 삭제 + 어댑터 갱신
     	            if (position >= 0 && position < mJegoInsertdtllist.size()) {
     	                mJegoInsertdtllist.remove(position);
     	                mJegoInsertdtlAdapter.notifyDataSetChanged();
     	            }

     	            // 하단 요약값 즉시 반영
     	            if (edtqnty != null) edtqnty.setText(fQty);
     	            else Log.e("Test", "edtqnty is NULL!");

     	            if (edtcost != null) edtcost.setText(fCost);
     	            else Log.e("Test", "edtcost is NULL!");

     	            Toast.makeText(this, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
     	        });

     	    }).start();
     	}
     	
     	/**
     	 * Sends the new quantity for one line and reads the first s9 and s10 elements of the XML
     	 * reply as slip totals. The row itself was already changed by showQtyChangeDialog, so on
     	 * success this only redraws the list and replaces the totals.
     	 */
     	public void Meip_OneEdit(final String ssno, final int position, final int qnty) {
     	    new Thread(() -> {

     	        HttpURLConnection conn = null;
     	        BufferedReader br = null;

     	        String qty = "";
     	        String cost = "";
     	        boolean ok = false;

     	        try {
     	            Log.d("Test", "Meip_OneEdit start");

     	            String adb    = sDB;
     	            String acode  = sCODE;
     	            String sifileName = date1.getText().toString().replace(".", "")+edtmeip_div.getText().toString()+edtmeip_sno.getText().toString();

     	            StringBuilder sb = new StringBuilder(200000);
     	            URL url = new URL(
     	                    "http://www.stockserver.example/m/jegosearchedit.php" +
     	                            "?acode="   + acode +
     	                            "&adb="     + adb +
     	                            "&aname="   + sifileName +
     	                            "&aqnty="   + qnty +
     	                            "&ppqno="   + ssno
     	            );

     	            conn = (HttpURLConnection) url.openConnection();

     	            if (conn != null) {
     	                Log.d("Test", url.toString());
     	                conn.setConnectTimeout(10000);
     	                conn.setUseCaches(false);

     	                int code = conn.getResponseCode();
     	                Log.d("Test", "HTTP code = " + code);

     	                if (code == HttpURLConnection.HTTP_OK) {
     	                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
     	                    br = new BufferedReader(isr);

     	                    String line;
     	                    while ((line = br.readLine()) != null) {
     	                        sb.append(line).append("\r\n");
     	                    }

     	                    String xml = sb.toString();
     	                    // As in Meip_OneDelete, ampersands become full-width so the reply
     	                    // stays parsable XML.
     	                    xml = xml.replace("&", "＆");
     	                    Log.d("Test", "xml = " + xml);

     	                    // ---- 서버 응답 XML에서 수량/금액 뽑기 ----
     	                    try {
     	                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
     	                        DocumentBuilder builder = factory.newDocumentBuilder();
     	                        InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
     	                        Document doc = builder.parse(is);
     	                        Element root = doc.getDocumentElement();

     	                        NodeList s9List  = root.getElementsByTagName("s9");
     	                        if (s9List != null && s9List.getLength() > 0) qty = s9List.item(0).getTextContent().trim();

     	                        NodeList s10List = root.getElementsByTagName("s10");
     	                        if (s10List != null && s10List.getLength() > 0) cost = s10List.item(0).getTextContent().trim();

     	                        Log.d("Test", "Parsed qty = " + qty);
     	                        Log.d("Test", "Parsed cost = " + cost);

     	                        ok = true;
     	                    } catch (Exception e) {
     	                        Log.e("Test", "XML Parse ERROR : " + e.toString());
     	                    }
     	                }
     	            }

     	        } catch (Exception ex) {
     	            Log.e("Test", "예외 발생", ex);
     	        } finally {
     	            try { if (br != null) br.close(); } catch (Exception ignore) {}
     	            if (conn != null) conn.disconnect();
     	        }

     	        final String fQty = qty;
     	        final String fCost = cost;
     	        final boolean fOk = ok;

     	        runOnUiThread(() -> {
     	            if (!fOk) {
     	                Toast.makeText(this, "수량변경 실패(네트워크/서버 에러)", Toast.LENGTH_LONG).show();
     	                return;
     	            }

     	            // 어댑터 갱신
     	            mJegoInsertdtlAdapter.notifyDataSetChanged();

     	            // 하단 요약값 즉시 반영
     	            if (edtqnty != null) edtqnty.setText(fQty);
     	            else Log.e("Test", "edtqnty is NULL!");

     	            if (edtcost != null) edtcost.setText(fCost);
     	            else Log.e("Test", "edtcost is NULL!");

     	            Toast.makeText(this, "수량이 변경 되었습니다.", Toast.LENGTH_SHORT).show();
     	        });

     	    }).start();
     	}
     	
     	/**
     	 * Builds one DseDTO per dcode1 element, pairing the i-th element of each tag name. The
     	 * count comes from dcode1 alone, so every other tag must occur at least as often.
     	 * Otherwise item(i) returns null and the call throws. The mapping is dcode1 to s0, dcode2
     	 * to s1, dcode3 to s2, dname to s3, cname to s4, dsucost to s5, smdqnty to s6 and dpperc
     	 * to s7.
     	 */
     	private void parseMultiDseXml(String xml) throws Exception {
     	    mDselist.clear();

     	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
     	    DocumentBuilder builder = factory.newDocumentBuilder();
     	    InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
     	    Document doc = builder.parse(is);
     	    Element root = doc.getDocumentElement();

     	    NodeList nDcode1  = root.getElementsByTagName("dcode1");
     	    NodeList nDcode2  = root.getElementsByTagName("dcode2");
     	    NodeList nDcode3  = root.getElementsByTagName("dcode3");
     	    NodeList nDname   = root.getElementsByTagName("dname");
     	    NodeList nCname   = root.getElementsByTagName("cname");
     	    NodeList nDsucost = root.getElementsByTagName("dsucost");
     	    NodeList nSmdqnty = root.getElementsByTagName("smdqnty");
     	    NodeList nDpperc  = root.getElementsByTagName("dpperc");

     	    int len = nDcode1.getLength();

     	    for (int i = 0; i < len; i++) {
     	        DseDTO item = new DseDTO();
     	        item.s0 = nDcode1.item(i).getTextContent().trim();
     	        item.s1 = nDcode2.item(i).getTextContent().trim();
     	        item.s2 = nDcode3.item(i).getTextContent().trim();
     	        item.s3 = nDname.item(i).getTextContent().trim();
     	        item.s4 = nCname.item(i).getTextContent().trim();
     	        item.s5 = nDsucost.item(i).getTextContent().trim();
     	        item.s6 = nSmdqnty.item(i).getTextContent().trim();
     	        item.s7 = nDpperc.item(i).getTextContent().trim();

     	        mDselist.add(item);
     	    }

     	    Log.d("Test", "parseMultiDseXml: count=" + mDselist.size());
     	}
       
       /**
        * Runs on the scan worker thread. The first character of the trimmed reply selects the
        * case: "0" means no match, "1" means a single fixed-width match, and anything else is
        * parsed as XML candidates. An empty reply makes substring throw and ends in the generic
        * error toast.
        */
       public void searchDseInsert(String pisbn) {
           String line;
           try
           {   	 

         		String adb = sDB.toString().toString();
         		String acode =sCODE.toString().toString();

            StringBuilder sb  = new StringBuilder();     

            URL url = new URL("http://www.stockserver.example/m/searchbookinsert.php" +
                    "?acode="+ acode + "&adb=" + adb + "&pname=" + pisbn);

            final HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            if(conn!=null)
            {
         	   Log.d("Test", url.toString());
               conn.setConnectTimeout(10000);
               conn.setUseCaches(false);
               if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
               {
                  InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                  BufferedReader br = new BufferedReader(isr);
                  
                  while(true)
                  {
                     line = br.readLine();
                     if(line == null)
                        break;
                     sb.append(line+"\r\n");
                  }
                  br.close();
                  String xml = sb.toString();
                  xml = xml.replace("&", "＆");
                  Log.d("Test", "member : " + xml.toString());
                                    
                  if (xml.trim().substring(0, 1).equals("0")) {
                      // 검색 결과 없음 (UI 스레드에서 처리)
                      runOnUiThread(() -> {
                          Toast.makeText(JegoSearch.this, "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                          edtmeip_isbn.setText("");
                          edtmeip_isbn.requestFocus();
                      });

                  } else if (xml.trim().substring(0, 1).equals("1")) {
                      // 검색 결과 1개 (한 건)
                      Log.d("Test", "도서 검색결과 리턴1건");
                      // After the leading "1", the single match carries three fixed fields:
                      // characters 1-6, 6-10 and 10-12, of 5, 4 and 2 characters. A reply
                      // "1ABCDE1234XY" gives "ABCDE", "1234" and "XY". The line is then inserted
                      // with quantity 1 and the list reloaded on this same thread.
                      sdcode1 = xml.trim().substring(1, 6);
                      sdcode2 = xml.trim().substring(6, 10);
                      sdcode3 = xml.trim().substring(10, 12);
                      
                      jegoinsertInsert(sdcode1, sdcode2, sdcode3, "1", "", "");            	            	
                      jegosearchdtl();
                      
                  } else {
                      // 검색 결과가 여러 건 (XML)
                      Log.d("Test", "도서 검색결과 여러 건(XML)");

                      try {
                          parseMultiDseXml(xml);   // mDselist 채우기

                          // A single parsed candidate or none leads to nothing further in this
                          // branch. From two up, the choice dialog is shown on the UI thread, and
                          // its click handler does the insert and reload.
                          if (mDselist.size() >= 2) {
                        	  
                              runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      showDseSelectDialog();
                                  }
                              });
                              // 실제 선택 + 입력 + 재조회는 위 다이얼로그 OnClickListener 안에서 진행
                          }

                      } catch (Exception ex) {
                          ex.printStackTrace();
                          runOnUiThread(() -> Toast.makeText(JegoSearch.this, "결과 처리 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show());
                      }
                  }
                  
               }

               conn.disconnect();
            }}
            catch(Exception ex)
            {  
   	  		 ex.printStackTrace();
   	  		runOnUiThread(() -> Toast.makeText(JegoSearch.this, "에러발생", Toast.LENGTH_SHORT).show());	  		
            }
       }   
       /**
        * Adds one line to the current slip: item code parts, quantity, rate and cost, plus the
        * location field. Only the location is URL-encoded, in EUC-KR. A reply that does not start
        * with "1" shows an input-failed toast, while a non-200 status shows nothing.
        */
       public void jegoinsertInsert(String scode1, String scode2, String scode3, String sqnty, String spperc, String ssucost) {
         	
           String line;
           try
           {   	 
          		
         		String adb =sDB.toString().toString();

         		String acode =sCODE.toString().toString();

         		String pscode = "";
         		// The location is read from the view on the worker thread, so whatever the field
         		// holds when the insert runs is sent with the line.
         		String pdcloc =	URLEncoder.encode(edtmeip_dcloc.getText().toString().trim(),"EUC-KR");
	        	String sifileName = date1.getText().toString().replace(".", "")+edtmeip_div.getText().toString()+edtmeip_sno.getText().toString();
          		
            StringBuilder sb  = new StringBuilder();        
            URL url = new URL("http://www.stockserver.example/m/sjdtlinsert.php" +
                    "?acode="+ acode + "&adb=" + adb  + "&adate="+ sifileName  +"&pmcode="+ pscode   
                    +"&acode1=" + scode1 + "&acode2=" + scode2 + "&acode3=" + scode3 + "&aqnty=" + sqnty + "&apperc=" + spperc + "&acost=" + ssucost + "&pdcloc=" + pdcloc);
            final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			
            if(conn!=null)
            {
          	   Log.d("Test", url.toString());
               conn.setConnectTimeout(10000);
               conn.setUseCaches(false);
               if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
               {
                  InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                  BufferedReader br = new BufferedReader(isr);
                  
                  while(true)
                  {
                     line = br.readLine();
                     if(line == null)
                        break;
                     sb.append(line+"\r\n");
                  }
                  br.close();
                  
                   /*EUC-KR로 인코딩 된 text를 읽어들임*/
                  String sTemp = sb.toString().trim();
                  Log.d("Test", "serverIP  is "+sTemp );
                  
                  if (!sTemp.startsWith("1")) {
                	  
                	 runOnUiThread(() -> Toast.makeText(JegoSearch.this, "입력 실패", Toast.LENGTH_SHORT).show()); 
                	
                 }
                  
               }

               conn.disconnect();
            }}
            catch(Exception ex)
            {  
           		  ex.printStackTrace();
           		Log.d("Test", Log.getStackTraceString(ex));
       	  	 
       	  		runOnUiThread(() -> Toast.makeText(JegoSearch.this, "에러발생5", Toast.LENGTH_SHORT).show());	  		
            }
       }
       private void initJegoInsertdtlAdapter() {
       	
           mJegoInsertdtlAdapter = new JegoInsertdtlAdapter(this, R.layout.jegosearchdtllist, mJegoInsertdtllist);
           listView.setAdapter(mJegoInsertdtlAdapter);
           }
       @Override
       protected void onResume() {
           // Reloads the slip lines every time the screen becomes visible. This includes the first
           // start after onCreate and the return from the detail screen that a row tap opens.
           super.onResume();  
          
           new Thread(){
               public void run(){
                   try{
                       Log.d("Test", "searchSdtl");
                       jegosearchdtl();
                       Log.d("Test", "searchSdtl" );
                   }catch(Exception e){
                       Log.d("Test", "serverIP  접속실패");
                       e.printStackTrace();
                   }
               }
           }.start();
       }
       
       /**
        * Trims and shortens to fit a dialog row: text longer than 26 characters keeps its first 26
        * plus "...", so the result is at most 29 characters. Null gives "".
        */
       private String cutString30(String str) {
   	    if (str == null) return "";
   	    str = str.trim();
   	    if (str.length() > 26) {
   	        return str.substring(0, 26) + "...";
   	    }
   	    return str;
   	}
       
       /**
        * Plays a 200 ms beep at full notification volume. Exceptions from creating the tone
        * generator are caught and logged, so the dialog still opens.
        */
       private void playBeep() {
       	try {
               // 100% 볼륨, '삐' 한 번
               android.media.ToneGenerator toneGen =
                       new android.media.ToneGenerator(
                               android.media.AudioManager.STREAM_NOTIFICATION,
                               ToneGenerator.MAX_VOLUME);

               toneGen.startTone(
                       android.media.ToneGenerator.TONE_PROP_BEEP,
                       200); // 0.2초 동안 재생

           } catch (Exception e) {
               e.printStackTrace();
           }
       }
       
       /**
        * Beeps first to prompt the user, then shows one row per candidate. Each row has the name
        * shortened by cutString30, then s6, s5 followed by the currency word, and s7. Row indexes
        * equal mDselist indexes, which the click handler relies on.
        */
       private void showDseSelectDialog() {
    	    // 비프음 먼저
    	    playBeep();

    	    if (mDselist == null || mDselist.isEmpty()) {
    	        return;
    	    }

    	    final String[] items = new String[mDselist.size()];
    	    for (int i = 0; i < mDselist.size(); i++) {
    	        DseDTO d = mDselist.get(i);

    	        String dname = cutString30(d.s3);
    	        String maip  = (d.s6 != null) ? d.s6.trim() : "";
    	        String price = (d.s5 != null) ? d.s5.trim() : "";
    	        String dpperc  = (d.s7 != null) ? d.s7.trim() : "";

    	        items[i] = dname + "\n" +
    	                "매입처:" + maip + "  " +
    	                price + "원 " +
    	                "매입율:" + dpperc;
    	    }

    	    new AlertDialog.Builder(this)
    	            .setTitle("동종 도서중 하나를 선택하세요")
    	            .setItems(items, (dialog, which) -> {
    	                // 선택된 DSE 정보
    	                final DseDTO sel = mDselist.get(which);

    	                // 전역 변수에 값 세팅
    	                sdcode1 = sel.s0;
    	                sdcode2 = sel.s1;
    	                sdcode3 = sel.s2;
    	                spperc  = sel.s7;

    	                // 백그라운드 스레드에서 DB Insert + 재조회
    	                new Thread(() -> {
    	                    try {
    	                        jegoinsertInsert(sdcode1, sdcode2, sdcode3, "1", spperc, "");
    	                        jegosearchdtl();   // 내부에서 UI 갱신 처리

    	                        runOnUiThread(() -> {
    	                        });

    	                    } catch (Exception e) {
    	                        e.printStackTrace();
    	                        runOnUiThread(() ->
    	                                Toast.makeText(JegoSearch.this,
    	                                        "서버 통신 중 오류 발생",
    	                                        Toast.LENGTH_SHORT).show()
    	                        );
    	                    }
    	                }).start();
    	            })
    	            .setNegativeButton("취소", null)
    	            .show();
    	}

       /**
        * Fetches the current slip's lines. Callers are worker threads: the button, onResume and
        * the scan paths. The body is stored in the shared xml field, and parsing is posted to the
        * main looper. A non-200 status leaves the list unchanged.
        */
       public void jegosearchdtl() {
        	
           String line;
           try
           {   	 
       		
         		String adb =sDB.toString().toString();

         		String acode =sCODE.toString().toString();

         		String sifileName = date1.getText().toString().replace(".", "")+edtmeip_div.getText().toString()+edtmeip_sno.getText().toString();
         		StringBuilder sb  = new StringBuilder();        
           URL url = new URL("http://www.stockserver.example/m/jegosearchdtl.php" +
                 "?acode="+ acode + "&adb=" + adb + "&aname=" + sifileName);      
           final HttpURLConnection conn = (HttpURLConnection)url.openConnection();

           if(conn!=null)
           {
        	   Log.d("Test", url.toString());
              conn.setConnectTimeout(10000);
              conn.setUseCaches(false);
              if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
              {
                 InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                 BufferedReader br = new BufferedReader(isr);
                 
                 while(true)
                 {
                    line = br.readLine();
                    if(line == null)
                       break;
                    sb.append(line+"\r\n");
                 }
                 br.close();
				
                 Log.d("Test", "shead : " + sb.toString());
                 xml = sb.toString();
                 // Here ampersands are removed entirely, unlike the full-width swap in the other
                 // parsers. The text parseInsertdtl reads is therefore the reply minus every '&'.
                 xml = xml.replace("&", "");
                 

                 // Posting with 0 delay moves the parse onto the main thread, because
                 // parseInsertdtl touches views. Clearing the barcode field afterwards fires the
                 // watchers, but onScanConfirmNoNetwork returns at once on empty text.
                 Handler handler = new Handler(Looper.getMainLooper());
                 handler.postDelayed(new Runnable() {
                     public void run() {
                 parseInsertdtl();
                 edtmeip_isbn.setText("");
                 Log.d("Test", "focus : edtisbn ");
                 edtmeip_isbn.requestFocus();

                     }
                 }, 0);

              }

              conn.disconnect();
           }}
           catch(Exception ex)
           {  
          		  ex.printStackTrace();
          		Log.d("Test", Log.getStackTraceString(ex));
          				
      	  		runOnUiThread(() -> Toast.makeText(JegoSearch.this, "에러발생6", Toast.LENGTH_SHORT).show());
           
           
           }
      }
       /**
        * Builds one row per s0 element from the i-th s0 through s9 elements, then refreshes the
        * adapter and totals. An element without a text child makes getFirstChild return null. The
        * resulting exception ends in the parse-error toast with only the rows before it added.
        */
       public void parseInsertdtl() {
       	
           try
           {   	 
         		Log.d("Test", "parseInsertdtl 시작");
       		
         		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         	    DocumentBuilder documentBuilder;                                    

         		documentBuilder = factory.newDocumentBuilder(); 
         	    InputStream is =new ByteArrayInputStream(xml.getBytes("utf-8"));
         		Document doc = documentBuilder.parse(is);
           Element element = doc.getDocumentElement();
           NodeList items0 = element.getElementsByTagName("s0");
           NodeList items1 = element.getElementsByTagName("s1");
           NodeList items2 = element.getElementsByTagName("s2");
           NodeList items3 = element.getElementsByTagName("s3");
           NodeList items4 = element.getElementsByTagName("s4");
           NodeList items5 = element.getElementsByTagName("s5");
           NodeList items6 = element.getElementsByTagName("s6");
           NodeList items7 = element.getElementsByTagName("s7");     
           NodeList items8 = element.getElementsByTagName("s8"); 
           NodeList items9 = element.getElementsByTagName("s9"); 
 
          String s0_str="", s1_str="", s2_str="", s3_str="", s4_str="", s5_str="", s6_str="", s7_str="", s8_str="", s9_str="";
           // The list is cleared in place, not replaced, so an adapter created earlier by
           // initSdtlAdapter keeps showing this same object.
           mJegoInsertdtllist.clear();
           
           for(int i=0;i<items0.getLength();i++){            
               Node item0 = items0.item(i);
               Node item1 = items1.item(i);
               Node item2 = items2.item(i);
               Node item3 = items3.item(i);
                   Node item4 = items4.item(i);
                   Node item5 = items5.item(i);
                   Node item6 = items6.item(i);
                   Node item7 = items7.item(i);
                   Node item8 = items8.item(i);
                   Node item9 = items9.item(i);
                   
                   Node s0=item0.getFirstChild();
                   Node s1=item1.getFirstChild();
                   Node s2=item2.getFirstChild();
                   Node s3=item3.getFirstChild();
                   Node s4=item4.getFirstChild();
                   Node s5=item5.getFirstChild();
                   Node s6=item6.getFirstChild();
                   Node s7=item7.getFirstChild();
                   Node s8=item8.getFirstChild();
                   Node s9=item9.getFirstChild();
                   
                   s0_str=s0.getNodeValue();
                   s1_str=s1.getNodeValue();
                   s2_str=s2.getNodeValue();
                   s3_str=s3.getNodeValue();
                   s4_str=s4.getNodeValue();
                   s5_str=s5.getNodeValue();
                   s6_str=s6.getNodeValue();
                   s7_str=s7.getNodeValue();
                   s8_str=s8.getNodeValue();
                   s9_str=s9.getNodeValue();
                   
                   JegoInsertdtlDTO dto2 = new JegoInsertdtlDTO(s0_str, s1_str, s2_str, s3_str, s4_str, s5_str, s6_str, s7_str, s8_str, s9_str);
                   
                   
                   mJegoInsertdtllist.add(dto2);
               }

       	  	//어답터와 연결하여 목록화 작업
       	  	Log.d("Test", "initSdtlAdapter 시작" );
       	  	initSdtlAdapter();
       	  	Log.d("Test", "initSdtlAdapter 끝" );
       	  	
       	  	// The totals come from the s7 and s8 values of the last row, because the strings keep
       	  	// the final iteration's values. With no rows they stay "" and both fields are emptied.
       	  	edtqnty.setText(s7_str);
       	  	edtcost.setText(s8_str);
           }
           catch(Exception ex)
           {  
      	  		Toast.makeText(JegoSearch.this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();	  		
           }
        	
           
      }
    /**
     * One candidate from a multi-match barcode search, filled by parseMultiDseXml. s0 to s2 are
     * the code parts and s7 the rate passed to jegoinsertInsert. s3, s5, s6 and s7 are shown in
     * the selection dialog.
     */
    public class DseDTO {
    	public String s0;
    	public String s1;
    	public String s2;
    	public String s3;
    	public String s4;
    	public String s5;
    	public String s6;
    	public String s7;
    }
}
