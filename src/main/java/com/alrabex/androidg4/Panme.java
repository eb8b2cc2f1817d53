/*
 * Runs an entry form where the user sets a date, looks up a merchant and a member through HTTP
 * search scripts, can pick a delivery address, collects item rows from the Dse activity, and saves
 * everything to the server. Each lookup runs on a plain background Thread. It reads the EUC-KR
 * reply into the shared xml field and calls a parse method. That method fills a display list and a
 * DTO list with matching indexes, then posts showDialog to the main looper. The dialog built in
 * onCreateDialog turns the user's pick into field text. mPanmelist feeds both the list adapter and
 * panme_save, which sends a header insert, then a detail insert and stock update for each row,
 * then a header update.
 */
package com.alrabex.androidg4;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All form state lives in instance fields that the UI thread and the worker threads started by the
 * listeners both touch. The parse methods and onCreateDialog share data only through these fields,
 * so a parse must finish filling its lists before the matching dialog is created.
 */
public class Panme extends AppCompatActivity {

    /**
     * Ids passed to showDialog. onCreateDialog switches on them, and onPrepareDialog discards the
     * three search-result ids so each search builds a fresh dialog. DIALOG_LIST_MENU and
     * DATE_DIALOG_ID are not discarded, so each is built once and then reused from the activity's
     * cache.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int DIALOG_LIST_MENU = 4;
    private static final int DIALOG_LIST_MCHUL = 2;
    private static final int DIALOG_LIST_MEMBER = 3;
    private static final int DIALOG_LIST_ADDR = 5;

    /**
     * Display strings for the merchant, member and address dialogs. Each list is index-aligned
     * with its DTO list below (mMchullist, mMemberlist, mAddrlist), because the index the user
     * taps in a dialog is used to read both lists.
     */
    ArrayList<String> mchularray = new ArrayList<String>();
    ArrayList<String> memberarray = new ArrayList<String>();
    ArrayList<String> addrarray = new ArrayList<String>();

    /**
     * The height of this layout is recomputed as rows*45+45 whenever mPanmelist changes size, so 3
     * rows give 180. The value goes straight into LayoutParams.height, which is in pixels.
     */
    RelativeLayout layout;                          //화면 증감용
    Button btnlistaddrsearch;
    EditText panmeedt_date;
    EditText panmeedt_mchulcode;
    EditText panmeedt_membercode;
    EditText panmeedt_bigo;
    EditText panmeedt_addr;
    EditText panmeedt_null;
    TextView tvAddr;
    ListView panmelist;
    /**
     * Session values copied from the launching intent by intenter. sCode and sDB go into every
     * request query. sIDCode supplies the two-character pdiv prefix when saving, and sUSER is
     * appended to the automatic merchant query.
     */
    String sIP;
    String sDB;
    String sCode;
    String sIName;
    String sIDCode;
    /**
     * Holds the last search reply, uppercased and with its ampersands altered. Each fetch method
     * writes it and then calls its parse method on the same worker thread, and that parse method
     * reads it back.
     */
    String xml;
    /**
     * The picked date. mMonth is zero-based as in Calendar, so updateDisplay adds one before
     * formatting.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Adapter over mPanmelist. The list click listeners set its iSelectPosition, and that index is
     * used when an edited row comes back from Dse or a row is deleted.
     */
    private PanmeAdapter mPanmeAdapter;
    private ArrayList<MchulDTO> mMchullist = new ArrayList<MchulDTO>();
    private ArrayList<MemberDTO> mMemberlist = new ArrayList<MemberDTO>();
    private ArrayList<AddrDTO> mAddrlist = new ArrayList<AddrDTO>();
    /**
     * Item rows for the current entry. They are changed on the UI thread (result handling,
     * deletion, clearing after a save) and read row by row by panme_save on its worker thread.
     */
    private ArrayList<PanmeDTO> mPanmelist = new ArrayList<PanmeDTO>();
    Spinner spinner_panmejangbu;

