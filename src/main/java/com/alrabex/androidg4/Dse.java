/*
 * Edits one gift entry and returns it to the activity that started it. onCreate binds the fields
 * and calls intenter, which loads the entry's current values and search filters from the intent.
 * Pressing Enter in the name field opens DseDtl for a book search, and its result comes back
 * through onActivityResult under request code 2. The save button writes the fields into the
 * launching intent, sets it as RESULT_OK and finishes. Code 1 decides the button label, and that
 * label is returned as dgubun.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Dse extends AppCompatActivity {

    TextView textsdtlSDTL;
    TextView textsdtlIP;
    TextView textsdtlDB;
    TextView textsdtlCODE;

    String sSname;

    EditText edtCost;
    EditText edtCpan;
    EditText edtDname;

    EditText edtper;
    EditText edtqnty;
    Button btnSave;

    String sdcode2;

    String sCode,sIP,sIName,sDB;

    String sSdtl,shcode;

    String smcode;

    ListView listViewsdtl;
    private  DseAdapter mDseAdapter;

    private ArrayList<DseDTO> mDselist = new ArrayList<DseDTO>();;
    /**
     * Stays empty for a new entry; intenter overwrites it from EDT_DCODE1 before onCreate picks
     * the button label.
     */
    String sdcode1 = "";
    String sdcode3;
    String smjku;
    String smjang;
    String xml;
    String sINAME;
    String smdqnty = "";                //도서를 고르지 않고 저장해도 null이 아니게

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dse);

        // These views must be bound before intenter runs, because it writes the incoming values
        // into them.
        edtDname = (EditText) findViewById(R.id.edit_dse_view_dname);
        edtCpan = (EditText) findViewById(R.id.edit_dse_view_cpan);
        edtCost = (EditText) findViewById(R.id.edit_dse_view_cost);
        edtper = (EditText) findViewById(R.id.edit_dse_view_per);
        edtqnty = (EditText) findViewById(R.id.edit_dse_view_qnty);

        intenter();


        // 액션바
        getSupportActionBar().setTitle(sIName+" 증정입력");

        btnSave = (Button) findViewById(R.id.btn_dse_search);

        // An empty code 1 means a new entry and labels the button save; any other value labels it
        // edit.
        if(sdcode1.equals("")) {
            btnSave.setText("저장");
        }
        else
        {
            btnSave.setText("수정");
        }



        //샹품명 자료--> 판매액 매입액 로딩
        edtCpan.setKeyListener(null);
        // With the key listener removed here and on the line above, neither price nor cost can be
        // typed into; they change only through intent values or a search result.
        edtCost.setKeyListener(null);

        // Only the key-down of Enter starts a search and consumes the event. The matching key-up
        // and all other keys return false, so the field handles them itself.
        edtDname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
