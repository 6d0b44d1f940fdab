/*
 * Downloads one URL into a file under a root directory as a background task. It resumes from the
 * file's current length with an HTTP Range request and follows 301/302 redirects over at most
 * three connection attempts. notifyStatus packs the status, byte count and total into Long
 * triples, and onProgressUpdate unpacks them for the receiver, tagged with the task's key. After
 * the run, getDownloadResult polls the outcome and validateCheckSum compares the file's MD5 hex
 * digest with the expected checksum, optionally deleting a mismatching file.
 */
package kr.co.sysavan.ssgamelib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sspatcher.FileUtil;
import kr.co.sysavan.sspatcher.SSAsyncTask;

public class SSDownloadTask extends SSAsyncTask<Long, Long, SSDownloadTask.DownloadResult> {
	/**
	 * Final outcome returned by doInBackground; NotFinished is produced only by getDownloadResult,
	 * for a task that has no result yet.
	 */
	public enum DownloadResult { Ok, Canceled, ConnectionFailed, StorageFailed, UnknownFailed, NotFinished }

	/**
	 * A run reports Done_GetfileSize once, then DownloadingNow repeatedly, then Done; Canceled is
	 * set only by onCancelled.
	 */
	public enum DownloadStatus { Pending, Done_GetfileSize, DownloadingNow, Done, Canceled }

	public interface IOnDownloadTaskReceiver {
		/**
		 * received and total are byte counts, and tag is the key given to the constructor.
		 */
		void OnDownloadTaskStatus(SSDownloadTask task, String tag, DownloadStatus status, long received, long total);
	}

	public static final int ConnectionFailed = 0;
	public static final int StorageFailed = 1;
	
	static final String LOGTAG = "SSDownloadTask";
	
	/**
	 * Chunk size for both the network copy loop and MD5 hashing.
	 */
	static final int BUFFER_SIZE = 8192;
	
	/**
	 * Expected final size: bytes already on disk plus the response's Content-Length, or the bytes
	 * actually received when the length was unknown.
	 */
	private long mTotalFileSize = 0L;
	/**
	 * Bytes in the file so far; it starts at the existing file length, so an interrupted download
	 * continues where it stopped.
	 */
	private long mDownloadedVal = 0L;
	
	private URL mDownloadUrl = null;
	private HttpURLConnection mHttpConn = null;
	private InputStream mIS = null;
	private RandomAccessFile mRAFile = null;
	
	private String mUrlPath = "";
	private String mLocalFileName = "";
	private final String mKey;
	private String mRootPath = "";
	private String mChecksum = "";
	
	private SSDownloadTask.IOnDownloadTaskReceiver mReceiver = null;
	private SSDownloadTask.DownloadStatus mStatus = SSDownloadTask.DownloadStatus.Pending;
	
	/**
	 * Full path built by makeFilePath; while it is still empty, getFileChecksum returns an empty
	 * string.
	 */
	private String mRealFilePath = "";
	
	/**
	 * Progress scale: DownloadingNow is published only when downloaded*max/total changes, so 1000
	 * gives at most one update per 0.1% of the file.
	 */
	private int mProgressMax = 1000;
	
	/**
	 * The key is used only as the tag passed to the receiver; no I/O happens in the constructor.
	 */
	public SSDownloadTask(String key, String urlPath, String localFileName, String checksum) {
		mKey = key;
		mUrlPath = urlPath;
		mLocalFileName = localFileName;
		mChecksum = checksum;
	}
	