    /**
     * The last values returned from Dse in onActivityResult. sdgubun decides whether the returned
     * row replaces the selected row or is appended.
     */
    String sdcode1 = "",sdcode2 = "",sdcode3 = "",sdname = "";
    String sdcpan = "",sdcost = "",sdper = "",sdqnty = "",sdgubun = "";
    /**
     * The s2 value of the chosen merchant. While it is empty, panme_listadd skips the
     * ledger-spinner check. It is reset to empty each time the merchant dialog is built, and it is
     * passed to Dse as EDT_MJKU.
     */
    String smjku = "";
    String smdqnty;
    String sUSER;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panme);
        // Reads the launch extras first, because setTitle below and every later request depend on
        // the fields this fills.
        intenter();
        getSupportActionBar().setTitle(sIName.toString() + " - 증정");

        panmeedt_date = (EditText)findViewById(R.id.panme_edit_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date is changed only through the
        // picker that the focus and click listeners open.
        panmeedt_date.setInputType(InputType.TYPE_NULL);
        panmeedt_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){                                   //포커스를 받았을 때
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });

        // The focus listener fires only when focus arrives. A second tap on the field while it is
        // already focused needs this click listener to open the picker again.
        panmeedt_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 다이얼로그를 설정
                showDialog(DATE_DIALOG_ID);
            }
        });
        // Seeds the fields with today's date and writes it into the field right away, so a save
        // made without opening the picker uses today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay();

        //배송지 주소 검색
        btnlistaddrsearch =(Button)findViewById(R.id.panme_btn_listaddrsearch);
        // The address lookup does blocking network I/O, so it runs on a new thread, and
        // panme_listaddrsearch posts its own toasts and dialog back to the main looper. The
        // surrounding catch only sees failures to create or start the thread. Exceptions thrown
        // inside run are logged and printed.
        btnlistaddrsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    new Thread(){
                        public void run(){
                            try{
                                Log.d("Test", "panme_listaddrsearch");
                                panme_listaddrsearch(v);
                                Log.d("Test", "panme_listaddrsearch" );
                            }
                            catch(Exception e){
                                Log.d("Test", "serverIP  접속실패");
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "검색 기간이 이상합니다.",Toast.LENGTH_SHORT).show();
                }
            }
        });



        panmeedt_mchulcode = (EditText)findViewById(R.id.panme_edit_mchulcode);
        panmeedt_membercode = (EditText)findViewById(R.id.panme_edit_membercode);
        panmeedt_bigo = (EditText)findViewById(R.id.panme_edit_bigo);
        panmeedt_addr = (EditText)findViewById(R.id.panme_edit_addr);
        panmeedt_null = (EditText)findViewById(R.id.panme_edit_null);
        panmeedt_null.setInputType(InputType.TYPE_NULL);


        tvAddr = (TextView)findViewById(R.id.panme_text_listaddr);

        panmelist = (ListView)findViewById(R.id.panme_listView);
        panmelist.setDivider(null);                                   //리스트 라인삭제


        //목록 클릭시
        panmelist.setOnItemClickListener(listener1);
        panmelist.setOnItemLongClickListener(longListener);

        //거래처 자동 조회-------------------------------------------
        new Thread(){
            public void run(){
                try{
                    Log.d("Test", "displayMchul");
                    displayMchul();
                    Log.d("Test", "displayMchul" );
                }
                catch(Exception e){
                    Log.d("Test", "serverIP  접속실패");
                    e.printStackTrace();
                }
            }
        }.start();





        layout = (RelativeLayout)findViewById(R.id.panme_relative3);

        //회원코드 에디트커서이동
        panmeedt_membercode.requestFocus();





        //거래처 입력란에서 엔터를 눌렀을 때 검색

        panmeedt_mchulcode.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event){
                // Only ACTION_DOWN of ENTER starts a search, and returning true consumes that key
                // event. ACTION_UP of ENTER and every other key return false, so the EditText
                // handles them normally.
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    if((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        Log.d("Test", "매출처 검색");
                        // Resets the ledger spinner to its first item and hides it on the UI
                        // thread before searching. It becomes visible again only when a merchant
                        // with a non-empty s2 is picked from the result dialog.
                        spinner_panmejangbu.setSelection(0);
                        spinner_panmejangbu.setVisibility(View.GONE);//초기화
                        new Thread(){
                            public void run(){
                                try{
                                    Log.d("Test", "searchMchul");
                                    searchMchul(v);
                                    Log.d("Test", "searchMchul");
                                }
                                catch(Exception e){
                                    Log.d("Test", "serverIP  접속실패");
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        return true;
                    }
                }
                return false;
            }
        });

        //회원 입력란에서 엔터를 눌렀을 때 검색
        panmeedt_membercode.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event){
                // Same ENTER handling as the merchant field, except that the ledger spinner is
                // left untouched.
                if(keyCode == KeyEvent.KEYCODE_ENTER) {
                    if((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        Log.d("Test", "회원검색 엔터");
                        new Thread(){
                            public void run(){
                                try{
                                    Log.d("Test", "searchMember");
                                    searchMember(v);
                                    Log.d("Test", "searchMember");
                                }
                                catch(Exception e){
                                    Log.d("Test", "serverIP  접속실패");
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        return true;
                    }
                }
                return false;
            }
        });



        // Spinner entries come from the select_dialog_jangbu array resource. panme_listadd, the
        // edit menu and panme_save read getSelectedItem().toString(), and panme_listadd compares
        // that value with "0".
        spinner_panmejangbu = (Spinner)findViewById(R.id.panme_spinner_jangbu);
        ArrayAdapter<CharSequence> adapter_spin = ArrayAdapter.createFromResource(this, R.array.select_dialog_jangbu, android.R.layout.simple_spinner_item);
        adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panmejangbu.setAdapter(adapter_spin);



        //판매 어댑터 초기화
        initPanmeAdapter();

    }

    /**
     * Copies six string extras into fields. toString() is called on each value, so every extra
     * must be present or this throws.
     */
    public void intenter(){
        Intent intent = getIntent();
        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
        sIDCode = intent.getExtras().getString("EDT_IDCODE").toString();
        sUSER = intent.getExtras().getString("EDT_USER").toString();
        Log.d("Test", "sUSER:" + sUSER);
    }


    //intent의 결과값이 넘어올시 발생하는 리스너!!!
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK with non-null data for request code 3. Both panme_listadd and the
        // edit menu use that code. Any other result leaves the list unchanged.
        if(resultCode == RESULT_OK) {
            if(data!=null){
                if(requestCode == 3){
                    // trim() is called on each returned extra, so Dse must supply every one of
                    // them.
                    sdcode1 = data.getStringExtra("dcode1").trim();
                    sdcode2 = data.getStringExtra("dcode2").trim();
                    sdcode3 = data.getStringExtra("dcode3").trim();
                    sdname = data.getStringExtra("dname").trim();
                    sdcpan = data.getStringExtra("dcpan").trim();
                    sdcost = data.getStringExtra("dcost").trim();
                    sdper = data.getStringExtra("dper").trim();
                    sdqnty = data.getStringExtra("dqnty").trim();
                    sdgubun = data.getStringExtra("dgubun").trim();
                    smdqnty = data.getStringExtra("smdqnty").trim();
                    // The literal "수정" in dgubun marks an edit: the row at iSelectPosition, set by
                    // the long tap that opened the menu, is replaced. Any other value appends a
                    // new row at the end.
                    if(sdgubun.equals("수정")){                                                     //수정하라
                        PanmeDTO dto2 = new PanmeDTO(sdcode1,sdcode2,sdcode3,sdname,sdcpan,sdcost,sdper,sdqnty);
                        mPanmelist.set(mPanmeAdapter.iSelectPosition, dto2);
                    }
                    else{                                                               //추가하라
                        PanmeDTO dto2 = new PanmeDTO(sdcode1,sdcode2,sdcode3,sdname,sdcpan,sdcost,sdper,sdqnty);
                        mPanmelist.add(dto2);
                    }
                    mPanmeAdapter.notifyDataSetChanged();


                    // Resizes the container to fit the rows with rows*45+45, so 2 rows give 135
                    // and an empty list gives 45.
                    int height = mPanmelist.size()*45 + 45;                                   //화면size 변경
                    ViewGroup.LayoutParams lp = layout.getLayoutParams();
                    lp.height = height;
                    layout.setLayoutParams(lp);



                    // Hides the ledger spinner once a row comes back. Its selected item stays as
                    // it was and is still read by later Dse launches and by panme_save.
                    spinner_panmejangbu.setVisibility(View.GONE);
                }
            }
        }
    }

    //--------------------날짜
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    //---------------------여신거래처 자동조회
    public void displayMchul(){
        try{
            String enctext = "%증정%" + sUSER;
            String encdata = URLEncoder.encode(enctext,"euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.mobile-ledger.example/m/searchmchul.php?acode=" + sCode + "&adb="+ sDB +"&pname="+encdata);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if(conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                // A reply other than HTTP 200 is skipped without any message. The connection is
                // still disconnected below.
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {

                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    // Uppercasing makes the tags match the uppercase names queried in parsemchul.
                    // Each & becomes a full-width ＆, so the text holds no bare ampersand when it
                    // reaches the XML parser.
                    xml = builder.toString().toUpperCase();
                    xml = xml.replace("&", "＆");
                    // If the first non-blank character of the reply is 0, there is no match and
                    // nothing changes. An all-blank reply makes substring throw, and the catch
                    // shows the error toast.
                    if(!xml.trim().substring(0,1).equals("0")){   //0으로 시작하면 검색내용이 없는것
                        Log.d("Test", "focus : edtisbn 2");
                        parsemchul();
                    }
                    else{
                        Log.d("Test", "focus : edtisbn 1");
                    }
                }
                conn.disconnect();
            }
        }catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    /**
     * Parses the xml field as UTF-8 bytes and reads the i-th MCODE, MNAME, MJKU and MAREA elements
     * together. The four lists must be the same length and each element needs a text child.
     * Otherwise item() or getFirstChild() returns null, the parse fails and the toast below
     * appears.
     */
    public void parsemchul(){
        try{
            Log.d("Test", "parse시작" + xml.toString());

            DocumentBuilderFactory     factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder         documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList s0 = element.getElementsByTagName("MCODE");
            NodeList s1 = element.getElementsByTagName("MNAME");
            NodeList s2 = element.getElementsByTagName("MJKU");
            NodeList s3 = element.getElementsByTagName("MAREA");

            Log.d("Test", "매출처 조회:");
            int n = s0.getLength();
            Log.d("Test", "매출처 조회 건수:" + n);

            for(int i=0;i<n;i++) {
                Log.d("Test", "매출처 조회 입력:" + i);
                Node item0 = s0.item(i);
                Node item1 = s1.item(i);
                Node item2 = s2.item(i);
                Node item3 = s3.item(i);

                Node value0 = item0.getFirstChild();
                Node value1 = item1.getFirstChild();
                Node value2 = item2.getFirstChild();
                Node value3 = item3.getFirstChild();

                String s0str = value0.getNodeValue();
                String s1str = value1.getNodeValue();
                String s2str = value2.getNodeValue().trim();
                String s3str = value3.getNodeValue().trim();


                // Each record overwrites the merchant field with "code) name ". The posts run in
                // order, so the last record's text is what stays on screen.
                runOnUiThread(() -> panmeedt_mchulcode.setText(s0str+") "+s1str+" "));
            }
        }catch (Exception e){                                                                        //파싱에러 발생
            // This runs on a worker thread, so the parse-error toast is posted to the main looper.
            Handler mHandler = new Handler(getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "파싱중 에러발생2.", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
    }
    //---------------------여신거래처 검색
    public void searchMchul(View view) {
        try {
            String pname = panmeedt_mchulcode.getText().toString().toUpperCase();                //입력된 내용
            // The query is encoded as EUC-KR, the same charset used to read the reply.
            String ppname = URLEncoder.encode(pname,"euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.mobile-ledger.example/m/searchmchul.php?acode=" + sCode + "&adb="+ sDB +"&pname="+ppname);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString().toUpperCase();
                    xml = xml.replace("&", "");
                    Log.d("Test", "mchul : " + xml.toString());
                    // After trimming, a leading 0 means no result and shows a toast. Any other
                    // first character sends the reply to parseMchul, which opens the merchant
                    // dialog.
                    if (xml.trim().substring(0, 1).equals("0"))//0으로 시작하면 에러나 검색내용이 없는것
                    {
                        runOnUiThread(() -> Toast.makeText(this, "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show());
                    }
                    else {
                        parseMchul();
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    //---------------------회원 검색
    public void searchMember(View view) {
        try {
            String pname = panmeedt_membercode.getText().toString().trim();                //입력된 내용
            String ppname = URLEncoder.encode(pname,"euc-kr");
            StringBuilder builder = new StringBuilder();
            URL url = new URL("http://www.mobile-ledger.example/m/searchmember.php?acode=" + sCode + "&adb="+ sDB +"&pname="+ppname);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                Log.d("Test", url.toString());
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
                    BufferedReader br = new BufferedReader(isr);
                    while (true) {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        builder.append(line + "\r\n");
                    }
                    br.close();
                    xml = builder.toString().toUpperCase();
                    xml = xml.replace("&", "");
                    Log.d("Test", "member : " + xml.toString());
                    if (xml.trim().substring(0, 1).equals("0"))//0으로 시작하면 에러나 검색내용이 없는것
                    {
                        runOnUiThread(() -> Toast.makeText(this, "검색 결과가 존재하지 않습니다.", Toast.LENGTH_SHORT).show());
                    }
                    else {
                        parseMember();
                    }
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    //---------------------매출처 조회
    public void parseMchul(){
        try{
            Log.d("Test", "parse시작");

            DocumentBuilderFactory     factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder         documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList s0 = element.getElementsByTagName("MCODE");
            NodeList s1 = element.getElementsByTagName("MNAME");
            NodeList s2 = element.getElementsByTagName("MJKU");
            NodeList s3 = element.getElementsByTagName("MAREA");

            Log.d("Test", "매출처 조회:");
            int n = s0.getLength();
            Log.d("Test", "매출처 조회 건수:" + n);
            mchularray.clear();
            mMchullist.clear();

            for(int i=0;i<n;i++) {
                Log.d("Test", "매출처 조회 입력:" + i);
                Node item0 = s0.item(i);
                Node item1 = s1.item(i);
                Node item2 = s2.item(i);
                Node item3 = s3.item(i);

                Node value0 = item0.getFirstChild();
                Node value1 = item1.getFirstChild();
                Node value2 = item2.getFirstChild();
                Node value3 = item3.getFirstChild();

                String s0str = value0.getNodeValue();
                String s1str = value1.getNodeValue();
                String s2str = value2.getNodeValue().trim();
                String s3str = value3.getNodeValue().trim();

                // Only the first four constructor arguments come from the reply. The remaining
                // nine are empty strings.
                MchulDTO dtomchul = new MchulDTO(s0str,s1str,s2str,s3str,"","","","","","","","","");
                mchularray.add(s0str+") "+s1str+" ");
                mMchullist.add(dtomchul);
            }
            // showDialog must run on the main thread, so it is posted to the main looper with zero
            // delay. By then the lists filled above are complete, and onCreateDialog copies them
            // into the dialog.
            Handler mHandler = new Handler(getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog(DIALOG_LIST_MCHUL);
                }
            }, 0);
        }catch (Exception e){                                                                        //파싱에러 발생
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    //---------------------회원 파싱
    public void parseMember(){
        try{
            Log.d("Test", "parseMember");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList s0 = element.getElementsByTagName("MCODE");     //회원코드
            NodeList s1 = element.getElementsByTagName("MNAME");     //이름
            NodeList s2 = element.getElementsByTagName("MOFFICE");   //직장
            NodeList s3 = element.getElementsByTagName("MOFFICEPOSITION"); //직장 직급
            NodeList s4 = element.getElementsByTagName("MHPNO");     //휴대폰번호
            NodeList s5 = element.getElementsByTagName("MOFFICEADD");     //주소
            NodeList s6 = element.getElementsByTagName("ADDRGUBUN");  //주소번호
            int n = s0.getLength();
            Log.d("Test", "parseshead clear" + n);
            memberarray.clear();
            mMemberlist.clear();

            for(int i=0;i<n;i++) {
                Node item0 = s0.item(i);
                Node item1 = s1.item(i);
                Node item2 = s2.item(i);
                Node item3 = s3.item(i);
                Node item4 = s4.item(i);
                Node item5 = s5.item(i);
                Node item6 = s6.item(i);
                Node value0 = item0.getFirstChild();
                Node value1 = item1.getFirstChild();
                Node value2 = item2.getFirstChild();
                Node value3 = item3.getFirstChild();
                Node value4 = item4.getFirstChild();
                Node value5 = item5.getFirstChild();
                Node value6 = item6.getFirstChild();
                String s0str = value0.getNodeValue().trim();
                String s1str = value1.getNodeValue().trim();
                String s2str = value2.getNodeValue().trim();
                String s3str = value3.getNodeValue().trim();
                String s4str = value4.getNodeValue().trim();
                String s5str = value5.getNodeValue().trim();
                String s6str = value6.getNodeValue().trim();
                MemberDTO dto = new MemberDTO(s0str,s1str,s2str,s3str,s4str,s5str,s6str);
                // Two-line entry: "code) name" on the first line and the MOFFICE value on the
                // second.
                memberarray.add(s0str+") "+s1str+"\n"+s2str);
                mMemberlist.add(dto);
                Log.d("Test", "parseshead " + i);
            }
            Handler mHandler = new Handler(getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog(DIALOG_LIST_MEMBER);
                }
            }, 0);
        }catch (Exception e){                                                                        //파싱에러 발생
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    //---------------------회원 주소 파싱.
    public void parseAddr(){
        try{
            Log.d("Test", "parseAddr");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            NodeList s0 = element.getElementsByTagName("ADDRGUBUN");     //주소구분
            NodeList s1 = element.getElementsByTagName("MADDR");     //주소
            NodeList s2 = element.getElementsByTagName("MDATE");   //날짜
            int n = s0.getLength();
            Log.d("Test", "parseshead clear" + n);
            addrarray.clear();
            mAddrlist.clear();

            for(int i=0;i<n;i++) {
                Node item0 = s0.item(i);
                Node item1 = s1.item(i);
                Node item2 = s2.item(i);

                Node value0 = item0.getFirstChild();
                Node value1 = item1.getFirstChild();
                Node value2 = item2.getFirstChild();

                String s0str = value0.getNodeValue().trim();
                String s1str = value1.getNodeValue().trim();
                String s2str = value2.getNodeValue().trim();

                AddrDTO dto = new AddrDTO(s0str,s1str,s2str);
                addrarray.add(s0str+") "+s2str+"\n"+s1str.replace("\n",""));
                mAddrlist.add(dto);
            }

            Handler mHandler = new Handler(getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog(DIALOG_LIST_ADDR);
                }
            }, 0);

        }catch (Exception e){                                                                        //파싱에러 발생
            runOnUiThread(() -> Toast.makeText(this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
        }
    }
    //--------------------다이얼로그 생성
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Built from the date fields the first time only. This id is never removed, so
                // later showings reuse the same picker.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            case DIALOG_LIST_MCHUL:                                //매출처 조회
                String[] str_mchul = mchularray.toArray(new String[mchularray.size()]);
                // Cleared before any choice is made, so closing the dialog without picking leaves
                // smjku empty and panme_listadd skips the ledger check.
                smjku = "";            //초기화를 해주자!!!
                return new AlertDialog.Builder(this)
                        .setTitle("매출처")
                        .setItems(str_mchul, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", "매출처리스트클릭");
                                // The tapped index is valid for both mchularray and mMchullist
                                // because parseMchul filled them in the same loop.
                                panmeedt_mchulcode.setText(mchularray.get(which));                 //선택된 매출처 기록
                                smjku =mMchullist.get(which).s2;                                         //선택된 장부구분  기록
                                // The spinner is shown only for merchants whose s2 is non-empty.
                                // After that, panme_listadd refuses to open Dse while the spinner
                                // still shows "0".
                                if(mMchullist.get(which).s2.equals("")){
                                    spinner_panmejangbu.setVisibility(View.GONE);
                                }
                                else{
                                    spinner_panmejangbu.setVisibility(View.VISIBLE);
                                }

                            }
                        }).create();
            case DIALOG_LIST_MEMBER:                                //회원 조회
                String[] str_member = memberarray.toArray(new String[memberarray.size()]);
                return new AlertDialog.Builder(this)
                        .setTitle("회원검색")
                        .setItems(str_member, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", "회원리스트" + mMemberlist.get(which).s6);
                                // Sets the field to "code)name" with no space.
                                // panme_listaddrsearch and panme_save later take its first seven
                                // characters as the member code, so "1234567)ABC" gives "1234567".
                                panmeedt_membercode.setText(mMemberlist.get(which).s0 +")"+ mMemberlist.get(which).s1);
                                // Fills the address with the member's MOFFICEADD value. The
                                // ADDRGUBUN value 0 to 3 selects the label below, and any other
                                // value leaves the previous label.
                                panmeedt_addr.setText(mMemberlist.get(which).s5);

                                //주소 구분 표시
                                if(mMemberlist.get(which).s6.equals("0")){
                                    tvAddr.setText("배송지");
                                }else if(mMemberlist.get(which).s6.equals("1")){
                                    tvAddr.setText("최근배송지");
                                }else if(mMemberlist.get(which).s6.equals("2")){
                                    tvAddr.setText("회사주소");
                                }else if(mMemberlist.get(which).s6.equals("3")){
                                    tvAddr.setText("집주소");
                                }
                            }
                        }).create();
            case DIALOG_LIST_ADDR:                 //회원 주소 조회
                String[] str_addr = addrarray.toArray(new String[addrarray.size()]);
                return new AlertDialog.Builder(this)
                        .setTitle(panmeedt_membercode.getText() + "  배송지 주소")
                        .setItems(str_addr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", "회원 배송지 주소" + mAddrlist.get(which).s1);
                                // Picking an address replaces the address field. The label is set
                                // to the raw ADDRGUBUN value, not to the text labels the member
                                // dialog uses.
                                panmeedt_addr.setText(mAddrlist.get(which).s1);
                                tvAddr.setText(mAddrlist.get(which).s0);
                            }
                        }).create();

            // Opened by the long tap after it stores iSelectPosition. The dialog is built once and
            // cached, but the position is read only when an item is tapped, so the cached dialog
            // acts on the most recently long-tapped row.
            case DIALOG_LIST_MENU:                                //리스트 수정, 삭제
                final String[] arrayPROM = {"수정", "삭제"};
                return new AlertDialog.Builder(this)
                        .setTitle("수정,삭제")
                        .setItems(arrayPROM, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("Test", arrayPROM[which]);
                                // The action is chosen by comparing the tapped label, so
                                // reordering arrayPROM keeps each action correct as long as the
                                // labels stay the same.
                                int iSelect = 0;                                //수정
                                if(arrayPROM[which].equals("수정")) iSelect = 0;
                                else if(arrayPROM[which].equals("삭제")) iSelect = 1;
                                switch(iSelect) {
                                    //수정 이벤트 처리
                                    case 0:
                                        Log.d("Test","증정목록수정");
                                        // Edit reopens Dse with the selected row's values plus the
                                        // current merchant, member, ledger item and smjku, using
                                        // request code 3 like panme_listadd. onActivityResult
                                        // replaces the row when the returned dgubun is "수정".
                                        Intent intent = new Intent(Panme.this,Dse.class);
                                        intent.putExtra("EDT_IP",sIP);
                                        intent.putExtra("EDT_DB",sDB);
                                        intent.putExtra("EDT_INAME",sIName);
                                        intent.putExtra("EDT_CODE",sCode);
                                        intent.putExtra("EDT_DCODE1", mPanmelist.get(mPanmeAdapter.iSelectPosition).s0);
                                        intent.putExtra("EDT_DCODE2", mPanmelist.get(mPanmeAdapter.iSelectPosition).s1);
                                        intent.putExtra("EDT_DCODE3", mPanmelist.get(mPanmeAdapter.iSelectPosition).s2);
                                        intent.putExtra("EDT_DNAME", mPanmelist.get(mPanmeAdapter.iSelectPosition).s3);
                                        intent.putExtra("EDT_DCPAN", mPanmelist.get(mPanmeAdapter.iSelectPosition).s4);
                                        intent.putExtra("EDT_DCOST", mPanmelist.get(mPanmeAdapter.iSelectPosition).s5);
                                        intent.putExtra("EDT_DPER", mPanmelist.get(mPanmeAdapter.iSelectPosition).s6);
                                        intent.putExtra("EDT_DQNTY", mPanmelist.get(mPanmeAdapter.iSelectPosition).s7);
                                        intent.putExtra("EDT_MJKU",smjku);
                                        intent.putExtra("EDT_SMJANG",spinner_panmejangbu.getSelectedItem().toString());
                                        intent.putExtra("EDT_SMCODE",panmeedt_mchulcode.getText().toString());
                                        intent.putExtra("EDT_SHCODE",panmeedt_membercode.getText().toString());
                                        startActivityForResult(intent,3);                                                                           //panme->dse(dname)
                                        break;

                                    case 1:
                                        Log.d("Test","증정목록삭제" + mPanmeAdapter.iSelectPosition);
                                        // Deletion is local only. Nothing reaches the server until
                                        // panme_save sends the remaining rows.
                                        mPanmelist.remove(mPanmeAdapter.iSelectPosition);
                                        mPanmeAdapter.notifyDataSetChanged();

                                        // Uses the same rows*45+45 sizing as after a result, so
                                        // deleting the only row leaves a height of 45.
                                        int height = mPanmelist.size()*45 + 45;                  //리스트의 크기에따라서 변경!!
                                        ViewGroup.LayoutParams lp = layout.getLayoutParams();
                                        lp.height = height ;
                                        layout.setLayoutParams(lp);
                                    // case 1 has no break, so it falls through here and only
                                    // reaches this break.
                                    default:
                                        break;
                                }
                            }
                        }).create();
        }
        return null;
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time a managed dialog is about to be shown. Removing the three search-result
        // ids from the activity's cache makes the next showDialog call onCreateDialog again with
        // fresh arrays. The dialog being prepared is still shown this time.
        switch (id) {
            case DATE_DIALOG_ID:
                break;
            case DIALOG_LIST_MCHUL:
                removeDialog(id);
                break;
            case DIALOG_LIST_MEMBER:
                removeDialog(id);
                break;
            case DIALOG_LIST_ADDR:
                removeDialog(id);
                break;
        }
    }
    /**
     * Formats the date as year.MM.DD with zero padding. mMonth 2 and mDay 9 give the suffix
     * ".03.09". This text is sent unchanged as panme_save's pdate parameter.
     */
    private void updateDisplay() {
        panmeedt_date.setText(
                new StringBuilder()
                        .append(mYear).append(".")
                        .append(pad(mMonth+1)).append(".")
                        .append(pad(mDay)));
    }
    /**
     * Pads a single digit to two characters: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    //************************************************************************************
    //                       버튼 클릭시 발생하는 이벤트 ( 증정목록 추가,조회,저장 )
    //************************************************************************************
    //************************목록추가
    public void panme_listadd(View view){
        Log.d("Test","증정목록추가");
        if(!smjku.toString().equals("") && spinner_panmejangbu.getSelectedItem().toString().equals("0")){
            Toast.makeText(this, "장부를 먼저 선택해주세요", Toast.LENGTH_SHORT).show();
        }
        else{
            Intent intent = new Intent(this,Dse.class);
            intent.putExtra("EDT_IP",sIP);
            intent.putExtra("EDT_DB",sDB);
            intent.putExtra("EDT_INAME",sIName);
            intent.putExtra("EDT_CODE",sCode);
            intent.putExtra("EDT_DCODE1", "");
            intent.putExtra("EDT_DCODE2", "");
            intent.putExtra("EDT_DCODE3", "");
            intent.putExtra("EDT_DNAME", "");
            intent.putExtra("EDT_DCPAN","");
            intent.putExtra("EDT_DCOST","");
            intent.putExtra("EDT_DPER","0");
            intent.putExtra("EDT_DQNTY", "1");
            intent.putExtra("EDT_MJKU",smjku);                //여신 파라메터 전송

            intent.putExtra("EDT_SMJANG",spinner_panmejangbu.getSelectedItem().toString());      //장부번호
            intent.putExtra("EDT_SMCODE",panmeedt_mchulcode.getText().toString());               //거래처코드
            intent.putExtra("EDT_SHCODE",panmeedt_membercode.getText().toString());              //회원코드
            startActivityForResult(intent,3);                                                                           //panme->dse(dname)

        }
    }

    //*************************-회원 주소 검색-----------------------------------------------------------------------
    public void panme_listaddrsearch(View view){
        if(panmeedt_membercode.getText().toString().trim().equals("")){
            Handler mHandler = new Handler(getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "회원을 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }, 0);
        }
        else{


            try{
                String pshcode = panmeedt_membercode.getText().toString().trim().substring(0,7);


                StringBuilder builder = new StringBuilder();
                URL url = new URL("http://www.mobile-ledger.example/m/searchaddr.php?acode=" + sCode + "&adb="+ sDB +"&pshcode="+pshcode);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                if(conn != null) {
                    Log.d("Test", url.toString());
                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {

                        InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"euc-kr");
                        BufferedReader br = new BufferedReader(isr);
                        while (true) {
                            String line = br.readLine();
                            if (line == null)
                                break;
                            builder.append(line + "\r\n");
                        }
                        br.close();
                        xml = builder.toString().toUpperCase();
                        // Removes ampersands before parsing, as the other searches do. A leading 0
                        // means the member has no addresses.
                        xml = xml.replace("&", "");
                        Log.d("Test",xml.toString());
                        if(xml.trim().substring(0,1).equals("0"))//0으로 시작하면 에러나 검색내용이 없는것
                        {
                            Handler mHandler = new Handler(getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "검색 결과가 존재하지 않습니다.",Toast.LENGTH_SHORT).show();
                                }
                            }, 0);
                        }
                        else{

                            parseAddr();
                        }
                    }
                    conn.disconnect();
                }
            }catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Passes mPanmelist itself, so notifyDataSetChanged after an in-place change refreshes the
     * visible list.
     */
    private void initPanmeAdapter() {
        mPanmeAdapter = new PanmeAdapter(Panme.this, R.layout.panmelist, mPanmelist);             //item의 갯수를 받기 위해서 mPanmelist 를 넘김
        panmelist.setAdapter(mPanmeAdapter);
    }


    //-----리스너 처리---------------------------------
    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            Log.d("Test","리스트 클릭"+position);
            mPanmeAdapter.iSelectPosition = position;
        }
    };
    /**
     * Returning true consumes the long press, so the short-tap listener does not fire for the same
     * gesture.
     */
    AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mPanmeAdapter.iSelectPosition = position;
            showDialog(DIALOG_LIST_MENU);
            return true;
        }
    };

    //-----------숫자 판별------------------------
    public static boolean isNumber(String str) {
        for(int i = 0 ; i < str.length() ; i++) {
            if(!isNumber(str.charAt(i))) return false;
        }
        return true;
    }
    public static boolean isNumber(char ch) {
        return (ch >= '0' && ch <= '9');
    }




    //************************************************************************************
    //                       버튼 클릭시 발생하는 이벤트 (저장)
    //************************************************************************************
    public void panme_save(View view){
        Log.d("Test","증정 저장");
        new Thread(){ public void run(){ panme_save(); } }.start();          //HTTP는 작업 스레드에서 (메인 스레드 금지)
    }
    /**
     * Saves in three phases: one header insert; then, for each row, a detail insert followed by a
     * stock update; then one header update whose success clears the form. A failed detail returns
     * before the header update, so the rows stay listed. A failed stock update only shows a toast,
     * and the loop goes on.
     */
    void panme_save(){
        try{
            // The two leading characters of sIDCode become pdiv for the header, detail and update
            // requests. sIDCode must therefore have at least two characters.
            String spdiv = sIDCode.substring(0,2);                //사업장코드
            // Merchant text shorter than six characters counts as no merchant chosen. A picked
            // entry looks like "12345) NAME ".
            if(panmeedt_mchulcode.getText().toString().length() < 6){
                runOnUiThread(() -> Toast.makeText(this, "거래처를 먼저 검색해주세요", Toast.LENGTH_SHORT).show());
            }
            else{
                String spmember = "";
                // The member is optional. With fewer than six characters, spmember stays empty and
                // is sent as an empty pshcode.
                if(panmeedt_membercode.getText().toString().length() >= 6){
                    spmember   = panmeedt_membercode.getText().toString();
                    spmember   = spmember.substring(0,7);                       //회원코드
                    Log.d("Test","pmember:" + spmember.toString());
                }

                //---------------여기까지 파라메타
                String spscode              = panmeedt_mchulcode.getText().toString().substring(0,5);                     //지정된 첫5개의 코드 만 가져온다.
                Log.d("Test","pscode:" + spscode.toString());
                if(!isNumber(spscode)){
                    runOnUiThread(() -> Toast.makeText(this, "거래처를 먼저 검색해주세요", Toast.LENGTH_SHORT).show());
                }
                else{
                    // Date and ledger values go into the query unencoded, while the note and the
                    // address are URL-encoded as EUC-KR.
                    String spdate               = panmeedt_date.getText().toString();                                        //달력에 선택된 수정된 날짜
                    String sbigo                = panmeedt_bigo.getText().toString();                                        //비고
                    String encbigo              = URLEncoder.encode(sbigo,"euc-kr");                                         //비고
                    String spaddr               = panmeedt_addr.getText().toString();                                       //주소
                    String encaddr              = URLEncoder.encode(spaddr,"euc-kr");                                       //주소
                    String spsmjang             = spinner_panmejangbu.getSelectedItem().toString();                         //장부번호
                    // The header reply's first character is compared with this value, and a match
                    // counts as a successful insert.
                    String noresult = "1";                                                                                 //성공 응답의 첫 글자
                    //------------------------------------------
                    //----------증정데이터 삽입
                    //-------------------------------------------
                    StringBuilder builder = new StringBuilder();
                    URL url = new URL("http://www.mobile-ledger.example/m/panmesheadinsert.php?acode=" + sCode + "&adb="+ sDB
                            +"&pscode="+spscode + "&psmjang=" + spsmjang + "&pdate=" + spdate + "&pdiv=" + spdiv + "&pshcode=" + spmember + "&pbigo=" + encbigo + "&paddr=" + encaddr);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    if (conn != null) {
                        Log.d("Test", url.toString());
                        conn.setConnectTimeout(10000);
                        conn.setUseCaches(false);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                            InputStream headStream = conn.getInputStream();
                            InputStreamReader isr = new InputStreamReader(headStream, "euc-kr");
                            BufferedReader br = new BufferedReader(isr);
                            while (true) {
                                String line = br.readLine();
                                if (line == null)
                                    break;
                                builder.append(line + "\r\n");
                            }
                            br.close();
                            String sinsert = builder.toString();
                            Log.d("Test", sinsert);
                            String spno="";
                            //-------디테일 삽입-----삭제과정없이 새롭게 데이터를 추가하면서 저장한다.--------------------
                            if(sinsert.trim().substring(0, 1).equals(noresult))//1로 시작하면 추가성공
                            {
                                for(int i=0;i<mPanmelist.size();i++){
                                    try{
                                        // Characters 1 to 4 of the trimmed header reply are used
                                        // as pno, so a reply "10042" gives "0042". A reply shorter
                                        // than five characters throws, and the catch below stops
                                        // the save with the error toast.
                                        spno = sinsert.trim().substring(1, 5);  //헤더에서 생성된 pno
                                        Log.d("Test","pno:" + spno.toString());
                                        String spscode1               = mPanmelist.get(i).s0;
                                        String spscode2               = mPanmelist.get(i).s1;
                                        String spscode3               = mPanmelist.get(i).s2;
                                        String spper               = mPanmelist.get(i).s6;
                                        String spqnty               = mPanmelist.get(i).s7;
                                        StringBuilder builder1 = new StringBuilder();
                                        // Each detail request repeats the date, pdiv and pno of
                                        // the header just created, and adds the row's s0, s1, s2,
                                        // s6 and s7 values, the merchant, the member and the
                                        // ledger item.
                                        URL url1 = new URL("http://www.mobile-ledger.example/m/panmesdtlinsert.php?acode=" + sCode + "&adb="+ sDB
                                                +"&pdate="+spdate + "&pdiv=" + spdiv + "&pno=" + spno
                                                +"&pscode="+spscode +"&pshcode="+spmember+"&pscode1="+spscode1+"&pscode2="+spscode2+"&pscode3="+spscode3+"&pper="+spper + "&pqnty=" + spqnty + "&psmjang=" + spsmjang);
                                        HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
                                        if (conn1 != null) {
                                            Log.d("Test", url1.toString());
                                            conn1.setConnectTimeout(10000);
                                            conn1.setUseCaches(false);
                                            if (conn1.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                                InputStream detailStream = conn1.getInputStream();
                                                InputStreamReader isr1 = new InputStreamReader(detailStream, "euc-kr");
                                                BufferedReader br1 = new BufferedReader(isr1);
                                                while (true) {
                                                    String line = br1.readLine();
                                                    if (line == null)
                                                        break;
                                                    builder1.append(line + "\r\n");
                                                }
                                                br1.close();
                                                String sdetail = builder1.toString();
                                                Log.d("Test", sdetail);
                                                // The stock update for the same codes and quantity
                                                // runs only after a detail reply that begins with 1.
                                                if(sdetail.trim().substring(0,1).equals("1")){
                                                    //---------------------------------------------------------------------------
                                                    //            매출자료에 삽입된 후 재고데이터를 갱신한다.
                                                    //---------------------------------------------------------------------------
                                                    try{
                                                        StringBuilder builder2 = new StringBuilder();
                                                        URL url2 = new URL("http://www.mobile-ledger.example/m/jegoupdate.php?acode=" + sCode + "&adb="+ sDB
                                                                +"&pcode1="+spscode1 + "&pcode2=" + spscode2 + "&pcode3=" + spscode3 + "&pqnty="+spqnty);
                                                        HttpURLConnection conn2 = (HttpURLConnection) url2.openConnection();
                                                        if (conn2 != null) {
                                                            Log.d("Test", url2.toString());
                                                            conn2.setConnectTimeout(10000);
                                                            conn2.setUseCaches(false);
                                                            if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                                                InputStream jegoStream = conn2.getInputStream();
                                                                InputStreamReader isr2 = new InputStreamReader(jegoStream, "euc-kr");
                                                                BufferedReader br2 = new BufferedReader(isr2);
                                                                while (true) {
                                                                    String line = br2.readLine();
                                                                    if (line == null)
                                                                        break;
                                                                    builder2.append(line + "\r\n");
                                                                }
                                                                br2.close();
                                                                String sjegoupdate = builder2.toString();
                                                                Log.d("Test", sjegoupdate);
                                                                // A stock-update reply not starting with 1 shows a
                                                                // toast but does not stop the loop, so later rows
                                                                // and the header update still run.
                                                                if(!sjegoupdate.trim().substring(0,1).equals("1")){
                                                                    runOnUiThread(() -> Toast.makeText(this, "저장중 문제가 발생하였습니다.", Toast.LENGTH_SHORT).show());
                                                                }
                                                            }
                                                            conn.disconnect();
                                                        }
                                                    }catch (Exception e) {
                                                        e.printStackTrace();
                                                        runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
                                                    }
                                                }
                                                else{
                                                    runOnUiThread(() -> Toast.makeText(this, "저장중 문제가 발생하였습니다.", Toast.LENGTH_SHORT).show());
                                                    return;                                     //저장 못한 줄이 있으면 성공 처리(목록 지우기)로 가지 않는다
                                                }
                                            }
                                            conn.disconnect();
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
                                        return;                                                 //저장 못한 줄이 있으면 성공 처리로 가지 않는다
                                    }
                                }

                                //------------------------------------------
                                //		Head Update
                                //------------------------------------------
                                try{
                                    // Runs once after every row is saved and is keyed by date,
                                    // pdiv and pno. With an empty mPanmelist the loop never runs,
                                    // so spno is still the empty string here.
                                    StringBuilder builder0 = new StringBuilder();
                                    URL url0 = new URL("http://www.mobile-ledger.example/m/panmesheadupdate.php?acode=" + sCode + "&adb="+ sDB
                                            +"&pdate="+spdate + "&pdiv=" + spdiv + "&pno=" + spno);
                                    HttpURLConnection conn0 = (HttpURLConnection) url0.openConnection();
                                    if (conn0 != null) {
                                        Log.d("Test", url0.toString());
                                        conn0.setConnectTimeout(10000);
                                        conn0.setUseCaches(false);
                                        if (conn0.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                            InputStream updateStream = conn0.getInputStream();
                                            InputStreamReader isr0 = new InputStreamReader(updateStream, "euc-kr");
                                            BufferedReader br0 = new BufferedReader(isr0);
                                            while (true) {
                                                String line = br0.readLine();
                                                if (line == null)
                                                    break;
                                                builder0.append(line + "\r\n");
                                            }
                                            br0.close();
                                            String sUpdate = builder0.toString();
                                            Log.d("Test", sUpdate);

                                            // A reply starting with 1 resets the form: member,
                                            // note and address are cleared, the rows removed and
                                            // the container shrunk to 45. Date, merchant and
                                            // spinner keep their values for the next entry.
                                            if(sUpdate.trim().substring(0,1).equals("1")) {
                                                //커서이동
                                                runOnUiThread(() -> {                                   //화면 갱신은 메인 스레드에서
                                                panmeedt_membercode.setText("");
                                                panmeedt_bigo.setText("");
                                                panmeedt_addr.setText("");
                                                panmeedt_membercode.requestFocus();
                                                // The row list is cleared inside the main-thread
                                                // runnable because the adapter's data must change on
                                                // the UI thread together with notifyDataSetChanged.
                                                mPanmelist.clear();
                                                mPanmeAdapter.notifyDataSetChanged();
                                                int height = mPanmelist.size()*45 + 45;																		//화면size 변경
                                                ViewGroup.LayoutParams lp = layout.getLayoutParams();																											//처음배경크기만큼으로 변경
                                                lp.height = height;
                                                layout.setLayoutParams(lp);

                                                Toast.makeText(this,"저장 성공",  Toast.LENGTH_SHORT).show();
                                                });
                                            }
                                            else{
                                                runOnUiThread(() -> Toast.makeText(this, "저장중 문제가 발생하였습니다.", Toast.LENGTH_SHORT).show());
                                            }
                                        }
                                        conn.disconnect();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
                                }
                            }
                            else{
                                //***에러
                                runOnUiThread(() -> Toast.makeText(this, sinsert, Toast.LENGTH_SHORT).show());
                            }
                        }
                        conn.disconnect();
                    }
                }
                //------------------------------------------
                //            여기까지
                //------------------------------------------

            }



        }catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "에러발생", Toast.LENGTH_SHORT).show());
        }
    }
}
