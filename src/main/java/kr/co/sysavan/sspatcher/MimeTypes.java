package kr.co.sysavan.sspatcher;

import java.net.URLConnection;

/**
 * MIME type of a shared file, from its name.
 */
final class MimeTypes {
	private MimeTypes() {
	}

	static String getMimeType(String path) {
		return URLConnection.guessContentTypeFromName(path);
	}
}
