/*
 * Shows a detail list for one entry picked on the previous screen. onCreate copies the caller's
 * extras into fields, builds the title from them, and starts a worker thread for searchPdtl.
 * searchPdtl fetches XML into the shared xml field, then parsepdtl runs on that same thread,
 * rebuilds mPdtllist and posts initPdtlAdapter to the main looper so the ListView is only touched
 * on the UI thread. Back brings Meipjang forward instead of stacking a new copy.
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

public class MeipjangDtl extends AppCompatActivity {
    String xml;
    String sIP,sDB,sCode,sIName,sSdtl,sSrem,sINAME;
    TextView textsdtlIP,textsdtlCODE,textsdtlDB,textsdtlSDTL;
    /**
     * Filled on the worker thread in parsepdtl before the adapter is built on this same list
     * object, which is only ever cleared and refilled, never replaced.
     */
    private ArrayList<PdtlDTO> mPdtllist = new ArrayList<PdtlDTO>();
    private PdtlAdapter mPdtlAdapter;
    ListView listViewsdtl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title line, which reads sSdtl and sSrem; a missing extra makes the
        // toString call in intenter throw and stops onCreate.
        intenter();
        setContentView(R.layout.meipjangdtl);
        // sSdtl needs at least 13 characters or substring throws; for example "AAAABBCCDDEEE"
        // becomes "AAAA.BB.CC DD EEE" after the sSrem text.
        getSupportActionBar().setTitle(sSrem+" "+sSdtl.substring(0,4)+"."+sSdtl.substring(4,6)+"."+sSdtl.substring(6,8)+" "+sSdtl.substring(8,10)+" "+sSdtl.substring(10,13));

        listViewsdtl = findViewById(R.id.listViewpdtl);
        listViewsdtl.setDivider(null);
        listViewsdtl.setOnItemClickListener(listener1);

        // The network call must stay off the main thread, where Android refuses network access;
        // searchPdtl catches its own errors, so this catch only logs.
        new Thread() {
            public void run()
            { try {
                Log.d("Test", "searchPdtl");
                searchPdtl();
                Log.d("Test", "searchPdtl");
            } catch (Exception e) {
                Log.d("Test", "serverIP  접속실패");
                e.printStackTrace();
            } }
        }.start();
    }
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
        sSdtl = intent.getExtras().getString("EDT_SDTL").toString();
        sSrem = intent.getExtras().getString("EDT_SREM").toString();
    }
AdapterView.OnItemClickListener listener1
= new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the tapped row; the list has no items before the adapter is set, so this
        // cannot run while mPdtlAdapter is null.
        mPdtlAdapter.iSelectPosition = position;
    }
};
public void searchPdtl() {
    try {
            String db = sDB;
            String acode = sCode;
            String sDtlName = sSdtl;
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.erp-host.example/m/m_meipjangpdtl.php?acode="+acode+"&adb="+db+"&aname="+sDtlName);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // Any status other than 200 skips parsing silently, leaving the list unchanged
                // with no toast.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The body is decoded as EUC-KR and its lines re-joined with CRLF into one
                    // string.
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null) break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString();
                    // A bare & not starting an entity makes the XML parser reject the document;
                    // every ampersand, including those of entity references, becomes the
                    // full-width sign.
                    xml = xml.replace("&", "＆");
                    Log.d("Test", xml.toString());
                    parsepdtl();
                }
                conn.disconnect();
            }
        }
        catch (Exception e) {
            e.printStackTrace(); runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
        public void parsepdtl() {
            try {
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
                        // The tags are crossed here: ss5 reads s6 and ss6 reads s5, so PdtlDTO
                        // gets the s6 text as its sixth argument and the s5 text as its seventh.
                        NodeList ss5 = element.getElementsByTagName("s6");
                        NodeList ss6 = element.getElementsByTagName("s5");
                        NodeList ss7 = element.getElementsByTagName("s7");
                        NodeList ss8 = element.getElementsByTagName("s8");

                        // The row count comes from the s0 elements alone; with 3 of them but 2 s1
                        // elements, ss1.item(2) is null, the next call throws, and the parse-error
                        // toast shows.
                        int n = ss0.getLength();


                        mPdtllist.clear();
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

                            // An empty element has no first child, so getNodeValue on the null
                            // result throws; rows already added stay in the list but the adapter
                            // is never set.
                            Node s0 = items0.getFirstChild();
                            Node s1 = items1.getFirstChild();
                            Node s2 = items2.getFirstChild();
                            Node s3 = items3.getFirstChild();
                            Node s4 = items4.getFirstChild();
                            Node s5 = items5.getFirstChild();
                            Node s6 = items6.getFirstChild();
                            Node s7 = items7.getFirstChild();
                            Node s8 = items8.getFirstChild();


                            String s0Value = s0.getNodeValue();
                            String s1Value = s1.getNodeValue();
                            String s2Value = s2.getNodeValue();
                            String s3Value = s3.getNodeValue();
                            String s4Value = s4.getNodeValue();
                            String s5Value = s5.getNodeValue();
                            String s6Value = s6.getNodeValue();
                            String s7Value = s7.getNodeValue();
                            String s8Value = s8.getNodeValue();

                            PdtlDTO dto2 = new PdtlDTO(s0Value,s1Value,s2Value,s3Value,s4Value,s5Value,s6Value,s7Value,s8Value);
                            mPdtllist.add(dto2);

                        }

                        // Adapter setup touches the ListView, so it is posted to the main looper;
                        // a delay of 0 runs it on the next turn of the UI queue, after the list is
                        // complete.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        initPdtlAdapter();
                            }
                        }, 0);
            } catch (Exception e1)
            {runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());}
            }
private void initPdtlAdapter() {
        mPdtlAdapter = new PdtlAdapter(this, R.layout.pdtl,mPdtllist);
        listViewsdtl.setAdapter(mPdtlAdapter);
        }

public void onBackPressed() {
           Intent intent = new Intent(MeipjangDtl.this, Meipjang.class);
           // REORDER_TO_FRONT moves an existing Meipjang in this task to the top instead of
           // creating another, and finish removes this screen so Back does not return here.
           intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
           startActivity(intent);
               finish();
           }

}
