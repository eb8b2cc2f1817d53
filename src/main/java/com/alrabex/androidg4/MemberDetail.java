/*
 * Shows one member's details from the launching intent's extras, lets the user call or text that
 * member or save edits, and fills two record fields from a server. onCreate first calls intenter
 * to copy the extras into the ss* strings, then binds the views, copies those strings into the
 * edit texts and hides each optional row whose value is empty. Each onResume starts a worker
 * thread that runs searchGive, which stores the server's text reply in the shared xml field and,
 * unless it starts with "0", calls parseGive; parseGive splits the records between the give and
 * call fields and sets them on the UI thread. The call buttons keep the dialled number in lastTel
 * so onRequestPermissionsResult can call or dial that same number after the permission dialog, and
 * memberdetail_save sends the edited fields back as URL-encoded query parameters.
 */
package com.alrabex.androidg4;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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

/**
 * Keeps its state in fields: strings filled once from the intent, view references bound in
 * onCreate, and xml, which carries the server reply from searchGive to parseGive on the same
 * worker thread.
 */
public class MemberDetail extends AppCompatActivity {

    /**
     * Session values read from the intent by intenter; sDB and sCode become the adb and acode
     * query parameters of both server requests, and xml holds the latest searchGive reply until
     * parseGive reads it.
     */
    String sIP, sDB, sCode, sMCode, sIName, sJango, sCost, sState,sIdCode, sUSER, xml,sFileName, sTel;
    /**
     * One edit text per member field; code and name are locked in onCreate, and the give and call
     * fields get their text only from parseGive.
     */
    EditText edtCode,edtName,edtitem,edtstatus,edtphno,edtonum,edtfax,edttel,edtoaddr,edtaddr
            ,edtemail,edtidno,edtbank,edtidentity,edtmajor1,edtmajor2,edtlecture1,edtlecture2,edtgive,edtcall,edtmeet;

    ListView listView,listViewcall,listViewgive;

    ImageButton imgofficeNo,imgHpno,imgsms,imgTel,imgsendemail;
    /**
     * Request code sent with the CALL_PHONE permission request; onRequestPermissionsResult acts
     * only when the result carries this same value.
     */
    private static final int REQ_CALL = 1001;
    /**
     * Digits of the number from the most recent call button press, kept so the permission result
     * handler can call it after the dialog closes.
     */
    private String lastTel;

    /**
     * Row containers for the optional fields; onCreate hides a row when its intent value is empty.
     */
    RelativeLayout r3_status,r4_item,r5_phno,r6_officeno,r7_fax,r8_tel,r9_oaddr,r10_addr,
            r11_email,r12_idno,r13_bank,r14_identity,r15_major1,r16_major2,r17_lecture1,r18_lecture2
            ,r19_give,r20_meet,r21_call;

    /**
     * Member values from the intent extras; sscode is also sent as pname when searchGive asks the
     * server for this member's records.
     */
    String sscode,ssname,ssitem,ssstatus,ssphno,ssonum,ssfax,sstel,ssoaddr,ssaddr,ssemail,ssidno,
            ssbank,ssidentity,ssmajor1,ssmajor2,sslecture1,sslecture2,ssgive,sscall,ssmeet;
    Button btnMemberSave;

    private ArrayList<MemberDTO> mMemberlist = new ArrayList<MemberDTO>();
    private MemberAdapter mMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen rotate with the device's orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.memberdetail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        // intenter must run before anything below, because the title, every setText and every
        // visibility check read the strings it fills; a missing extra makes getString return null
        // and the chained toString throws here.
        intenter();

        ActionBar actionBar = getSupportActionBar();
        // The title joins sIName, a fixed label, the name and the item; for example sIName "X",
        // ssname "N" and ssitem "A" give "X - label - N A" with the label text in place of
        // "label".
        actionBar.setTitle(sIName.toString() + " - 회원 정보 - " + ssname +" "+ ssitem);
        Log.d("Test", "r3_status");

