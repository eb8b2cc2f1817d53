/*
 * Runs the app's login screen, which holds three overlaid panels (login form, saved-credentials
 * list and phone-number entry) and switches between them by visibility. Button clicks start worker
 * threads for network or database work, and those threads post every UI change back to the main
 * looper. A login sends the encoded id, password and stored phone digits to a remote script and
 * checks the status characters that lead the reply. On success, parse() turns the reply's XML into
 * LoginMchulDTO rows, which either launch the next activity directly or fill a pick-list dialog.
 * Saved credentials live in a local SQLite table behind DBManager, and the last good login goes
 * into the "PrefLogin" SharedPreferences.
 */
package com.alrabex.androidg4;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import org.xml.sax.InputSource;

public class Android_G extends AppCompatActivity {

	EditText editId1;
	EditText editPass1;
	EditText editIP;
	EditText editDB;
	EditText editIname;
	EditText editCode;
	EditText edittelno;
	Button btnLogin;
	Button btnFavorite;
	Button btninfo;
	Button btnInfosave;
	/**
	 * Phone number taken from the "TELNO" preference. When it is non-empty, onCreate keeps only
	 * its characters 3 to 10. btnInfoSave later stores the full typed value here without cutting
	 * it. login() sends it as the mtel parameter.
	 */
	String myNumber;
	/**
	 * Opened once in onCreate. find(), insert() and delete() each get their own database from it
	 * and close that database when done.
	 */
	DBManager dmanager;
	ListView listView;

	RelativeLayout reListView;
	RelativeLayout reLogin;
	RelativeLayout reInfoView;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog. _L asks to save the current fields,
	 * _F asks to delete a saved row, and DIALOG_LIST picks one of several server entries.
	 */
	private static final int DIALOG_YES_NO_MESSAGE_L = 1;
	private static final int DIALOG_YES_NO_MESSAGE_F = 2;
	private static final int DIALOG_LIST = 3;
    /**
     * Filled in onCreate from the system power service.
     */
    public static PowerManager mPowerManager;
    public static PowerManager.WakeLock mWakeLock;


	/**
	 * Raw server reply with every '&' removed. login() writes it and parse() reads it, so parse()
	 * must run after a successful login.
	 */
	String xml;
	/**
	 * Trimmed server reply. Its first three characters are the status flags checked in login(),
	 * and on success the whole string is saved under the "IP" preference.
	 */
	String serverIp;
	
	/**
	 * Display labels built in parse(), in the same order as mLoginMchullist, so an index picked in
	 * DIALOG_LIST points at the matching DTO.
	 */
	ArrayList<String> list= new ArrayList<String>();
	
	/**
	 * Rows of the logininfo table. find() replaces this list, and delete() removes from it by
	 * adapter position.
	 */
	private ArrayList<LoginDTO> mLoginlist = new ArrayList<>();
	private ArrayList<LoginMchulDTO> mLoginMchullist = new ArrayList<>();
	/**
	 * Its iSelectPosition is set by the long-click listener and later read by delete().
	 */
	private LoginAdapter mLoginAdapter;
	private LoginMchulAdapter mLoginMchulAdapter;
 	
