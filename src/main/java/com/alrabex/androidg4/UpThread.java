/*
 * Posts one file to a URL on its own thread as a single multipart/form-data part, reads the whole
 * reply as EUC-KR text into sResult, and then sends message 0 to the handler. The handler gets the
 * same message on success and on failure, so the receiver must tell them apart from sResult. It
 * should read sResult only after the message arrives, because run sets sResult just before
 * sending.
 */
package com.alrabex.androidg4;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one JPEG file (Sign2's signature) to url as multipart/form-data, keeps the reply
 * in sResult ("0..." = success; "1" + the error on failure) and then tells the handler.
 */
public class UpThread extends Thread {

	public String sResult = "";
	private Handler mHandler;
	private String mUrl, mFilePath;

	public UpThread(Handler h, String url, String filePath) {
		mHandler = h;
		mUrl = url;
		mFilePath = filePath;
	}

	@Override
	public void run() {
		// The boundary is built from the current time in milliseconds, and the same string closes
		// the body at the end.
		String boundary = "----upthread" + System.currentTimeMillis();
		try {
			File file = new File(mFilePath);
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// The part headers come first, then a blank line, then the raw file bytes. The
			// multipart format requires the CRLF line endings.
			dos.writeBytes("--" + boundary + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + file.getName() + "\"\r\n");
			dos.writeBytes("Content-Type: image/jpeg\r\n\r\n");
			FileInputStream fis = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = fis.read(buf)) > 0) dos.write(buf, 0, n);
			fis.close();
			// The closing delimiter is the boundary followed by two dashes, which marks the end of
			// the last part.
			dos.writeBytes("\r\n--" + boundary + "--\r\n");
			dos.flush();
			dos.close();

			// getInputStream sends the request and waits for the reply. An error status of 400 or
			// more throws here and is handled by the catch.
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "euc-kr"));
			StringBuilder output = new StringBuilder();
			while (true) {
				String line = br.readLine();
				if (line == null) break;
				output.append(line + "\r\n");
			}
			br.close();
			conn.disconnect();
			sResult = output.toString();
			// the callers cut the first character: an empty reply counts as a failure
			if (sResult.trim().equals("")) sResult = "1";
		} catch (Exception e) {
			// Any exception, such as an unreadable file or a refused connection, gives "1"
			// followed by the exception's message.
			sResult = "1" + e.getMessage();
		}
		Log.d("Test", "upload : " + sResult);
		mHandler.sendEmptyMessage(0);
	}
}
