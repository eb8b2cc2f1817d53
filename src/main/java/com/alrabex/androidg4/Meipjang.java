/*
 * Lets the user find a supplier by typed text, pick one from a list the server returns, then load
 * that supplier's ledger rows for a date range and act on them. Network calls (searchMeip,
 * searchPhead, insertipgum, insertfax) run on plain threads and pass results back through the
 * shared xml field and main-looper Handlers. parse turns a search reply into list and mCpanlist,
 * and parsephead turns a ledger reply into mPheadlist. The first five characters of edtMeip act as
 * the supplier code for every later request, so a supplier must be picked before the search button
 * or any menu item does its work. Dialogs are managed through showDialog: onCreateDialog builds
 * them, onPrepareDialog refreshes them, and the state field tells the shared date picker which
 * text field to fill.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

public class Meipjang extends AppCompatActivity {

	/**
	 * IDs passed to showDialog; onCreateDialog and onPrepareDialog switch on them to build and
	 * refresh each dialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 0;
	private static final int DIALOG_LIST = 2;
	private static final int DIALOG_LIST_SIGN = 3;
	private static final int DIALOG_TEXT_ENTRY = 4;
	private static final int DIALOG_TEXT_FAX = 5;
	/**
	 * Holds the search text and, after a pick from DIALOG_LIST, the label "code) name ", whose
	 * first five characters every later request reads as the supplier code.
	 */
	EditText edtMeip;
	Button btnSearch;
	ArrayAdapter<String> adapter;
	ListView listView;

	/**
	 * Session values copied from the launching intent by intenter; they feed request URLs and the
	 * extras sent to Sign2, MeipjangDtl, CpanDetail and Meipjangtotal.
	 */
	String sIDcode,sTel,sUSER,sIP,sDB,sCODE,sINAME,smName,sIPGUM,smtelno,smfaxno;

	Spinner spinner_jangbu;
	/**
	 * Scratch date shared by the date picker, updateDisplay and onPrepareDialog; the month is
	 * 0-based, as in Calendar.
	 */
	private int mYear, mMonth, mDay,mHour, mMinute;
	EditText date1,date2,dialog_date,dialog_bigo,dialog_cost,dialog_telno,dialog_faxno;
	/**
	 * Per-record values written by parse just before each CpanDTO is built.
	 */
	String codeValue,mnameValue,mjkuValue,mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue;
	/**
	 * Targets for updateDisplay: 0 fills both range fields at start-up, 1 and 2 fill date1 and
	 * date2, and 3 fills the payment dialog's date field.
	 */
	final int date_state = 0;
	final int date_state1 = 1;
	final int date_state2 = 2;
	final int date_state3 = 3;
	/**
	 * Chooses which field the next date picker result is written to; the focus and click listeners
	 * set it before calling showDialog(DATE_DIALOG_ID).
	 */
	int state = 0;

	/**
	 * Response body handed from a network thread to parse or parsephead, with every ampersand
	 * removed.
	 */
	String xml;

	/**
	 * list holds the labels shown in DIALOG_LIST and mCpanlist holds the matching records at the
	 * same index, so one picked index reads both.
	 */
	ArrayList<String> list = new ArrayList<String>();
	private ArrayList<PheadDTO> mPheadlist = new ArrayList<PheadDTO>();
	private ArrayList<CpanDTO> mCpanlist = new ArrayList<CpanDTO>();
	private PheadAdapter mPheadAdapter;

	Sign2 s2 = new Sign2(); // 서명 클래스 객체 생성
	/**
	 * Index of the most recent pick from DIALOG_LIST.
	 */
	Integer iMchul_S_Point = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		setContentView(R.layout.meipjang);

		// Input type TYPE_NULL keeps the keyboard away, so the field opens the date picker
		// instead. Both listeners are needed because a tap on a field that already has focus
		// produces no focus change.
		date1 = (EditText) findViewById(R.id.meipjangdate1);
		date1.setInputType(InputType.TYPE_NULL);
		date1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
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

		date2 = (EditText) findViewById(R.id.meipjangdate2);
		date2.setInputType(InputType.TYPE_NULL);
		date2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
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

		// Seeds the scratch date with today, so updateDisplay(date_state) fills the default range:
		// date1 gets the first day of the previous month and date2 gets today.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay((Integer) date_state);

		//장부
		spinner_jangbu = (Spinner) findViewById(R.id.meipjangspinner_jangbu);
		ArrayAdapter<CharSequence> adapter_spin = ArrayAdapter.createFromResource(
				this, R.array.select_dialog_jangbu, android.R.layout.simple_spinner_item);
		adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Changing the ledger type clears the shown rows, so the list never holds rows from
		// another ledger until the user searches again.
		spinner_jangbu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Log.d("Test", "sp_ clear");

				mPheadlist.clear();
				if (mPheadAdapter != null) mPheadAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		spinner_jangbu.setAdapter(adapter_spin);

		edtMeip = (EditText) this.findViewById(R.id.meipjangedtmeip);
		edtMeip.requestFocus();
		// Enter starts a supplier search. It resets the ledger spinner and hides it until a
		// supplier with a non-blank s2 is picked, clears the old rows, and runs searchMeip on a
		// new thread because Android does not allow network I/O on the main thread.
		edtMeip.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d("Test", "매입처 엔터");

					spinner_jangbu.setSelection(0);
					spinner_jangbu.setVisibility(View.GONE);
					mPheadlist.clear();
					if (mPheadAdapter != null) mPheadAdapter.notifyDataSetChanged();

					new Thread() {
						public void run() {

							try {

								Log.d("Test", "searchMchul");
								searchMeip(v);
								Log.d("Test", "searchMchul");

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

		// intenter must run before the title line below, which reads sINAME.
		intenter();

		//툴바
		getSupportActionBar().setTitle(sINAME.toString()+" - 매입장");

		listView = (ListView) findViewById(R.id.meipjanglistView);
		listView.setDivider(null);

		listView.setOnItemClickListener(listener1);
		listView.setOnItemLongClickListener(longListener);
		
		// The list is replaced here before any adapter exists; initPheadAdapter later binds a new
		// adapter to whatever list mPheadlist refers to at that moment.
		mPheadlist = new ArrayList<PheadDTO>();

		btnSearch = (Button) this.findViewById(R.id.meipjangbtnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){

				// The first five characters of the field must parse as an integer. Shorter or
				// non-numeric text makes substring or parseInt throw, and the catch shows the
				// prompt. For example, "00123) name " gives 123, and searchPhead then runs on a
				// new thread.
				if (edtMeip.getText().toString().trim().equals("")) {

					Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요",
							Toast.LENGTH_SHORT).show();
				} else {
					try {

						// 앞 5자리가 매입처 코드
						int i = Integer.parseInt(edtMeip.getText().toString().trim()
								.substring(0, 5));

						if (i >= 0) {

							new Thread() {
								public void run() {

									try {

										Log.d("Test", "searchPhead");
										searchPhead(v);
										Log.d("Test", "searchPhead");

									} catch (Exception e) {
										Log.d("Test", "serverIP  접속실패");
										e.printStackTrace();
									}
								}
							}.start();

						}
					} catch (Exception e) {
						Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	} // End Of OnCreate

	/**
	 * Handles the return from Sign2, which the sign dialog starts with request code 1. If the
	 * first non-blank character of the result is "0", the selected row's s8 becomes "2";
	 * DIALOG_LIST_SIGN reads that as already signed and offers viewing the signature instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK일 때만 처리가 되도록 한다
		if (resultCode == RESULT_OK && null != data) {

			if (requestCode == 1) {

				Log.d("Test", data.getStringExtra("sResult").trim());

				if (data.getStringExtra("sResult").trim().substring(0,1).equals("0")) {

					mPheadlist.get(mPheadAdapter.iSelectPosition).setS8("2");

					mPheadAdapter.notifyDataSetChanged();

					Toast.makeText(this, "저장성공", Toast.LENGTH_SHORT).show();

				} else {

					Toast.makeText(this, "저장실패", Toast.LENGTH_SHORT).show();

				}
			}
		}
	}

    /**
     * Runs on a worker thread. It sends the uppercased, EUC-KR URL-encoded search text with the
     * company code and database name, then reads the EUC-KR body line by line. The body is stored
     * in xml uppercased and without ampersands, because a bare & is not well-formed XML; the
     * uppercasing is why parse looks up tags such as CCODE. A body starting with "0" shows the
     * no-results toast. Otherwise parse is posted to the main thread, since it opens a dialog.
     */
    public void searchMeip(View view) {

    	try {
	    	String contentText = edtMeip.getText().toString().toUpperCase();
			String adb = sDB.toString();
			String acode = sCODE.toString();

			contentText = URLEncoder.encode(contentText,"euc-kr");

			StringBuilder builder = new StringBuilder();
	    	URL url = new URL("http://www.erp.example/m/searchmeip.php?acode="+acode+"&adb="+adb+"&pname="+contentText);

	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        if (conn != null) {
	            Log.d("Test", url.toString());
	            // Only the connection wait is bounded, at 10 seconds; a status other than 200
	            // skips straight to disconnect with no message.
	            conn.setConnectTimeout(10 * 1000);
	            conn.setUseCaches(false);

	            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
	                BufferedReader br = new BufferedReader(isr);
	                while (true) {
	                    String line = br.readLine();
	                    if (line == null) break;
	                    builder.append(line + "\r\n");
	                }
	                br.close();

			        xml = builder.toString().toUpperCase();
			        xml = xml.replace("&", "");

			        if (xml.trim().substring(0, 1).equals("0")) {

						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.",Toast.LENGTH_SHORT).show();
							}
						}, 0);

			        } else {

						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							public void run() {
								parse();
							}
						}, 0);
			        }

	            }
	            conn.disconnect();
	        }

        } catch (Exception e) {
        	// Any failure, including encoding and connection errors, is printed and reported with
        	// a toast posted to the main thread.
        	e.printStackTrace();
        	runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Runs on a worker thread after the fax dialog's send button. It builds a GET request from the
     * supplier code, the EUC-KR encoded smName, the stored phone number, the dialog's fax number,
     * the selected ledger and both range dates. The server's reply, uppercased and without
     * ampersands, is then shown as a toast.
     */
    public void insertfax() {

    	try {

			String userid = sIDcode.toString();
	    	String adb = sDB.toString();
			String acode = sCODE.toString();
			String smcode = edtMeip.getText().toString().substring(0, 5);
	    	String pjang = spinner_jangbu.getSelectedItem().toString();
			String sdate1 = date1.getText().toString();
			String sdate2 = date2.getText().toString();

			String contentText = smName.toString().toUpperCase();
			contentText = URLEncoder.encode(contentText,"euc-kr");

	    	StringBuilder builder = new StringBuilder();
	    	// Phone and fax numbers are sent as digits only, so "12-345" becomes "12345".
	    	URL url = new URL("http://www.erp.example/m/faxinsert.php?acode="+acode+"&adb="+adb+
					"&pscode="+smcode+"&psname="+contentText+
					"&pstelno="+smtelno.replace("-", "")+"&psfaxno="+dialog_faxno.getText().toString().replace("-", "")+
					"&psjang="+pjang+"&psdate1="+sdate1+"&psdate2="+sdate2+"&pgubun=3"+"&puserid="+userid+"&pexcelgubun=2");

	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        if (conn != null) {
	            Log.d("Test", url.toString());
	            conn.setConnectTimeout(10 * 1000);
	            conn.setUseCaches(false);

	            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
	                BufferedReader br = new BufferedReader(isr);
	                while (true) {
	                    String line = br.readLine();
	                    if (line == null) break;
	                    builder.append(line + "\r\n");
	                }
	                br.close();

					xml = builder.toString().toUpperCase();
					xml = xml.replace("&", "");

					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), xml.toString(),Toast.LENGTH_SHORT).show();
						}
					}, 0);

	            }
	            conn.disconnect();
	        }

        } catch (Exception e) {
        	e.printStackTrace();
        	runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }

	// updates the date in the TextView
	// 호출은 (Integer)로: android-all로 빌드하면 숨은 Context.updateDisplay(int)가 대신 불린다
	private void updateDisplay(Integer state){

		// Writes mYear, mMonth and mDay into the field that state names, in YYYY.MM.DD form with a
		// two-digit month and day. Because mMonth is 0-based, the month written is mMonth+1.
		switch (state) {
			case date_state:	// 처음 시작 시 표시 일자

				// 1일자 구하기
				if (mMonth == 0) { // 1월의 경우
					// The initial range starts on the first day of the previous month. With mMonth
					// 2 (March), pad(2) gives "02", so date1 reads year.02.01. In January (mMonth
					// 0) the start rolls back to December of the year before.
					date1.setText(new StringBuilder()
							.append(mYear - 1).append(".")
							.append(12).append(".")
							.append("01"));

				} else {
					date1.setText(new StringBuilder()
							.append(mYear).append(".")
							.append(pad(mMonth)).append(".")
							.append("01"));
				}

				date2.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear).append(".")
						.append(pad(mMonth+1)).append(".")
						.append(pad(mDay)));
				break;

			case date_state1:	// 검색 1일자
				date1.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear).append(".")
						.append(pad(mMonth+1)).append(".")
						.append(pad(mDay)));
				break;

			case date_state2:	// 검색 2일자
				date2.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear).append(".")
						.append(pad(mMonth+1)).append(".")
						.append(pad(mDay)));
				break;

			case date_state3:	// 대화상자 일자

				dialog_date.setText(new StringBuilder()
						// Month is 0 based so add 1
						.append(mYear).append(".")
						.append(pad(mMonth+1)).append(".")
						.append(pad(mDay)));
				break;
			default:
				break;
		}
	}

    // 달력 변경 이벤트 리스너
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
    	
	        // Stores the picked date and redraws whichever field state names, so one picker serves
	        // date1, date2 and the payment dialog.
	        public void onDateSet(DatePicker view, int year,
	                                  int monthOfYear, int dayOfMonth) {
	            mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;

				updateDisplay((Integer) state);
        }
    };

    // 시간 변경 이벤트 리스너
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
        new TimePickerDialog.OnTimeSetListener() {
		        // Keeps the picked hour and minute, then redraws date1 from the current scratch
		        // date; the time itself is written to no field.
		        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		            mHour = hourOfDay;
		            mMinute = minute;

					updateDisplay((Integer) date_state1);
        }
    };
    
    /**
     * Builds each managed dialog the first time its ID is shown. The Activity caches the result,
     * so values set here persist unless onPrepareDialog refreshes them or removeDialog drops the
     * cached dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

		DialogInterface.OnClickListener positive_listener = null;

		switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this,
                        mTimeSetListener, mHour, mMinute, false);
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
			case DIALOG_LIST:

				// Labels come from list as parse filled it; the picked index also indexes
				// mCpanlist.
				String[] names = list.toArray( new String[list.size()] );

				return new AlertDialog.Builder(this)
				.setTitle("매입처")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("Test", "매입처리스트");
								iMchul_S_Point = which;

								// A blank s2 in the picked record hides the ledger spinner; any
								// other value shows it. The record's s1, s6 and s7 are kept as the
								// name, phone and fax that insertfax and the fax dialog use.
								if (mCpanlist.get(which).s2.equals("")) {
									spinner_jangbu.setVisibility(View.GONE);
								} else {
									spinner_jangbu.setVisibility(View.VISIBLE);
								}
								//변수에 저장
								smName = mCpanlist.get(which).s1;

								smtelno = mCpanlist.get(which).s6;
								smfaxno = mCpanlist.get(which).s7;

								// The label begins with the record's code, so later substring(0,
								// 5) calls read the supplier code from this field.
								edtMeip.setText(list.get( which ));

							}

						}).create();

			case DIALOG_LIST_SIGN:

				// The dialog has a single entry: rows whose s8 is "2" offer viewing the signature,
				// and all other rows offer signing.
				String[] names_sign = new String[1];

				if (mPheadlist.get(mPheadAdapter.iSelectPosition).s8.toString().trim().equals("2")) {

					names_sign[0] = "싸인보기";

				} else {

					names_sign[0] = "싸인하기";

				}

				return new AlertDialog.Builder(this)
						.setTitle("싸인")
						.setItems(names_sign, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("Test", names_sign[which]);

								if (names_sign[which].equals("싸인하기")) { // 미서명일 경우

									switch (which) {
										case 0:

											// The amount passed to Sign2 is the sum of the row's
											// s3, s5 and s6 with commas removed; for example,
											// "1,000" + "250" + "0" gives 1250.
											int cost = Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s3.replace(",", "").toString().trim()) +
													Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s5.replace(",", "").toString().trim()) +
													Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s6.replace(",", "").toString().trim());

											Log.d("Test", "cost : "+Integer.toString(cost));

											String iname = sINAME.toString();

											// The file key is "20" plus s0 without dots plus s1
											// without dashes. For example, s0 "12.34.56" and s1
											// "07-123" give "2012345607123".
											String smfile = "20" + mPheadlist.get(mPheadAdapter.iSelectPosition).s0.replace(".","") +
													mPheadlist.get(mPheadAdapter.iSelectPosition).s1.replace("-","");

											Intent intent = new Intent(Meipjang.this, Sign2.class);
											intent.putExtra("EDT_COST", Integer.toString(cost));
											intent.putExtra("EDT_IDCODE", sIDcode.toString());
											intent.putExtra("EDT_TEL", sTel.toString());
											intent.putExtra("EDT_USER", sUSER.toString());
											intent.putExtra("EDT_IP", sIP.toString());
											intent.putExtra("EDT_DB", sDB.toString());
											intent.putExtra("EDT_INAME", iname.toString()); // 회사명
											intent.putExtra("EDT_CODE", sCODE.toString());
											intent.putExtra("EDT_MCODE", edtMeip.getText().toString().substring(0, 5));
											intent.putExtra("EDT_FILENAME", smfile);
											intent.putExtra("EDT_JANGO", mPheadlist.get(mPheadAdapter.iSelectPosition).s7);
											intent.putExtra("EDT_STATE", "SIGN");

											// Request code 1 routes Sign2's result to
											// onActivityResult, which marks the row as signed.
											startActivityForResult(intent, 1);

											break;

									}

								} else {

									int cost = Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s3.replace(",", "").toString().trim()) +
											Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s5.replace(",", "").toString().trim()) +
											Integer.parseInt(mPheadlist.get(mPheadAdapter.iSelectPosition).s6.replace(",", "").toString().trim());
									Log.d("Test", "cost : "+Integer.toString(cost));

									String iname = sINAME.toString();

									String ssfile = "20" + mPheadlist.get(mPheadAdapter.iSelectPosition).s0.replace(".","") +
											mPheadlist.get(mPheadAdapter.iSelectPosition).s1.replace("-","");

									Log.d("Test", "sifileName2 : "+ssfile);

									Intent intent = new Intent(Meipjang.this, Sign2.class);
									intent.putExtra("EDT_COST", Integer.toString(cost));
									intent.putExtra("EDT_IDCODE", sIDcode.toString());
									intent.putExtra("EDT_TEL", sTel.toString());
									intent.putExtra("EDT_USER", sUSER.toString());
									intent.putExtra("EDT_IP", sIP.toString());
									intent.putExtra("EDT_DB", sDB.toString());
									intent.putExtra("EDT_INAME", iname); // 회사명
									intent.putExtra("EDT_CODE", sCODE.toString());
									intent.putExtra("EDT_MCODE", edtMeip.getText().toString().substring(0, 5));
									intent.putExtra("EDT_FILENAME", ssfile);
									intent.putExtra("EDT_JANGO", mPheadlist.get(mPheadAdapter.iSelectPosition).s7);
									// Viewing an existing signature passes "DOWN-" plus the file
									// key and starts Sign2 without waiting for a result.
									intent.putExtra("EDT_STATE", "DOWN-"+ssfile);

									startActivity(intent);

								}

							}
						})
						.create();

			// Payment entry dialog with date, amount and memo fields; OK runs insertipgum on a
			// worker thread.
			case DIALOG_TEXT_ENTRY:
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.mchul_dialog_text_entry, null);

				dialog_date = (EditText) textEntryView.findViewById(R.id.edit_ipgum_view_date);
				dialog_date.setText("");
				// dialog_date must be assigned before this call, because
				// updateDisplay(date_state3) writes the current scratch date into it.
				updateDisplay((Integer) date_state3);

				dialog_date.setInputType(InputType.TYPE_NULL);

				dialog_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus) {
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

				// 금액 입력 시 천 단위 콤마 표시
				dialog_cost.addTextChangedListener(new TextWatcher() {
					// Holds the last text this watcher produced. When the setText below triggers
					// onTextChanged again with that same text, the equality check ends the loop.
					String strCollectAmount = "";

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						// Reformats the amount with commas, so "12345" becomes "12,345", then
						// moves the cursor to the end, because setText resets it.
						if (!s.toString().equals(strCollectAmount)) {
							strCollectAmount = makeStringWithComma(s.toString().replace(",",""), true);

							dialog_cost.setText(strCollectAmount);
							Editable e = dialog_cost.getText();
							Selection.setSelection(e, strCollectAmount.length());
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				dialog_cost.requestFocus();


				// The network work for OK runs on a new thread; the dialog closes at once, and the
				// outcome arrives later as a toast.
				positive_listener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {

						new Thread() {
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
						}.start();

					}
				};

				return new AlertDialog.Builder(this)
				.setView(textEntryView)
				.setPositiveButton(R.string.alert_dialog_ok, //OK 버튼
				positive_listener)
				.setNegativeButton(R.string.alert_dialog_cancel, //Cancel 버튼
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {

				    }
				})
				.create();

				// Fax dialog, pre-filled with the picked supplier's phone and fax; the send button
				// runs insertfax on a worker thread.
				case DIALOG_TEXT_FAX:

					LayoutInflater factoryfax = LayoutInflater.from(this);
					final View textEntryViewfax = factoryfax.inflate(R.layout.mchul_dialog_text_fax, null);

					dialog_telno = (EditText) textEntryViewfax.findViewById(R.id.edit_fax_view_tel);
					dialog_telno.setText(smtelno);

					dialog_faxno = (EditText) textEntryViewfax.findViewById(R.id.edit_fax_view_fax);
					dialog_faxno.setText(smfaxno);
					dialog_faxno.setInputType(InputType.TYPE_CLASS_NUMBER);

					dialog_faxno.requestFocus();

					positive_listener = new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton) {

							new Thread() {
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
							}.start();

						}
					};

					return new AlertDialog.Builder(this)
							.setView(textEntryViewfax)
							.setPositiveButton(R.string.alert_dialog_post, //팩스보내기 버튼
									positive_listener)
							.setNegativeButton(R.string.alert_dialog_cancel, //Cancel 버튼
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {


										}
									})
							.create();

        }
        // An unknown ID yields no dialog.
        return null;
    }

	/**
	 * Formats numbers with thousands separators for the amount field. Text containing a dot is
	 * parsed as a double with two decimals ("1234.5" gives "1,234.50"); other text is parsed as a
	 * long ("1234567" gives "1,234,567"). With ignoreZero, a zero value returns "". Empty text
	 * returns "", and text that fails to parse comes back unchanged.
	 */
	public static String makeStringWithComma(String string, boolean ignoreZero) {
		if (string.length() == 0) {
			return "";
		}
		else {
			try {
				if(string.indexOf(".")>=0){
					double value = Double.parseDouble(string);
					if (ignoreZero && value == 0) {
						return "";
					}

					DecimalFormat myFormatter = new DecimalFormat("###,##0.00");
					return myFormatter.format(value);

				}
				else{
					long value = Long.parseLong(string);
					if (ignoreZero && value == 0) {
						return "";
					}
					DecimalFormat myFormatter = new DecimalFormat("###,###");
					return myFormatter.format(value);

				}

			}catch (Exception e) {
				e.printStackTrace();
				return string;
			}
		}
	}

    /**
     * Runs before every display of a managed dialog, so cached dialogs are refreshed with current
     * data.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case TIME_DIALOG_ID:
            ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
            break;
        case DATE_DIALOG_ID:

			// Seeds the picker from the text already in the target field, which must be in
			// YYYY.MM.DD form; for example, "YYYY.03.15" gives month index 2 and day 15.
			switch (state) {
				case date_state1:
					String strDate1 = date1.getText().toString();
					mYear = Integer.parseInt(strDate1.substring(0,4));
					//1월이 0부터 시작하므로 -1해준다.
					mMonth = Integer.parseInt(strDate1.substring(5,7))-1;
					mDay = Integer.parseInt(strDate1.substring(8,10));
					break;
				case date_state2:
					String strDate2 = date2.getText().toString();
					mYear = Integer.parseInt(strDate2.substring(0,4));
					//1월이 0부터 시작하므로 -1해준다.
					mMonth = Integer.parseInt(strDate2.substring(5,7))-1;
					mDay = Integer.parseInt(strDate2.substring(8,10));
					break;
				case date_state3:
					Log.d("Test", "pre_update:"+dialog_date.getText().toString());
					String strDate3 = dialog_date.getText().toString();
					mYear = Integer.parseInt(strDate3.substring(0,4));
					//1월이 0부터 시작하므로 -1해준다.
					mMonth = Integer.parseInt(strDate3.substring(5,7))-1;
					mDay = Integer.parseInt(strDate3.substring(8,10));
					break;
			}
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
            break;
		// Removing the cached list dialogs makes the next showDialog rebuild them in
		// onCreateDialog from the current list and sign state.
		case DIALOG_LIST:
			removeDialog(id);
			break;
		case DIALOG_LIST_SIGN:
			removeDialog(id);
			break;
		// The payment dialog is cached, so each time it opens its fields are cleared and its date
		// is reset to today.
		case DIALOG_TEXT_ENTRY:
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

			// Each time the cached fax dialog opens, it reloads the phone and fax from the latest
			// supplier pick.
			case DIALOG_TEXT_FAX:

				dialog_telno.setText(smtelno);
				dialog_faxno.setText(smfaxno);
				dialog_faxno.requestFocus();
				break;

        }

    }

    /**
     * Pads month and day to two digits: 7 gives "07", and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

	/**
	 * Runs on the main thread, posted by searchMeip. It gathers each field's elements by tag from
	 * the uppercased xml and walks them by the count of CCODE, so the i-th element of every tag is
	 * taken as part of the i-th record. If a tag is missing, item(i) returns null and the catch
	 * shows the parse-error toast. list and mCpanlist are cleared and refilled together before the
	 * picker dialog is shown.
	 */
	public void parse() {

		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			Document doc = documentBuilder.parse(is);
			Element element = doc.getDocumentElement();

			NodeList codes = element.getElementsByTagName("CCODE");
			NodeList mnames = element.getElementsByTagName("CNAME");
			NodeList mjkus = element.getElementsByTagName("CJANG");
			NodeList mpres = element.getElementsByTagName("CPRE");
			NodeList momans = element.getElementsByTagName("COMAN");
			NodeList midnos = element.getElementsByTagName("CIDNO");
			NodeList motels = element.getElementsByTagName("COTEL");
			NodeList mofaxs = element.getElementsByTagName("COFAX");
			NodeList mhpnos = element.getElementsByTagName("CHPNO");
			NodeList maddrs = element.getElementsByTagName("CADDR");
			NodeList mrems = element.getElementsByTagName("CREM");

			int n = codes.getLength();

			Log.d("Test", "매입처 조회:");
			Log.d("Test", "매입처 조회 건수:"+n);
			list.clear();
			mCpanlist.clear();
			
			for (int i = 0; i < n; i++) {
				Log.d("Test", "매입처 조회 입력:"+i);
				Node itemCode = codes.item(i);
				Node itemMname = mnames.item(i);
				Node itemmjku = mjkus.item(i);
				Node itemmpre = mpres.item(i);
				Node itemmoman = momans.item(i);
				Node itemmidno = midnos.item(i);
				Node itemmotel = motels.item(i);
				Node itemmofax = mofaxs.item(i);
				Node itemmhpno = mhpnos.item(i);
				Node itemmaddr = maddrs.item(i);
				Node itemmrem = mrems.item(i);

				codeValue = itemCode.getTextContent();
				mnameValue = itemMname.getTextContent();
				mjkuValue = itemmjku.getTextContent().trim();

				mpreValue = itemmpre.getTextContent().trim();
				momanValue = itemmoman.getTextContent().trim();
				midnoValue = itemmidno.getTextContent().trim();
				motelValue = itemmotel.getTextContent().trim();
				mofaxValue = itemmofax.getTextContent().trim();
				mhpnoValue = itemmhpno.getTextContent().trim();
				maddrValue = itemmaddr.getTextContent().trim();
				mremValue = itemmrem.getTextContent().trim();

				CpanDTO dtocpan = new CpanDTO(codeValue, mnameValue, mjkuValue, mpreValue, momanValue, midnoValue,
						motelValue, mofaxValue, mhpnoValue, maddrValue, mremValue);

				list.add(codeValue+") "+mnameValue+" ");
				mCpanlist.add(dtocpan);
			}

			showDialog(DIALOG_LIST);

		} catch (Exception e) {
			Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the session extras from the launching intent. Every key read here must be present,
	 * since toString is called on each value.
	 */
	public void intenter() {

		Intent intent = getIntent();
		sIDcode = intent.getExtras().getString("EDT_IDCODE").toString();
		sTel = intent.getExtras().getString("EDT_TEL").toString();
		sUSER = intent.getExtras().getString("EDT_USER").toString();
		sIP = intent.getExtras().getString("EDT_IP").toString();
		sDB = intent.getExtras().getString("EDT_DB").toString();
		sCODE = intent.getExtras().getString("EDT_CODE").toString();
		sINAME = intent.getExtras().getString("EDT_INAME").toString();
		sIPGUM = intent.getExtras().getString("EDT_IPGUM").toString();

		Log.d("Test", sUSER.toString());

	}

	/**
	 * Runs on a worker thread. It requests ledger rows for the supplier code, the selected ledger
	 * and the two range dates, then strips ampersands from the reply and calls parsephead on the
	 * same thread. Unlike searchMeip, it does not uppercase the body, which matches the lowercase
	 * s0 to s9 tags that parsephead reads.
	 */
	public void searchPhead(View view) {

	    try {

			String adb = sDB.toString();
			String acode = sCODE.toString();
			String pscode = edtMeip.getText().toString().substring(0, 5);
	    	String pjang = spinner_jangbu.getSelectedItem().toString();

			String sdate1 = date1.getText().toString();
			String sdate2 = date2.getText().toString();

			// The buffer is sized up front for large replies, so appending does not keep regrowing
			// it.
			StringBuilder builder = new StringBuilder(200000);

	    	URL url = new URL("http://www.erp.example/m/m_meipjang.php?acode="+acode+"&adb="+adb+
					"&pscode="+pscode+"&pjang="+pjang+"&pdate1="+sdate1+"&pdate2="+sdate2);

	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        if (conn != null) {
	            Log.d("Test", url.toString());
	            conn.setConnectTimeout(10 * 1000);
	            conn.setUseCaches(false);

	            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
	                BufferedReader br = new BufferedReader(isr);
	                while (true) {
	                    String line = br.readLine();
	                    if (line == null) break;
	                    builder.append(line + "\r\n");
	                }
	                br.close();

					Log.d("Test", "phead : "+builder.length());

			        xml = builder.toString();

			        xml = xml.replace("&", "");

			        parsephead();

	            }
	            conn.disconnect();
	        }
	    
        } catch (Exception e) {
        	e.printStackTrace();
        	runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
	}

	/**
	 * Runs on a worker thread from the payment dialog's OK. It sends the supplier code, ledger,
	 * user ID, dialog date, amount without commas ("12,345" becomes "12345") and the EUC-KR
	 * encoded memo. A reply whose first non-blank character is "1" shows a success toast; any
	 * other reply is shown exactly as received.
	 */
	public void insertipgum() {

		try {

			String idcode = sIDcode.toString();
			String adb = sDB.toString();
			String acode = sCODE.toString();
			String pscode = edtMeip.getText().toString().substring(0, 5);
			String pjang = spinner_jangbu.getSelectedItem().toString();

			String sdate = dialog_date.getText().toString();
			String scost = dialog_cost.getText().toString().replace(",","");
			String sbigo = dialog_bigo.getText().toString();

			sbigo = URLEncoder.encode(sbigo,"euc-kr");

			StringBuilder builder = new StringBuilder();
			URL url = new URL("http://www.erp.example/m/outgum.php?acode="+acode+"&adb="+adb+
					"&pscode="+pscode+"&pjang="+pjang+"&pidcode="+idcode+
					"&pdate="+sdate+"&pcost="+scost+"&pbigo="+sbigo);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				Log.d("Test", url.toString());
				conn.setConnectTimeout(10 * 1000);
				conn.setUseCaches(false);

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
					BufferedReader br = new BufferedReader(isr);
					while (true) {
						String line = br.readLine();
						if (line == null) break;
						builder.append(line + "\r\n");
					}
					br.close();

					final String sResult;
					sResult = builder.toString();
					Log.d("Test", sResult);

					if (sResult.trim().substring(0,1).equals("1")) {

						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "출금 저장 성공",Toast.LENGTH_SHORT).show();
							}
						}, 0);

					} else {

						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), sResult,Toast.LENGTH_SHORT).show();
							}
						}, 0);

					}

				}
				conn.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
		}
	}

	public void parseipgum() {
	}

	/**
	 * Runs on the network thread. It reads the s0 to s9 elements in step by the count of s0 and
	 * takes the text of each element's first child. An empty element has no child, so the
	 * resulting exception ends the whole parse with the error toast.
	 */
	public void parsephead() {

		try {

			Log.d("Test", "parsephead시작");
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
			NodeList ss8 = element.getElementsByTagName("s8"); // 사인여부
			NodeList ss9 = element.getElementsByTagName("s9"); // 비고

			int n = ss0.getLength();

			Log.d("Test", "parsephead clear"+n);
			final ArrayList<PheadDTO> rows = new ArrayList<PheadDTO>(); // 화면 목록은 메인 스레드에서 바꾼다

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


				String s0Value; // 일자
				String s1Value; // 슬립번호
				String s2Value;
				String s3Value;
				String s4Value;
				String s5Value;
				String s6Value;
				String s7Value;
				String s8Value; // 싸인여부
				String s9Value; // 비고

				// A value longer than one character keeps characters 2 through 9, so "xx12.34.56"
				// becomes "12.34.56". A single-character value is kept as is; if it is blank, the
				// click listeners treat the row as having no detail.
				if (s0.getNodeValue().toString().length() > 1) {

					s0Value = s0.getNodeValue().substring(2, 10);

				} else {

					s0Value = s0.getNodeValue();

				}

				// A 15-character value is cut to characters 10 and 11, a dash, then characters 12
				// to 14, so "xxxxxxxxxx07123" becomes "07-123". The file key removes the dash
				// again.
				if (s1.getNodeValue().toString().length() == 15) {

					s1Value = s1.getNodeValue().substring(10, 12) + "-" +
							s1.getNodeValue().substring(12, 15);

				} else {

					s1Value = s1.getNodeValue();

				}

				s2Value = s2.getNodeValue();
				s3Value = s3.getNodeValue();
				s4Value = s4.getNodeValue();
				s5Value = s5.getNodeValue();
				s6Value = s6.getNodeValue();
				s7Value = s7.getNodeValue();

				s8Value = s8.getNodeValue();
				s9Value = s9.getNodeValue();

				PheadDTO dto = new PheadDTO(s0Value, s1Value, s2Value, s3Value, s4Value, s5Value, s6Value,
						s7Value, s8Value, s9Value);

				rows.add(dto);
				Log.d("Test", "parseshead "+i);
			}

			// Clearing and refilling in one posted task means the adapter never sees a half-built
			// list.
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				public void run() {
					mPheadlist.clear();
					mPheadlist.addAll(rows);
					initPheadAdapter();
				}
			}, 0);


		} catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
		}
	}

	/**
	 * A new adapter is bound after each load; onActivityResult, the sign dialog and the click
	 * listeners use its iSelectPosition to find the chosen row.
	 */
	private void initPheadAdapter() {
		mPheadAdapter = new PheadAdapter(this, R.layout.phead,mPheadlist);
		listView.setAdapter(mPheadAdapter);
	}

	/**
	 * Items 1 to 3 are always added; payment entry (item 4) is added only when the EDT_IPGUM extra
	 * is "1".
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		Log.d("Test", "출금입력 "+sIPGUM.toString()+"출금");

		menu.add(0, 1, 0, "매입처 정보");
		menu.add(0, 2, 0, "팩스 전송");
		menu.add(0, 3, 0, "통계보기");

		// 출금 입력이 가능할 경우
		if (sIPGUM.toString().equals("1")) {
			menu.add(0, 4, 0, "출금 입력");
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.d("Test", "메뉴입력 "+item.getItemId());

		// Every item first checks that the first five characters of edtMeip parse as an integer.
		// Short or non-numeric text throws, and the catch shows the prompt to search for a
		// supplier first.
		switch (item.getItemId()) {

			case 1: {
				//매입처 정보 화면

				try {

					int i = Integer.parseInt(edtMeip.getText().toString().trim()
							.substring(0, 5));

					if (i >= 0) {

						// The supplier detail screen is started from a new thread with the
						// session's connection values and the supplier code.
						new Thread() {
							public void run() {
								try {

									Intent intent2 = new Intent(Meipjang.this, CpanDetail.class);

									intent2.putExtra("EDT_IP", sIP.toString());
									intent2.putExtra("EDT_DB", sDB.toString());
									intent2.putExtra("EDT_CODE", sCODE.toString());
									intent2.putExtra("EDT_SMCODE", edtMeip.getText().toString().substring(0,5));

									startActivity(intent2);

								} catch (Exception e) {
									Log.d("Test", "serverIP  접속실패");
									e.printStackTrace();
								}
							}
						}.start();
					}
				} catch (Exception e) {
					Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
				}

				break;

				} case 2: {
					//팩스 전송

				try {

					int i = Integer.parseInt(edtMeip.getText().toString().trim()
							.substring(0, 5));

					if (i >= 0) {

						showDialog(DIALOG_TEXT_FAX);
					}

				} catch (Exception e) {
					Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
				}

				break;

			} case 3: {
				//통계 보기

				try {

					int i = Integer.parseInt(edtMeip.getText().toString().trim()
							.substring(0, 5));

					if (i >= 0) {

						// The statistics screen receives s7 from the first row, and s6, s3, s5 and
						// s7 from the last row. With no rows loaded, get(0) throws, and the catch
						// shows the same search-first prompt.
						Intent intent2 = new Intent(this, Meipjangtotal.class);

						intent2.putExtra("EDT_CODE", sCODE);
						intent2.putExtra("EDT_INAME", sINAME);
						intent2.putExtra("EDT_IP", sIP);
						intent2.putExtra("EDT_DB", sDB);
						intent2.putExtra("EDT_SMCODE", edtMeip.getText().toString().substring(0, 5));
						intent2.putExtra("EDT_SMNAME", edtMeip.getText().toString());
						intent2.putExtra("EDT_MEIP_DATE1", date1.getText().toString());
						intent2.putExtra("EDT_MEIP_DATE2", date2.getText().toString());
						intent2.putExtra("EDT_MEIP_EDT1", mPheadlist.get(0).s7.toString());
						intent2.putExtra("EDT_MEIP_EDT2", mPheadlist.get(mPheadlist.size() - 1).s6.toString());
						intent2.putExtra("EDT_MEIP_EDT3", mPheadlist.get(mPheadlist.size() - 1).s3.toString());
						intent2.putExtra("EDT_MEIP_EDT4", mPheadlist.get(mPheadlist.size() - 1).s5.toString());
						intent2.putExtra("EDT_MEIP_EDT8", mPheadlist.get(mPheadlist.size() - 1).s7.toString());

						startActivity(intent2);

					}
				} catch (Exception e) {
					Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
				}

				break;

			} case 4: {
				//출금 입력

				try {

					int i = Integer.parseInt(edtMeip.getText().toString().trim()
							.substring(0, 5));

					if (i >= 0) {

						showDialog(DIALOG_TEXT_ENTRY);
					}

				} catch (Exception e) {
					Toast.makeText(Meipjang.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
				}

				break;

			}

		}

		return true;

	}

	/**
	 * On a tap, the row position is stored first. A blank s0 shows a no-detail toast, and an s1
	 * starting with "A" shows the row's memo s9. Any other row opens MeipjangDtl with the file key
	 * built the same way as in the sign dialog.
	 */
	AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPheadAdapter.iSelectPosition = position;

				if (mPheadlist.get(mPheadAdapter.iSelectPosition).s0.trim().equals("")) {

					Toast.makeText(Meipjang.this, "상세내역이 존재하지 않습니다.", Toast.LENGTH_SHORT).show();

				} else {

					if (mPheadlist.get(mPheadAdapter.iSelectPosition).s1.trim().substring(0,1).equals("A")) {

						Toast.makeText(Meipjang.this, "비고 : "+mPheadlist.get(mPheadAdapter.iSelectPosition).s9,
							Toast.LENGTH_SHORT).show();

					} else {

						String sifileName = "20" +
								mPheadlist.get(mPheadAdapter.iSelectPosition).s0.replace(".","")+
								mPheadlist.get(mPheadAdapter.iSelectPosition).s1.replace("-","");

						String iname = sINAME.toString();

						String sSrem = mPheadlist.get(mPheadAdapter.iSelectPosition).s9;

						Intent intent2 = new Intent(Meipjang.this, MeipjangDtl.class);

						intent2.putExtra("EDT_IP", sIP.toString());
						intent2.putExtra("EDT_DB", sDB.toString());
						intent2.putExtra("EDT_CODE", sCODE.toString());
						intent2.putExtra("EDT_INAME", iname);

						intent2.putExtra("EDT_SDTL", sifileName);
						intent2.putExtra("EDT_SREM", sSrem);

						startActivity(intent2);

						}
					}
				}
			};




    		/**
    		 * On a long tap, the position is stored, and the sign dialog opens unless s0 is blank;
    		 * the dialog reads that stored position. Returning true keeps the long tap from also
    		 * counting as a click.
    		 */
    		AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		mPheadAdapter.iSelectPosition = position;

		if (mPheadlist.get(mPheadAdapter.iSelectPosition).s0.trim().equals("")) {

			Toast.makeText(Meipjang.this, "싸인할 수 없는 내역입니다..", Toast.LENGTH_SHORT).show();

		} else {

				showDialog(DIALOG_LIST_SIGN);

			}


		return true;
	}
};

	/**
	 * The first back press clears the supplier field; back closes the screen only when the field
	 * is already empty.
	 */
	@Override
	public void onBackPressed() {

		if (edtMeip.getText().toString().trim().equals("")) {

			finish();

		} else {

			edtMeip.setText("");

		}
	}

}
