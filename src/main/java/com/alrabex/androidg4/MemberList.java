/*
 * Searches members on a remote server, lists the results and opens a detail screen for the member
 * the user taps. A search button starts a background thread that runs searchMember with a mode
 * code. searchMember fetches the response into the shared xml field and posts parseMember to the
 * main thread, which fills mMemberlist and then binds it to the list view. Tapping a row runs
 * searchMemberDetail, which fills mMemberDetaillist through parseMemberDetail on that same thread.
 * The first detail entry's twenty values are then copied into an Intent for MemberDetail.
 */
package com.alrabex.androidg4;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

public class MemberList extends AppCompatActivity{

	/**
	 * Only the button references are used, to attach the shared click listener in onCreate.
	 */
	Button btnMemberMname,btnMemberOffice,btnMemberTel;
	/**
	 * Rows shown in the list; filled by parseMember on the main thread and read by MemberAdapter
	 * and by the row-click listener.
	 */
	private ArrayList<MemberDTO> mMemberlist = new ArrayList<MemberDTO>();
	private MemberAdapter mMemberAdapter;
	EditText edtMemberSearch;
	/**
	 * Connection values come from the launching Intent; xml holds the raw body of the most recent
	 * search or detail response and is what both parse methods read.
	 */
	String sIP,sDB,sCode,sIName,xml;
	ListView listView;
	/**
	 * Detail results for one tapped member; the click listener reads only index 0.
	 */
	private ArrayList<MemberDetailDTO> mMemberDetaillist = new ArrayList<MemberDetailDTO>();

