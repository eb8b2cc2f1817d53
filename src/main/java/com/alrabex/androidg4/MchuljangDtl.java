/*
 * Lists the detail rows for one entry identified by the EDT_SDTL key, titling the screen with the
 * EDT_SREM remark and formatted slices of that key. onCreate starts one background thread that
 * fetches the rows as EUC-KR XML and parses the s0 to s8 tags into SdtlDTO objects in the shared
 * list. It then posts adapter creation to the main looper so the ListView is bound on the UI
 * thread. Tapping a row stores its position in the adapter.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MchuljangDtl extends AppCompatActivity {

    String sIP, sDB, sCode, sIName,sINAME,xml;
    String sSdtl, sSrem;
    TextView textsdtlDB, textsdtlIP, textsdtlCODE,textsdtlSDTL;
    /**
     * Filled on the worker thread by parsesdtl and handed by reference to the adapter on the UI
     * thread.
     */
    private ArrayList<SdtlDTO> mSdtllist = new ArrayList<>();
    private SdtlAdapter mSdtlAdapter;
    ListView listViewsdtl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before the title line, which reads sSdtl and sSrem.
        intenter();
        setContentView(R.layout.mchuljangdtl);
        // sSdtl needs at least 14 characters or substring throws and onCreate crashes; for example
        // "12345678901234" yields "1234.56.78 90 1234" after the remark.
        getSupportActionBar().setTitle(sSrem+" "+sSdtl.substring(0, 4)+"."+sSdtl.substring(4, 6)+"."+sSdtl.substring(6, 8)+" "+sSdtl.substring(8, 10)+" "+sSdtl.substring(10, 14));

        listViewsdtl = (ListView) findViewById(R.id.listViewsdtl);
        // A null divider removes the separator lines between rows.
        listViewsdtl.setDivider(null);



        listViewsdtl.setOnItemClickListener(listener1);





        // Unlike MchulDetail, the fetch starts once in onCreate rather than on every resume.
        Thread worker = new Thread() {  // Thread 자식 클래스 선언
            @Override
            public void run() {
                //Thread 클래스를 상속했기 때문에 하나의 독립적인 수행단위(thread)가 된다.
                try{
                    Log.d("Test", "searchSdtl");
                    searchSdtl();
                    Log.d("Test", "searchSdtl");
                } catch(Exception e) {
                    Log.d("Test", "serverIP  접속실패"  );
                    e.printStackTrace();
                }
            }
        };
        worker.start();  // 쓰레드 시작
    }
    AdapterView.OnItemClickListener listener1 = (parent, v, position, id) -> {

        // mSdtlAdapter is assigned only in initSdtlAdapter, and rows exist to tap only after that,
        // so this field write always has an adapter.
        mSdtlAdapter.iSelectPosition = position;

    };

    /**
     * The same missing-extra rule applies: all six keys are required, or toString throws during
     * onCreate.
     */
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP"). toString();
        sDB = intent.getExtras().getString("EDT_DB"). toString();
        sCode = intent.getExtras().getString("EDT_CODE"). toString();
        sIName = intent.getExtras().getString("EDT_INAME"). toString();
        sSdtl = intent.getExtras().getString("EDT_SDTL"). toString();
        sSrem = intent.getExtras().getString("EDT_SREM"). toString();

    }

    public void searchSdtl(){
        try {
            String db = sDB;
            String acode = sCode;
            String sifileName2 = sSdtl;


            StringBuilder output = new StringBuilder();


            // The aname query value carries the sSdtl key.
            URL url = new URL("http://www.erp-server.example/m/m_mchuljangsdtl.html?acode=" + acode + "&adb=" + db+ "&aname=" + sifileName2);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();


            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // On any status other than 200 nothing is parsed, the list stays empty and no
                // adapter is ever set.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    while (true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        output.append(line + "\r\n");
                    }

                    br.close();
                    // No uppercasing here, so the lowercase tag names s0 to s8 match as the server
                    // sends them.
                    xml = output.toString();
                    // swap ampersands for full-width ones so the response parses as XML
                    xml = xml.replace("&", "＆");

                    // Parsing stays on this worker thread; only the adapter binding is moved to
                    // the UI thread.
                    parsesdtl();

                }
                conn.disconnect();
            }


        } catch (Exception ex) {

            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText(MchuljangDtl.this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }

        public void parsesdtl() {

        try {


            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);

            Element element = doc.getDocumentElement();



            NodeList s0ux = element.getElementsByTagName("s0");
            NodeList s1ux = element.getElementsByTagName("s1");
            NodeList s2ux = element.getElementsByTagName("s2");
            NodeList s3ux = element.getElementsByTagName("s3");
            NodeList s4ux = element.getElementsByTagName("s4");
            NodeList s5ux = element.getElementsByTagName("s6");
            NodeList s6ux = element.getElementsByTagName("s5");
            NodeList s7ux = element.getElementsByTagName("s7");
            NodeList s8ux = element.getElementsByTagName("s8");



            // The row count comes from s0; a shorter list for any other tag gives a null node and
            // an exception, leaving the rows added so far in the list with no adapter bound.
            int arrlen = s0ux.getLength();
            // Clearing first keeps a repeated parse from appending duplicate rows.
            mSdtllist.clear();


            for (int i = 0; i < arrlen; i++) {
                Node s0node = s0ux.item(i);
                Node s1node = s1ux.item(i);
                Node s2node = s2ux.item(i);
                Node s3node = s3ux.item(i);
                Node s4node = s4ux.item(i);
                Node s5node = s5ux.item(i);
                Node s6node = s6ux.item(i);
                Node s7node = s7ux.item(i);
                Node s8node = s8ux.item(i);


                String s0Value = s0node.getTextContent();
                String s1Value = s1node.getTextContent();
                String s2Value = s2node.getTextContent();
                String s3Value = s3node.getTextContent();
                String s4Value = s4node.getTextContent();
                String s5Value = s5node.getTextContent();
                String s6Value = s6node.getTextContent();
                String s7Value = s7node.getTextContent();
                String s8Value = s8node.getTextContent();

                // One DTO per index, built from the i-th element of each tag list.
                SdtlDTO tempdto = new SdtlDTO(s0Value, s1Value, s2Value, s3Value,s4Value, s5Value, s6Value, s7Value, s8Value );
                mSdtllist.add(tempdto);



            }

            // A main-looper Handler with zero delay queues initSdtlAdapter on the UI thread, where
            // views may be touched.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    initSdtlAdapter();
                }
            }, 0);

        } catch (Exception ex) {

            // This runs on the worker thread, so the Toast goes through runOnUiThread.
            runOnUiThread(() -> Toast.makeText(MchuljangDtl.this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
        }

    }


    private void initSdtlAdapter() {
        // A new adapter is made on each call, using the R.layout.sdtl row layout over the shared
        // list.
        mSdtlAdapter = new SdtlAdapter(this, R.layout.sdtl, mSdtllist);
        listViewsdtl.setAdapter(mSdtlAdapter);
    }


}
