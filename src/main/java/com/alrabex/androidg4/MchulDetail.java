/*
 * Shows one customer's detail record. The launching intent supplies the server, database and code
 * values. Each time the screen resumes, a background thread requests the record over HTTP and
 * reads the reply as EUC-KR text. It uppercases that text, strips its ampersands and keeps it in
 * the shared xml field, which is then parsed on the UI thread into DOM tag lists whose text fills
 * the edit fields. The two phone buttons read those filled fields back to place calls, so they
 * dial a real number only after a parse has succeeded.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class MchulDetail extends AppCompatActivity {

    /**
     * Of these, intenter fills sIP, sDB, sCode and sscode, and searchMchul stores the processed
     * response in xml for parseMchul to read.
     */
    String sIP,sDB,sCode,sscode,sIName,xml;
    /**
     * Hold the values of the most recently parsed record; each pass of the parse loop overwrites
     * them.
     */
    String codeValue, mnameValue, mjkuValue, mareaValue, mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue;
    EditText edtName, edthpno, edtmotel, edtaddr, edtmidno,  edtmpre, edtmoman, edtmrem ,edtmofax;
    String sIdCode,sMCode,sCost,sState,ssidentity,ssbank,ssidno,ssaddr,ssname,ssmeet,ssgive,sslecture1,sslecture2,ssmajor1,ssmajor2,ssitem;
    String sJango,ssemail,ssfax,sFileName,sTel,sUSER,ssonum, ssphno,ssstatus, ssoaddr,sstel ;
    ImageButton imgTel,imgAddr,imgHpno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.mchul_dialog_text_mchul);

        // The request URL is built from the fields set here, so this must run before onResume
        // starts the fetch, which onCreate ordering guarantees.
        intenter();

        getSupportActionBar().setTitle(" 거래처 상세 정보 ");

        imgTel = (ImageButton) findViewById(R.id.dmchul_btn_motel);
        imgHpno = (ImageButton) findViewById(R.id.dmchul_btn_mhpno);
        imgAddr = (ImageButton) findViewById(R.id.dmchul_btn_addr);
        // All three buttons share one listener that dispatches on the clicked view's id.
        imgTel.setOnClickListener(mCallListener);
        imgHpno.setOnClickListener(mCallListener);
        imgAddr.setOnClickListener(mCallListener);


        edtName = (EditText) findViewById(R.id.dmchul_edit_name);
        edtmpre = (EditText) findViewById(R.id.dmchul_edit_mpre);
        edtmoman = (EditText) findViewById(R.id.dmchul_edit_moman);
        edtmidno = (EditText) findViewById(R.id.dmchul_edit_midno);
        edtmotel = (EditText) findViewById(R.id.dmchul_edit_motel);
        edtmofax = (EditText) findViewById(R.id.dmchul_edit_mofax);
        edthpno = (EditText) findViewById(R.id.dmchul_edit_mhpno);
        edtaddr = (EditText) findViewById(R.id.dmchul_edit_addr);
        edtmrem = (EditText) findViewById(R.id.dmchul_edit_mrem);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Network I/O is not allowed on the main thread, so the fetch runs on a new thread,
        // started on every resume; returning to this screen refetches and refills the fields.
        Thread worker = new Thread() {  // Thread 자식 클래스 선언
            @Override
            public void run() {
                //Thread 클래스를 상속했기 때문에 하나의 독립적인 수행단위(thread)가 된다.
                try{
                    Log.d("Test", "searchMchul");
                    searchMchul();
                    Log.d("Test", "searchMchul");
                } catch(Exception e) {
                    Log.d("Test", "serverIP  접속실패"  );
                    e.printStackTrace();
                }
            }
        };
        worker.start();  // 쓰레드 시작

    }

    /**
     * Each extra must be present: getString returns null for a missing key and the chained
     * toString then throws, which here inside onCreate crashes the activity.
     */
    public void intenter(){
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP"). toString();
        sDB = intent.getExtras().getString("EDT_DB"). toString();
        sCode = intent.getExtras().getString("EDT_CODE"). toString();
        // EDT_SMCODE lands in sscode, which searchMchul sends as the pname query value.
        sscode = intent.getExtras().getString("EDT_SMCODE"). toString();
    }


    private View.OnClickListener mCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            switch (v.getId()) {
                case R.id.dmchul_btn_motel :
                    // Dashes are removed from the displayed number, so "02-123-4567" becomes
                    // "tel:021234567"; ACTION_CALL dials directly and requires the CALL_PHONE
                    // permission at run time.
                    String tel = "tel:" + edtmotel.getText().toString().replace("-", "").trim();
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(tel));
                    startActivity(callIntent);
                    break;
                case R.id.dmchul_btn_mhpno :
                    String tel2 = "tel:" + edthpno.getText().toString().replace("-", "").trim();
                    Intent callIntent2 = new Intent(Intent.ACTION_CALL);
                    callIntent2.setData(Uri.parse(tel2));
                    startActivity(callIntent2);
                    break;
            }

        }
    };





    public void searchMchul() {
            try {
                String contentText = sscode;



            StringBuilder output = new StringBuilder();

            // The query carries acode=sCode, adb=sDB and pname=sscode, concatenated into the URL
            // as they are.
            URL url = new URL("http://www.erp-server.example/m/searchmchul.php?acode=" + sCode + "&adb=" + sDB + "&pname=" + contentText);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();



                if (conn != null) {
                    Log.d("Test", url.toString());
                    // This limit covers only opening the connection; no read timeout is set, so a
                    // stalled reply keeps the worker thread waiting.
                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    // getResponseCode is what sends the request; any status other than 200 skips
                    // reading, shows nothing and just disconnects.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The reply is decoded as EUC-KR and rejoined line by line with CRLF
                        // endings.
                        InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                        BufferedReader br = new BufferedReader(isr);

                        while (true) {
                            String line = br.readLine();
                            if (line == null)
                                break;
                            output.append(line + "\r\n");
                        }

                        br.close();
                        // Uppercasing makes the tag names match the uppercase names parseMchul
                        // looks up, and it also uppercases the field text itself.
                        xml = output.toString().toUpperCase();
                        // strip ampersands so the response parses as XML
                        xml = xml.replace("&", "");

                        Log.d("Test", "mchul : " + xml.toString());

                        // A reply whose first non-blank character is "0" is treated as no record
                        // found; an all-blank reply makes substring throw, which lands in the
                        // catch below with the generic error toast.
                        if (xml.trim().substring(0,1).equals("0")){


                            runOnUiThread(() -> Toast.makeText(MchulDetail.this, "검색 결과가 존재하지 않습니다." , Toast.LENGTH_SHORT).show());
                        }else{

                            // Parsing is posted to the UI thread because it writes the edit
                            // fields; it reads the xml field assigned just above.
                            runOnUiThread(() -> parseMchul());
                        }

                    }
                    conn.disconnect();

                }

            } catch (Exception ex) {

                ex.printStackTrace();
                // The worker thread cannot show a Toast itself, so it is posted through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(MchulDetail.this, "에러발생", Toast.LENGTH_SHORT).show());
            }
    }



    public void parseMchul() {

        try {  Log.d("Test", "parse시작");

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // The decoded string is re-encoded as UTF-8 bytes because the DOM parser reads from a
            // byte stream.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);

            Element element = doc.getDocumentElement();

            // Each list holds matching elements anywhere under the root in document order, and
            // record i is assembled from the i-th element of every list.
            NodeList codeux = element.getElementsByTagName("MCODE");
            NodeList mnameux = element.getElementsByTagName("MNAME");
            NodeList mjkuux = element.getElementsByTagName("MJKU");
            NodeList mareaux = element.getElementsByTagName("MAREA");
            NodeList mpreux = element.getElementsByTagName("MPRE");
            NodeList momanux = element.getElementsByTagName("MOMAN");
            NodeList midnoux = element.getElementsByTagName("MIDNO");
            NodeList motelux = element.getElementsByTagName("MOTEL");
            NodeList mofaxux = element.getElementsByTagName("MOFAX");
            NodeList mhpnoux = element.getElementsByTagName("MHPNO");
            NodeList maddrux = element.getElementsByTagName("MADDR");
            NodeList mremux = element.getElementsByTagName("MREM");



            Log.d("Test", "매출처 조회:");

            // The record count comes from MCODE alone; if any other tag list is shorter, item(i)
            // returns null and getTextContent throws, which the catch below turns into a toast.
            int arrlen = codeux.getLength();
            Log.d("Test", "매출처 조회 건수:" + arrlen);

            for(int i=0; i<arrlen; i++) {
                Log.d("Test", "매출처 조회 입력:" + i);
                Node codenode = codeux.item(i);
                Node mnamenode = mnameux.item(i);
                Node mjkunode = mjkuux.item(i);
                Node mareanode = mareaux.item(i);
                Node mprenode = mpreux.item(i);
                Node momannode = momanux.item(i);
                Node midnonode = midnoux.item(i);
                Node motelnode = motelux.item(i);
                Node mofaxnode = mofaxux.item(i);
                Node mhpnonode = mhpnoux.item(i);
                Node maddrnode = maddrux.item(i);
                Node mremnode = mremux.item(i);

                // Code and name keep surrounding whitespace, while every other field is trimmed.
                codeValue = codenode.getTextContent();
                mnameValue = mnamenode.getTextContent();
                mjkuValue = mjkunode.getTextContent().trim();
                mareaValue = mareanode.getTextContent().trim();
                mpreValue = mprenode.getTextContent().trim();
                momanValue = momannode.getTextContent().trim();
                midnoValue = midnonode.getTextContent().trim();
                motelValue = motelnode.getTextContent().trim();
                mofaxValue = mofaxnode.getTextContent().trim();
                mhpnoValue = mhpnonode.getTextContent().trim();
                maddrValue = maddrnode.getTextContent().trim();
                mremValue = mremnode.getTextContent().trim();


                // With several records each pass overwrites the fields, so the last one stays on
                // screen; with zero records the fields are left as they were.
                edtName.setText(mnameValue);
                edtmpre.setText(mpreValue);
                edtmoman.setText(momanValue);
                edtmidno.setText(midnoValue);
                edtmotel.setText(motelValue);
                edtmofax.setText(mofaxValue);
                edthpno.setText(mhpnoValue);
                edtaddr.setText(maddrValue);
                edtmrem.setText(mremValue);



            }

        }catch (Exception ex){

            // This method already runs on the UI thread, so the Toast is shown directly.
            Toast.makeText(MchulDetail.this,"파싱중 에러발생" , Toast.LENGTH_SHORT).show();
        }

    }

}
