/*
 * Lets the user look up a purchase supplier, pick it from a list, enter or scan a slip number,
 * save it to the server, and see the day's slips as a table. Supplier search sends a GET from a
 * worker thread, uppercases the XML reply and posts parse() to the main thread, which fills two
 * parallel lists and opens the picker dialog. Saving reads the supplier code from the first five
 * characters of the supplier field and sends it with the slip number, date and ID code. A
 * successful save reloads today's slips through showTodayPheadList(), which renders JSON rows into
 * a scrollable table. Several server fields come from intent extras that onCreate copies into
 * hidden TextViews, so those views must be filled before any request.
 */
package com.alrabex.androidg4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//매입처 검색후 전표번호 입력하고 저장 전송까지 하는 면
public class MeipInsert extends AppCompatActivity {
	/**
	 * Whole reply from searchMeip, uppercased with every '&' removed; written on the worker thread
	 * and read by parse() only after that runnable is posted to the main looper.
	 */
	String xml;
	/**
	 * smIeno and the three fields below are set only when a row is chosen in the supplier dialog;
	 * if the code is typed by hand they stay null.
	 */
	String smIeno;
	String smName;
	String smfaxno;
	String smtelno;
	TextView textIP;
	TextView textDB;
	TextView textCODE;
	TextView textIDcode; //아이디코드
	TextView textINAME; //장부명
	/**
	 * Scratch values overwritten on each row of parse(); after a search they hold the last row
	 * only.
	 */
	String codeValue;
	String mnameValue;
	String mjkuValue;
	String mpreValue;
	String momanValue;
	String mienoValue;
	String motelValue;
	String mofaxValue;
	String mhpnoValue;
	String maddrValue;
	String mremValue;
	EditText edtBoxNum; //전표번호
	EditText edtMeipCname; //매입처 검색 넣기
	EditText edtdate;
	EditText edtdiv;
	/**
	 * Display strings in the form "code) name ", kept index-aligned with mCpanlist so the dialog's
	 * position selects the matching DTO in both lists.
	 */
	ArrayList<String> list = new ArrayList<String>(); //매입처 리스트
	Button btnmeipsave;
	private ProgressDialog pd;
	private FrameLayout pheadContainer;
	private ProgressBar pheadLoading;

	// 스캐너 COM 키스트로크 대기 핸들러/러너블
	private Runnable scanRunnable;
	/**
	 * Bound to the main looper so scanRunnable runs on the UI thread and can touch edtBoxNum
	 * directly.
	 */
	private Handler scanHandler = new Handler(Looper.getMainLooper());

	private long lastEnterTime = 0L;

	private boolean hasEnterKeyEvents = false;

	private boolean isProcessingScan = false;
	
	/**
	 * Id passed to showDialog/removeDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_LIST = 2; //매입처 리스트

	/**
	 * Parsed supplier records, one per entry of list at the same index.
	 */
	private ArrayList<CpanDTO> mCpanlist = new ArrayList<CpanDTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Test","0-11");
		setContentView(R.layout.meipinsert);
		Log.d("Test","0-2");

		textIP = (TextView) findViewById(R.id.textIP);
		textDB = (TextView) findViewById(R.id.textDB);
		textCODE = (TextView) findViewById(R.id.textCODE);
		textIDcode = (TextView) findViewById(R.id.textIDCODE);
		textINAME = (TextView) findViewById(R.id.textINAME);
		// Must run before the title and edtdiv are set, because both read views that intenter()
		// fills.
		intenter(); //넘어오는 값 들 받기
		getSupportActionBar().setTitle(textINAME.getText().toString() + " 매입전표입력");//상단 장부명 설정
		Log.d("Test",textINAME.getText().toString());
		edtBoxNum = (EditText) findViewById(R.id.editMeipBoxNum);