// If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN) ) {

                    // 도서찾기
                    Log.d("Test", "도서 검색");
                    dse_search(v);

                    return true;
                }
                return false;
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { try {

                // The save work runs on a new thread. The outer catch only covers starting that
                // thread, while failures inside dse_insert are logged by the inner catch.
                new Thread() {
                    public void run() {
                        try {
                            Log.d("Test","dse_insert");
                            dse_insert(v);
                            Log.d("Test","dse_insert");

                        } catch (Exception e) {
                            Log.d("Test","serverIP  접속실패");
                            e.printStackTrace();
                        }
                    }


                }.start();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "오류 발생.", Toast.LENGTH_SHORT).show();
            }
            }
        });



    }

    /**
     * Every listed extra must be present, since a missing key gives null and toString then throws.
     */
    public void intenter() {


        Intent intent = getIntent();

        Log.d("Test","dse intenter1");

        sIP = intent.getExtras().getString("EDT_IP").toString();
        sDB = intent.getExtras().getString("EDT_DB").toString();
        sIName = intent.getExtras().getString("EDT_INAME").toString();
        sCode = intent.getExtras().getString("EDT_CODE").toString();

        sdcode1=intent.getExtras().getString("EDT_DCODE1").toString();
        sdcode2=intent.getExtras().getString("EDT_DCODE2").toString();
        sdcode3=intent.getExtras().getString("EDT_DCODE3").toString();

        edtDname.setText(intent.getExtras().getString("EDT_DNAME").toString());
        edtCpan.setText(intent.getExtras().getString("EDT_DCPAN").toString());
        edtCost.setText(intent.getExtras().getString("EDT_DCOST").toString());
        edtper.setText(intent.getExtras().getString("EDT_DPER").toString());
        edtqnty.setText(intent.getExtras().getString("EDT_DQNTY").toString());

        smjku=intent.getExtras().getString("EDT_MJKU").toString();
        smjang=intent.getExtras().getString("EDT_SMJANG").toString();

        Log.d("Test","dse intenter2");

        smcode = intent.getExtras().getString("EDT_SMCODE").toString();

        Log.d("Test","dse intenter3");

        Log.d("Test",smcode.toString());

        // A non-empty supplier code is cut to its first 5 characters, and a code shorter than 5
        // makes substring throw. An empty code is passed on unchanged.
        if(!smcode.toString().equals(""))
        {
            smcode=smcode.substring(0,5);
        }

        Log.d("Test",smcode.toString());

        shcode = intent.getExtras().getString("EDT_SHCODE").toString();

        Log.d("Test",shcode.toString());

        // The same rule applies here with 7 characters.
        if(!shcode.toString().equals(""))
        {
            shcode=shcode.substring(0,7);
        }

        Log.d("Test",shcode.toString());


        edtDname.requestFocus();



    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {

                // Request code 2 is the one dse_search uses. Every listed extra must be in the
                // result, since trim on a missing one throws. smdqnty is only set here, so it
                // stays empty unless a book was picked.
                if (requestCode == 2) {

                    sdcode1 = data.getStringExtra("dcode1").trim();
                    sdcode2 = data.getStringExtra("dcode2").trim();
                    sdcode3 = data.getStringExtra("dcode3").trim();
                    edtDname.setText(data.getStringExtra("dname").trim());
                    edtCpan.setText(data.getStringExtra("dcpan").trim());
                    edtCost.setText(data.getStringExtra("dsucost").trim());
                    smdqnty =data.getStringExtra("smdqnty").trim();
                    edtDname.requestFocus();

                }

            }
        }

    }

    // 도서 검색
    public void dse_search(View view) {
        Log.d("Test", "도서찾기");

        // Passes the typed name as the search text in EDT_SREM, together with the filter codes;
        // EDT_GUBUN is always "1" from here.
        Intent intent = new Intent(this, DseDtl.class);
        intent.putExtra("EDT_IP", sIP);
        intent.putExtra("EDT_DB", sDB);
        intent.putExtra("EDT_INAME", sIName);
        intent.putExtra("EDT_CODE", sCode);
        intent.putExtra("EDT_SREM", edtDname.getText().toString());
        intent.putExtra("EDT_MJKU", smjku);
        intent.putExtra("EDT_SMJANG",smjang);
        intent.putExtra("EDT_SMCODE", smcode);
        intent.putExtra("EDT_SHCODE", shcode);
        intent.putExtra("EDT_GUBUN", "1");


        startActivityForResult(intent, 2);

    }


  // 저장
    public void dse_insert(View view) {
        Log.d("Test", "증정목록추가");

        // The result reuses the intent this activity was started with, so its original extras go
        // back too, and the keys written here replace any with the same name. dgubun carries the
        // button's label text, either save or edit.
        Intent intent = getIntent();
        intent.putExtra("dcode1", sdcode1);
        intent.putExtra("dcode2", sdcode2);
        intent.putExtra("dcode3", sdcode3);
        intent.putExtra("smdqnty",smdqnty);
        intent.putExtra("dname", edtDname.getText().toString());
        intent.putExtra("dcpan", edtCpan.getText().toString());
        intent.putExtra("dcost", edtCost.getText().toString());
        intent.putExtra("dper", edtper.getText().toString());
        intent.putExtra("dqnty", edtqnty.getText().toString());
        intent.putExtra("dgubun", btnSave.getText());

        setResult(RESULT_OK, intent);
        finish();
    }


}
