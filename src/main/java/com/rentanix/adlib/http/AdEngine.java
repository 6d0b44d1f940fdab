/*
 * Runs HTTP work on a background thread and downloads files with resume support. Each start
 * overload wraps one task (engine install, engine check or resource save) in the worker thread.
 * downloadFile tracks each URL's state through AdConfigManager order values and per-URL attempt
 * counters. As a result, repeated calls skip a URL while its state is 1, or once its getOrder
 * value reaches 5.
 */
package com.rentanix.adlib.http;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.CounterHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 리소스 다운로드 등 HTTP 통신을 위한 작업 스레드 실행에 사용
 * 
 * @Class Name : AdEngine
 *
 */
public final class AdEngine {
	/**
	 * Worker Thread
	 */
	public Thread worker = null;
	
	/**
	 * 엔진 설치 스레드 수행
	 * @param context
	 */
	public final void start(Context context) {
		// A worker made by an earlier call is kept, so the task chosen by this instance's first
		// start call is the one that runs.
		if (this.worker == null)
			this.worker = new Thread(new EngineInstallTask(this, context));
		this.worker.start();
	}
	
	/**
	 * 엔진 체크 스레드 수행
	 * @param urlUpdate
	 * @param handler
	 */
	public final void start(String urlUpdate, Handler handler) {
		if (this.worker == null)
			this.worker = new Thread(new EngineCheckTask(this, urlUpdate, handler));
		this.worker.start();
	}
	
	/**
	 * 리소스 저장 스레드 수행
	 * @param mUrl
	 * @param mPath
	 */
	public final void start(String mUrl, String mPath) {
		if (this.worker == null)
			this.worker = new Thread(new ResourceSaveTask(this, mUrl, mPath));
		this.worker.start();
	}
	
	/**
	 * 파일 다운로드 (기존 파일이 있으면 이어받기)
	 * @param urlString
	 * @param filePath
	 * @return boolean
	 */
	final boolean downloadFile(String urlString, String filePath) {
		boolean status = false;
		AdConfigManager cm = AdConfigManager.getInstance();
		int order = cm.getOrder(urlString);
		
		// A URL whose getOrder value is 5 or more is not tried again. One whose getOrderB value is
		// 1, the value set just below while a download runs, is skipped.
		if(order>=5)
			return status;
		
		int now = cm.getOrderB(urlString);
		if(now==1)
			return status;
		
		// Marks the URL as downloading. Each later exit sets 3 on success or 2 on failure,
		// including thrown Errors, which are then rethrown.
		cm.setOrder(urlString, 1);
		
		InputStream is = null;
		FileOutputStream fo = null;
		RandomAccessFile rfile=null;
		File file=null;
		String downPath = null;

		boolean resuming = false;
		long skipSize = 0;
		try {
			file = new File(filePath);

			URLConnection conn = null;
			URL currentURL = null;
			
			// filePath must contain a slash; without one, substring throws, and the catch turns
			// that into state 2 and false.
			downPath = filePath.substring(0, filePath.lastIndexOf("/"));
			File downDir = new File(downPath);
			if (!downDir.exists())
				downDir.mkdirs();
			
			if(!downDir.exists()) {
				cm.setOrder(urlString, 2);
				cm.setOrder(urlString, 2);
				return status;
			} else {
				// URL별 다운로드 시도 횟수 증가
				try {
					// Counts attempts per URL; a failure while counting is ignored so it cannot
					// stop the download.
					if (cm.orderCounters.containsKey(urlString)) {
						cm.orderCounters.get(urlString).count++;
					} else {
						CounterHolder holder = new CounterHolder(cm);
						holder.count = 1;
						cm.orderCounters.put(urlString, holder);
					}
				}catch(Exception e){
					
				}
			}
			
			// An existing file is treated as a partial download whose length is skipSize.
			resuming = file.exists();
			
			if(resuming) {
				skipSize = file.length();
				currentURL = new URL(urlString);
				conn = currentURL.openConnection();
				// Timeouts are 1 s to connect and 30 s per read; this first request only learns
				// the full length.
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(30000);
				conn.connect();
				int size = conn.getContentLength();
				AdLogger.getInstance().logVerbose(this.getClass(), urlString + "-> contentLength : " + size + ", fileSize : " + skipSize);

				// A non-positive length, meaning unknown or empty, fails. A file of equal length
				// is already complete and succeeds; a longer one fails.
				if(size>0) {
					if(size > skipSize) {
						conn = currentURL.openConnection();
						// Asks only for the bytes after skipSize; with 400 of 1000 bytes on disk
						// this requests bytes=400-, and a server honouring it reports 600
						// remaining.
						conn.setRequestProperty("Range", "bytes=" + skipSize + "-");
						conn.setConnectTimeout(1000);
						conn.setReadTimeout(30000);

						conn.connect();

						int remains = conn.getContentLength();
						AdLogger.getInstance().logVerbose(this.getClass(), urlString + "-> contentLength : " + size + ", remains : " + remains);

						if(remains > 0) {
							rfile=new RandomAccessFile(file.getAbsolutePath(), "rw");
							// A reply of the whole 1000 bytes means the Range header was ignored,
							// so writing restarts at offset 0 instead of appending at 400.
							rfile.seek(remains == size ? 0 : skipSize);

							is = conn.getInputStream();
							if (is == null) {
								throw new RuntimeException("inputStream is null");
							}

							int lng = 0;
							byte[] buf = new byte[1024];
							while ((lng = is.read(buf)) != -1) {
								rfile.write(buf, 0, lng);
							}
							status = true;
						}
					} else if(skipSize > size) {
						status = false;
					} else if(skipSize == size) {
						status = true;
					}
				} else  
					status = false;
			} else {
				currentURL = new URL(urlString);
				conn = currentURL.openConnection();
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(30000);

				conn.connect();

				int size = conn.getContentLength();
				AdLogger.getInstance().logVerbose(getClass(), urlString + " -> contentLength : " + size);
				
				// Fresh download: the body is streamed in 1 KB chunks into a new file; a
				// non-positive content length writes nothing and fails.
				if(size>0) {
					is = conn.getInputStream();
					if (is == null) {
						throw new RuntimeException("imputStream is null");
					}
					file.createNewFile();

					fo = new FileOutputStream(file);
					int lng = 0;
					byte[] buf = new byte[1024];
					while ((lng = is.read(buf)) != -1) {
						fo.write(buf, 0, lng);
					}
					status = true;
				} else
					status = false;
			}
			
			if(status) {
				AdLogger.getInstance().logVerbose(this.getClass(), "downloadFile completed : " + urlString);
				cm.setOrder(urlString, 3);
			} else {
				cm.setOrder(urlString, 2);
			}
			
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e);
			status = false;
			cm.setOrder(urlString, 2);
		} catch (Error e) {
			cm.setOrder(urlString, 2);
			throw e;
		} finally {
			// The nested finally closes the RandomAccessFile even if closing the other streams
			// throws; close errors are ignored.
			try {
				try {
					if (is != null)
						is.close();
				} catch (IOException ie) {
				}
				try {
					if (fo != null)
						fo.close();
				} catch (IOException ie) {
				}
			} finally {
				if(rfile!=null)
					try {
						rfile.close();
					} catch (IOException e) {
						
					}
			}
		}
		
		return status;
	}
}
