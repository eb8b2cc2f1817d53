/*
 * Shows a full-screen signature pad or, in viewing mode, a previously stored signature image.
 * onCreate reads connection and customer values from the launching intent, reads the device phone
 * number and builds the drawing view. When the state string has a dash after its first character,
 * a worker thread downloads the stored image and the save and reset menu items are disabled.
 * Otherwise the user draws, and saving renders the whole view to a 600×430 JPEG, writes it to
 * external storage and hands its path and a query string to an UpThread. That thread reports back
 * through handlerUp, which returns the result to the caller and closes the activity.
 */
package com.alrabex.androidg4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Sign2 extends AppCompatActivity
{

	MyView mv;
	/**
	 * Written by signDown on a worker thread and read by onDraw on the UI thread. It is null until
	 * a download succeeds.
	 */
	Bitmap downImage;
	
	/**
	 * Screen size, assigned by the MyView constructor. signDown scales the downloaded image to it,
	 * so a MyView must exist first.
	 */
	int width;
	int height;
	
	String sIp, sDB, sUser, sCost, sCode, sIName, sFileName, sTel, sJango, sMCode, sState, sIdCode;
	String myNumber, sResult = "", sdate;
	
	/**
	 * The most recently started upload thread. handlerUp reads its sResult field when a message
	 * arrives.
	 */
	UpThread threadUp;

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // Must run first, because the menu, onDraw and signDown all read sState and the other
        // fields it sets.
        intenter();

        // 전화번호읽기
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        myNumber = ""; // 전화번호 (읽지 못하면 빈칸)
        try{
            // Any failure in this block, including a SecurityException when the phone-number
            // permission is missing, is caught, and the activity continues with whatever myNumber
            // holds.
            if (mTelephonyMgr.getLine1Number() != null) {
                myNumber = mTelephonyMgr.getLine1Number();
            }
            // 마지막 10자리만 남기고 앞에 0을 붙인다.
            myNumber = myNumber.substring(myNumber.length()-10,myNumber.length());
            // Example: "+15550001111" keeps "5550001111" and becomes "05550001111". A value
            // shorter than 10 characters makes substring throw, so myNumber stays as read, or
            // empty.
            myNumber = "0"+myNumber;
        } catch(Exception e){
            // 오류발생시 오류내용을 출력합니다.
            e.printStackTrace();
        }

		// The view is created before the download thread starts, because its constructor sets
		// width and height, which signDown needs for scaling.
		mv = new MyView(this);
		setContentView(mv);
		// indexOf greater than 0 means a dash after the first character, so a leading dash alone
		// does not select viewing mode. postInvalidate is used because the redraw is requested
		// from the worker thread.
		if(sState.indexOf("-")>0) new Thread(){ public void run(){ signDown(); mv.postInvalidate(); }}.start();
	}

	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Dialog id 0 is the progress spinner that save shows and dismisses.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("Please wait while loading...");
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                return dialog;

            default:
                return null;
        }
    }

	public void intenter()
    {
        // 환경설정 값을 가져온다.
        Intent sub_intent = getIntent();
        // Every extra must be present. A null from getExtras or getString makes toString throw,
        // and onCreate fails.
        sCost = sub_intent.getExtras().getString("EDT_COST").toString();
        Log.d("Test",sCost);
        sIdCode = sub_intent.getExtras().getString("EDT_IDCODE").toString();
        sTel = sub_intent.getExtras().getString("EDT_TEL").toString();
        sUser = sub_intent.getExtras().getString("EDT_USER").toString();
        sIp = sub_intent.getExtras().getString("EDT_IP").toString();
        sDB = sub_intent.getExtras().getString("EDT_DB").toString();
        sCode = sub_intent.getExtras().getString("EDT_CODE").toString();
        sMCode = sub_intent.getExtras().getString("EDT_MCODE").toString();
        sIName = sub_intent.getExtras().getString("EDT_INAME").toString();
        sFileName = sub_intent.getExtras().getString("EDT_FILENAME").toString();
        sJango = sub_intent.getExtras().getString("EDT_JANGO").toString();
        sState = sub_intent.getExtras().getString("EDT_STATE").toString();
        Log.d("Test",sState);

    }
	// 옵션메뉴 구현
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
		MenuItem mnu1 = menu.add(0, 1, 0, "저장");
		MenuItem mnu2 = menu.add(0, 2, 0, "초기화");

        // 열람이면
        if(sState.indexOf("-")>0)
        {
            // In viewing mode the pad shows the downloaded image, so saving and clearing are
            // switched off.
            mnu1.setEnabled(false);
            mnu2.setEnabled(false);
        }
        else
        {
            mnu1.setEnabled(true);
            mnu2.setEnabled(true);
        }
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		// 저장 버튼 클릭시 파일 업로드
		    case 1:

                // This only starts the save and upload. The activity closes later, when handlerUp
                // receives the upload result.
                mv.save(mv);

				break;
		// 초기화 버튼 클릭시
		case 2:
			// 캔버스 초기화
			canvasClear();

			break;
		}
		return true;
	}

	// 다시쓰기 클릭시 캔버스 초기화
	public void canvasClear()
	{					
		// Replacing the view discards every committed stroke, since they live in the old view's
		// bitmap. The new constructor also re-stamps sdate to the current time and re-reads the
		// screen size.
		mv = null;
		mv = new MyView(this);
		setContentView(mv);	
	}	
	// 업로드 쓰레드 처리를 위한 핸들러
	Handler handlerUp=new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        // The handler is created during activity construction on the main thread, so this runs
	        // on the UI thread and may call finish. Any message counts as completion, and the
	        // reply is taken from the thread's sResult field, not from the message.
	        sResult = threadUp.sResult;
	        
	    	Log.d("Test","handlerup:"+ sResult);
	
	    	Intent intent = getIntent();
	    	// The launching intent is reused as the reply, so the caller gets its own extras back
	    	// plus sResult.
	    	intent.putExtra("sResult" , sResult);
	    	setResult(RESULT_OK, intent);
	    	finish();
	    }    
	};
	
	// 이미지를 업로드하기.
	private void HttpFileUpload(String urlString, String fileName)
	{
		// The handler passed here is how the thread reports back. This method returns at once
		// without waiting for the upload.
		threadUp = new UpThread(handlerUp, urlString, fileName);
		threadUp.start();
	} 

    public void signDown()
    {
        String adb = sDB;
        String acode = sCode;
        String aname;
        // sState must be at least 18 characters or substring throws, and this runs outside the try
        // block. Example: a 19-character state yields characters 5 to 18 (14 characters), and any
        // other length yields 5 to 17 (13 characters).
        if(sState.length()==19)
            aname = sState.substring(5,19);
        else
            aname = sState.substring(5,18);

        Log.d("Test",aname);

        try {
            // Each query parameter is percent-encoded from its EUC-KR bytes.
            URL url = new URL("http://www.signserver.example/m/imagedown.php?acode="+URLEncoder.encode(acode, "euc-kr")
                    +"&adb="+URLEncoder.encode(adb, "euc-kr")
                    +"&aname="+URLEncoder.encode(aname, "euc-kr"));
            Log.d("Test",url.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode. createScaledBitmap then throws,
            // which lands in the catch and shows the failure toast.
            downImage = BitmapFactory.decodeStream(is);
            // Scaled to the screen size so onDraw can draw it at 0,0 over the whole view.
            downImage = Bitmap.createScaledBitmap(downImage, width, height, false);
            conn.disconnect();

        } catch (Exception e) {
            // This runs on the worker thread, so the toast is posted to the UI thread.
            runOnUiThread(() -> Toast.makeText(this, "다운로드 실패", Toast.LENGTH_SHORT).show());
        }
    }

	// 캔버스 사용을 위한 사용자 정의 뷰 클래스 만들기
	public class MyView extends View 
	{
		/**
		 * Pixels a finger must move on at least one axis before touch_move extends the stroke.
		 */
		private static final float TOUCH_TOLERANCE = 4;
	    /**
	     * Offscreen layer holding every finished stroke and pen-tip stamp. onDraw copies it over
	     * the printed text each frame.
	     */
	    private Bitmap  mBitmap;
	    private Canvas  mCanvas;
	    private Path    mPath;
	    private Paint   mBitmapPaint;
	    private Paint   mPaint;
	    private Paint   mTextPaint;
	    Bitmap signPoint;
	    /**
	     * Half the pen-tip bitmap's size, subtracted so each stamp is centred on the touch point.
	     */
	    int cx, cy;
	    
	    private float mX, mY;
	 
	    public MyView(Context c) 
	    {
	      super(c);
	      // 펜 설정값 
	      mPaint = new Paint();
	      mPaint.setAntiAlias(true);
	      mPaint.setDither(true);
	      mPaint.setColor(Color.BLACK);
	      mPaint.setStyle(Paint.Style.STROKE);            // 선, 채우기 그리기
	      mPaint.setStrokeJoin(Paint.Join.ROUND);         // 연결 부분 설정
	      mPaint.setStrokeCap(Paint.Cap.ROUND);           // 선끝 모양 설정하기
	      mPaint.setStrokeWidth(1);                       // 선굵기 설정하기
	      
	      // 글자는 다른 페인트 객체 설정하기
	      mTextPaint = new Paint();
	      mTextPaint.setColor(Color.BLACK);
	      
	      // 윈도우 매니저 서비스 등록하기
	      WindowManager manager = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
	      
	      // 디스플레이 사이즈 구하기
	      Display display = manager.getDefaultDisplay();
	      // These assign the activity's width and height fields, not fields of this view.
	      width = display.getWidth();
	      height = display.getHeight();
	      
	      // 비트맵과 캔버스 객체 만들기
	      mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	      mCanvas = new Canvas(mBitmap);
	      mPath = new Path();
	      mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	     
	      // 펜끝 비트맵 초기화
	      signPoint = BitmapFactory.decodeResource(getResources(), R.drawable.signpoint);
	      // 왼쪽과 위쪽으로 터치영역 보정
	      cx = signPoint.getWidth()/2;
	      cy = signPoint.getHeight()/2;
	      
	      // 출력시작 날짜
	      Date date = new Date();
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	      // Stamped once per view, so the printed time is when the pad opened or was last cleared,
	      // not when it is saved.
	      sdate = sdf.format(date);
	    }
	 
	    // 콤포넌트 크기가 변경될 때
	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	    }
	 
	    // 그리기 작업 처리
	    @Override
	    protected void onDraw(Canvas canvas)
	    {

            // 열람이면 전자서명자
            if(sState.indexOf("-")>0)
            {
                // Viewing mode draws only the downloaded image, with no background or text. The
                // null check skips drawing until the download has finished.
                if (downImage != null)
                canvas.drawBitmap(downImage, 0,  0, null);

            }
            else // 신규이면 쓰기단계
            {
                // 전체 배경 비우기
                canvas.drawColor(Color.WHITE);
                // 고객명, 금액 출력

                // 일자, 잔고 출력하기
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                // The text paint is shared and changed further down. Each frame starts with the
                // black color left by the previous frame's last setColor, or by the constructor,
                // so the date and balance print in black.
                mTextPaint.setTextSize(20);
                canvas.drawText(sdate, 5, 20, mTextPaint);
                canvas.drawText("잔고 : " + sJango, width-200, 20, mTextPaint);

                // 이름 출력하기
                mTextPaint.setTextSize(50);
                mTextPaint.setColor(Color.LTGRAY);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // Vertical layout is relative to screen height. With a 1920-pixel height the name
                // sits at y 480, the balance at 980, the file name at 1440, the phone number at
                // 1680 and the notice at 1915.
                canvas.drawText(sIName, width/2, height/2-height/4, mTextPaint);

                // 출력한 금액 출력하기

                mTextPaint.setTextSize(120);
                mTextPaint.setColor(Color.LTGRAY);
                canvas.drawText(sJango, width/2, height/2+20, mTextPaint);

                mTextPaint.setTextSize(40);
                mTextPaint.setColor(Color.LTGRAY);
                canvas.drawText(sFileName, width/2, height/2+height/4, mTextPaint);

                // 전화번호 출력하기
                mTextPaint.setTextSize(40);
                mTextPaint.setColor(Color.LTGRAY);
                canvas.drawText(myNumber, width/2, height/2+height/4+height/8, mTextPaint);

                // 설명 출력하기
                mTextPaint.setTextSize(15);
                mTextPaint.setColor(Color.BLACK);
                canvas.drawText("※입력된 사인도 인장과 동일한 효력을 가진다.", width/2, height-5, mTextPaint);


                // The stroke layer is drawn after the text so ink covers the labels. The path in
                // progress goes on top so a live stroke shows before it is committed.
                canvas.drawBitmap(mBitmap, 0,  0, mBitmapPaint);
                canvas.drawPath(mPath,  mPaint);
            }
	 
	    }
	     
	    private void touch_start(float x, float y) 
	    {
	        // Each new touch starts a fresh path, because earlier strokes are already drawn into
	        // mBitmap.
	        mPath.reset();
	        mPath.moveTo(x, y);
	        mX = x;
	        mY = y;
	        mCanvas.drawBitmap(signPoint, mX - cx, mY - cy, null);
	    }
	    
	    private void touch_move(float x, float y)
	    {
	        float dx = Math.abs(x - mX);
	        float dy = Math.abs(y - mY);
	 
	        // Example: from (10,10), a move to (12,13) is ignored. A move to (16,10) passes with
	        // dx 6 and adds a curve ending at (13,10).
	        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) 
	        {
	            // Using the last point as control and the midpoint as end point gives a smooth
	            // curve through the samples. The remaining half segment is drawn by the next move
	            // or by touch_up.
	            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
	            mX = x;
	            mY = y;
	            mCanvas.drawBitmap(signPoint, mX - cx, mY - cy, null);
	        }
	    }
	    
	    private void touch_up() 
	    {
	        // Finishes the last half segment, commits the path to mBitmap, then clears it so
	        // onDraw does not draw it a second time.
	        mPath.lineTo(mX, mY);
	        // 펜 끝을 그려준다.
	        mCanvas.drawBitmap(signPoint, mX - cx, mY - cy, null);
	        mCanvas.drawPath(mPath, mPaint);
	        mPath.reset();
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) 
	    {
	        // Touches are also handled in viewing mode, but onDraw does not show mBitmap there.
	        float x = event.getX();
	        float y = event.getY();

	        switch (event.getAction()) 
	        {
	            case MotionEvent.ACTION_DOWN:
	                    touch_start(x, y);
	                    invalidate();
	                    break;
	            case MotionEvent.ACTION_MOVE:
	                    touch_move(x, y);
	                    invalidate();
	                    break;
	            case MotionEvent.ACTION_UP:
	                    touch_up();
	                    invalidate();
	                     break;
	        }
	        // Returning true claims the gesture, which is what lets the view receive the MOVE and
	        // UP events that follow DOWN.
	        return true;
	    }

		public void save(MyView v)
		{
            // The spinner covers building and writing the image. It is dismissed as soon as the
            // upload thread has been started, not when the upload ends.
            showDialog(0);

			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// Drawing the view captures the text and the strokes together, so the saved image
			// includes the labels as well as the signature.
			v.draw(c);
			// The output is always 600×430, whatever the screen's shape, so the image can be
			// stretched.
			Bitmap dst = Bitmap.createScaledBitmap(b, 600, 430, true);

			// 파일 업로드를 위함.
	    	try
	    	{		    	 
		        //create a file to write bitmap data
	    		File fileDir = Environment.getExternalStorageDirectory();
		        // The same file name is used every time, so each save overwrites the previous
		        // file.
		        File newFile = new File(fileDir, "myimage.jpg");
		        
		        FileOutputStream fOut = new FileOutputStream(newFile);
		        
		        //write the bitmap in file
		        dst.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		        fOut.flush();
		        fOut.close();
		        
				// Also adds a copy of the file to the device's image gallery.
				MediaStore.Images.Media.insertImage(getContentResolver(), newFile.getAbsolutePath(), newFile.getName(), newFile.getName());
				
		        // The same path as newFile, passed to the upload thread as a string.
		        String mFilePath = fileDir+"/myimage.jpg";
		        
		        Log.d("Test","file path = " + mFilePath);
		        
			     String uuser = URLEncoder.encode(sUser, "euc-kr");						     
			     // ajancost has its thousands separators removed before encoding, for example
			     // "1,234,500" is sent as 1234500.
			     HttpFileUpload("http://www.signserver.example/m/upload.php?acode="+URLEncoder.encode(sCode, "euc-kr") + "&amcode="
						  + URLEncoder.encode(sMCode, "euc-kr")+"&adb="+URLEncoder.encode(sDB, "euc-kr") + "&aname="+ URLEncoder.encode(sFileName, "euc-kr") 
						  + "&atel="+ URLEncoder.encode(sTel, "euc-kr")
						  + "&auser="+uuser
						  + "&ajancost="+URLEncoder.encode(sJango.replace(",", ""), "euc-kr")
                          + "&acost="+URLEncoder.encode(sCost, "euc-kr")
                          + "&aidcode="+URLEncoder.encode(sIdCode, "euc-kr")
						  , mFilePath);

                dismissDialog(0);
	    	}
	    	catch (Exception e)
		    {
		    	// Reached on any failure in writing, the gallery insert or encoding. In that case
		    	// no upload thread is started.
		    	Toast.makeText(Sign2.this, "저장실패", Toast.LENGTH_SHORT).show();
		    } 
		}
	 }
}