	/**
	 * Each resource is nulled after it is closed, so a repeated call skips the ones already
	 * released.
	 */
	private void CleanUp() {
		try {
			if (mIS != null) {
				mIS.close();
				mIS = null;
			}
			
			if (mRAFile != null) {
				mRAFile.close();
				mRAFile = null;
			}
			
			if (mHttpConn != null) {
				mHttpConn.disconnect();
				mHttpConn = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the status ordinal, current value and total into the three Long progress values, which
	 * onProgressUpdate unpacks in the same order.
	 */
	private void notifyStatus(SSDownloadTask.DownloadStatus status, long val1, long val2) {
		publishProgress((long)status.ordinal(), val1, val2);
	}
	
	/**
	 * Rebuilds the path and compares the file's MD5 with the expected checksum, ignoring case. An
	 * empty computed or expected checksum always yields false, so a task built with an empty
	 * checksum never validates.
	 */
	public boolean checkValidFile() {
		makeFilePath();
		
		String realChecksum = getFileChecksum();
		String wantedChecksum = getChecksum();
		
		return realChecksum.length() > 0 && wantedChecksum.length() > 0 && realChecksum.equalsIgnoreCase(wantedChecksum);
	}
	
	/**
	 * A task cancelled before it starts skips the network entirely and reports Canceled.
	 */
	@Override
	protected SSDownloadTask.DownloadResult doInBackground(Long... params) {
		SSDownloadTask.DownloadResult dlResult = SSDownloadTask.DownloadResult.Ok;
		
		if (isCancelled()) {
			dlResult = SSDownloadTask.DownloadResult.Canceled;
		} else {
			try {
				makeFilePath();
				// Opening in rw mode creates the file if it is absent, and its existing length
				// becomes the resume offset.
				mRAFile = new RandomAccessFile(mRealFilePath, "rw");
				mDownloadedVal = mRAFile.length();
				
				// Follow at most three redirects, resuming from the already downloaded size.
				String absUrl = mUrlPath;
				// Each 301 or 302 response uses up one attempt and retries against the URL in its
				// Location header; any other status leaves the loop with that connection open.
				int retryCount = 3;
				while (retryCount > 0) {
					mDownloadUrl = new URL(absUrl);
			        mHttpConn = (HttpURLConnection) mDownloadUrl.openConnection();
			        mHttpConn.setConnectTimeout(5000);
			        mHttpConn.setReadTimeout(5000);
			        mHttpConn.setUseCaches(false);
			        
					// Resuming moves the write position to the end of the partial file and asks
					// for the rest, so 4096 bytes already on disk sends Range: bytes=4096-.
					if (mDownloadedVal > 0) {
						mRAFile.seek(mDownloadedVal);
						
						String rangeStr = String.format("bytes=%d-", mDownloadedVal);
						mHttpConn.addRequestProperty("Range", rangeStr);
					}
					
					mHttpConn.connect();
					
					int retCode = mHttpConn.getResponseCode();
					if (retCode == HttpURLConnection.HTTP_MOVED_PERM || retCode == HttpURLConnection.HTTP_MOVED_TEMP) { 
						--retryCount;
						
						absUrl = mHttpConn.getHeaderField("Location");
						
						if (mHttpConn != null) {
							mHttpConn.disconnect();
							mHttpConn = null;
						}
					} else {
						break;
					}
				}
				
				// A 200 reply to a range request carries the whole file, so the partial data is
				// truncated and counting restarts at zero.
				if (mDownloadedVal > 0 && mHttpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					mRAFile.setLength(0);
					mDownloadedVal = 0;
				}
				
				// getContentLength is -1 when the size is unknown; in that case the copy loop
				// replaces the total with the bytes actually received at end of stream.
				int len = mHttpConn.getContentLength();
				mTotalFileSize = len + mDownloadedVal;
				
				mStatus = SSDownloadTask.DownloadStatus.Done_GetfileSize;
				notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
				
				// Only the bytes still to come are checked against the free space of the root
				// directory; too little space ends the task with StorageFailed before any data is
				// read.
				if (len > FileUtil.getFreeSpace(new File(mRootPath))) {
					dlResult = SSDownloadTask.DownloadResult.StorageFailed;
				} else {
					mTotalFileSize = mHttpConn.getContentLength() + mDownloadedVal;
					mIS = mHttpConn.getInputStream();
				}
			} catch (IOException e) {
				// Any IOException during setup, such as a malformed URL, a refused connection or a
				// 5 s timeout, maps to ConnectionFailed, and any other exception maps to
				// UnknownFailed.
				dlResult = SSDownloadTask.DownloadResult.ConnectionFailed;
			} catch (Exception e) {
				dlResult = SSDownloadTask.DownloadResult.UnknownFailed;
			}
			
			if ( dlResult != SSDownloadTask.DownloadResult.ConnectionFailed) {
				if ( dlResult == SSDownloadTask.DownloadResult.UnknownFailed) {} 
			}
		}

		// Cancellation is checked before each read, so it takes effect after at most one chunk or
		// one blocked read.
		if (SSDownloadTask.DownloadResult.Ok == dlResult && !isCancelled()) {
			byte[] data = new byte[BUFFER_SIZE];
			int offset = 0;
			int bytesRead = -1;
			int userProgress = -1;
			
			while (!isCancelled()) {
				try {
					bytesRead = mIS.read(data,0,BUFFER_SIZE);
					if (bytesRead == -1) {
						if (mHttpConn.getContentLength() < 0) {
							mTotalFileSize = mDownloadedVal;
						}
						break;
					}
					// offset stays 0, so each chunk is written from the start of the buffer at the
					// file's current position.
					mRAFile.write(data, offset, bytesRead);
					mDownloadedVal += bytesRead;
					
					// Computed in long before the cast: 2,500,000 of 10,000,000 bytes with a max
					// of 1000 gives 250, and the receiver hears only when this value changes.
					int curProgress = (int)(mDownloadedVal * mProgressMax / mTotalFileSize);
					if (curProgress != userProgress) {
						mStatus = SSDownloadTask.DownloadStatus.DownloadingNow;
						notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
						
						userProgress = curProgress;
					}
				} catch (IOException e) {
					dlResult = SSDownloadTask.DownloadResult.ConnectionFailed;
					break;
				} catch (Exception e) {
					dlResult = SSDownloadTask.DownloadResult.UnknownFailed;
					break;
				}
				
				if ( dlResult != SSDownloadTask.DownloadResult.ConnectionFailed) {
					if ( dlResult == SSDownloadTask.DownloadResult.UnknownFailed) {} 
				}
			}
		}
		// Stream, file and connection are released on every path, including failures and
		// cancellation, before the final status is sent.
		CleanUp();
		
		// Cancellation overrides any other result, and an Ok run whose byte count differs from the
		// expected total, for example because the stream ended early, becomes UnknownFailed.
		if (isCancelled()) {
			dlResult = SSDownloadTask.DownloadResult.Canceled;
		} else if (dlResult == SSDownloadTask.DownloadResult.Ok && mDownloadedVal != mTotalFileSize) {
			dlResult = SSDownloadTask.DownloadResult.UnknownFailed;
		}
		
		// Done is always the last status published by the run, even after a failure, and it
		// carries the final counts.
		mStatus = SSDownloadTask.DownloadStatus.Done;
		notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
		return dlResult;
	}
	
	public String getChecksum() {
		return mChecksum;
	}
	
	/**
	 * Polls with a zero timeout instead of waiting: CancellationException maps to Canceled, and
	 * any other exception maps to NotFinished.
	 */
	public SSDownloadTask.DownloadResult getDownloadResult() {
		SSDownloadTask.DownloadResult dlResult = SSDownloadTask.DownloadResult.NotFinished;
		try {
			dlResult = super.get(0, TimeUnit.MICROSECONDS);
		} catch (CancellationException e) {
			dlResult = SSDownloadTask.DownloadResult.Canceled;
		} catch (Exception e) {
			dlResult = SSDownloadTask.DownloadResult.NotFinished;
		}
		return dlResult;
	}
	
	public SSDownloadTask.DownloadStatus getDownloadStatus() {
		return mStatus;
	}
	
	/**
	 * Streams the file through an MD5 DigestInputStream and formats the digest as 32 lowercase hex
	 * digits, zero-padded so that a leading zero byte keeps the length. Any failure returns an
	 * empty string, which checkValidFile treats as invalid.
	 */
	public String getFileChecksum() {
		String checksum = "";

		if (mRealFilePath.length() > 0) {
			FileInputStream fis;
		
			try {
				fis = new FileInputStream(mRealFilePath);

				MessageDigest md = MessageDigest.getInstance("MD5");
				DigestInputStream dis = new DigestInputStream(fis, md);
				
				// The read loop only drains the stream through the digest; the buffered bytes
				// themselves are discarded.
				byte[] buffer = new byte[BUFFER_SIZE];
				while (dis.read(buffer) != -1) ;
				fis.close();
				
				byte[] digest = md.digest();
				checksum = String.format("%032x", new BigInteger(1, digest));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return checksum;
	}
	
	public String getUrl() {
		return mUrlPath;
	}
	
	public boolean isFileExist() {
		makeFilePath();
		return new File(mRealFilePath).exists();
	}
	
	/**
	 * Joins root and name with a slash and collapses double slashes, so root "/data/dl/" and name
	 * "a.bin" give "/data/dl/a.bin".
	 */
	public void makeFilePath() {
		mRealFilePath = mRootPath + "/" + mLocalFileName;
		mRealFilePath = mRealFilePath.replace("//", "/");
	}
	
	/**
	 * Reports Canceled with the byte counts reached at the moment of cancellation.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		mStatus = SSDownloadTask.DownloadStatus.Canceled;
		notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
	}
	
	/**
	 * Turns the first value back into a DownloadStatus by ordinal before calling the receiver;
	 * with no receiver set, updates are dropped.
	 */
	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		
		if (mReceiver != null) {
			mReceiver.OnDownloadTaskStatus(this, mKey, SSDownloadTask.DownloadStatus.values()[values[0].intValue()], 
					values[1], values[2]);
		}
	}
	
	public void setDownloadTaskReceiver(SSDownloadTask.IOnDownloadTaskReceiver receiver) {
		mReceiver = receiver;
	}
	
	/**
	 * Larger values make DownloadingNow updates more frequent, since the value scales the progress
	 * computed in doInBackground.
	 */
	public void setProgressMax(int nMax) {
		mProgressMax = nMax;
	}
	
	public void setRootPath(String rootPath) {
		mRootPath = rootPath;
	}
	
	/**
	 * Reads the task result with get() and checks the MD5 only if the result was Ok. A mismatch
	 * returns false and, when delFileOnFailed is set, deletes the file, and any exception also
	 * returns false.
	 */
	public boolean validateCheckSum(boolean delFileOnFailed) {
		boolean success = false;
		try {
			if (!isCancelled() && get() == SSDownloadTask.DownloadResult.Ok) {
				if (!checkValidFile()) {
					if (delFileOnFailed) {
						// Remove a fail-checked file
						File deleteFile = new File(mRealFilePath);
						if (deleteFile.exists()) {
							deleteFile.delete();
						}
					}
				} else {
					success = true;
				}
			}
		} catch (Exception e) {
		}
		
		return success;
	}
}
