/*
 * Runs one HTTP GET for the URL given to setUrl and keeps the whole response body in memory
 * instead of saving a file. fetch runs as the task's background step and records the status code,
 * whether a 200 body was read, whether a socket timeout occurred and how long the wait and the
 * read took. onPostExecute then passes the code and both flags to the listener, and the body is
 * read back afterwards with getResponseBytes or getResponseText. setUrl must be called before the
 * task runs, because it also resets both timeouts and turns on gzip.
 */
package kr.co.sysavan.sspatcher;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * 받은 데이터를 파일로 저장할 필요가 없는 경우에 http fetch할때 사용
 *
 * receive http response and return response (text or bytes)
 *  . don't need to save file
 */
public final class HttpFetchTask extends SSAsyncTask {
	public static final int NO_TIMEOUT = 0;
	public static final int DEFAULT_CONNECT_TIMEOUT = 5000;
	public static final int DEFAULT_READ_TIMEOUT = 3000;
	
	private String url = null;
	private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
	private int readTimeout = DEFAULT_READ_TIMEOUT;
	private DownloadCallback listener = null;

	private int responseCode = -1;
	private boolean success = false;
	private boolean timedOut = false;
	private byte[] responseBytes = null;
    private StringBuffer responseText = null;

	private boolean gzipEnabled = false;
	private TimingStats timing = new TimingStats();

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so the whole body must fit in
	 * the heap; the caller closes the stream.
	 */
	private static byte[] readAllBytes(InputStream input) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int nread = 0;
		while( (nread = input.read(buf)) != -1 ) {
			baos.write(buf, 0, nread);
		}
		return baos.toByteArray();
	}

	private TimingStats getTiming() {
		return timing;
	}

	private void enableGzip() {
		gzipEnabled = true;
	}

    /**
     * Always returns null, because results are kept in the fields. A malformed URL, an I/O error
     * or a broken gzip body falls into a catch block and leaves success false. responseCode stays
     * -1 when no status line arrived, for example on a connect timeout.
     */
    private Long fetch() {
        InputStream errorIn = null;
        try {
	        long beginResponse = System.currentTimeMillis();
	        // URL 형식 검사
	        URL url = new URL(this.url);
	        OkHttpClient client = new OkHttpClient();
	        client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
	        client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
	        // FORCE_NETWORK makes the request skip any cached response.
	        Request.Builder builder = new Request.Builder()
		        .url(this.url)
		        .cacheControl(CacheControl.FORCE_NETWORK);
	        if (gzipEnabled) builder.addHeader("Accept-Encoding", "gzip");
	        Request request = builder.build();
	        Response response = client.newCall(request).execute();

	        responseCode = response.code();
	        // Measured from before the client is built until the headers arrive, so it includes
	        // connection setup.
	        timing.responseMillis = System.currentTimeMillis() - beginResponse;

	        // On any code but 200, success stays false and responseBytes stays null, but
	        // responseCode keeps the status.
	        if (responseCode == 200) {
		        long beginRead = System.currentTimeMillis();

		        ResponseBody body = response.body();
		        long contentLength = body.contentLength();

		        InputStream readerIn = body.byteStream();
		        errorIn = readerIn;

		        String contentEncoding = response.header("Content-Encoding");
		        // Only a gzip Content-Encoding triggers unwrapping; if the GZIPInputStream
		        // constructor throws, the raw stream is read as it is.
		        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
			        try {
				        readerIn = new GZIPInputStream(readerIn);
			        } catch (Exception e) {
				        Logger.error("sspatcher", "", e);
			        }
		        }
		        // The finally block closes this outermost stream, which also closes the body
		        // stream it wraps.
		        errorIn = readerIn;
		        responseBytes = readAllBytes(readerIn);
		        success = true;
		        timing.readMillis = System.currentTimeMillis() - beginRead;
	        } else {
		        // Closing the unread body releases the connection.
		        response.body().close();
	        }

        } catch (SocketTimeoutException e) {
            // Covers timeouts during the connect and during the body read; in the second case
            // responseCode is already set.
            timedOut = true;
        } catch (Exception e) {
            Logger.error("sspatcher", "", e);
        } finally {
            if (errorIn != null) {
                try {
                    errorIn.close();
                } catch (Exception e) {
                    Logger.error("sspatcher", "", e);
                }
            }
        }
        return null;
    }
	
	public void setUrl(String url) {
		this.url = url;
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
        this.gzipEnabled = true;
	}
	
	public void setListener(DownloadCallback listener) {
		this.listener = listener;	
	}
	
	public byte[] getResponseBytes() {
		return responseBytes;
	}
	
	public String getResponseText() {
		// Decodes with the platform default charset, and gives an empty string when no 200 body
		// was read.
		return responseBytes != null? new String(responseBytes) : "";
	}
	
	@Override
	protected Object doInBackground(Object[] arg0) {
		return this.fetch();
	}
    
	@Override
	protected void onCancelled() {
		super.onCancelled();
		throw new IllegalStateException("Don't use cancel! Yet implemented ");
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Long) result);
		// The listener gets only the code and two flags; the body bytes are fetched from this task
		// afterwards.
		if (listener != null) listener.onDownloadResult(responseCode, success, timedOut);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		super.onProgressUpdate((Long[]) values);
	}
	
	private void notifyComplete(Long result) {
		super.onPostExecute(result);
		if (listener != null) listener.onDownloadResult(responseCode, success, timedOut);
	}
	
	private void publishProgress2(Long... values) {
		super.onProgressUpdate(values);
	}
}
