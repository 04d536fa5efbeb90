/*
 * Sends files or bitmaps together with text fields as a hand-built multipart/form-data POST over
 * HttpURLConnection. Each file becomes a "File[]" part, each args entry becomes a text part, and a
 * closing delimiter ends the body. The reply is cut down to its JSON, parsed into an UploadBean,
 * and reported through the CommitCallback given to setCommitCallback, which must be set before
 * upload is called. The caller supplies TWO_HYPHENS, BOUNDARY and LINE_END, and these must match
 * the delimiters the server expects. The calls do blocking network I/O, so Android requires them
 * to run off the main thread.
 */
package com.galdetor.supplier.applicaton;

import android.graphics.Bitmap;

import com.galdetor.mobile.am.core.netroid.toolbox.ByteArrayPool;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

public class MultiUploadUtils {
	/**
	 * A null callback means results and failures are not reported to anyone.
	 */
	public void setCommitCallback(CommitCallback commitCallback) {
		this.commitCallback = commitCallback;
	}
	
	public void upload(ArrayList<String> fileList,Map<String,String> args,URL url,String TWO_HYPHENS,String BOUNDARY,String LINE_END){
		HttpURLConnection httpURLConnection = null;
		try {
		int bufferSize = 1024;
		httpURLConnection = (HttpURLConnection) url.openConnection();
		if(httpURLConnection!=null){
		// Chunked streaming sends the body as it is written, in 128 KiB chunks, so the total
		// length does not need to be known; it must be set before the connection opens.
		httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
		// allow inputs
		httpURLConnection.setDoInput(true);
		// allow outputs
		httpURLConnection.setDoOutput(true);
		// don't use a cached copy.
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
		httpURLConnection.setRequestProperty("charset", "UTF-8");
		httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
		httpURLConnection.setRequestProperty("Content-Type",
				"multipart/form-data;charset=UTF-8;boundary=" + BOUNDARY);
		// getOutputStream opens the connection, so every setRequestProperty call has to come
		// before it.
		DataOutputStream dos = new DataOutputStream(
				httpURLConnection.getOutputStream());
		for (String filePath : fileList) {
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
			// The filename is the full local path, encoded as UTF-8 through write(getBytes);
			// writeBytes would keep only the low byte of each char.
			dos.write(("Content-Disposition: form-data; name=\"File[]\"; filename=\""
					+ filePath + "\"" + LINE_END).getBytes("UTF-8"));
			// The empty line after the part headers separates them from the file bytes.
			dos.writeBytes(LINE_END);
			FileInputStream fis = new FileInputStream(filePath);
			byte[] buffer = new byte[bufferSize];
			int count;
			try {
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
			} finally {
				fis.close();
			}
			dos.writeBytes(LINE_END);
		}
		// With TWO_HYPHENS "--", BOUNDARY "b" and LINE_END "\r\n", each part begins "--b\r\n" and
		// the body ends "--b--\r\n".
		for (Entry<String,String> item : args.entrySet()) {
			String key = item.getKey();
			dos.write(StrToBinstr(TWO_HYPHENS + BOUNDARY + LINE_END).getBytes());
			dos.write(StrToBinstr("Content-Disposition: form-data; name=\""+key+"\"").getBytes());
			dos.write(StrToBinstr(LINE_END).getBytes());
			dos.write(StrToBinstr(LINE_END).getBytes());
		// An empty or null value still sends its part, but with an empty body.
		if(!StringUtils.isEmpty(args.get(key))){
			// Field values are encoded with getBytes(), which uses the platform default charset.
			dos.write(StrToBinstr(args.get(key)).getBytes());
		}
			dos.write(StrToBinstr(LINE_END).getBytes());
		}
		dos.write(StrToBinstr(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END)
				.getBytes());
		dos.close();
		// Responses from the server
		InputStream is = httpURLConnection.getInputStream();
		InputStreamReader isr = new InputStreamReader(is, "utf-8");
		BufferedReader br = new BufferedReader(isr);
		String data = "";
		String line = null;
		while ((line = br.readLine()) != null) {
			// readLine drops line terminators, so each line is joined back with "\n".
			data = data + line + "\n";
		}
		if (data.contains("{")) {
			// Text before the first '{' is dropped; for example, "xx{\"a\":1}" becomes
			// "{\"a\":1}".
			data = "{" + data.split("\\{")[1];
		}
		UploadBean tempBean = null;
		try {
			tempBean = GsonUtil.jsonToBean(data, UploadBean.class);
		} catch (Exception e) {
			if(commitCallback != null){
				is.close();
				commitCallback.onFailed();
				return;
			}
		}
		if(commitCallback != null){
			// Success needs both a parsed bean and HTTP 200. For 4xx and 5xx replies,
			// getInputStream already throws an IOException, which the catch below handles.
			if(tempBean != null &&httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				commitCallback.onSuccess(tempBean.getReturnMsg(),tempBean.getData());
			}else{
				commitCallback.onFailed();
			}
		}
		is.close();
		}else{
			if(commitCallback != null){
				commitCallback.onFailed();
			}
		}
		}catch (IOException e) {
			// Only IOException is caught here; any other exception reaches the caller without a
			// callback.
			if(commitCallback != null){
				commitCallback.onFailed();
			}
			// Releases the connection with its request stream, which a failed write left open.
			if(httpURLConnection != null){
				httpURLConnection.disconnect();
			}
		}
	}
	