        r3_status = (RelativeLayout) findViewById(R.id.dmember_relative3);
        r4_item = (RelativeLayout) findViewById(R.id.dmember_relative4);
        r5_phno = (RelativeLayout) findViewById(R.id.dmember_relative5);
        r6_officeno= (RelativeLayout) findViewById(R.id.dmember_relative6);
        r7_fax= (RelativeLayout) findViewById(R.id.dmember_relative7);
        r8_tel= (RelativeLayout) findViewById(R.id.dmember_relative8);
        r9_oaddr= (RelativeLayout) findViewById(R.id.dmember_relative9);
        r10_addr= (RelativeLayout) findViewById(R.id.dmember_relative10);
        r11_email= (RelativeLayout) findViewById(R.id.dmember_relative11);
        r12_idno= (RelativeLayout) findViewById(R.id.dmember_relative12);
        r13_bank= (RelativeLayout) findViewById(R.id.dmember_relative13);
        r14_identity= (RelativeLayout) findViewById(R.id.dmember_relative14);
        r15_major1= (RelativeLayout) findViewById(R.id.dmember_relative15);
        r16_major2= (RelativeLayout) findViewById(R.id.dmember_relative16);
        r17_lecture1= (RelativeLayout) findViewById(R.id.dmember_relative17);
        r18_lecture2= (RelativeLayout) findViewById(R.id.dmember_relative18);
        r19_give= (RelativeLayout) findViewById(R.id.dmember_relative19);
        r21_call= (RelativeLayout) findViewById(R.id.dmember_relative22);
        r20_meet= (RelativeLayout) findViewById(R.id.dmember_relative20);

        Log.d("Test", "r20_meet");

        mMemberlist = new ArrayList<MemberDTO>();


        imgTel = (ImageButton) findViewById(R.id.dmember_btn_tel);
        imgHpno = (ImageButton) findViewById(R.id.dmember_btn_hpno);
        imgsms = (ImageButton) findViewById(R.id.dmember_btn_sms);
        imgofficeNo = (ImageButton) findViewById(R.id.dmember_btn_officeno);
        imgsendemail= (ImageButton) findViewById(R.id.dmember_btn_email);

        // All five image buttons share one listener, which tells them apart by view id.
        imgTel.setOnClickListener(mCallListener);
        imgHpno.setOnClickListener(mCallListener);
        imgsms.setOnClickListener(mCallListener);
        imgofficeNo.setOnClickListener(mCallListener);
        imgsendemail.setOnClickListener(mCallListener);

        btnMemberSave = (Button) findViewById(R.id.dmember_btn_save);
        btnMemberSave.setVisibility(View.GONE);
        edtCode = (EditText) findViewById(R.id.dmember_edit_code);
        edtName = (EditText) findViewById(R.id.dmember_edit_name);
        edtitem = (EditText) findViewById(R.id.dmember_edit_item);
        edtstatus = (EditText) findViewById(R.id.dmember_edit_status);
        edtphno = (EditText) findViewById(R.id.dmember_edit_hpno);
        edtonum = (EditText) findViewById(R.id.dmember_edit_officeno);
        edtfax= (EditText) findViewById(R.id.dmember_edit_fax);
        edttel= (EditText) findViewById(R.id.dmember_edit_tel);
        edtoaddr= (EditText) findViewById(R.id.dmember_edit_oaddr);
        edtaddr= (EditText) findViewById(R.id.dmember_edit_addr);
        edtemail= (EditText) findViewById(R.id.dmember_edit_email);
        edtidno= (EditText) findViewById(R.id.dmember_edit_idno);
        edtbank= (EditText) findViewById(R.id.dmember_edit_bank);
        edtidentity= (EditText) findViewById(R.id.dmember_edit_identity);
        edtmajor1= (EditText) findViewById(R.id.dmember_edit_major1);
        edtmajor2= (EditText) findViewById(R.id.dmember_edit_major2);
        edtlecture1= (EditText) findViewById(R.id.dmember_edit_lecture1);
        edtlecture2= (EditText) findViewById(R.id.dmember_edit_lecture2);
        edtgive= (EditText) findViewById(R.id.dmember_edit_give);
        edtcall= (EditText) findViewById(R.id.dmember_edit_call);
        edtmeet= (EditText) findViewById(R.id.dmember_edit_meet);

        // intenter never assigns ssgive or sscall, so the give and call fields get their content
        // from parseGive.
        edtCode.setText(sscode);
        edtName.setText(ssname);
        edtitem.setText(ssitem);
        edtstatus.setText(ssstatus);
        edtphno.setText(ssphno);
        edtonum.setText(ssonum);
        edtfax.setText(ssfax);
        edttel.setText(sstel);
        edtoaddr.setText(ssoaddr);
        edtaddr.setText(ssaddr);
        edtemail.setText(ssemail);
        edtidno.setText(ssidno);
        edtbank.setText(ssbank);
        edtidentity.setText(ssidentity);
        edtmajor1.setText(ssmajor1);
        edtmajor2.setText(ssmajor2);
        edtlecture1.setText(sslecture1);
        edtlecture2.setText(sslecture2);
        edtgive.setText(ssgive); edtcall.setText(sscall);
        edtmeet.setText(ssmeet);