		edtdate = (EditText) findViewById(R.id.editDate);
		// The same date string is sent as padate when saving and as adate when loading today's
		// slips, so the user can edit it to save or view another day.
		SimpleDateFormat todayDate = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA); //오늘 날짜
		edtdate.setText(todayDate.format(new Date()));
		edtdiv = (EditText) findViewById(R.id.editDiv);
        // "1" plus the second character of the ID code, e.g. ID code "A3X" gives "13"; an ID code
        // shorter than two characters makes substring throw here and onCreate fails.
        edtdiv.setText("1"+textIDcode.getText().toString().substring(1,2));
		findViewById(R.id.btnShowToday).setOnClickListener(v -> showTodayPheadList());

		// ★ EditText에 "이 값 바뀌었어" 이벤트 등록
		edtBoxNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();        // EditText 전체 문자열
				Log.d("Test", "afterTextChanged: [" + text + "]");

				// 1) 앞뒤 공백/줄바꿈 제거
				String trimmed = text.trim();

				// 2) 의미 없는 값은 무시
				if (trimmed.isEmpty()) {
					return;
				}
				// A scanner types one character at a time, so anything under 9 characters is
				// treated as a partial scan and schedules nothing; e.g. the 8th keystroke returns,
				// the 9th schedules the save.
				if (trimmed.length() < 9) {
					return;
				}

				// ★ 3) 기존 예약 취소
				if (scanRunnable != null) {
					// Each further character cancels the pending run and reschedules it, so the
					// save fires once, 150 ms after the last keystroke.
					scanHandler.removeCallbacks(scanRunnable);
				}

				// ★ 4) 일정 시간 동안 추가 입력이 없으면(스캔이 끝나면) 한 번만 실행
				scanRunnable = new Runnable() {
					@Override
					public void run() {
						// Reads the field again at run time rather than using the text captured
						// above, so it gets the complete scanned value.
						final String boxNum = edtBoxNum.getText().toString().trim(); //전표번호
						Log.d("Test", "SCAN 완료, boxNum=" + boxNum);

						if (!boxNum.isEmpty()) {
							// 네트워크라서 스레드로 돌려야 함
							new Thread() {
								public void run() {
									try {
										Log.d("Test", "searchMeip_insert 시작");
										// searchMeip_insert starts its own thread and posts its UI
										// work through runOnUiThread, so calling it from this
										// worker does not block the UI.
										searchMeip_insert(boxNum); // 서버에 전표번호 저장
										Log.d("Test", "searchMeip_insert 끝");
									} catch (Exception e) {
										Log.d("Test", "serverIP 접속실패");
										e.printStackTrace();
									}
								}
							}.start();
						}

						// ★ 현재 입력칸 비우고 다시 포커스
						edtBoxNum.post(new Runnable() {
							@Override
							public void run() {
								// Clearing fires afterTextChanged with an empty string, which
								// returns at the empty check, so no new save is scheduled.
								edtBoxNum.setText("");
								edtBoxNum.requestFocus();
							}
						});
					}
				};

				// 5) 150ms 후에 scanRunnable 실행 예약
				scanHandler.postDelayed(scanRunnable, 150L);
			}
		});

		edtMeipCname = (EditText) findViewById(R.id.editMeipCname);
		edtMeipCname.requestFocus();
		edtMeipCname.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter starts a search; returning true consumes it so the
				// EditText does not also handle it.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d("Test", "매입처 엔터");
					new Thread(){
						public void run() {
							try{
								Log.d("Test", "searchMchul");
								// searchMeip does blocking network I/O, so it must stay off the
								// main thread.
								searchMeip(v);
								Log.d("Test", "searchMchul");
							}catch(Exception e){
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();

							}
						}
					}.start();
					return true;
				}
				return false;
			}
		}); //매입처 검색

		pheadContainer = findViewById(R.id.pheadContainer);
		pheadLoading = findViewById(R.id.pheadLoading);

		btnmeipsave=(Button) findViewById(R.id.btnMeipSave);
		// 전표 저장
		btnmeipsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  0) 매입처가 선택되지 않았으면 막기
				if (edtMeipCname.getText().toString().trim().equals("")) {
					Toast.makeText(MeipInsert.this, "매입처를 먼저 검색해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					if(Integer.parseInt(edtMeipCname.getText().toString().trim().substring(0,5))<0){
						return;
					}
					//  1) EditText → 실제 문자열
					new Thread(){
						public void run() {
							final String boxNum = edtBoxNum.getText().toString().trim();
							try {
								Log.d("Test", "searchMeip_insert");
								searchMeip_insert(boxNum);
								Log.d("Test", "searchMeip_insert");
							} catch (Exception e) {
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();
							}
						}
					}.start();
				} catch (Exception ex) {
					Toast.makeText(MeipInsert.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// A View holds a single click listener, so this assignment decides what the save button
		// runs: mCallListener with its 10-character slip check.
		btnmeipsave.setOnClickListener(mCallListener); // 저장 버튼은 10자리 전표번호 검사가 있는 mCallListener로
	};

	// 0) 로딩 표시
	private void showLoading(String msg) {
		// Reuses one ProgressDialog across calls and skips it while the activity is finishing,
		// which avoids showing a window for a dying activity.
		runOnUiThread(() -> {
			if (isFinishing()) return;
			if (pd == null) {
				pd = new ProgressDialog(MeipInsert.this);
			}
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(msg);
			pd.setCancelable(false);
			try { if (!pd.isShowing()) pd.show(); } catch (Exception ignored) {}
		});
	}

	// 1) 로딩 숨김
	private void hideLoading() {
		runOnUiThread(() -> {
			if (pd != null && pd.isShowing()) {
				try { pd.dismiss(); } catch (Exception ignored) {}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismisses any visible spinner before the window goes away and drops the reference.
		hideLoading();
		pd = null;
		super.onDestroy();
	}

    /**
     * Runs on the caller's thread and blocks on the network. The query is uppercased and
     * percent-encoded as EUC-KR, e.g. "abc" becomes "ABC"; acode and adb go into the URL
     * unencoded. A non-200 reply shows nothing and only disconnects.
     */
    public void searchMeip(View view) {
        try {
            String contentText = edtMeipCname.getText().toString().toUpperCase();
            String adb = textDB.getText().toString();
            String acode = textCODE.getText().toString();
            String contentText2 = URLEncoder.encode(contentText, "euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.server.example/m/searchmeip.php?acode="+ acode + "&adb=" +adb + "&pname=" +contentText2);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test",url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { //페이지 오픈 성공시...
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr"); //문자열 처리
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        builder.append(line + "\r\n");
                    }
                    br.close();

                    // Uppercasing the whole reply also uppercases tag names, which is why parse()
                    // looks up CCODE, CNAME and the rest in capitals.
                    xml = builder.toString().toUpperCase(); //해당 계정의 매입처 정보들의 모든 정보가 들어 있다(xml로)
                    // Every '&' is dropped before parsing, so entity references such as "&amp;"
                    // also lose their ampersand.
                    xml = xml.replace("&","");
                    // A reply whose first non-blank character is "0" means no match; an empty
                    // reply makes substring throw, which lands in the catch and shows the error
                    // toast.
                    if (xml.trim().substring(0,1).equals("0")){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                    }else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parse();
                            }
                        }, 0);
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(MeipInsert.this, "에러발생", Toast.LENGTH_SHORT).show());
        }

    }

	/**
	 * Shows the spinner, then on a new thread builds a GET with all values UTF-8 encoded, reads
	 * the reply as EUC-KR and decides on the UI thread. View text is read from this background
	 * thread.
	 */
	public void searchMeip_insert(final String boxNum) {
		// UI 블로킹 없이 로딩 보여주기
		showLoading("매입 저장 중입니다...");

		new Thread(() -> {
			HttpURLConnection conn = null;
			try {
				// 0) 필수값 검증
				String pscode = edtMeipCname.getText().toString().trim();
				if (pscode.length() < 5) throw new IllegalArgumentException("매입처코드<5");
				// Keeps only the code prefix of a picked entry, e.g. "00123) NAME " gives pscode
				// "00123"; fewer than 5 characters throws above and shows the failure toast.
				pscode = pscode.substring(0,5);	//앞에 다섯글자만 하기 위함
				// May be empty when the save button is pressed with no slip number; it is sent as
				// is.
				final String pbigo = boxNum; // 전표번호
				final String adb   = textDB.getText().toString().trim();
				final String acode = textCODE.getText().toString().trim();
				final String aicode = textIDcode.getText().toString().trim();
				final String adate = edtdate.getText().toString().trim();
				// 1) URL 구성 (GET)
				String urlStr = "http://www.server.example/m/meipinsert.php"
						+ "?acode="   + URLEncoder.encode(acode, "UTF-8")
						+ "&adb="     + URLEncoder.encode(adb, "UTF-8")
						+ "&pscode="  + URLEncoder.encode(pscode, "UTF-8")
						+ "&pidcode=" + URLEncoder.encode(aicode, "UTF-8")
						+ "&padate=" + URLEncoder.encode(adate, "UTF-8")
						+ "&pbigo="   + URLEncoder.encode(pbigo, "UTF-8");

				// 2) 연결 설정
				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.setUseCaches(false);

				// 3) 전송(이미 URL에 다 실었으니 별도 송신 없음)
				// 4) 응답 처리
				int code = conn.getResponseCode();
				// On a non-200 reply the error stream is read so the server's message can be
				// shown; if that stream is null the reader throws and the catch below reports it.
				InputStream is = (code == HttpURLConnection.HTTP_OK) ? conn.getInputStream() : conn.getErrorStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) sb.append(line).append('\n');
				br.close();
				String sResult = sb.toString().trim();

				//  메인 UI 스레드에서 결과 처리
				runOnUiThread(() -> {
					hideLoading();

					// Success requires both HTTP 200 and a body starting with "1"; any other
					// combination shows the status code and raw body.
					if (code == HttpURLConnection.HTTP_OK && sResult.startsWith("1")) {
						// 서버가 "1"로 시작하는 응답을 주면 성공
						Toast.makeText(MeipInsert.this, "매입 저장 성공", Toast.LENGTH_SHORT).show();
						showTodayPheadList(); // 오늘 전표 재조회 호출
						// Selects the slip text so the next scan or typed number replaces it.
						edtBoxNum.selectAll();
					} else {
						// 상태코드 + 서버 메시지 그대로 보여주기 (디버깅 편함)
						Toast.makeText(MeipInsert.this,
								"실패\nHTTP:" + code + "\n" + sResult,
								Toast.LENGTH_LONG).show();
					}
				});

			} catch (final Exception e) {
				// Any failure, including the length check on pscode, ends here; hideLoading runs
				// before the toast so the spinner never stays up.
				Log.e("NET", "에러", e);
				runOnUiThread(() -> {
					hideLoading();
					Toast.makeText(MeipInsert.this,
							"접속실패: " + e.getClass().getSimpleName() + " - " + e.getMessage(),
							Toast.LENGTH_LONG).show();
				});
			} finally {
				// Runs after the UI runnable is only queued; that runnable uses copied values, not
				// the connection.
				if (conn != null) conn.disconnect();
			}
		}).start();
	}


    /**
     * Runs on the main thread over xml. Every tag list is indexed in parallel using the CCODE
     * count, so if any other tag appears fewer times than CCODE, item(i) is null and the row
     * throws; the catch then shows the parse error toast and no dialog.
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

			NodeList mienos = element.getElementsByTagName("CIDNO");
			NodeList motels = element.getElementsByTagName("COTEL");
			NodeList mofaxs = element.getElementsByTagName("COFAX");

			NodeList mhpnos = element.getElementsByTagName("CHPNO");
			NodeList maddrs = element.getElementsByTagName("CADDR");
			NodeList mrems = element.getElementsByTagName("CREM");

			Log.d("Test", "매입처 조회:");

			int n = codes.getLength();
			Log.d("Test", "매입처 조회 건수:" + n);

			// Both lists are cleared together so indexes stay aligned with the new reply.
			list.clear();
			mCpanlist.clear();

			for (int i = 0; i < n; i++) {
				Log.d("Test", "매입처 조회 입력:" + i);

				Node itemCode = codes.item(i);
				Node itemMname = mnames.item(i);
				Node itemmjku = mjkus.item(i);
				Node itemmpre = mpres.item(i);
				Node itemmoman = momans.item(i);
				Node itemmieno = mienos.item(i);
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
				mienoValue = itemmieno.getTextContent().trim();
				motelValue = itemmotel.getTextContent().trim();
				mofaxValue = itemmofax.getTextContent().trim();

				mhpnoValue = itemmhpno.getTextContent().trim();
				maddrValue = itemmaddr.getTextContent().trim();
				mremValue = itemmrem.getTextContent().trim();

                CpanDTO dtocpan = new CpanDTO(codeValue, mnameValue,
                        mjkuValue, mpreValue, momanValue, mienoValue, motelValue,
                        mofaxValue,mhpnoValue,maddrValue,mremValue);

				// The "code) name " form is what later code relies on: save takes the first five
				// characters as the numeric supplier code, e.g. "00123) NAME " gives 00123.
				list.add(codeValue + ") " + mnameValue + " ");
				Log.d("Test", codeValue + ") " +mnameValue);
				mCpanlist.add(dtocpan);
			}

			// Without removeDialog, showDialog would reuse the cached dialog still holding the
			// previous search's items.
			removeDialog(DIALOG_LIST); // 검색할 때마다 새 목록으로 다시 만든다
			showDialog(DIALOG_LIST); //매입처검색 dialog 창



		} catch (Exception e) {
			Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show();
		}
	}//parse

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog Aaskdailog;
		switch (id) {

			case DIALOG_LIST:

				// Snapshot of list at creation time; the dialog does not see later changes until
				// it is rebuilt.
				final String str[] = list.toArray(new String[list.size()]);

				Aaskdailog = new AlertDialog.Builder(this)
						.setTitle("매입처")
						.setItems(str, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("Test", "매입처리스트");

                                // Copies fields of the DTO at the chosen index; smIeno is the
                                // value the 10-character slip check compares against.
                                smName = mCpanlist.get(which).s1;
                                smIeno = mCpanlist.get(which).s5;
                                smtelno = mCpanlist.get(which).s6;
                                smfaxno = mCpanlist.get(which).s7;

								// Writes the "code) name " string into the search box, which is
								// where save reads the supplier code from.
								edtMeipCname.setText(list.get(which));
								Log.d("Test", "매입처리스트"+smName);

							}
						})
						.create();

				return Aaskdailog;
		}
		return null;
	}

	/**
	 * Save handler: requires a supplier, applies the 10-character slip rule, checks that the first
	 * five characters parse as a number, then calls searchMeip_insert.
	 */
	private View.OnClickListener mCallListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.btnMeipSave:

					//  0) 매입처가 선택되지 않았으면 막기
					if (edtMeipCname.getText().toString().trim().equals("")) {
						Toast.makeText(MeipInsert.this, "매입처를 먼저 검색해 주세요", Toast.LENGTH_SHORT).show();
						return;
					}

					// 10자리 전표번호는 사업자번호 128-81-22320 매입처만 허용
					if(String.valueOf(smIeno).trim().equals("128-81-22320")){ // 코드를 직접 입력했으면 smIeno는 null

					}else if(edtBoxNum.getText().toString().trim().length()==10){

						// Only an exactly 10-character slip is refused for other suppliers; e.g. a
						// 9- or 11-character slip passes this check.
						Toast.makeText(MeipInsert.this, "교보 매입처가 아닙니다. 매입처를 확인해주세요.", Toast.LENGTH_SHORT).show();
						// break leaves the switch, which here ends onClick without saving.
						break;
					}

					try {
						// A field shorter than five characters or with non-digits in them throws
						// and shows the "search first" toast; a negative prefix such as "-1234"
						// skips the save without a message.
						if(Integer.parseInt(edtMeipCname.getText().toString().trim().substring(0,5))>=0){
							new Thread() {
								public void run() {
									final String boxNum = edtBoxNum.getText().toString().trim();
									try {
										Log.d("Test", "searchMeip_insert");
										searchMeip_insert(boxNum);
										Log.d("Test", "searchMeip_insert");
									} catch (Exception e) {
										Log.d("Test", "serverIP  접속실패");
										e.printStackTrace();

									}
								}
							}.start(); //MEIPMO 저장
						}
					}catch (Exception e) {
						Toast.makeText(MeipInsert.this, "매입처를 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}

	};

	//넘어오는 값 들 받기
	public void intenter(){
		// Each of the five extras must be present: a missing key makes getString return null and
		// toString() throws, failing onCreate.
		Intent intent = getIntent();
		Log.d("Test","1");
		textIP.setText(intent.getExtras().getString("EDT_IP").toString());//1번쨰는 서버ip
		Log.d("Test","2");
		textDB.setText(intent.getExtras().getString("EDT_DB").toString());
		Log.d("Test","3");
		textCODE.setText(intent.getExtras().getString("EDT_CODE").toString());
		Log.d("Test","4");
		textINAME.setText(intent.getExtras().getString("EDT_INAME").toString());
		Log.d("Test","5");
		textIDcode.setText(intent.getExtras().getString("EDT_IDCODE").toString());
		Log.d("Test",textDB.getText().toString());
	}

	// ====== 오늘자 전표 불러와서 화면에 표로 표시 ======

	private void showTodayPheadList() {
		// 1) 로딩바 켜기
		runOnUiThread(() -> {
			if (pheadLoading != null) pheadLoading.setVisibility(View.VISIBLE);
		});

		// Sends the date and edtdiv value, not the raw ID code, and expects JSON with an "items"
		// array; a non-200 status, bad JSON or missing "items" all end in the red error message
		// below.
		new Thread(() -> {
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try {
				final String adb   = textDB.getText().toString().trim();
				final String acode = textCODE.getText().toString().trim();
                final String aicode = edtdiv.getText().toString().trim();
				final String adate = edtdate.getText().toString().trim();
				String urlStr = "http://www.server.example/m/meip_phead_today.php"
						+ "?acode=" + URLEncoder.encode(acode, "UTF-8")
						+ "&adb="   + URLEncoder.encode(adb, "UTF-8")
						+ "&adate=" + URLEncoder.encode(adate, "UTF-8")
						+ "&pidcode=" + URLEncoder.encode(aicode, "UTF-8");
				Log.d("Test",urlStr);
				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);

				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) throw new RuntimeException("HTTP " + code);

				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) sb.append(line);

				JSONObject root = new JSONObject(sb.toString());
				JSONArray items = root.getJSONArray("items");

				// 2) UI 스레드에서 표 만들기
				runOnUiThread(() -> {
					// Clears the old table or message first so repeated calls never stack views.
					pheadContainer.removeAllViews(); // 기존 표 지우기

					if (items.length() == 0) {
						TextView empty = new TextView(MeipInsert.this);
						empty.setText("오늘 전표 데이터가 없습니다.");
						empty.setGravity(Gravity.CENTER);
						empty.setTextSize(16);
						empty.setPadding(0, 48, 0, 48);
						pheadContainer.addView(empty, new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						return;
					}

					// ScrollView 한 겹 씌우고 TableLayout 추가 (세로 스크롤)
					ScrollView scroll = new ScrollView(MeipInsert.this);
					TableLayout table = new TableLayout(MeipInsert.this);
					table.setStretchAllColumns(true);
					scroll.addView(table);


					// 헤더 행
					TableRow header = new TableRow(MeipInsert.this);
					String[] headers = {"전표번호", "거래처", "수량", "금액", "비고"};
					for (String h : headers) {
						TextView tv = makeCell(h, /*isHeader=*/true);
						header.addView(tv);
					}
					table.addView(header);

					// 데이터 행
					DecimalFormat qtyFmt = new DecimalFormat("#,##0");
					// Quantities get thousands separators only, e.g. 1234567 as "1,234,567";
					// amounts keep up to two decimals, e.g. 1234.5 as "1,234.5" and 1200 as
					// "1,200".
					DecimalFormat costFmt = new DecimalFormat("#,##0.##");

					for (int i = 0; i < items.length(); i++) {
						try {
							JSONObject o = items.getJSONObject(i);

							TableRow row = new TableRow(MeipInsert.this);

							String pno   = o.optString("pno", "");
							String cname = o.optString("cname", "");
							String pqnty = qtyFmt.format(o.optInt("pqnty", 0));
							String pcost = costFmt.format(o.optDouble("pcost", 0));
							String prem  = o.optString("prem", "");

							for (String col : new String[]{pno, cname, pqnty, pcost, prem}) {
								TextView tv = makeCell(col, /*isHeader=*/false);
								row.addView(tv);
							}

							// 가독성 위해 줄별 배경 살짝
							if (i % 2 == 1) row.setBackgroundColor(Color.parseColor("#FFF7F7F7"));
							table.addView(row);
						} catch (JSONException je) {
							// A malformed item is skipped and the remaining rows are still drawn.
							je.printStackTrace();
						}
					}

					pheadContainer.addView(scroll, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

					// 제일 아래로 스크롤
					scroll.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
				});

			} catch (Exception e) {
				runOnUiThread(() -> {
					pheadContainer.removeAllViews();
					TextView tv = new TextView(MeipInsert.this);
					tv.setText("전표를 불러오지 못했습니다.\n" + e.getMessage());
					tv.setTextColor(Color.RED);
					tv.setPadding(24, 24, 24, 24);
					pheadContainer.addView(tv);
				});
			} finally {
				// Hides the progress bar on both success and failure; it is queued after the table
				// or error runnable, so the bar goes away once the result is shown.
				runOnUiThread(() -> {
					if (pheadLoading != null) pheadLoading.setVisibility(View.GONE);
				});
				try { if (reader != null) reader.close(); } catch (Exception ignored) {}
				if (conn != null) conn.disconnect();
			}
		}).start();
	}

	// 셀 생성 헬퍼
	private TextView makeCell(String text, boolean isHeader) {
		// Builds one table cell; header cells get bold text and a grey background, data cells keep
		// the default look.
		TextView tv = new TextView(MeipInsert.this);
		tv.setText(text);

		// 여백 : 8dp 정도
		int p = dp(8);
		// Same padding on all sides, e.g. 16 px on a 2.0-density screen.
		tv.setPadding(p, p, p, p);

		// 가운데 정렬
		tv.setGravity(Gravity.CENTER);

		if (isHeader) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setBackgroundColor(Color.parseColor("#FFEFEFEF"));
		}
		return tv;
	}

	// dp→px
	private int dp(int v) {
		float d = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 8 dp at density 1.75 is 14 px and at 1.5 is 12 px.
		return Math.round(v * d);
	}
	/**
	 * Builds a non-cancelable dialog with a spinner padded by 16 dp, using the same density
	 * scaling as dp().
	 */
	private AlertDialog makeProgressDialog(String msg) {
		ProgressBar pb = new ProgressBar(this);
		int pad = (int)(16 * getResources().getDisplayMetrics().density);
		pb.setPadding(pad, pad, pad, pad);
		return new AlertDialog.Builder(this)
				.setMessage(msg)
				.setView(pb)
				.setCancelable(false)
				.create();
	}
}
