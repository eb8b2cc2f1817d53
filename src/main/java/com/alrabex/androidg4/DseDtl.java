/*
 * Shows the results of a book search and hands the row the user picks back to the calling screen.
 * onCreate reads the search parameters from the launching intent and sets up the views and a
 * sound. onResume starts a worker thread that sends one of two HTTP queries, chosen by the gubun
 * flag. The reply text is either treated as "no result", which finishes with blank extras, or
 * parsed as XML into DseDTO rows that are bound to the list on the main thread. Every exit reports
 * through setResult(RESULT_OK) on the launching intent, using extras dcode1 to smdqnty.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DseDtl extends AppCompatActivity {

    String sCode, sDB, sIName;
    String sSdtl, sIP;
    String xml;
    /**
     * Replaced as a whole by parseDse on the worker thread; the adapter is built from whatever
     * list this field holds when initDseAdapter runs on the main thread.
     */
    private ArrayList<DseDTO> mDselist = new ArrayList<DseDTO>();
    ListView listViewDse;
    EditText edtname;
    TextView textsdtlIP, textsdtlDB, textsdtlCODE, textsdtlSDTL;
    /**
     * These four filter values are sent only by searchDse; searchDseInsert ignores them.
     */
    String smjku, smjang, smcode, shcode;
    /**
     * Only the first non-blank character of sgubun matters: "1" selects searchDse, and anything
     * else selects searchDseInsert.
     */
    String sSname, sgubun, sINAME;
    private DseAdapter mDseAdapter;
    SoundPool mSoundPool;
    /**
     * Holds the id that SoundPool.load returns; play(0) passes it back to SoundPool.
     */
    int soundId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Test", "dse1");
        intenter();//초기값설정
        Log.d("Test", "dse2");
        setContentView(R.layout.dsehead);
        // The pool allows at most one stream at a time, so a new play call stops the sound that is
        // already playing.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = mSoundPool.load(this, R.raw.windowserror, 1);
        play(0);
        getSupportActionBar().setTitle(sIName + " 도서검색 결과");

        edtname = (EditText) findViewById(R.id.dselistedtname);

        listViewDse = (ListView) findViewById(R.id.listViewdse);
        listViewDse.setDivider(null);
        listViewDse.setOnItemClickListener(listener1);

        edtname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down clears the field and plays the sound, and returning true
                // consumes the key; no search is started from here.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.d("Test", "도서 상세 엔터");
                    edtname.setText("");
                    play(0);
                    return true;
                }
                return false;
            }
        });

        Log.d("Test", "dse3");
    }

    /**
     * Only id 0 does anything: it plays the loaded sound at full left and right volume, priority
     * 0, no loop, at normal rate 1.
     */
    public void play(int id) {
        switch (id) {
            case 0:
                mSoundPool.play(soundId, 1, 1, 0, 0, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android forbids network access on the main thread, so the search runs here; onResume
        // runs again after every return to this screen, so the query is repeated each time.
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.d("Test", "searchSdtl" + sgubun.toString());
                    // For example, a gubun of " 1x" trims to "1x", starts with "1", and runs
                    // searchDse. An empty gubun makes substring throw, and the exception is caught
                    // at the outer catch.
                    if (sgubun.trim().substring(0, 1).equals("1")) {
                        searchDse();
                    } else {
                        searchDseInsert();
                        // The search calls parseDse synchronously, so mDselist already holds the
                        // parsed rows here. With exactly one row, it is returned at once without
                        // user input; unlike the no-result path, "sjgo" is not set.
                        if (mDselist.size() == 1) {
                            Intent intent = getIntent();
                            intent.putExtra("dcode1", mDselist.get(0).s0);
                            intent.putExtra("dcode2", mDselist.get(0).s1);
                            intent.putExtra("dcode3", mDselist.get(0).s2);
                            intent.putExtra("dname", mDselist.get(0).s3);
                            intent.putExtra("dcpan", mDselist.get(0).s4);
                            intent.putExtra("dsucost", mDselist.get(0).s5);
                            intent.putExtra("smdqnty", mDselist.get(0).s7);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    Log.d("Test", "searchSdtl");
                } catch (Exception e) {
                    Log.d("Test", "serverIP  접속실패");
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Reads ten required string extras into fields; each one must be present, since calling
     * toString on a null getString result throws NullPointerException.
     */
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sSname = intent.getExtras().getString("EDT_SREM").toString();
        smjku = intent.getExtras().getString("EDT_MJKU").toString();
        smjang = intent.getExtras().getString("EDT_SMJANG").toString();
        smcode = intent.getExtras().getString("EDT_SMCODE").toString();
        shcode = intent.getExtras().getString("EDT_SHCODE").toString();
        sgubun = intent.getExtras().getString("EDT_GUBUN").toString();
        Log.d("Test", sgubun);
    }

    /**
     * Sends a GET request with code, database, name and four filters. Only the name is
     * percent-encoded in EUC-KR; the other values are appended to the query exactly as they came
     * in the intent.
     */
    public void searchDse() {
        try {
            //DB등록된 한글이 깨지붸 인코딩함
            String sbigo2 = URLEncoder.encode(sSname, "euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.bookserver.example/m/searchbook2.php?acode=" + sCode + "&adb=" + sDB + "&pname=" + sbigo2 + "&pmjku=" + smjku + "&psmjang=" + smjang + "&psmcode=" + smcode + "&pshcode=" + shcode);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());
                // Sets a 10-second limit on connecting only; getResponseCode below blocks this
                // worker thread until the server answers.
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The reply is decoded as EUC-KR, and lines are rejoined with "\r\n", so the
                    // last line also ends with one.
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
                    // Every '&' becomes the fullwidth '＆' so the DOM parser does not read it as
                    // the start of an entity; for example "A&B" reaches the list as "A＆B".
                    xml = xml.replace("&", "＆");
                    Log.d("Test", "member : " + xml.toString());

                    // A reply whose first non-blank character is "0" means no match: a toast is
                    // posted, and blank extras are returned. An empty reply throws in substring
                    // and ends in the catch block.
                    if (xml.trim().substring(0, 1).equals("0")) {
                        // Toast must be shown from a looper thread, so it is posted to the main
                        // looper with zero delay.
                        Handler mHandler = new Handler(Looper.getMainLooper());

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                        Intent intent = getIntent();
                        intent.putExtra("dcode1", "");
                        intent.putExtra("dcode2", "");
                        intent.putExtra("dcode3", "");
                        intent.putExtra("dname", "");
                        intent.putExtra("dcpan", "");
                        intent.putExtra("dsucost", "");
                        intent.putExtra("smdqnty", "");
                        intent.putExtra("sjgo", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        parseDse();
                    }
                }

                // A non-200 status skips parsing, and the list stays as it was, with no message to
                // the user.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an encoding, network or substring error, is reported by a
            // toast on the UI thread.
            runOnUiThread(() -> Toast.makeText(this, "에러발생2", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Same flow as searchDse, but it queries a different endpoint with only code, database and
     * name. Because onResume checks the size right after this returns, a single parsed row is
     * returned automatically.
     */
    public void searchDseInsert() {
        try {
            //DB등록된 한글이 깨지붸 인코딩함
            String sbigo2 = URLEncoder.encode(sSname, "euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.bookserver.example/m/searchbookinsert.php?acode=" + sCode + "&adb=" + sDB + "&pname=" + sbigo2);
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
                    xml = xml.replace("&", "＆");

                    Log.d("Test", "member : " + xml.toString());

                    if (xml.trim().substring(0, 1).equals("0")) {
                        Handler mHandler = new Handler(Looper.getMainLooper());

                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(DseDtl.this.getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                        Intent intent = getIntent();
                        intent.putExtra("dcode1", "");
                        intent.putExtra("dcode2", "");
                        intent.putExtra("dcode3", "");
                        intent.putExtra("dname", "");
                        intent.putExtra("dcpan", "");
                        intent.putExtra("dsucost", "");
                        intent.putExtra("smdqnty", "");
                        intent.putExtra("sjgo", "");
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        parseDse();
                    }
                }

                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생3", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Copies the clicked row's fields into the launching intent and closes the screen; the s6 and
     * s8 values of the row are not passed back.
     */
    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mDseAdapter.iSelectPosition = position;

            Intent intent = getIntent();
            intent.putExtra("dcode1", mDselist.get(position).s0);
            intent.putExtra("dcode2", mDselist.get(position).s1);
            intent.putExtra("dcode3", mDselist.get(position).s2);
            intent.putExtra("dname", mDselist.get(position).s3);
            intent.putExtra("dcpan", mDselist.get(position).s4);
            intent.putExtra("dsucost", mDselist.get(position).s5);
            intent.putExtra("smdqnty", mDselist.get(position).s7);
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    /**
     * Turns the text in xml into DseDTO rows. The already-decoded string is encoded again as UTF-8
     * bytes for the DOM parser.
     */
    public void parseDse() {

        try {
            Log.d("Test", "parseDse");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));

            Document doc = dBuilder.parse(is);
            Element element = doc.getDocumentElement();

            // Rows are matched by position: row i takes the i-th element of each tag. Only the
            // dcode1 count sets n, so if any other tag appears fewer times, item(i) returns null,
            // getTextContent throws, and the parse-error toast is shown.
            NodeList ss0 = element.getElementsByTagName("dcode1");
            NodeList ss1 = element.getElementsByTagName("dcode2");
            NodeList ss2 = element.getElementsByTagName("dcode3");
            NodeList ss3 = element.getElementsByTagName("dname");
            NodeList ss4 = element.getElementsByTagName("cname");
            NodeList ss5 = element.getElementsByTagName("dsucost");
            NodeList ss6 = element.getElementsByTagName("ddloc");
            NodeList ss7 = element.getElementsByTagName("smdqnty");
            NodeList ss8 = element.getElementsByTagName("sjgo");

            int n = ss0.getLength();
            Log.d("Test", "parseshead clear" + n);
            // Until initDseAdapter runs, the adapter on screen still holds the previous list
            // object, so it never sees this list being filled.
            mDselist = new ArrayList<DseDTO>();                 //화면의 어댑터가 쥔 목록은 작업 스레드에서 바꾸지 않는다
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
                String s0Value = items0.getTextContent().trim();
                String s1Value = items1.getTextContent().trim();
                String s2Value = items2.getTextContent().trim();
                String s3Value = items3.getTextContent().trim();
                String s4Value = items4.getTextContent().trim();
                String s5Value = items5.getTextContent().trim();
                String s6Value = items6.getTextContent().trim();
                String s7Value = items7.getTextContent().trim();
                String s8Value = items8.getTextContent().trim();

                DseDTO dto2 = new DseDTO(s0Value, s1Value, s2Value, s3Value, s4Value, s5Value, s6Value, s7Value, s8Value);
                mDselist.add(dto2);
            }

            // Views may only be touched on the main thread, so adapter creation is posted there
            // with zero delay.
            Handler mHandler = new Handler(Looper.getMainLooper());

            mHandler.postDelayed(new Runnable() {
                public void run() {
                    initDseAdapter();
                }
            }, 0);

        } catch (Exception e) {
            // A parse failure leaves mDselist partly filled and shows a toast, but the screen
            // stays open.
            runOnUiThread(() -> Toast.makeText(DseDtl.this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());

        }
    }

    /**
     * Builds a new adapter over the current mDselist on each call, instead of notifying the old
     * adapter.
     */
    private void initDseAdapter() {
        mDseAdapter = new DseAdapter(this, R.layout.dselist, mDselist);
        listViewDse.setAdapter(mDseAdapter);
    }

}