	/**
	 * On tap, swaps the list panel for the login panel and copies the row's s1 and s2 into the id
	 * and password fields. find() attaches it only after it has set the adapter.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			
			reListView.setVisibility(View.INVISIBLE);
			reLogin.setVisibility(View.VISIBLE);
			String ID1 = mLoginlist.get(position).s1;
			String Pass1 = mLoginlist.get(position).s2;
			editId1.setText(ID1);
			editPass1.setText(Pass1);
			
		}
	};
	
	AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The position has to be stored before the dialog opens, because the dialog's confirm
			// button calls delete(), which takes the row to remove from this field.
			mLoginAdapter.iSelectPosition = position;
			showDialog(DIALOG_YES_NO_MESSAGE_F);
			
			return true;
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		setContentView(R.layout.login);

        // If any one of the four permissions is denied, all four are requested together under
        // request code 1000. onRequestPermissionsResult only logs the outcome.
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int permissionPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        if(permissionWrite ==PackageManager.PERMISSION_DENIED ||
                permissionRead ==PackageManager.PERMISSION_DENIED ||
                permissionCall ==PackageManager.PERMISSION_DENIED ||
                permissionPhone ==PackageManager.PERMISSION_DENIED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE};
            requestPermissions(permissions, 1000);
        }
        Log.d("Test", "url  is1 ");
        // Version 1 of "myMember.db". Its logininfo table is read positionally in find() as
        // number, id and password.
        dmanager = new DBManager(Android_G.this, "myMember.db", null, 1);
        Log.d("Test", "url  is1 " );
		editId1 = (EditText) findViewById(R.id.editId1);
        Log.d("Test", "url  is1 " );
        editPass1 = (EditText) findViewById(R.id.editPass1);
        editIP = (EditText) findViewById(R.id.editIP);
        editDB = (EditText) findViewById(R.id.editDB);
        editIname = (EditText) findViewById(R.id.editIname);
        editCode = (EditText) findViewById(R.id.editCode);

        edittelno = (EditText)findViewById(R.id.edit_tel_no);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(mCallListener);
		btnFavorite = (Button) findViewById(R.id.btnFavoriteView);
		btnFavorite.setOnClickListener(mCallListener);
		btninfo = (Button)findViewById(R.id.btninfoView);
		btninfo.setOnClickListener(mCallListener);
		btnInfosave = (Button)findViewById(R.id.btnInfoSave);
		btnInfosave.setOnClickListener(mCallListener);

        Log.d("Test", "url  is1 " );
		// Mode 0 is private to this app. Only the success branch of login() writes real values
		// here, and each failure branch clears them to empty strings.
		SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
        Log.d("Test", "url  is1 " );

		String id = pref.getString("Id", "");
		String pass = pref.getString("Pass", "");

		editId1.setText(id);
		editPass1.setText(pass);
        
        listView = (ListView) findViewById(R.id.listView);
		// Only the long-click listener is attached here. The tap listener is attached in find(),
		// together with the adapter.
		listView.setOnItemLongClickListener(longListener);

        reLogin = (RelativeLayout) findViewById(R.id.relativeLogin);
        reListView = (RelativeLayout) findViewById(R.id.relativeListview);
        reInfoView = (RelativeLayout)findViewById(R.id.relativeINFOvi);

		myNumber = pref.getString("TELNO", "");
        Log.d("Test", "tel  is1 " + myNumber);
		// With no stored phone number, the phone-entry panel opens first, and the user has to save
		// a number with btnInfoSave before logging in.
		if(myNumber.isEmpty()) {
			reInfoView.setVisibility(View.VISIBLE);
			reListView.setVisibility(View.INVISIBLE);
			reLogin.setVisibility(View.INVISIBLE);
			Log.d("Test", "info3");
			edittelno.setText("");
		}
		else {
			// Needs a stored value of at least 11 characters. For example, "01012345678" keeps
			// indices 3 to 10 and becomes "12345678".
			myNumber = myNumber.substring(3, 11);
		}
        Log.d("Test", "tel  is1 " + myNumber);

		// 업데이트 버튼 클릭시
		Button btnUpdate = (Button) findViewById(R.id.btnAppUpdate);
		// Hands the download address to whichever app handles ACTION_VIEW for it, usually a
		// browser.
		btnUpdate.setOnClickListener((View v) -> {
			String url = "https://updates.example/app-debug.apk";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		});

		// Reads this package's versionName for the label. A lookup failure is only printed, and
		// the label keeps its layout text.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;
			TextView tv = (TextView)findViewById(R.id.text_app_version);
			tv.setText("앱 버전 : " + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

        Log.d("Test", "url  is2 " );
        mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
     }


	/**
	 * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted, and logs the result
	 * either way.
	 */
	private boolean grantExternalStoragePermission() {
		if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED){
			Log.d("Test","Permission is granted");
			return true;
		}
		Log.d("Test","Permission is revoked");
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first requested permission's result is looked at, and only for logging. Nothing
		// else changes when a permission is denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.d("Test", "Permission: "+permissions[0]+"was "+grantResults[0]);
		}
	}
	
	/**
	 * Does blocking network I/O, so it must run off the main thread. mCallListener calls it from a
	 * new Thread. Every toast and field change is therefore posted through a main-looper Handler,
	 * and any exception ends in the generic error toast.
	 */
	public void login(View v) {
		try {
			Log.i("1", "1");
			Log.d("Test", "url  is1 " );
			StringBuilder builder = new StringBuilder();

			Log.d("Test", "url  is2 " );
			// Both values are URL-encoded as EUC-KR before the demo check. That check therefore
			// compares encoded text, and an id containing characters that encoding changes will
			// not match.
			String uid1 = URLEncoder.encode(editId1.getText().toString(), "euc-kr");
			String upass1 = URLEncoder.encode(editPass1.getText().toString(), "euc-kr");
			Log.d("Test", "url  is3 " );

			// The fixed demo credentials skip the server and open Menu with fixed connection
			// values in place of parsed ones.
			if(uid1.equals("demo") && upass1.equals("DEMO_PASSWORD")){
				Log.d("Test", "url:"+"55501234");
                myNumber = "55501234";
  				Intent intent = new Intent(Android_G.this, Menu.class);
				// One Bundle is filled step by step. Each putExtras call merges the bundle's
				// current keys into the intent, so the repeated calls only re-add keys, and the
				// intent holds all of them by startActivity.
				Bundle bundle = new Bundle();
				bundle.putString(EDT_TEL, myNumber);
				intent.putExtras(bundle);


				bundle.putString(EDT_CODE, "00413");
				intent.putExtras(bundle);
  				bundle.putString(EDT_INAME,"sampleco");
  				intent.putExtras(bundle);
  				bundle.putString(EDT_IP, "203.0.113.10");
  				intent.putExtras(bundle);
  				bundle.putString(EDT_DB, "book6");
  				intent.putExtras(bundle);

				bundle.putString(EDT_IDCODE, "01");
				intent.putExtras(bundle);
				bundle.putString(EDT_IPGUM, "1");
				intent.putExtras(bundle);
				bundle.putString(EDT_EXTENT, "");
				intent.putExtras(bundle);
				bundle.putString(EDT_EXTENT2, "11001000000000000000");
				intent.putExtras(bundle);
				bundle.putString(EDT_USER, "01");
				intent.putExtras(bundle);
                bundle.putString(EDT_SMCODE_LOGIN, "");
				intent.putExtras(bundle);
                bundle.putString(EDT_SMNAME_LOGIN, "");
				intent.putExtras(bundle);
  				startActivity(intent);
				return;
			}

			// The id and password go in already encoded. myNumber is appended as is and is the cut
			// eight-character form when it came from onCreate.
			URL url = new URL("http://www.sampleco.example/m/login.php?mid=" + uid1 + "&mpasswd=" + upass1 + "&mtel="+myNumber);
			Log.d("Test", "url  is4 " + url.getPath());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			conn.setUseCaches(false);
			Log.d("Test", "serverIP  접속중");
				try{
				// This first call only logs the status code, and its failure is swallowed. The
				// second call below then throws again into the outer catch, which shows the error
				// toast.
				int responseCode = conn.getResponseCode();
				Log.d("Test", "Test" + responseCode);
				 } catch (Exception e) {
					Log.d("Test", "serverIP  접속실패");
					e.printStackTrace();
				}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.d("Test", "server_connect is OK");
				// The reply is decoded as EUC-KR, and its lines are rejoined with CRLF before
				// being trimmed.
				InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
				BufferedReader br = new BufferedReader(isr);

				for (;;) {
					String line = br.readLine();
					if (line == null)
						break;
					builder.append(line + "\r\n");
				}

				br.close();
				serverIp = builder.toString().trim(); //서버에서 넘어온 데이타

				Log.d("Test", "serverIP  ip" + serverIp);
				xml = builder.toString();

				// Removes every '&' so none reaches the XML parser, which would otherwise read one
				// as the start of an entity reference.
				xml = xml.replace("&", "");


				// The flags are checked in a fixed order: first character '0', '2' or '3', then
				// second character '0', then third character '0'. For example, "110..." fails only
				// the third check and shows the wrong-credentials toast. "111..." passes all
				// checks and reaches parse(). An empty reply makes substring throw into the outer
				// catch.
				if(serverIp.substring(0,1).equals("0")){
					SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
					SharedPreferences.Editor editor = pref.edit();

					editor.putString("Id", "");
					editor.putString("Pass", "");
					editor.putString("IP", "");

					editor.apply();

					// The Handler posts the run to the main thread, because this method runs on a
					// worker thread. A delay of 0 only queues it.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								editId1.setText("");
								editPass1.setText("");
								Toast.makeText(getApplicationContext(),"샘플코에서 스마트폰 등록을 해주세요",Toast.LENGTH_SHORT).show();
							}
						}, 0);

				}
				else if(serverIp.substring(0,1).equals("2")){
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),"인증된 기기가 아닙니다. 샘플코에서 스마트폰 등록을 다시 해주세요",Toast.LENGTH_SHORT).show();
						}
					}, 0);
				}
				else if (serverIp.substring(0,1).equals("3")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "사용기간이 만료 되었습니다.", Toast.LENGTH_SHORT).show();
						}
					}, 0);
				} else if(serverIp.substring(1,2).equals("0")){
					SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
					SharedPreferences.Editor editor = pref.edit();

					editor.putString("Id", "");
					editor.putString("Pass", "");
					editor.putString("IP", "");

					editor.apply();

					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							editId1.setText("");
							editPass1.setText("");
							Toast.makeText(getApplicationContext(),"서버가 존재하지 않습니다. 관리자에게 문의해주세요",Toast.LENGTH_SHORT).show();
						}
					}, 0);
				} else if(serverIp.substring(2,3).equals("0")){
					SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
					SharedPreferences.Editor editor = pref.edit();

					editor.putString("Id", "");
					editor.putString("Pass", "");
					editor.putString("IP", "");

					editor.apply();

					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							editId1.setText("");
							editPass1.setText("");
							Toast.makeText(getApplicationContext(),"사용자 또는 암호가 틀립니다. 확인 바랍니다.",Toast.LENGTH_SHORT).show();
						}
					}, 0);
				} else{
					// Success branch. It saves the typed id and password and the whole trimmed
					// reply, then calls parse() on the same worker thread.
					SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
					SharedPreferences.Editor editor = pref.edit();

					String readedId1 = editId1.getText().toString();
					String readedPass1 = editPass1.getText().toString();

					editor.putString("Id", readedId1);
					editor.putString("Pass", readedPass1);
					editor.putString("IP", serverIp);

					editor.apply();

					parse();
				}
			}

			// Reached only after a non-exceptional run. Any exception above skips it and jumps to
			// the catch.
			conn.disconnect();
		}

	} catch (Exception e) {
		e.printStackTrace();
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(),"에러발생.", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}
	}
	
	/**
	 * Builds one LoginMchulDTO per mcode element of xml. If exactly one exists it starts
	 * JegoSearch or Menu right away; otherwise it posts DIALOG_LIST so the user can pick. It runs
	 * on login()'s worker thread, and any failure shows the parse-error toast.
	 */
	public void parse() {
		try {

            Log.d("Test", "parse");
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // 외부 엔티티는 읽지 않는다
            documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

            // The reply already decoded into a Java string is re-encoded as UTF-8 bytes for the
            // parser.
            InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));

            Document doc = documentBuilder.parse(is);
            Element element = doc.getDocumentElement();

            // The ten tag lists are read in parallel by index, and the count of mcode elements
            // sets the row count. Each other tag must occur at least that many times and hold a
            // text child; otherwise a null node throws and the parse-error toast appears.
            NodeList code = element.getElementsByTagName("mcode");
            NodeList mname = element.getElementsByTagName("mname");
            NodeList mip = element.getElementsByTagName("mip");
            NodeList mdb = element.getElementsByTagName("mdb");
            NodeList midcode = element.getElementsByTagName("midcode");
            NodeList mgubun = element.getElementsByTagName("mgubun");
            NodeList mgubun2 = element.getElementsByTagName("mgubun2");
            NodeList mipgum = element.getElementsByTagName("mipgum");
            NodeList msmcode = element.getElementsByTagName("msmcode");
			NodeList msmname = element.getElementsByTagName("msmname");

            mLoginMchullist.clear();
            list.clear();

			int n = code.getLength();
            for (int i = 0; i < n; i++) {
                Node item_mcode = code.item(i);
                Node item_mname = mname.item(i);
                Node item_mip = mip.item(i);
                Node item_mdb = mdb.item(i);
                Node item_midcode= midcode.item(i);
                Node item_mgubun = mgubun.item(i);
                Node item_mgubun2 = mgubun2.item(i);
                Node item_mipgum = mipgum.item(i);
                Node item_msmcode = msmcode.item(i);
                Node item_msmname = msmname.item(i);

                Node mcode_child = item_mcode.getFirstChild();
                Node mname_child = item_mname.getFirstChild();
                Node mip_child = item_mip.getFirstChild();
                Node mdb_child = item_mdb.getFirstChild();
                Node midcode_child = item_midcode.getFirstChild();
                Node mgubun_child = item_mgubun.getFirstChild();
                Node mgubun2_child = item_mgubun2.getFirstChild();
                Node mipgum_child = item_mipgum.getFirstChild();
                Node msmcode_child = item_msmcode.getFirstChild();
                Node msmname_child = item_msmname.getFirstChild();

                String MdkCode = mcode_child.getNodeValue();
                String MName = mname_child.getNodeValue();
                String MIP = mip_child.getNodeValue();
                String MDB = mdb_child.getNodeValue();
                String Midcode = midcode_child.getNodeValue();
                // The first five values are kept as read, and the last five are trimmed.
                String Mgubun = mgubun_child.getNodeValue().trim();
				String Mgubun2 = mgubun2_child.getNodeValue().trim();
                String Mipgum = mipgum_child.getNodeValue().trim();
                String Msmcode = msmcode_child.getNodeValue().trim();
                String Msmname = msmname_child.getNodeValue().trim();

                Log.d("Test", MIP);
                // The argument order puts Mipgum before Mgubun2. It must stay in step with
                // LoginMchulDTO's constructor, because the code below reads the result as fields
                // s0 to s9.
                LoginMchulDTO dtomchul = new LoginMchulDTO(MdkCode,MName,MIP,MDB,Midcode,Mgubun,Mipgum,Mgubun2,Msmcode,Msmname);

                // For example, code "001" and name "Main" give the label "001) Main ".
                list.add(MdkCode+") "+MName+" ");
                mLoginMchullist.add(dtomchul);

			}
			Log.d("Test", String.valueOf(list.size()));
            Log.d("Test", "리스트 크기: " + list.size());
            
            // Exactly one row launches an activity directly. JegoSearch is chosen when s8 is
            // non-blank, otherwise Menu. Zero or several rows go to the pick dialog, so an empty
            // reply list opens an empty dialog.
            if (mLoginMchullist.size()==1) {
				String smCode = mLoginMchullist.get(0).s8;
				if(smCode != null && !smCode.trim().isEmpty()) {
					Intent intent = new Intent(Android_G.this, JegoSearch.class);
					intent.putExtra(EDT_TEL, myNumber);
					intent.putExtra(EDT_CODE, mLoginMchullist.get(0).s0);
					intent.putExtra(EDT_INAME, mLoginMchullist.get(0).s1);
					intent.putExtra(EDT_IP, mLoginMchullist.get(0).s2);
					intent.putExtra(EDT_DB, mLoginMchullist.get(0).s3);
					intent.putExtra(EDT_IDCODE, mLoginMchullist.get(0).s4);
					intent.putExtra(EDT_USER, editId1.getText().toString());
					intent.putExtra(EDT_SMCODE_LOGIN, smCode);
 					startActivity(intent);
				}
				else {
					Intent intent = new Intent(Android_G.this, Menu.class);
					Bundle bundle = new Bundle();
					bundle.putString(EDT_TEL, myNumber);
					bundle.putString(EDT_CODE, mLoginMchullist.get(0).s0);
					bundle.putString(EDT_INAME, mLoginMchullist.get(0).s1);
					bundle.putString(EDT_IP, mLoginMchullist.get(0).s2);
					bundle.putString(EDT_DB, mLoginMchullist.get(0).s3);
					bundle.putString(EDT_IDCODE, mLoginMchullist.get(0).s4);
					bundle.putString(EDT_IPGUM, mLoginMchullist.get(0).s6);
					bundle.putString(EDT_EXTENT, mLoginMchullist.get(0).s5);
					bundle.putString(EDT_EXTENT2, mLoginMchullist.get(0).s7);
					bundle.putString(EDT_USER, editId1.getText().toString());
					bundle.putString(EDT_SMCODE_LOGIN, smCode);
					bundle.putString(EDT_SMNAME_LOGIN, mLoginMchullist.get(0).s9);
					intent.putExtras(bundle);
					startActivity(intent);
				}
            } else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// showDialog has to run on the main thread. onPrepareDialog discards the
						// cached dialog so the next call rebuilds it from the current list.
						showDialog(DIALOG_LIST);
					}
				}, 0);
			}
            mLoginMchulAdapter = new LoginMchulAdapter(Android_G.this, R.layout.loginmchullist, mLoginMchullist);

		} catch (Exception e1) {

			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),"파싱중 에러발생.1",Toast.LENGTH_SHORT).show();
				}
			}, 0);
		}
	}

	/**
	 * Login, favorites and info each run on a new Thread because they may do network or database
	 * work. Info-save runs directly on the UI thread.
	 */
	private View.OnClickListener mCallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.btnLogin:
					new Thread() {
						public void run() {
							try {
								Log.d("Test", "loginstart");
								String uid1 = URLEncoder.encode(editId1.getText().toString(), "euc-kr");
								// The demo id goes straight to login() even when no phone number
								// is stored.
								if (uid1.equals("demo")){
									login(v);
									Log.d("Test", "loginfinish");
								}
                                else if(myNumber.isEmpty()) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"환경설정에서 핸드폰 번호를 입력후 다시 실행해주세요",Toast.LENGTH_SHORT).show();
                                        }
                                    }, 0);
                                }
								else {
									login(v);
									Log.d("Test", "loginfinish");
								}
								
								
							} catch (Exception e) {
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();
							}

						}
					}.start();
					break;

				case R.id.btnFavoriteView:
					new Thread()
					{
						public void run()
						{
							try{
								Log.d("Test", "find");
								find(v);
								Log.d("Test", "find");
								
							}catch(Exception e){
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();
							}
							
						}
					}.start();
					break;
					
				case R.id.btninfoView:
					new Thread(){
						public void run(){
							try{
								Log.d("Test", "info");
								info(v);
								Log.d("Test", "info");
							}catch(Exception e){
								Log.d("Test","serverIP  접속실패");
								e.printStackTrace();
							}
						}
					}.start();
					break;
					
				// Saves the typed text unchanged as TELNO. myNumber becomes the full value here,
				// not the characters 3 to 10 that onCreate keeps.
				case R.id.btnInfoSave:
					Log.d("Test", "info4");
					
    				SharedPreferences pref = getSharedPreferences("PrefLogin",0);
    				SharedPreferences.Editor editor = pref.edit();
    				
    				String readedtelno = edittelno.getText().toString();
    				
    				editor.putString("TELNO", readedtelno);
    				editor.apply();
    				Toast.makeText(getApplicationContext(), "저장되었습니다. 로그인 해주세요", Toast.LENGTH_SHORT).show();

    				reListView.setVisibility(View.INVISIBLE);
    				reInfoView.setVisibility(View.INVISIBLE);
    				reLogin.setVisibility(View.VISIBLE);
					myNumber = pref.getString("TELNO", "");
    				Log.d("Test",myNumber);
					break;
				
			}
		}
	};

	/**
	 * Switches back to the login panel, or for imgbtnFavorite asks whether to save the current
	 * fields. Confirming that dialog calls insert().
	 */
	public void push(View v) {
		switch (v.getId()) {
			case R.id.btnLoginView: 
				
				reListView.setVisibility(View.INVISIBLE);
				reInfoView.setVisibility(View.INVISIBLE);
				reLogin.setVisibility(View.VISIBLE);
				break;
				
			case R.id.btnFavoriteView:
				break;
				
			case R.id.imgbtnFavorite:
				showDialog(DIALOG_YES_NO_MESSAGE_L);
				break; 
		}
	}

	/**
	 * Runs on a worker thread. It reads every logininfo row into a fresh mLoginlist and builds a
	 * new adapter from it. It then posts the panel switch and the adapter hookup to the main
	 * thread, so rows are read before the list is shown.
	 */
	public void find(View v) {
		Log.d("Test", "aadfa");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				reListView.setVisibility(View.VISIBLE);
				reLogin.setVisibility(View.INVISIBLE);
				reInfoView.setVisibility(View.INVISIBLE);
			}
		}, 0);

		
		// 데이터를 출력하는 어댑터 생성, 데이터들은 모두 LoginDTO클래스 변수 타입.
		mLoginlist = new ArrayList<>();
		
		// 마이멤버 테이블 정보를 읽어와서 로그인어댑터에 담기.
		Log.d("Test", "aadfa");
		SQLiteDatabase db = dmanager.getReadableDatabase();

	    // Columns are read by position as number, id and password, matching the three values that
	    // insert() writes.
	    Cursor cursor = db.rawQuery( "select * from logininfo;", null );
	    
	    Log.d("Test", "aadfa");
	    while (cursor.moveToNext()) {
	    	String findedNum = cursor.getString(0);
	    	String findedId1 = cursor.getString(1);
			String findedPass1 = cursor.getString(2);
			Log.d("Test", "aadfa"+findedId1);
	     	LoginDTO dto = new LoginDTO(findedNum, findedId1, findedPass1);
	     	mLoginlist.add(dto);
	     	Log.d("Test", "aadfa");
	    }
	    
	    mLoginAdapter = new LoginAdapter(Android_G.this, R.layout.loginlist, mLoginlist);
		
		Handler handler2 = new Handler(Looper.getMainLooper());
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setAdapter(mLoginAdapter);
				listView.setOnItemClickListener(listener);
			}
		}, 0);
		
		// Closing the cursor and database here is possible because the adapter was built from DTOs
		// copied out of the cursor, not from the cursor itself.
		cursor.close();
		db.close();
	}
	/**
	 * Posts the switch to the phone-entry panel and refills its field with the stored TELNO, which
	 * is the full value and not the cut myNumber.
	 */
	public void info(View v)
	{
		Log.d("Test","info");
		 Handler handler = new Handler(Looper.getMainLooper());
		 handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				reInfoView.setVisibility(View.VISIBLE);
				 reListView.setVisibility(View.INVISIBLE);
				 reLogin.setVisibility(View.INVISIBLE);
				 Log.d("Test","info3");
				SharedPreferences pref = getSharedPreferences("PrefLogin", 0);
				String telno = pref.getString("TELNO", "");
				edittelno.setText(telno);
			}
				 
          	}, 0);
		 
	}
	
	/**
	 * Called once per id until that dialog is removed. The list dialog is removed in
	 * onPrepareDialog, so only it is rebuilt on each show.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case DIALOG_YES_NO_MESSAGE_L:
			return new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
					.setTitle("저장하시겠습니까?")
					.setPositiveButton("확인", (dialog, whichButton) -> {
						insert();
					})
				    .setNegativeButton("취소", (dialog, whichButton) -> { })
				    .create();
			
		case DIALOG_YES_NO_MESSAGE_F:
			return new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
					.setTitle("삭제하시겠습니까?")
					.setPositiveButton("확인", (dialog, whichButton) -> {
						// delete() removes the row from both the table and mLoginlist before the
						// adapter is told to redraw.
						delete();
						mLoginAdapter.notifyDataSetChanged();
						Toast.makeText(this, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
					})
					.setNegativeButton("취소", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
	
						}
					})
					.create();
        case DIALOG_LIST: {
            // Takes a snapshot of the labels at build time. Indexes in this array match positions
            // in mLoginMchullist.
            String[] SsortList = list.toArray(new String[list.size()]);

            /* 기본 Builder가 아닌 AlertDialog 로 정의(자료형)하면 선언이 안된다.
             * 반드시, AlertDialog.Builder 형으로 선언.
             */
            AlertDialog.Builder dlgPick = new AlertDialog.Builder(this)
                    .setTitle("접속 database")
                    .setItems(SsortList, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                          // which is the tapped label's index, used to read the DTO at the same
                          // position.
                          Intent intent = new Intent(Android_G.this, Menu.class);
							Bundle bundle = new Bundle();

							bundle.putString(EDT_TEL, myNumber);
							intent.putExtras(bundle);

							bundle.putString(EDT_CODE, mLoginMchullist.get(which).s0);
							intent.putExtras(bundle);
							bundle.putString(EDT_INAME, mLoginMchullist.get(which).s1);
							intent.putExtras(bundle);
							bundle.putString(EDT_IP, mLoginMchullist.get(which).s2);
							intent.putExtras(bundle);
							bundle.putString(EDT_DB, mLoginMchullist.get(which).s3);
							intent.putExtras(bundle);
							bundle.putString(EDT_IDCODE, mLoginMchullist.get(which).s4);
							intent.putExtras(bundle);
							bundle.putString(EDT_IPGUM, mLoginMchullist.get(which).s6);
							intent.putExtras(bundle);
							bundle.putString(EDT_EXTENT, mLoginMchullist.get(which).s5);
							intent.putExtras(bundle);
							bundle.putString(EDT_EXTENT2, mLoginMchullist.get(which).s7);
							intent.putExtras(bundle);
							bundle.putString(EDT_USER, editId1.getText().toString());
							intent.putExtras(bundle);
							bundle.putString(EDT_SMCODE_LOGIN, mLoginMchullist.get(which).s8);
							intent.putExtras(bundle);
							bundle.putString(EDT_SMNAME_LOGIN, mLoginMchullist.get(which).s9);
							intent.putExtras(bundle);

  							startActivity(intent);
						}

                    });
            Dialog dialog = dlgPick.create();
            return dialog;

        }
        default:
            return null;
		
		}
	}
	
	/**
	 * Removing DIALOG_LIST here drops the managed copy, so the next showDialog calls
	 * onCreateDialog again with the current list and not the first one built.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_LIST: {
                /* 기존 다이알로그 정보를 삭제함으로써 동적으로 리스트 데이터를 변경한다.
                 * 이전 데이터를 다이얼로그 자원에서 삭제시킨다.
                 */
                removeDialog(id);
                break;

            }
        }
    }
	
	/**
	 * Runs on the UI thread from the save dialog. It stores the current id and password fields as
	 * a new row with null in the first column, and the values are bound as arguments.
	 */
	public void insert() {

        SQLiteDatabase db = dmanager.getWritableDatabase();

		String Id1 = editId1.getText().toString();
		String Pass1 = editPass1.getText().toString();
		
		db.execSQL("insert into logininfo values(null, ?, ?);", new Object[]{Id1, Pass1});
		db.close();
		
		Toast.makeText(this, "저장되었습니다.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Needs iSelectPosition from the long-click listener. It deletes the table row whose first
	 * column equals that DTO's s0, then removes the same position from mLoginlist.
	 */
	public void delete() {
		SQLiteDatabase db = dmanager.getWritableDatabase();

		db.execSQL("delete from logininfo where num = " + 
								mLoginlist.get(mLoginAdapter.iSelectPosition).s0 + ";");
		db.close();
		mLoginlist.remove(mLoginAdapter.iSelectPosition);
		
	}
	
	/**
	 * Public extra keys, so this activity and the activities it starts can use the same names for
	 * the values passed between them.
	 */
	public static final String EDT_TEL = "EDT_TEL";
	public static final String EDT_CODE = "EDT_CODE";
	public static final String EDT_INAME = "EDT_INAME";
	public static final String EDT_IP = "EDT_IP";
	public static final String EDT_DB = "EDT_DB";
	public static final String EDT_IDCODE = "EDT_IDCODE";
	public static final String EDT_GUBUN = "EDT_GUBUN";
	public static final String EDT_IPGUM = "EDT_IPGUM";
	public static final String EDT_EXTENT = "EDT_EXTENT";
	public static final String EDT_EXTENT2= "EDT_EXTENT2";
	public static final String EDT_STATE= "EDT_STATE";
	public static final String EDT_USER= "EDT_USER";

    public static final String EDT_SDTL= "EDT_SDTL";
    public static final String EDT_SMCODE= "EDT_SMCODE";
    public static final String EDT_SMNAME= "EDT_SMNAME";
    public static final String EDT_MCODE= "EDT_MCODE";
    public static final String EDT_MEIP_DATE1= "EDT_MEIP_DATE1";
    public static final String EDT_MEIP_DATE2= "EDT_MEIP_DATE2";
    public static final String EDT_MEIP_EDT1= "EDT_MEIP_EDT1";
    public static final String EDT_MEIP_EDT2= "EDT_MEIP_EDT2";
    public static final String EDT_MEIP_EDT3= "EDT_MEIP_EDT3";
    public static final String EDT_MEIP_EDT4= "EDT_MEIP_EDT4";
    public static final String EDT_MEIP_EDT8= "EDT_MEIP_EDT8";
    public static final String EDT_DCODE1= "EDT_DCODE1";
    public static final String EDT_DCODE2= "EDT_DCODE2";
    public static final String EDT_DCODE3= "EDT_DCODE3";
    public static final String EDT_DNAME= "EDT_DNAME";
    public static final String EDT_JANGO= "EDT_JANGO";
    public static final String EDT_DQNTY= "EDT_DQNTY";
    public static final String EDT_DCOST= "EDT_DCOST";
    public static final String EDT_SREM= "EDT_SREM";

    public static final String EDT_SMCODE_LOGIN= "EDT_SMCODE_LOGIN";
    public static final String EDT_SMNAME_LOGIN= "EDT_SMNAME_LOGIN";
    public static final String EDT_SMJANG= "EDT_SMJANG";

    public static final String EDT_MJKU= "EDT_MJKU";
    public static final String EDT_FILENAME= "EDT_FILENAME";
    public static final String EDT_COST= "EDT_COST";

    public static final String EDT_SMoaddr = "EDT_SMoaddr";
    public static final String EDT_SMaddr = "EDT_SMaddr";
    public static final String EDT_SMtel = "EDT_SMtel";
    public static final String EDT_SMfax = "EDT_SMfax";
    public static final String EDT_SMphno = "EDT_SMphno";
    public static final String EDT_SMemail = "EDT_SMemail";
    public static final String EDT_SMbank = "EDT_SMbank";
    public static final String EDT_SMgive = "EDT_SMgive";
    public static final String EDT_SMlecture1 = "EDT_SMlecture1";
    public static final String EDT_SMlecture2 = "EDT_SMlecture2";
    public static final String EDT_SMmajor1 = "EDT_SMmajor1";
    public static final String EDT_SMmajor2 = "EDT_SMmajor2";
    public static final String EDT_SMidno = "EDT_SMidno";
    public static final String EDT_SMidentity = "EDT_SMidentity";
    public static final String EDT_SMonum = "EDT_SMonum";
    public static final String EDT_SMitem = "EDT_SMitem";
    public static final String EDT_SMstatus = "EDT_SMstatus";
    public static final String EDT_SMmeet = "EDT_SMmeet";

    public static final String EDT_SHCODE = "EDT_SHCODE";
    public static final String EDT_DPER = "EDT_DPER";
    public static final String EDT_DCPAN = "EDT_DCPAN";

	/**
	 * Back opens a confirm dialog, and "yes" moves the task to the background and finishes this
	 * activity. The method returns true for every key code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			String alertTitle = "샘플코";
			String buttonMessage = "프로그램을 종료하시겠습니까?";
			String buttonYes = "예";
			String buttonNo = "아니오";

			new AlertDialog.Builder(this).setTitle(alertTitle)
					.setMessage(buttonMessage)
					.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
						@Override
					public void onClick(DialogInterface dialog, int which) {
							moveTaskToBack(true);
							finish();
						}
					}).setNegativeButton(buttonNo, null).show();

			break;

		}
		return true;
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	 }


}