	// 클릭 했을때
	private View.OnClickListener mCallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Emptying the list and notifying the adapter removes the previous results from
				// the screen before the new request starts.
				case R.id.memberbtnSearchmname: mMemberlist.clear();
				if (mMemberAdapter != null) mMemberAdapter.notifyDataSetChanged();
				// The request runs on a new thread because Android does not allow network access
				// on the main thread.
				new Thread() {
					public void run() {
						try {
							Log.d("Test", "searchMember");
							searchMember(v,"1");
							Log.d("Test", "searchMember");
						} catch (Exception e) {
							Log.d("Test", "serverIP  접속실패");
							e.printStackTrace();
						}
					}
				}.start();
				break;
				case R.id.memberbtnSearchmoffice: mMemberlist.clear();
					if (mMemberAdapter != null) mMemberAdapter.notifyDataSetChanged();
					new Thread() {
						public void run() {
							try {
								Log.d("Test", "searchMember");
								searchMember(v,"2");
								Log.d("Test", "searchMember");
							} catch (Exception e) {
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();
							}
						}
					}.start();
				break;
				case R.id.memberbtnSearchtel: mMemberlist.clear();
					if (mMemberAdapter != null) mMemberAdapter.notifyDataSetChanged();
					new Thread() {
						public void run() {
							try {
								Log.d("Test", "searchMember");
								searchMember(v,"3");
								Log.d("Test", "searchMember");
							} catch (Exception e) {
								Log.d("Test", "serverIP  접속실패");
								e.printStackTrace();
							}
						}
					}.start();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		Log.d("Test", "memberlist1");
		setContentView(R.layout.member);
		Log.d("Test", "memberlist2");
		btnMemberMname = findViewById(R.id.memberbtnSearchmname);
		btnMemberOffice = findViewById(R.id.memberbtnSearchmoffice);
		btnMemberTel = findViewById(R.id.memberbtnSearchtel);
		btnMemberMname.setOnClickListener(mCallListener);
 		btnMemberOffice.setOnClickListener(mCallListener);
		btnMemberTel.setOnClickListener(mCallListener);
		edtMemberSearch = (EditText)findViewById(R.id.memberEdtsearch);
		Log.d("Test", "memberlist3");
		// Must run before the title is set, because sIName is filled here.
		intenter();
		Log.d("Test", "memberlist4");
		getSupportActionBar().setTitle(sIName+" - 회원관리");
		// Replaces the field's initial list, so the adapter created later is bound to this
		// instance.
		mMemberlist = new ArrayList<MemberDTO>();
		listView = (ListView)findViewById(R.id.memberListView);
		listView.setOnItemClickListener(listener1);

	}

	/**
	 * Copies the four Intent extras into fields. Each extra must be present: a missing one makes
	 * getString return null, toString() throws, and onCreate fails.
	 */
	public void intenter(){
		Intent intent = getIntent(); /*데이터 수신*/
		sIP = intent.getExtras().getString("EDT_IP").toString();
		sDB = intent.getExtras().getString("EDT_DB").toString();
		sCode = intent.getExtras().getString("EDT_CODE").toString();
		sIName = intent.getExtras().getString("EDT_INAME").toString();
	}

	/**
	 * Runs on the caller's thread and blocks until the fetch and parse finish, which is why the
	 * click listener can read mMemberDetaillist right after it returns.
	 */
	public void searchMemberDetail(View view, final String scode){
		// Clearing first means a failed request leaves the list empty instead of holding a
		// previous member's details.
		mMemberDetaillist.clear();
		try {
			String db = sDB.toString();
			String acode = sCode.toString();
			StringBuilder builder = new StringBuilder();

			// The member code goes into pname unencoded, together with the account code and
			// database name.
			URL url = new URL("http://www.portal.example/m/searchmemberdetail.php?"+"acode="+acode+"&adb="+db+"&pname="+scode);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				Log.d("Test", url.toString());
				conn.setConnectTimeout(10000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// The body is decoded as EUC-KR and rebuilt line by line with CRLF endings.
					InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "euc-kr");
					BufferedReader br = new BufferedReader(isr);
					while (true) {
						String line = br.readLine();
						if (line == null)
							break;
						builder.append(line + "\r\n");
					}
					br.close();
					xml = builder.toString();
					// Every '&' is removed, so the parser never sees an entity reference, and any
					// literal ampersand in a value is lost. This body is not upper-cased, so tag
					// lookups in parseMemberDetail match exactly as written.
					xml = xml.replace("&","");
					Log.d("Test", xml);
					// A first non-blank character of "0" means no match. An empty body makes
					// substring throw, and the catch shows the error toast.
					if(xml.trim().substring(0,1).equals("0")) {
						runOnUiThread(() -> Toast.makeText(MemberList.this,"검색 결과가 존재하지 않습니다.",Toast.LENGTH_SHORT).show());
					}else {
						parseMemberDetail();
					}
				}
				conn.disconnect();
			}
		}catch(Exception e){
			e.printStackTrace();
			runOnUiThread(() -> Toast.makeText(MemberList.this,"에러발생",Toast.LENGTH_SHORT).show());
		}
	}

	/**
	 * Builds the search query from the text box and the mode code, e.g. text "kim lee" with the
	 * office button gives pname=kim+lee&pgubun=2, since URLEncoder turns spaces into '+'.
	 */
	public void searchMember(View view, String sGubun){
		try {
			String db = sDB.toString();
			String acode = sCode.toString();
			String pname = edtMemberSearch.getText().toString();
			// The search text is percent-encoded using EUC-KR bytes to match how the response is
			// decoded.
			String ppname = URLEncoder.encode(pname, "euc-kr");
			String pGubun = sGubun.toString();
			StringBuilder builder = new StringBuilder();

			URL url = new URL("http://www.portal.example/m/searchmember.php?"+"acode="+acode+"&adb="+db+"&pname="+ppname+"&pgubun="+pGubun);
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
					// Upper-casing the whole body makes the tags match the upper-case names in
					// parseMember, and it also upper-cases Latin letters in the values.
					xml = builder.toString().toUpperCase();
					xml = xml.replace("&","");
					// These markers are removed before parsing.
					xml = xml.replace("<EIDB>","");
					xml = xml.replace("<-","");
					Log.d("Test", "member : "+xml.trim().substring(0,1));
					if(xml.trim().substring(0,1).equals("0")){
						Log.d("Test", "member : 1");
						// The toast and the parse are posted to the main looper with zero delay,
						// so they run after the main thread's queued work; parseMember reads xml
						// when it runs, not when it was posted.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable(){
							public void run(){
								Toast.makeText(getApplicationContext(),"검색결과가 존재하지 않습니다",Toast.LENGTH_SHORT).show();
							}
						},0);
					}else {
						Log.d("Test", "member : 2");
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable(){
							public void run(){
								parseMember();
							}
						},0);
					}
				}
				// Runs for both 200 and non-200 responses; a non-200 response just ends without
				// any message.
				conn.disconnect();
			}
		}catch(Exception e){
			e.printStackTrace();
			runOnUiThread(() -> Toast.makeText(MemberList.this,"파싱중 에러발생",Toast.LENGTH_SHORT).show());
		}

	}

	/**
	 * Parses xml into MemberDetailDTO objects, one per MCODE element, matching the nth element of
	 * each other tag to the nth MCODE.
	 */
	public void parseMemberDetail()
	{
		try {
			Log.d("Test", "parseMemberDetail");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			// The string is re-encoded as UTF-8 bytes before DOM parsing.
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			Document doc = documentBuilder.parse(is);
			Element element = doc.getDocumentElement();
			NodeList ss0 = element.getElementsByTagName("MCODE");
			NodeList ss1 = element.getElementsByTagName("mname");
			NodeList ss2 = element.getElementsByTagName("moffice");
			NodeList ss3 = element.getElementsByTagName("mofficeposition");
			NodeList ss4 = element.getElementsByTagName("MHPNO");
			NodeList ss5 = element.getElementsByTagName("mofficenum");
			NodeList ss6 = element.getElementsByTagName("MOFAX");
			NodeList ss7 = element.getElementsByTagName("MOTEL");
			NodeList ss8 = element.getElementsByTagName("mofficeadd");
			NodeList ss9 = element.getElementsByTagName("MADDR");
			NodeList ss10 = element.getElementsByTagName("memail2");
			NodeList ss11 = element.getElementsByTagName("MIDNO");
			NodeList ss12 = element.getElementsByTagName("mbank");
			NodeList ss13 = element.getElementsByTagName("midentity");
			NodeList ss14 = element.getElementsByTagName("mmajor1");
			NodeList ss15 = element.getElementsByTagName("mmajor2");
			NodeList ss16 = element.getElementsByTagName("mlecture1");
			NodeList ss17 = element.getElementsByTagName("mlecture2");
			NodeList ss18 = element.getElementsByTagName("mgive");
			NodeList ss19 = element.getElementsByTagName("mmeet");
			// The row count comes from MCODE only. If another tag has fewer elements, item(i)
			// returns null, and if an element is empty, getFirstChild is null. Either case throws,
			// skips the rest of the loop and shows the error toast.
			int n = ss0.getLength();
			Log.d("Test","parseMemberDetail clear" + String.valueOf(n));
			mMemberDetaillist.clear();

			for(int i=0; i<n; i++){
				Node items0 = ss0.item(i);
				Node items1 = ss1.item(i);
				Node items2 = ss2.item(i);
				Node items3 = ss3.item(i);
				Node items4 = ss4.item(i);
				Node items5 = ss5.item(i);
				Node items6 = ss6.item(i);
				Node items7 = ss7.item(i);
				Node items8 = ss8.item(i);
				Node items9 = ss9.item(i);
				Node items10 = ss10.item(i);
				Node items11 = ss11.item(i);
				Node items12 = ss12.item(i);
				Node items13 = ss13.item(i);
				Node items14 = ss14.item(i);
				Node items15 = ss15.item(i);
				Node items16 = ss16.item(i);
				Node items17 = ss17.item(i);
				Node items18 = ss18.item(i);
				Node items19 = ss19.item(i);
				Node s0 = items0.getFirstChild();
				Node s1 = items1.getFirstChild();
				Node s2 = items2.getFirstChild();
				Node s3 = items3.getFirstChild();
				Node s4 = items4.getFirstChild();
				Node s5 = items5.getFirstChild();
				Node s6 = items6.getFirstChild();
				Node s7 = items7.getFirstChild();
				Node s8 = items8.getFirstChild();
				Node s9 = items9.getFirstChild();
				Node s10 = items10.getFirstChild();
				Node s11 = items11.getFirstChild();
				Node s12 = items12.getFirstChild();
				Node s13 = items13.getFirstChild();
				Node s14 = items14.getFirstChild();
				Node s15 = items15.getFirstChild();
				Node s16 = items16.getFirstChild();
				Node s17 = items17.getFirstChild();
				Node s18 = items18.getFirstChild();
				Node s19 = items19.getFirstChild();

				String s0Value = s0.getNodeValue().trim();
				String s1Value = s1.getNodeValue().trim();
				String s2Value = s2.getNodeValue().trim();
				String s3Value = s3.getNodeValue().trim();
				String s4Value = s4.getNodeValue().trim();
				String s5Value = s5.getNodeValue().trim();
				String s6Value = s6.getNodeValue().trim();
				String s7Value = s7.getNodeValue().trim();
				String s8Value = s8.getNodeValue().trim();
				String s9Value = s9.getNodeValue().trim();
				String s10Value = s10.getNodeValue().trim();
				String s11Value = s11.getNodeValue().trim();
				String s12Value = s12.getNodeValue().trim();
				String s13Value = s13.getNodeValue().trim();
				String s14Value = s14.getNodeValue().trim();
				String s15Value = s15.getNodeValue().trim();
				String s16Value = s16.getNodeValue().trim();
				String s17Value = s17.getNodeValue().trim();
				String s18Value = s18.getNodeValue().trim();
				String s19Value = s19.getNodeValue().trim();

				// Constructor order fixes field order s0 to s19, which the click listener relies
				// on when filling the Intent extras.
				MemberDetailDTO dto = new MemberDetailDTO(s0Value,s1Value,s2Value,s3Value,s4Value,s5Value,s6Value,s7Value,s8Value,s9Value,s10Value,s11Value,s12Value,s13Value,s14Value,s15Value,s16Value,s17Value,s18Value,s19Value);
				mMemberDetaillist.add(dto);
				Log.d("Test","parseshead " + i);
			}
		}
		catch (Exception e) {
			runOnUiThread(() -> Toast.makeText(MemberList.this, "파싱중 에러발생", Toast.LENGTH_SHORT).show());
		}
	}
	
	/**
	 * Runs on the main thread via the Handler. It rebuilds mMemberlist from the upper-cased xml,
	 * using MCODE elements to decide how many rows there are.
	 */
	public void parseMember()
	{
		try {
			Log.d("Test", "parseMember");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes("utf-8"));
			Document doc = documentBuilder.parse(is);
			Element element = doc.getDocumentElement();
			NodeList ss0 = element.getElementsByTagName("MCODE");
			NodeList ss1 = element.getElementsByTagName("MNAME");
			NodeList ss2 = element.getElementsByTagName("MOFFICE");
			NodeList ss3 = element.getElementsByTagName("MOFFICEPOSITION");
			NodeList ss4 = element.getElementsByTagName("MHPNO");
			NodeList ss5 = element.getElementsByTagName("MOFFICEADD");
			NodeList ss6 = element.getElementsByTagName("ADDRGUBUN");
			int n = ss0.getLength();
			Log.d("Test","parseshead clear" + String.valueOf(n));
			// Cleared again here because the list may have been changed since the button handler
			// cleared it.
			mMemberlist.clear();

			for(int i=0; i<n; i++){
				Node items0 = ss0.item(i);
				Node items1 = ss1.item(i);
				Node items2 = ss2.item(i);
				Node items3 = ss3.item(i);
				Node items4 = ss4.item(i);
				Node items5 = ss5.item(i);
				Node items6 = ss6.item(i);
				Node s0 = items0.getFirstChild();
				Node s1 = items1.getFirstChild();
				Node s2 = items2.getFirstChild();
				Node s3 = items3.getFirstChild();
				Node s4 = items4.getFirstChild();
				Node s5 = items5.getFirstChild();
				Node s6 = items6.getFirstChild();

				// An empty element has no first child, so the null node throws. The rows added so
				// far stay in the list, but the adapter is not rebuilt for them.
				String s0Value = s0.getNodeValue().trim();
				String s1Value = s1.getNodeValue().trim();
				String s2Value = s2.getNodeValue().trim();
				String s3Value = s3.getNodeValue().trim();
				String s4Value = s4.getNodeValue().trim();
				String s5Value = s5.getNodeValue().trim();
				String s6Value = s6.getNodeValue().trim();


				MemberDTO dto = new MemberDTO(s0Value,s1Value,s2Value,s3Value,s4Value,s5Value,s6Value);
				mMemberlist.add(dto);
				Log.d("Test","parseshead "+ s1Value);
			}
			// The adapter is only created after the whole loop succeeds, so a list view only shows
			// a list that parsed completely.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable(){
				public void run(){
					initMemberAdapter();
				}
			},0);

		}
		catch (Throwable t){
			Log.d("Test","parseshead "+ t.toString());
			// A direct Toast is allowed here because this method is posted to the main looper.
			Toast.makeText(MemberList.this, "파싱중 에러발생"+t.toString(),Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * A new adapter is created on each successful search instead of reusing the old one. This
	 * works with the notifyDataSetChanged calls in the button handler, which only run once an
	 * adapter exists.
	 */
	private void initMemberAdapter(){
		mMemberAdapter = new MemberAdapter(this,R.layout.memberlist,mMemberlist);
		listView.setAdapter(mMemberAdapter);
	}

	/**
	 * Reads the tapped row's MCODE on the UI thread, then fetches the details and starts
	 * MemberDetail from a background thread.
	 */
	AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String scode = mMemberlist.get(position).s0.toString();
			new Thread(){

				public void run(){
					try{
						Log.d("Test","searchMemberDetail");
						// Must finish before the extras are read, since the extras come from the
						// list this call fills.
						searchMemberDetail(view,scode);
						Intent intent2 = new Intent(MemberList.this, MemberDetail.class);
						intent2.putExtra("EDT_IP", sIP.toString());
						intent2.putExtra("EDT_DB",sDB.toString());
						intent2.putExtra("EDT_CODE",sCode.toString());
						intent2.putExtra("EDT_INAME",sIName.toString());
						// If the detail search found nothing or failed, get(0) throws. The catch
						// below then only logs, and no screen opens.
						intent2.putExtra("EDT_SMCODE",mMemberDetaillist.get(0).s0.toString());
						intent2.putExtra("EDT_SMNAME",mMemberDetaillist.get(0).s1.toString());
						intent2.putExtra("EDT_SMstatus",mMemberDetaillist.get(0).s2.toString());
						intent2.putExtra("EDT_SMitem",mMemberDetaillist.get(0).s3.toString());
						intent2.putExtra("EDT_SMphno",mMemberDetaillist.get(0).s4.toString());
						intent2.putExtra("EDT_SMonum",mMemberDetaillist.get(0).s5.toString());
						intent2.putExtra("EDT_SMfax",mMemberDetaillist.get(0).s6.toString());
						intent2.putExtra("EDT_SMtel",mMemberDetaillist.get(0).s7.toString());
						intent2.putExtra("EDT_SMoaddr",mMemberDetaillist.get(0).s8.toString());
						intent2.putExtra("EDT_SMaddr",mMemberDetaillist.get(0).s9.toString());
						intent2.putExtra("EDT_SMemail",mMemberDetaillist.get(0).s10.toString());
						intent2.putExtra("EDT_SMidno",mMemberDetaillist.get(0).s11.toString());
						intent2.putExtra("EDT_SMbank",mMemberDetaillist.get(0).s12.toString());
						intent2.putExtra("EDT_SMidentity",mMemberDetaillist.get(0).s13.toString());
						intent2.putExtra("EDT_SMmajor1",mMemberDetaillist.get(0).s14.toString());
						intent2.putExtra("EDT_SMmajor2",mMemberDetaillist.get(0).s15.toString());
						intent2.putExtra("EDT_SMlecture1",mMemberDetaillist.get(0).s16.toString());
						intent2.putExtra("EDT_SMlecture2",mMemberDetaillist.get(0).s17.toString());
						intent2.putExtra("EDT_SMgive",mMemberDetaillist.get(0).s18.toString());
						intent2.putExtra("EDT_SMmeet",mMemberDetaillist.get(0).s19.toString());
						// startActivity is called here from the background thread, with the four
						// connection values passed on unchanged alongside the member fields.
						startActivity(intent2);
						Log.d("Test","searchMemberDetail");
					}catch(Exception e){
						Log.d("Test","serverIP  접속실패");
						e.printStackTrace();
					}
				}
			}.start();
		}
	};
	
	
	
}