        // Clearing the key listener blocks typing in the code and name fields, so the code that
        // memberdetail_save sends as mcode stays as the intent supplied it.
        edtCode.setKeyListener(null);
        edtName.setKeyListener(null);

        // Each row below is shown only when its value is non-empty; these checks rely on intenter
        // having set every string, since a null would throw on equals. The give and call rows are
        // not toggled here.
        if(ssstatus.equals(""))
            r3_status.setVisibility(View.GONE);
        else
            r3_status.setVisibility(View.VISIBLE);

        if(ssitem.equals(""))
            r4_item.setVisibility(View.GONE);
        else
            r4_item.setVisibility(View.VISIBLE);

        if(ssphno.equals(""))
            r5_phno.setVisibility(View.GONE);
        else
            r5_phno.setVisibility(View.VISIBLE);

        if(ssonum.equals(""))
            r6_officeno.setVisibility(View.GONE);
        else
            r6_officeno.setVisibility(View.VISIBLE);

        if(ssfax.equals(""))
            r7_fax.setVisibility(View.GONE);
        else
            r7_fax.setVisibility(View.VISIBLE);

        if(sstel.equals(""))
            r8_tel.setVisibility(View.GONE);
        else
            r8_tel.setVisibility(View.VISIBLE);

        if(ssoaddr.equals(""))
            r9_oaddr.setVisibility(View.GONE);
        else
            r9_oaddr.setVisibility(View.VISIBLE);

        if(ssaddr.equals(""))
            r10_addr.setVisibility(View.GONE);
        else
            r10_addr.setVisibility(View.VISIBLE);

        if(ssemail.equals(""))
            r11_email.setVisibility(View.GONE);
        else
            r11_email.setVisibility(View.VISIBLE);

        if(ssidno.equals(""))
            r12_idno.setVisibility(View.GONE);
        else
            r12_idno.setVisibility(View.VISIBLE);

        if(ssbank.equals(""))
            r13_bank.setVisibility(View.GONE);
        else
            r13_bank.setVisibility(View.VISIBLE);

        if(ssidentity.equals(""))
            r14_identity.setVisibility(View.GONE);
        else
            r14_identity.setVisibility(View.VISIBLE);

        if(ssmajor1.equals(""))
            r15_major1.setVisibility(View.GONE);
        else
            r15_major1.setVisibility(View.VISIBLE);

        if(ssmajor2.equals(""))
            r16_major2.setVisibility(View.GONE);
        else
            r16_major2.setVisibility(View.VISIBLE);

        if(sslecture1.equals(""))
            r17_lecture1.setVisibility(View.GONE);
        else
            r17_lecture1.setVisibility(View.VISIBLE);

        if(sslecture2.equals(""))
            r18_lecture2.setVisibility(View.GONE);
        else
            r18_lecture2.setVisibility(View.VISIBLE);

