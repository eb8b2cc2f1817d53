/*
 * Shows summary figures for one selected item over a date range. Most values arrive as intent
 * extras and are shown at once, while three more come from the server. onCreate starts a worker
 * thread for searchMeiptotal, which stores the reply in xml and, unless it marks no results,
 * starts a second thread running parseMeiptotal to fill edt5 to edt7 through runOnUiThread. A
 * screen-dim wake lock kept in the static Android_G.mWakeLock is created in onCreate, acquired in
 * onResume and released in onPause, so it is held only while this screen is in the foreground.
 */
package com.alrabex.androidg4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Meipjangtotal extends AppCompatActivity {
    TextView edthead1,edthead2,edt1,edt2,edt3,edt4,edt5,edt6,edt7,edt8;
    String xml;
    String sIP, sDB, sCode, sIName, sMCode,smName,sDate1,sDate2,smfaxno,smtelno;
    String sedt1,sedt2,sedt3,sedt4,sedt8;
    private int mYear, mMonth, mDay, mHour, mMinute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation follows the sensor; each rotation recreates the activity, which reruns
        // onCreate, stores a new wake lock in the shared field and fetches again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.meipjangtotal);
        // The lock lives in a static field shared across the app, so it must exist before onResume
        // calls acquire; any later assignment of that field replaces this reference.
        Android_G.mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "androidg4:meipjangtotal");
        // Must run before the setText calls below, which read the fields it fills; a missing extra
        // makes its toString call throw.
        intenter();
        edthead1 = findViewById(R.id.meiptotal_text_head);
        edthead2 = findViewById(R.id.meiptotal_edit_head);
        edt1 = findViewById(R.id.meiptotal_edit_1);
        edt2 = findViewById(R.id.meiptotal_edit_2);
        edt3 = findViewById(R.id.meiptotal_edit_3);
        edt4 = findViewById(R.id.meiptotal_edit_4);
        edt5 = findViewById(R.id.meiptotal_edit_5);
        edt6 = findViewById(R.id.meiptotal_edit_6);
        edt7 = findViewById(R.id.meiptotal_edit_7);
        edt8 = findViewById(R.id.meiptotal_edit_8);
        // edt5 to edt7 are left as the layout defines them until parseMeiptotal posts the server
        // values.
        edthead1.setText(sDate1.toString()+" ~ "+sDate2.toString());
        edthead2.setText(smName.toString());
        edt1.setText(sedt1.toString());
        edt2.setText(sedt2.toString());
        edt3.setText(sedt3.toString());
        edt4.setText(sedt4.toString());
        edt8.setText(sedt8.toString());

        // Networking runs on a worker thread; searchMeiptotal catches its own exceptions, so this
        // catch only logs.
        new Thread() {
            public void run()
            { try {
                Log.d("Test", "searchMeiptotal");
                searchMeiptotal();
                Log.d("Test", "searchMeiptotal");
            } catch (Exception e) {
                Log.d("Test", "serverIP  접속실패");
                e.printStackTrace();
            } }
        }.start();
        getSupportActionBar().setTitle(sIName.toString()+" - 통계보기");
    }
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
        sMCode = intent.getExtras().getString("EDT_SMCODE").toString();
        smName = intent.getExtras().getString("EDT_SMNAME").toString();
        sDate1 = intent.getExtras().getString("EDT_MEIP_DATE1").toString();
        sDate2 = intent.getExtras().getString("EDT_MEIP_DATE2").toString();
        sedt1 = intent.getExtras().getString("EDT_MEIP_EDT1").toString();
        sedt2 = intent.getExtras().getString("EDT_MEIP_EDT2").toString();
        sedt3 = intent.getExtras().getString("EDT_MEIP_EDT3").toString();
        sedt4 = intent.getExtras().getString("EDT_MEIP_EDT4").toString();
        sedt8 = intent.getExtras().getString("EDT_MEIP_EDT8").toString();
    }
    public void searchMeiptotal() {
        try {
            Log.d("Test", "Meiptotal시작");
            String db = sDB.toString();
            String acode = sCode.toString();
            String pname = sMCode.toString();
            String pdate1 = sDate1.toString();
            String pdate2 = sDate2.toString();
            StringBuilder builder = new StringBuilder();
            // Query values are appended as they are, without URL encoding.
            URL url = new URL("http://www.erp-host.example/m/searchmeiptotal.php?acode="+acode+"&adb="+db+"&pname="+pname+"&pdate1="+pdate1+"&pdate2="+pdate2);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                Log.d("Test", url.toString());

                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // Any status other than 200 skips both the no-result toast and parsing, so nothing
                // is shown.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString();
                    Log.d("Test", "Meiptotal : "+xml.toString());
                    // A reply whose first non-blank character is 0 counts as no result; for
                    // example "0\r\n" gives the toast and no parse. An empty or all-blank reply
                    // makes substring(0,1) throw, which reaches the catch below and shows the
                    // generic error toast.
                    if(xml.trim().substring(0,1).equals("0")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }, 0);
                    } else {
                        // Parsing runs on yet another thread; it reads the xml field, which was
                        // fully written before start was called.
                        new Thread() {
                            public void run()
                            { try {
                                Log.d("Test", "parseMeiptotal");
                                parseMeiptotal();
                                Log.d("Test", "parseMeiptotal");
                            } catch (Exception e) {
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            } }
                        }.start();
                    }
                }
                conn.disconnect();
            }
        }
        catch (Exception e) {
            e.printStackTrace(); runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    public void parseMeiptotal() {
        try {
            Log.d("Test", "parseMeiptotal시작");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            // Only rst5, rst6 and rst7 are read, with the count taken from rst5; a shorter rst6 or
            // rst7 list, or an element with no text child, throws and ends in the parse-error
            // toast.
            NodeList ss0 = element.getElementsByTagName("rst5");
            NodeList ss1 = element.getElementsByTagName("rst6");
            NodeList ss2 = element.getElementsByTagName("rst7");

            int n = ss0.getLength();

            Log.d("Test", "parseshead clear"+n);
            for (int i = 0; i <n; i++) {

                Node items0 = ss0.item(i);
                Node items1 = ss1.item(i);
                Node items2 = ss2.item(i);

                Node s0 = items0.getFirstChild();
                Node s1 = items1.getFirstChild();
                Node s2 = items2.getFirstChild();

                String s0Value = s0.getNodeValue();
                String s1Value = s1.getNodeValue();
                String s2Value = s2.getNodeValue();

                // Views may only change on the UI thread, so each row posts its own update; with
                // several rows, the last posted values stay on screen. The lambda can capture the
                // values because they are effectively final.
                runOnUiThread(() -> { edt5.setText(s0Value.toString());
                edt6.setText(s1Value.toString());
                edt7.setText(s2Value.toString()); });

            }

        } catch (Exception e1)
        {runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());}
    }
    @Override
    protected void onResume() {
        super.onResume();
        // acquire has no timeout, so the lock stays held until the matching release in onPause.
        Android_G.mWakeLock.acquire();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Android_G.mWakeLock.release(); // this method will release the acquired wake lock
    }
   }
