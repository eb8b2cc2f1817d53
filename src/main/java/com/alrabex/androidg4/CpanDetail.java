/*
 * Shows the details of one purchase supplier, looked up by its code. onCreate reads connection
 * values from the launching intent and binds the text fields. Every onResume starts a background
 * thread that calls searchMeip, which queries the server over HTTP and hands the reply to
 * parseMeip, which fills the fields on the UI thread. These steps share the xml field and the
 * per-field value strings: the worker thread writes them, and runnables posted to the UI thread
 * read them. The two phone buttons start a call to the number currently shown in their field.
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
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CpanDetail extends AppCompatActivity {

    EditText edtName;
    EditText edtmpre;
    EditText edtmoman;
    EditText edtmidno;
    EditText edtmotel;
    EditText edtmofax;
    EditText edthpno;
    EditText edtaddr;
    EditText edtmrem;
    String sIdCode,sCode,sDB,sUSER,sIP,sIName;
    String sCost,sJango,sFileName,sState,sTel,sMCode;
    String codeValue,mnameValue,mjkuValue,mpreValue,momanValue,midnoValue,motelValue,mofaxValue,mhpnoValue,maddrValue,mremValue;
    String ssname,sslecture1,sslecture2,ssemail,ssidno,ssgive,sscode,ssmeet,ssmajor1,ssmajor2,sstel,ssphno,ssfax,ssaddr,ssitem,ssstatus,ssidentity,ssonum,ssoaddr,ssbank;
    String xml;
    String mareaValue;
    ImageButton imgTel,imgHpno,imgAddr;

    /**
     * The clicked view's id selects which field's number to dial. All dashes are removed and
     * surrounding whitespace trimmed before the tel: URI is built, so "02-123-4567" becomes
     * "tel:021234567". ACTION_CALL dials directly rather than opening the dialer, which Android
     * only permits when the CALL_PHONE permission is granted.
     */
    private View.OnClickListener mCallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                  switch (v.getId()) {

               case R.id.dcpan_btn_motel:
                   // 전화걸기
                   String tel = "tel:" + edtmotel.getText().toString().replace("-","").trim() ;
                   Intent callIntent = new Intent(Intent.ACTION_CALL);
                   callIntent.setData(Uri.parse(tel));
                   startActivity(callIntent);
                   break;
               case R.id.dcpan_btn_mhpno:
                   // 전화걸기
                   String tel2 = "tel:" + edthpno.getText().toString().replace("-","").trim();
                   Intent callIntent2 = new Intent(Intent.ACTION_CALL);
                   callIntent2.setData(Uri.parse(tel2));
                   startActivity(callIntent2);
                   break;
            }

        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //센서에 따라 화면 방향 전환
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.cpan_dialog_text_cpan);
        // intenter must run before onResume starts the worker thread, because searchMeip builds
        // its query from sCode, sDB and sscode, which are set there.
        intenter();

        getSupportActionBar().setTitle(" 매입처 상세 정보 ");

        imgTel = (ImageButton) findViewById(R.id.dcpan_btn_motel);
        imgHpno = (ImageButton) findViewById(R.id.dcpan_btn_mhpno);
        imgAddr = (ImageButton) findViewById(R.id.dcpan_btn_addr);
        //전화걸기
        imgTel.setOnClickListener(mCallListener);
        //전화걸기
        imgHpno.setOnClickListener(mCallListener);

        imgAddr.setOnClickListener(mCallListener);



        edtName = (EditText) findViewById(R.id.dcpan_edit_name);
        edtmpre = (EditText) findViewById(R.id.dcpan_edit_mpre);
        edtmoman = (EditText) findViewById(R.id.dcpan_edit_moman);
        edtmidno = (EditText) findViewById(R.id.dcpan_edit_midno);
        edtmotel = (EditText) findViewById(R.id.dcpan_edit_motel);
        edtmofax = (EditText) findViewById(R.id.dcpan_edit_mofax);
        edthpno = (EditText) findViewById(R.id.dcpan_edit_mhpno);
        edtaddr = (EditText) findViewById(R.id.dcpan_edit_addr);
        edtmrem = (EditText) findViewById(R.id.dcpan_edit_mrem);



    }
    /**
     * Runs on every resume, so returning to this screen repeats the lookup. The network call runs
     * on its own thread because Android rejects network I/O on the UI thread; failures are only
     * logged.
     */
    protected void onResume(){
        super.onResume();
        new Thread(){
            public void run(){
                try {
                    Log.d("Test","searchMeip");
                    searchMeip();
                    Log.d("Test","searchMeip");

                } catch (Exception e) {
                    // 서버주소 접속 실패를 알림
                    Log.d("Test","serverIP  접속실패");
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Copies the company code, database name, server and supplier code extras. Each key must be
     * present: a missing bundle or key yields null, and the toString call then throws a
     * NullPointerException during onCreate.
     */
    public void intenter() {

        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB   = intent.getExtras().getString("EDT_DB").toString();
        sCode     = intent.getExtras().getString("EDT_CODE").toString();
        sscode     = intent.getExtras().getString("EDT_SMCODE").toString();

    }
    public void searchMeip(){                            //매입처 코드로 매입처 정보 가져오기
        try {
            String contentText=sscode;
            StringBuilder sb = new StringBuilder();

            // All three query values are URL-encoded as UTF-8, and the supplier code sscode is
            // sent as the pname parameter.
            URL url = new URL("http://www.appserver.example/m/searchmeip.php?acode="+URLEncoder.encode(sCode, "UTF-8")+"&adb="+URLEncoder.encode(sDB, "UTF-8")+"&pname="+URLEncoder.encode(contentText, "UTF-8"));


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                Log.d("Test",url.toString());

                // If the server does not accept the connection within 10 seconds, an exception is
                // raised and the catch below shows the error toast.
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);

                // Any status other than 200 skips parsing silently, with no toast.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The reply is decoded as EUC-KR, and each line is rejoined with CRLF, so the
                    // text keeps its line structure.
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");

                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();              // 한줄씩 읽기
                        if (line == null) break;                  //읽은 값이 없으면 중지
                        sb.append(line + "\r\n");

                    }

                    br.close();
                    // Uppercasing the whole reply makes the tag names match the upper-case names
                    // parseMeip searches for; the field values are uppercased as well. Removing
                    // every '&' keeps bare ampersands from breaking the XML parse.
                    xml     = sb.toString().toUpperCase();
                    xml     = xml.replace("&","");
                    Log.d("Test" ,"meip : "+ xml.toString());


                    // A reply whose first non-blank character is '0' means no match. An empty or
                    // blank reply makes substring throw, which lands in the catch below and shows
                    // the error toast instead.
                    if (xml.trim().substring(0,1).equals("0")) {
                        // 0 검색 결과값이 없는 경우
                        runOnUiThread(() -> Toast.makeText(this,
                                "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show());

                    }
                    else
                    {
                        parseMeip();
                    }
                }

                conn.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this,
                    "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    /**
     * Parses the xml field into a DOM and fills the form. Each tag name yields a list across the
     * whole document, and the i-th entries of all lists are treated as one record, so the lists
     * must be equally long. A shorter list gives a null node, and the resulting exception shows
     * the parse-error toast.
     */
    public void parseMeip(){

        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();                                 //parser 생성
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // The string is re-encoded as UTF-8 bytes for the parser, not in the EUC-KR it was
            // read with.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();
            NodeList codes      = element.getElementsByTagName("CCODE");
            NodeList mnames      = element.getElementsByTagName("CNAME");
            NodeList mjkus      = element.getElementsByTagName("CJANG");
            NodeList mpres      = element.getElementsByTagName("CPRE");
            NodeList momans      = element.getElementsByTagName("COMAN");
            NodeList midnos  = element.getElementsByTagName("CIDNO");
            NodeList motels = element.getElementsByTagName("COTEL");
            NodeList mofaxs      = element.getElementsByTagName("COFAX");
            NodeList mhpnos = element.getElementsByTagName("CHPNO");
            NodeList maddrs  = element.getElementsByTagName("CADDR");
            NodeList mrems  = element.getElementsByTagName("CREM");

            Log.d("Test","매입처 조회:");
            // The record count is the number of CCODE elements. Zero records leaves the fields
            // unchanged. With several records, each iteration posts an update, and the fields end
            // up showing the last record's values.
            int n = codes.getLength();                                                                          //코드 갯수만큼 루프를 돌림
            Log.d("Test","매입처 조회 건수:"+n);
            for (int i = 0; i < n; i++) {
                Log.d("Test","매입처 조회 입력:"+i);
                Node itemCode      = codes.item(i);

                Node itemMname      = mnames.item(i);
                Node itemmjku= mjkus.item(i);
                Node itemmpre= mpres.item(i);
                Node itemmoman= momans.item(i);
                Node itemmidno= midnos.item(i);
                Node itemmotel= motels.item(i);
                Node itemmofax= mofaxs.item(i);
                Node itemmhpno= mhpnos.item(i);
                Node itemmaddr= maddrs.item(i);
                Node itemmrem= mrems.item(i);

                // Code and name are kept untrimmed, while every other value is trimmed.
                codeValue      = itemCode.getTextContent();
                mnameValue      = itemMname.getTextContent();
                mjkuValue= itemmjku.getTextContent().trim();
                mpreValue= itemmpre.getTextContent().trim();
                momanValue= itemmoman.getTextContent().trim();
                midnoValue= itemmidno.getTextContent().trim();
                motelValue= itemmotel.getTextContent().trim();
                mofaxValue= itemmofax.getTextContent().trim();
                mhpnoValue= itemmhpno.getTextContent().trim();
                maddrValue= itemmaddr.getTextContent().trim();
                mremValue= itemmrem.getTextContent().trim();

                // Widgets may only be touched on the UI thread. The runnable reads the shared
                // value fields when it runs, not when it is posted.
                runOnUiThread(() -> { edtName.setText(mnameValue);
                edtmpre.setText(mpreValue);
                edtmoman.setText(momanValue);
                edtmidno.setText(midnoValue);
                edtmotel.setText(motelValue);
                edtmofax.setText(mofaxValue);
                edthpno.setText(mhpnoValue);
                edtaddr.setText(maddrValue);
                edtmrem.setText(mremValue); });


            }
        } catch (Exception ex)
        {
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());

        }


    }



}