        if(ssmeet.equals(""))
            r20_meet.setVisibility(View.GONE);
        else
            r20_meet.setVisibility(View.VISIBLE);


    }

    /**
     * Each call case removes dashes and trims, returns early on an empty number, then either
     * places the call at once or first asks for CALL_PHONE.
     */
    private View.OnClickListener mCallListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dmember_btn_tel:
                // For example " 02-123-4567 " loses its dashes and then its outer spaces, giving
                // "021234567" and the URI "tel:021234567"; storing it in lastTel lets the
                // permission result reuse it.
                lastTel = edttel.getText().toString().replace("-", "").trim();
                if (lastTel.isEmpty()) return;
                Uri telUri = Uri.parse("tel:" + lastTel);
                // The clicked view's context is cast to Activity for the permission check, the
                // request and startActivity.
                Activity actTel = (Activity) v.getContext();
                if (ActivityCompat.checkSelfPermission(actTel, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 권한이 필요한 경우 권한 요청 다이얼로그를 한 번 띄워 준다
                    ActivityCompat.requestPermissions(actTel, new String[]{Manifest.permission.CALL_PHONE}, REQ_CALL);
                } else {
                    // 이미 권한이 있으면 바로 전화
                    actTel.startActivity(new Intent(Intent.ACTION_CALL, telUri));
                }
                break;

            // Mobile number button: same flow as the phone case, reading the mobile field.
            case R.id.dmember_btn_hpno:
                lastTel = edtphno.getText().toString().replace("-", "").trim();
                if (lastTel.isEmpty()) return;

                Uri telUri1 = Uri.parse("tel:" + lastTel);
                Activity actTel1 = (Activity) v.getContext();
                Log.d("Test", "tel 8" + telUri1 );
                if (ActivityCompat.checkSelfPermission(actTel1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 권한이 필요한 경우 권한 요청 다이얼로그를 한 번 띄워 준다
                    ActivityCompat.requestPermissions(actTel1, new String[]{Manifest.permission.CALL_PHONE}, REQ_CALL);
                } else {
                    // 이미 권한이 있으면 바로 전화
                    actTel1.startActivity(new Intent(Intent.ACTION_CALL, telUri1));
                }
                break;
            // Office number button: same flow, reading the office number field.
            case R.id.dmember_btn_officeno:
                lastTel = edtonum.getText().toString().replace("-", "").trim();
                if (lastTel.isEmpty())
                    return;

                Uri telUri2 = Uri.parse("tel:" + lastTel);
                Activity actTel2 = (Activity) v.getContext();
                Log.d("Test", "tel 8" + telUri2);

                if (ActivityCompat.checkSelfPermission(actTel2, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 권한이 필요한 경우 권한 요청 다이얼로그를 한 번 띄워 준다
                    ActivityCompat.requestPermissions(actTel2, new String[]{Manifest.permission.CALL_PHONE}, REQ_CALL);
                } else {
                    // 이미 권한이 있으면 바로 전화
                    actTel2.startActivity(new Intent(Intent.ACTION_CALL, telUri2));
                }
                break;

            // Opens a messaging app addressed to the mobile number with an empty body;
            // ACTION_SENDTO leaves sending to that app, so no permission is checked here.
            case R.id.dmember_btn_sms:
                String phoneNo = edtphno.getText().toString().replace("-", "").trim();
                if (phoneNo.isEmpty()) return;

                Uri smsUri = Uri.parse("smsto:" + phoneNo);
                Log.d("Test", "tel 9" + smsUri);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri );
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
                break;
        }}
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new thread that reruns searchGive, so the give and call fields are
        // refetched whenever the screen returns while the network call stays off the UI thread.
        Thread read = new Thread() {
            public void run() {
                try {
                    Log.d("Test", "searchGive");
                    searchGive();
                    Log.d("Test", "searchGive");

                } catch (Exception e) {
                    Log.d("Test", "serverIP  접속실패");
                    e.printStackTrace();
                }
            }
        };
        read.start();
    }


    /**
     * Copies the launch extras into the session and member fields; every key read here must be
     * present, because a missing one returns null and the chained toString throws a
     * NullPointerException out of onCreate.
     */
    public void intenter() {
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sIName=intent.getExtras().getString("EDT_INAME").toString();

        sscode=intent.getExtras().getString("EDT_SMCODE").toString();
        ssname=intent.getExtras().getString("EDT_SMNAME").toString();
        ssitem=intent.getExtras().getString("EDT_SMitem").toString();
        ssstatus=intent.getExtras().getString("EDT_SMstatus").toString();
        ssphno=intent.getExtras().getString("EDT_SMphno").toString();
        ssonum=intent.getExtras().getString("EDT_SMonum").toString();
        ssfax=intent.getExtras().getString("EDT_SMfax").toString();
        sstel=intent.getExtras().getString("EDT_SMtel").toString();
        ssoaddr=intent.getExtras().getString("EDT_SMoaddr").toString();
        ssaddr=intent.getExtras().getString("EDT_SMaddr").toString();
        ssemail=intent.getExtras().getString("EDT_SMemail").toString();
        ssidno=intent.getExtras().getString("EDT_SMidno").toString();
        ssbank=intent.getExtras().getString("EDT_SMbank").toString();
        ssidentity=intent.getExtras().getString("EDT_SMidentity").toString();
        ssmajor1=intent.getExtras().getString("EDT_SMmajor1").toString();
        ssmajor2=intent.getExtras().getString("EDT_SMmajor2").toString();
        sslecture1=intent.getExtras().getString("EDT_SMlecture1").toString();
        sslecture2=intent.getExtras().getString("EDT_SMlecture2").toString();
        ssmeet=intent.getExtras().getString("EDT_SMmeet").toString();
    }


    /**
     * Runs on the worker thread from onResume: asks the server for this member's records, reads
     * the reply as EUC-KR text into xml and calls parseGive unless the reply starts with "0"; any
     * failure, including an unreachable server, posts an error toast.
     */
    public void searchGive() {

        try {
            String adb = sDB.toString();
            String acode = sCode.toString();
            String pname = sscode;

            String url = "http://www.member-server.example/m/searchgive.php?acode=" + acode + "&adb=" + adb + "&pname=" + pname;
            StringBuilder builder = new StringBuilder();
            URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            if (conn != null) {
                Log.d("Test", url2.toString());
                // Connecting gives up after 10000 ms, that is 10 seconds, and the exception goes
                // to the catch below.
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // Any status other than 200 skips reading, so the give and call fields keep
                // whatever text they had.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = null;
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "euc-kr"));
                    for (; ; ) {
                        String line = br.readLine();
                        if (line == null) break;
                        // Lines are joined again with "\r\n"; the trim calls in parseGive drop
                        // such breaks at the ends of each value.
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString();
                    // Every "&" is removed before parsing so a bare ampersand cannot stop the XML
                    // parser; an entity such as "&amp;" is left as the plain text "amp;".
                    xml = xml.replace("&", "");
                    // An empty or whitespace-only reply makes the substring(0, 1) check below
                    // throw, which goes to the catch and shows the error toast.
                    Log.d("Test", "member : " + xml.toString());
                    // a leading "0" means the server has no records
                    if (!xml.trim().substring(0, 1).equals("0")) {
                        parseGive();
                    }
                }
                // Disconnect is reached only when nothing above has thrown; a failure jumps
                // straight to the catch.
                conn.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The catch runs on the worker thread, so the toast is posted to the UI thread; this
            // inside the lambda is the activity.
            runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Parses xml into a DOM and walks the sdate, dname and sqnty elements as parallel lists by
     * position, building one text block for records whose sqnty is exactly "1" and another for the
     * rest, then sets both fields on the UI thread.
     */
    public void parseGive() {

        try {
            Log.d("Test", "parseGive");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The reply, already decoded from EUC-KR into a Java string, is encoded again as UTF-8
            // bytes for the DocumentBuilder.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList ss0 = element.getElementsByTagName("sdate");
            NodeList ss1 = element.getElementsByTagName("dname");
            NodeList ss2 = element.getElementsByTagName("sqnty");

            // The count of sdate elements drives the loop; if dname or sqnty has fewer elements,
            // item(i) returns null, getTextContent throws, and the catch shows the parse error
            // toast instead of any partial result.
            int n = ss0.getLength();
            Log.d("Test", "parseGive clear" + n);

            // Both buffers are final so the Runnable below can read them; sb collects the sqnty
            // "1" lines for edtgive and sc the rest for edtcall.
            final StringBuffer sb = new StringBuffer();
            final StringBuffer sc = new StringBuffer();

            for (int i = 0;i < n; i++) {
                Node items0 = ss0.item(i);
                Node items1 = ss1.item(i);
                Node items2 = ss2.item(i);



                String s0Value = items0.getTextContent().trim();
                String s1Value = items1.getTextContent().trim();
                String s2Value = items2.getTextContent().trim();


                // Example: sdate "s", dname "d" and sqnty "1" append "s]d\n" to sb; with an empty
                // sdate only "d\n" is appended, and any other sqnty, such as "2", sends the same
                // text to sc.
                if(s2Value.equals("1")) {
                    if (s0Value.equals(""))
                        sb.append(s1Value + "\n");
                    else
                        sb.append(s0Value + "]" + s1Value + "\n");

                }
                else{
                    if (s0Value.equals(""))
                        sc.append(s1Value + "\n");
                    else
                        sc.append(s0Value + "]" + s1Value + "\n");
                }


                Log.d("Test", "parseshead "+ i);
            }

            // Views may be changed only on the UI thread and this method runs on the worker
            // thread, so the text is set through runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    edtgive.setText(sb);
                    edtcall.setText(sc);
                }
            });

        } catch (Exception e) {
            // A parse failure leaves edtgive and edtcall unchanged and shows a toast on the UI
            // thread.
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
        }
    }




    /**
     * Handles the answer to the CALL_PHONE request made by a call button; it uses lastTel, so the
     * number is the one from the press that opened the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CALL) {
            // An empty grantResults array, as when the request is interrupted, counts as a
            // refusal, which opens the dialer with the number filled in instead of calling.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 권한 허용되었으니 이전에 눌렀던 번호로 즉시 발신
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + lastTel)));
            } else {
                // 거부된 경우 즉시 발신 대신 다이얼러만 열기
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lastTel)));
            }
        }
    }



    /**
     * Sends the edited fields to the server's update script and shows the outcome in a toast; its
     * single View parameter matches the form Android uses for click handlers named in a layout.
     */
    public void memberdetail_save(View view) {

        Log.d("Test","memberdetail_save");
        try {

            String adb = sDB.toString();
            String acode = sCode.toString();
            String mcode= edtCode.getText().toString();
            // Each value is URL-encoded from its EUC-KR bytes, so for example a space becomes "+";
            // mcode comes from the locked code field and is sent as it is.
            String mstatus= URLEncoder.encode(edtstatus.getText().toString(), "euc-kr");
            String mitem= URLEncoder.encode(edtitem.getText().toString(), "euc-kr");
            String mhpno= URLEncoder.encode(edtphno.getText().toString(), "euc-kr");
            String mofficenum= URLEncoder.encode(edtonum.getText().toString(), "euc-kr");
            String mofax= URLEncoder.encode(edtfax.getText().toString(), "euc-kr");
            String motel= URLEncoder.encode(edttel.getText().toString(), "euc-kr");
            String mofficeaddr= URLEncoder.encode(edtoaddr.getText().toString(), "euc-kr");
            String maddr= URLEncoder.encode(edtaddr.getText().toString(), "euc-kr");
            String memail= URLEncoder.encode(edtemail.getText().toString(), "euc-kr");
            String midno= URLEncoder.encode(edtidno.getText().toString(), "euc-kr");
            String mbank= URLEncoder.encode(edtbank.getText().toString(), "euc-kr");
            String midentity= URLEncoder.encode(edtidentity.getText().toString(), "euc-kr");
            String mmajor1= URLEncoder.encode(edtmajor1.getText().toString(), "euc-kr");
            String mmajor2= URLEncoder.encode(edtmajor2.getText().toString(), "euc-kr");
            String mlecture1= URLEncoder.encode(edtlecture1.getText().toString(), "euc-kr");
            String mlecture2= URLEncoder.encode(edtlecture2.getText().toString(), "euc-kr");
            String mmeet= URLEncoder.encode(edtmeet.getText().toString(), "euc-kr");

        StringBuilder builder = new StringBuilder();
        // Every field travels in the query string of one GET request, so the URL grows with the
        // text typed into each field.
        URL url = new URL("http://www.member-server.example/m/memberupdate.php?acode=" + acode + "&adb=" + adb
                + "&mcode="+ mcode+ "&mstatus="+ mstatus+ "&mitem="+ mitem+ "&mhpno="+ mhpno+ "&mofficenum="+ mofficenum
                + "&mofax="+ mofax+ "&motel="+ motel+ "&mofficeaddr="+ mofficeaddr+ "&maddr="+ maddr+ "&memail="+ memail
                + "&midno="+ midno+ "&mbank="+ mbank+ "&midentity="+ midentity+ "&mmajor1="+ mmajor1+ "&mmajor2="+ mmajor2
                + "&mlecture1="+ mlecture1+ "&mlecture2="+ mlecture2+ "&mmeet="+ mmeet) ;

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn != null) {
            Log.d("Test", url.toString());
            conn.setConnectTimeout(10000);
            conn.setUseCaches(false);
            // The body is read only on a 200 status; any other status ends without a toast.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = null;
                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "euc-kr"));
                for (; ; ) {
                    String line = br.readLine();
                    if (line == null) break;
                    builder.append(line + "\r\n");
                }
                br.close();
                String s = builder.toString();
                Log.d("Test", s);
                // A reply whose first non-blank character is "1" counts as success and shows the
                // fixed success toast; any other reply is shown whole as the toast text, and an
                // empty reply makes substring throw into the catch.
                if (s.trim().substring(0,1).equals("1")){
                    Toast.makeText(this,"회원 정보 수정 성공", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this,s, Toast.LENGTH_SHORT).show();
                }

            }
            conn.disconnect();
        }
    } catch (Exception e) {
        e.printStackTrace();
        // Any exception, such as an encoding or connection failure, ends in a generic error toast
        // and changes no field.
        Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show();
    }
}
    }
