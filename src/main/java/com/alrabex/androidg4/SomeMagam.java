/*
 * Shows a store's sales summary for a date range: two date fields open a date picker, and a search
 * button fetches the figures over HTTP and writes them into thirteen text views. onCreate reads
 * the database name, store code and store name from the launch extras through intenter, and fills
 * both date fields with today's date. The shared field state records which date field the picker
 * edits. onPrepareDialog loads that field's date into the picker, and onDateSet writes the choice
 * back through updateDisplay. searchSomeMagam runs on a worker thread and stores the response in
 * xml. It then hands parsing to parseSomemagam on the UI thread, which depends on xml already
 * being set.
 */
package com.alrabex.androidg4;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.text.NumberFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SomeMagam extends AppCompatActivity {
	/**
	 * Of these, only sIP, sDB, sCode and sIName are assigned in this class, by intenter from the
	 * launch intent; sDB and sCode become query parameters and sIName goes into the action bar
	 * title.
	 */
	String sIName,sIP,sTel,sUSER,sIdCode,sDB,sCode,sMCode,sJango,smName,smtelno,smfaxno,sCost,sState;
    String sFileName;
    /**
     * Raw response text of the last search; it is written on the worker thread before
     * parseSomemagam is posted, then read on the UI thread.
     */
    String xml;
    /**
     * Selectors passed to updateDisplay and held in state: date_state writes both date fields,
     * date_state1 only date1, date_state2 only date2; date_state3 matches no case in
     * updateDisplay, so it writes nothing.
     */
    final int date_state = 0;
    final int date_state1 = 1;
    final int date_state2 = 2;
    final int date_state3 = 3;
    /**
     * Which date field the open picker belongs to; the focus and click listeners set it just
     * before showDialog, and onPrepareDialog and onDateSet read it.
     */
    int state = 0;
    //==== button =====
    Button btnSearch;
    TextView date1, date2;
    TextView edtready, edtoutcost, edtshuncost, edtssincost, edtsbwoo, edtssangcost, edtsintrcost, edtsouttrcost, edtsdccost, edtsjan, edtsbcost, edttotalcost, edtnowcost;
    //====== Date & Time다스릴 변수들 =================    
    private static final int TIME_DIALOG_ID = 0;
    /**
     * Ids for showDialog; onCreateDialog builds a picker only for TIME_DIALOG_ID and
     * DATE_DIALOG_ID and returns null for the others.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int DIALOG_LIST = 2;
    private static final int DIALOG_LIST_SIGN = 3;
    private static final int DIALOG_TEXT_ENTRY = 4;
    private static final int DIALOG_TEXT_FAX = 5;
    /**
     * Values the pickers start from and report; mMonth is zero-based like Calendar.MONTH, so
     * updateDisplay adds 1 and onPrepareDialog subtracts 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
        
    //===== 버튼 클릭 =======================================
    private View.OnClickListener mCallListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnsomeSearch:
				// The search runs on its own thread because Android does not allow network access
				// on the main thread.
				Thread t3 = new Thread() {
					public void run() {
						try{
							Log.d("Test","searchSomeMagam");
							searchSomeMagam();
							Log.d("Test","searchSomeMagam");
						} catch (Exception e) {
							Log.d("Test","serverIP  접속실패");
							e.printStackTrace();
						}
					}
				};
				t3.start();
				break;
			}
		}
	};

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // state still holds the field whose listener opened the picker, so the chosen date
            // goes only into that field.
            updateDisplay((Integer) state);
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            // Hour and minute are stored, but updateDisplay(date_state1) rebuilds date1 from
            // mYear, mMonth and mDay alone, so they never appear in the text.
            updateDisplay((Integer) date_state1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //======== 액티비티 유지 ================
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);  
        setContentView(R.layout.somemagam);
        
        //==== popup으로 날짜 받아오기 위한 it =======================================================        
        date1 = (EditText) findViewById(R.id.edtsomedate1);
        // Both a focus listener and a click listener open the picker: the first tap on an
        // unfocused field arrives as a focus change, and later taps on the already focused field
        // arrive as clicks.
        date1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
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
        
        date2 = (EditText) findViewById(R.id.edtsomedate2);
        // Same pairing as date1, but state is set to date_state2 so the picked date lands in
        // date2.
        date2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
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

        //===== 현재 날짜와 시간을 가져오는 부분 ============        
        final Calendar c = Calendar.getInstance();
        // Today's date seeds both fields; for example, mMonth 2 and mDay 7 produce text of the
        // form YYYY.03.07.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        //===== 현재 달과 시작날짜을 보여줌 =================        
        updateDisplay((Integer) date_state);
        
        //==== 변수 받기 ==========
        edtready = (TextView) findViewById(R.id.some_edit_ready);
        edtoutcost = (TextView) findViewById(R.id.some_edit_outcost);
        edtshuncost = (TextView) findViewById(R.id.some_edit_shuncost);
        edtssincost = (TextView) findViewById(R.id.some_edit_ssincost);
        edtsbwoo = (TextView) findViewById(R.id.some_edit_sbwoo);
        edtssangcost = (TextView) findViewById(R.id.some_edit_ssangcost);
        edtsintrcost = (TextView) findViewById(R.id.some_edit_sintrcost);
        edtsouttrcost = (TextView) findViewById(R.id.some_edit_souttrcost);
        edtsdccost = (TextView) findViewById(R.id.some_edit_sdccost);
        edtsjan = (TextView) findViewById(R.id.some_edit_sjan);
        edtsbcost = (TextView) findViewById(R.id.some_edit_sbcost);
        edttotalcost = (TextView) findViewById(R.id.some_edit_total);
        edtnowcost = (TextView) findViewById(R.id.some_edit_now);
        
        Log.d("Test","판매일보1");
        // intenter has to run before the title line, since sIName stays null until it does; each
        // extra it reads is dereferenced, so a launch without them throws here.
        intenter();
        Log.d("Test","판매일보3");
        getSupportActionBar().setTitle(sIName.toString()+" - 판매일보");  
        btnSearch = (Button) findViewById(R.id.btnsomeSearch);      
        btnSearch.setOnClickListener(mCallListener);
        Log.d("Test","판매일보4");
    }
        
    //========= Date & Time 관련 =============================================================
    @Override
    protected Dialog onCreateDialog(int id) {
        // The managed-dialog API calls this once per id and reuses the dialog, so the start values
        // given here only apply the first time; onPrepareDialog refreshes the picker before every
        // display.
        switch (id) {
        case TIME_DIALOG_ID:
            return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }
    
    /**
     * Formats a numeric string with grouping separators: text containing a dot is parsed as a
     * double and given two decimals ("1234.5" becomes "1,234.50"), other text is parsed as a long
     * ("1234567" becomes "1,234,567"). With ignoreZero, a zero value yields an empty string. Empty
     * input returns empty, and unparsable text such as "12a" is logged and returned unchanged. The
     * argument must not be null, because length() is called before the try block.
     */
    public static String makeStringWithComma(String string, boolean ignoreZero)
	{
		// 받은 값이 실수형인지 정수형인지 판별후 콤마를 찍어 리턴하기
		if(string.length() == 0) return "";
		
		try
		{
			NumberFormat formatter = null;
			
			if(string.indexOf(".") >= 0)
			{
				double value = Double.parseDouble(string);
				
				if(ignoreZero && value == 0) return "";
					
				formatter = new DecimalFormat("###,##0.00");
				return formatter.format(value);
			}
			else
			{
				long value = Long.parseLong(string);

				if(ignoreZero && value == 0) return "";

				formatter = new DecimalFormat("###,###");
				return formatter.format(value);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return string;
		}
	}
    
	//===== Date Time 정보들을 업데이트 해준다. ====================================    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case TIME_DIALOG_ID:
            ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
            break;
        case DATE_DIALOG_ID:
        	// The field text is read back in the yyyy.MM.dd layout that updateDisplay writes:
        	// characters 0-3 are the year, 5-6 the month and 8-9 the day. One is subtracted from
        	// the month because the picker counts months from 0. Text shorter than ten characters,
        	// or not numeric at those positions, makes substring or parseInt throw.
        	switch (state) {
			case date_state1:
				String sDate1 = date1.getText().toString();
				mYear = Integer.parseInt(sDate1.substring(0, 4));
	        	mMonth = Integer.parseInt(sDate1.substring(5, 7)) - 1;
	        	mDay = Integer.parseInt(sDate1.substring(8, 10));
				break;
			case date_state2:
				String sDate2 = date2.getText().toString();
				mYear = Integer.parseInt(sDate2.substring(0, 4));
	        	mMonth = Integer.parseInt(sDate2.substring(5, 7)) - 1;
	        	mDay = Integer.parseInt(sDate2.substring(8, 10));
				break;
			// For any other state the picker keeps the last mYear, mMonth and mDay.
			default:
				break;
			}
	        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
            break;
        }
    }
    
	//===== Date 정보들을 TextView에 업데이트 해준다. ====================================    
    // 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
    private void updateDisplay(Integer Action) {
    	// Writes mYear, mMonth + 1 and mDay as yyyy.MM.dd into the field or fields chosen by
    	// Action; the switch unboxes Action, so a null argument throws.
    	switch (Action) {    	
    	
		case date_state:
	        date1.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".").append(pad(mDay)));
	        date2.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".").append(pad(mDay)));
			break;
			
		case date_state1:
			date1.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".").append(pad(mDay)));
			break;
			
		case date_state2:
			date2.setText(new StringBuilder().append(mYear).append(".").append(pad(mMonth + 1)).append(".").append(pad(mDay)));
			break;
			
		default:
			break;
		}       
    }
    
  //===== 한자리수의 경우에 0을 붙여준다. ==========================================    
    private static String pad(int c) {
        // Pads one-digit values to two characters so the date text keeps fixed positions: pad(3)
        // gives "03", pad(12) gives "12".
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }
    
    /**
     * Copies four launch extras into fields; each value is dereferenced with toString(), so a
     * missing extra, or a launch with no extras, throws NullPointerException.
     */
    public void intenter(){
    	Intent intent = getIntent();
		sIP = intent.getExtras().getString("EDT_IP").toString(); // ip주소
		sDB = intent.getExtras().getString("EDT_DB").toString(); // 디비 이름
		sCode = intent.getExtras().getString("EDT_CODE").toString(); // 사업장 코드
		sIName = intent.getExtras().getString("EDT_INAME").toString(); // 사업장이름
    }
    
    /**
     * Sends the store code, database name and both date texts as URL-encoded query parameters in a
     * GET request. The body is read line by line as EUC-KR and kept in xml. A body whose first
     * non-blank character is "0" means no results and shows a toast; anything else is parsed on
     * the UI thread. This method blocks on the network, so it must run off the main thread.
     */
    public void searchSomeMagam(){
    	try{
    		Log.d("Test","시작");
	    	String db = sDB.toString();
	        String acode = sCode.toString();
	        String pname = date1.getText().toString();
	        String pname2 = date2.getText().toString();

	        StringBuilder html = new StringBuilder();
	        URL myurl = new URL("http://www.shop-server.example/m/searchsomemagam.php?acode="+URLEncoder.encode(acode, "UTF-8")+"&adb="+URLEncoder.encode(db, "UTF-8")+"&pname="+URLEncoder.encode(pname, "UTF-8")+"&pname2="+URLEncoder.encode(pname2, "UTF-8"));

	        HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
	        if (conn == null)
	            return;

	        Log.d("Test",myurl.toString());
	        // A connection attempt that takes longer than 10 seconds throws, which the outer catch
	        // turns into the error toast.
	        conn.setConnectTimeout(10000);
	        conn.setUseCaches(false);

	        // Any status other than 200 skips reading, so the screen stays unchanged and no
	        // message appears.
	        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
	        {
	            InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
	            BufferedReader br = new BufferedReader(isr);

	            while (true)
	            {
	                String line = br.readLine();
	                if (line == null)
	                    break;
	                // Each line is re-terminated with CRLF, so the stored text keeps its line
	                // breaks for the log and the parser.
	                html.append(line + "\r\n");
	            }
	            br.close();

	            xml = html.toString();
	            Log.d("Test","member : "+ xml.toString()); 
					           
			// An empty body makes substring throw, and the outer catch turns that into the error
			// toast.
			if(xml.trim().substring(0,1).equals("0")){
				// Toasts must be shown from the main thread; a Handler bound to the main looper
				// posts it there.
				Handler mHandler = new Handler(Looper.getMainLooper());

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
					}
				}, 0);
			}else{
				// 화면 갱신은 UI 스레드에서 해야 한다
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						parseSomemagam();
					}
				});
	        }
    	}
	        conn.disconnect(); 
			
			
    	}catch(Exception e) {
			e.printStackTrace();
			// This runs on the worker thread, so the toast is posted to the UI thread.
			runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
		}
    }
    
    /**
     * Parses xml and copies the text of thirteen tags into the matching views; it touches views,
     * so it must run on the UI thread after xml has been set.
     */
    public void parseSomemagam(){
    	try{
    		Log.d("Test","parseSomemagam시작");
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		factory.setExpandEntityReferences(false);
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			// The response is held as a Java string, so it is turned back into bytes, as UTF-8,
			// for the parser.
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			Document doc = documentBuilder.parse(is);		
			Element element = doc.getDocumentElement();
			
			NodeList ss0 = element.getElementsByTagName("incost");
			NodeList ss1 = element.getElementsByTagName("outcost");
			NodeList ss2 = element.getElementsByTagName("shuncost");
			NodeList ss3 = element.getElementsByTagName("ssincost");
			NodeList ss4 = element.getElementsByTagName("sbwoo");
			NodeList ss5 = element.getElementsByTagName("ssangcost");
			NodeList ss6 = element.getElementsByTagName("sintrcost");
			NodeList ss7 = element.getElementsByTagName("souttrcost");
			NodeList ss8 = element.getElementsByTagName("sdccost");
			NodeList ss9 = element.getElementsByTagName("sjan");
			NodeList ss10 = element.getElementsByTagName("sbcost");
			NodeList ss11 = element.getElementsByTagName("totalcost");
			NodeList ss12 = element.getElementsByTagName("nowcost");
			
			
			// The count of incost elements sets the number of records. Every other tag must occur
			// at least that often; otherwise item(i) returns null, getTextContent throws, and the
			// parse-error toast appears.
			int n = ss0.getLength(); 
			
			Log.d("Test", "parseshead clear"+n);
			// Each record overwrites the same thirteen views, so with several records only the
			// last one stays on screen; with no records the views keep their earlier text.
			for (int i=0;i <n; i++)
			{		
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
				Node items12 = ss12.item(i); 
				
				
				String s0Value,s1Value,s2Value,s3Value,s4Value,s5Value,s6Value,s7Value,s8Value,s9Value,s10Value,s11Value,s12Value;
				
				// Only the incost and outcost values fall back to "0" when blank after trimming;
				// the other eleven are shown exactly as received, without trimming or grouping
				// separators.
				if(items0.getTextContent().toString().trim().length()>0)
				{ s0Value = items0.getTextContent();
				} else { s0Value="0";
				}
				
				if(items1.getTextContent().toString().trim().length()>0)
				{ s1Value = items1.getTextContent();
				} else { s1Value="0";
				}
				
			    s2Value = items2.getTextContent();
				s3Value = items3.getTextContent();
				s4Value = items4.getTextContent();
				s5Value = items5.getTextContent();
				s6Value = items6.getTextContent();
			    s7Value = items7.getTextContent();
				s8Value = items8.getTextContent();
				s9Value = items9.getTextContent();
				s10Value = items10.getTextContent();
				s11Value = items11.getTextContent();
				s12Value = items12.getTextContent();
				
				edtready.setText(s0Value.toString());
				edtoutcost.setText(s1Value.toString());
				edtshuncost.setText(s2Value.toString());
				edtssincost.setText(s3Value.toString());
				edtsbwoo.setText(s4Value.toString());
				edtssangcost.setText(s5Value.toString());
				edtsintrcost.setText(s6Value.toString());
				edtsouttrcost.setText(s7Value.toString());
				edtsdccost.setText(s8Value.toString());
				edtsjan.setText(s9Value.toString());
				edtsbcost.setText(s10Value.toString());
				edttotalcost.setText(s11Value.toString());
				edtnowcost.setText(s12Value.toString());
			}
    	}catch(Exception e) {
			// Any parse or lookup failure ends here; if it happens mid-loop, the views already set
			// keep their new text.
			Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();
		}
    }
}