	/**
	 * Same protocol as upload, but each part comes from an in-memory Bitmap instead of a file. The
	 * method takes ownership of the bitmaps: all of them are recycled when it ends, whether it
	 * succeeds or fails.
	 */
	public void uploadBitmap(ArrayList<Bitmap> fileList,Map<String,String> args,URL url,String TWO_HYPHENS,String BOUNDARY,String LINE_END){
		HttpURLConnection httpURLConnection = null;
		try {
		int bufferSize = 1024;
		httpURLConnection = (HttpURLConnection) url.openConnection();
		if(httpURLConnection == null){
			if(commitCallback != null){
				commitCallback.onFailed();
			}
			return;
		}
		httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
		// allow inputs
		httpURLConnection.setDoInput(true);
		// allow outputs
		httpURLConnection.setDoOutput(true);
		// don't use a cached copy.
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
		httpURLConnection.setRequestProperty("charset", "UTF-8");
		httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
		httpURLConnection.setRequestProperty("Content-Type",
				"multipart/form-data;charset=UTF-8;boundary=" + BOUNDARY);
		DataOutputStream dos = new DataOutputStream(
				httpURLConnection.getOutputStream());
		for (Bitmap bit : fileList) {
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
			// indexOf returns the first match, so a bitmap that appears twice in the list gets the
			// same name both times; for [a, b, a], the names are testImag0, testImag1 and
			// testImag0.
			dos.writeBytes("Content-Disposition: form-data; name=\"File[]\"; filename=\""
					+ "testImag" + fileList.indexOf(bit) + ".jpg" + "\"" + LINE_END);
			dos.writeBytes(LINE_END);
			// The part bytes come from the stream BitmapUtils.bitmapToInputStream returns for
			// argument 100.
			InputStream fis = BitmapUtils.bitmapToInputStream(bit, 100);
			byte[] buffer = new byte[bufferSize];
			int count;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			dos.writeBytes(LINE_END);
		}
		for (Entry<String,String> item : args.entrySet()) {
			String key = item.getKey();
			dos.write(StrToBinstr(TWO_HYPHENS + BOUNDARY + LINE_END).getBytes());
			dos.write(StrToBinstr("Content-Disposition: form-data; name=\""+key+"\"").getBytes());
			dos.write(StrToBinstr(LINE_END).getBytes());
			dos.write(StrToBinstr(LINE_END).getBytes());
		if(!StringUtils.isEmpty(args.get(key))){
			dos.write(StrToBinstr(args.get(key)).getBytes());
		}
			dos.write(StrToBinstr(LINE_END).getBytes());
		}
		dos.write(StrToBinstr(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END)
				.getBytes());
		dos.close();
		// Responses from the server
		InputStream is = httpURLConnection.getInputStream();
		 byte[] buffer = ByteArrayPool.get().getBuf(1024);
         ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
         int len;
         while ((len = is.read(buffer)) != -1) {
        	 baos.write(buffer, 0, len);
         }
        // The whole body is collected first and then decoded once as UTF-8, so a multi-byte
        // character that spans two reads is not split.
        String data = new String(baos.toByteArray(),"utf-8");
		if (data.contains("{")) {
			data = "{" + data.split("\\{")[1];
		}
		UploadBean tempBean = null;
		try {
			tempBean = GsonUtil.jsonToBean(data, UploadBean.class);
		} catch (Exception e) {
			if(commitCallback != null){
				is.close();
				commitCallback.onFailed();
				return;
			}
		}
		if(commitCallback != null){
			if(tempBean != null &&httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				commitCallback.onSuccess(tempBean.getReturnMsg(),tempBean.getData());
			}else{
				commitCallback.onFailed();
			}
		}
		is.close();
		}catch (IOException e) {
			if(commitCallback != null){
				commitCallback.onFailed();
			}
		}finally{
			// Every non-null bitmap that has not been recycled yet is recycled here, so callers
			// must not draw with these bitmaps after the call.
			for (Bitmap bit : fileList) {
				if(bit != null && !bit.isRecycled()){
					bit.recycle();
				}
			}
		}
	}
	
	
	/** 上传提交接口 **/
	public static interface CommitCallback {
		/**
		 * Receives the UploadBean's return message and data string.
		 */
		void onSuccess(String returnMessage,String data);

		void onFailed();
	}

	/**
	 * Returns its argument unchanged.
	 */
	public static String StrToBinstr(String str) {
		return str;
	}
	
	private CommitCallback commitCallback;
}
