/*
 * Searches stock by a typed title or code and lists the matching rows. onCreate reads connection
 * extras and wires the search button and the Enter key; both start a worker thread that runs
 * searchJego. searchJego sends the typed text, decodes the EUC-KR reply, and either shows a "no
 * result" toast or calls parseJego. parseJego builds a fresh list of JegoDTO rows and posts a
 * runnable that swaps it into mJegolist and rebuilds the adapter on the main thread.
 * makeStringWithComma is a standalone static formatter that adds thousands separators to numeric
 * strings.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Jego extends AppCompatActivity {

    final int date_state = 0, date_state1 = 1, date_state2 = 2, date_state3 = 3;
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 0;
    private static final int DIALOG_LIST = 2;
    private static final int DIALOG_LIST_SIGN = 3;
    private static final int DIALOG_TEXT_FAX = 5;
    private static final int DIALOG_TEXT_ENTRY = 4;
    private int mHour;
    private int mMinute;
    int state = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    String sState, sCost, sJango;
    String sCode, sDB, sIP;
    String sIName;
    String xml, sTel, sFileName, sIdCode;
    String sMCode;
    String smName;
    String smtelno;
    String smfaxno;
    String sUSER;
    Button btnSearch;
    EditText edtSearch;

    /**
     * Reassigned only on the main thread, by the runnable posted from parseJego, so the adapter
     * and this field change together.
     */
    private ArrayList<JegoDTO> mJegolist = new ArrayList<JegoDTO>();
    ListView listView;
    private JegoAdapter mJegoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        setContentView(R.layout.jego);
        intenter();

        getSupportActionBar().setTitle(sIName.toString() + " 재고조회");
        listView = (ListView) findViewById(R.id.jegolistView);
        listView.setDivider(null);
        mJegolist = new ArrayList<JegoDTO>();

        btnSearch = (Button) findViewById(R.id.btnjegoSearch);
        btnSearch.setOnClickListener(mCallListener);

        // 검색 입력창
        edtSearch = (EditText) findViewById(R.id.edtjegodname);
        // Enter on key-down runs the same search as the button, on its own thread. Returning true
        // consumes the key so the field gets no newline.
        edtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.d("Test", "ISBN 엔터");
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                Log.d("Test", "searchJegoISBN");

                                // The view argument is passed through but never read; the search
                                // text comes from edtSearch.
                                searchJegoISBN(v);
                                Log.d("Test", "searchJegoISBN");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();

                    return true;
                }
                return false;
            }


        });
    }

    /**
     * Handles only the search button's id; clicks from any other view fall through the switch and
     * do nothing.
     */
    private View.OnClickListener mCallListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.btnjegoSearch:
                    Log.d("Test", "ISBN 엔터");
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                Log.d("Test", "searchJegoISBN");

                                searchJegoISBN(v);
                                Log.d("Test", "searchJegoISBN");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                    break;
            }
        }
    };

    /**
     * Examples: "1234567" becomes "1,234,567"; "1234.5" becomes "1,234.50" (a dot selects two
     * fixed decimals); "0" with ignoreZero becomes "". Unparsable or too-long input, such as "abc"
     * or twenty digits, fails to parse, and the input is returned unchanged. An empty string
     * returns "" before any parsing.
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
                DecimalFormat df = new DecimalFormat("###,##0.00");
                return df.format(value);
            } else {
                long value = Long.parseLong(string);
                if (ignoreZero && value == 0) {
                    return "";
                }
                DecimalFormat df = new DecimalFormat("###,###");
                return df.format(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Reads the connection values from the launching intent; a missing key throws, because
     * toString is called on null.
     */
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
    }

    public void searchJegoISBN(View view) {
        searchJego();

    }

    /**
     * Runs on a worker thread and reads edtSearch's text from there. Only the typed text is
     * percent-encoded in EUC-KR before it is added to the query.
     */
    public void searchJego() {
        try {

            Log.d("Test", "시작");
            String db = sDB.toString();
            String acode = sCode.toString();
            //DB등록된 한글이 깨지붸 인코딩함
            String sbigo2 = edtSearch.getText().toString();
            String pname = URLEncoder.encode(sbigo2, "euc-kr");
            StringBuilder builder = new StringBuilder();

            URL url = new URL("http://www.bookserver.example/m/searchjego.php?acode=" + acode + "&adb=" + db + "&pname=" + pname);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);


                    for (; ; ) {

                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line + "\r\n");
                    }

                    br.close();// 스트림 해제
                    xml = builder.toString();
                    // Replaces '&' with the fullwidth '＆' so the DOM parser does not see an entity
                    // start; the changed character then appears in the displayed text.
                    xml = xml.replace("&", "＆");

                    Log.d("Test", "jego : " + xml.toString());

                    // Unlike DseDtl, a "0" reply only shows the toast and leaves the previous
                    // results on screen. An empty reply throws in substring and is reported by the
                    // catch block.
                    if (xml.trim().substring(0, 1).equals("0")) {
                        // 작업 스레드에서 호출되므로 메인 스레드에서 토스트 표시
                        Handler mHandler = new Handler(Looper.getMainLooper());

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(Jego.this, "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                    } else {
                        parseJego();

                    }
                }

                // On a non-200 status, nothing is parsed or shown, and only the connection is
                // closed.
                conn.disconnect();
            }


        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
            Toast toast = Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT);
            toast.show();
            });
        }
    }

    /**
     * Parses xml into five fields per row, matched by position. The dname count sets n, so shorter
     * lists for other tags cause a null item and an exception. Text is kept untrimmed, and
     * catching Throwable means the toast shows the error's own message.
     */
    public void parseJego() {

        try {

            Log.d("Test", "parseJego시작");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = dBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList ss0 = element.getElementsByTagName("dname");
            NodeList ss1 = element.getElementsByTagName("cname");
            NodeList ss2 = element.getElementsByTagName("dauthor");
            NodeList ss3 = element.getElementsByTagName("dsucost");
            NodeList ss4 = element.getElementsByTagName("sjgo");

            // 화면 목록은 메인 스레드에서 바꾼다: 작업 스레드는 새 목록을 채워 넘긴다
            final ArrayList<JegoDTO> rows = new ArrayList<JegoDTO>();

            int n = ss0.getLength();
            Log.d("Test", "parseJego clear" + n);
            for (int i = 0; i < n; i++) {

                Node items0 = ss0.item(i);
                Node items1 = ss1.item(i);
                Node items2 = ss2.item(i);
                Node items3 = ss3.item(i);
                Node items4 = ss4.item(i);

                String s0Value = items0.getTextContent();
                String s1Value = items1.getTextContent();
                String s2Value = items2.getTextContent();
                String s3Value = items3.getTextContent();
                String s4Value = items4.getTextContent();

                JegoDTO dto2 = new JegoDTO(s0Value, s1Value, s2Value, s3Value, s4Value);
                rows.add(dto2);
                Log.d("Test", "parseJego " + s4Value);
            }
            Handler mHandler = new Handler(Looper.getMainLooper());

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The swap happens here on the main thread, so the adapter is never given a
                    // list that the worker thread is still filling.
                    mJegolist = rows;
                    initJegoAdapter();
                }
            }, 0);

        } catch (Throwable t) {
            Log.d("Test", "parseJego " + t.toString());
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생" + t.toString(), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Creates a new adapter over mJegolist on each search, instead of updating the old one.
     */
    private void initJegoAdapter() {     //재고 리스트

        mJegoAdapter = new JegoAdapter(this, R.layout.jegodetail, mJegolist);
        listView.setAdapter(mJegoAdapter);
    }
}
