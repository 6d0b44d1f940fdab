/*
 * A form field passed as a RequestParam, for instance to HttpPostTask's form encoding. A null or
 * empty name is rejected at construction, while the value may be null.
 */
package kr.co.sysavan.sspatcher;

import android.text.TextUtils;

final class NameValuePair implements RequestParam {
	private String name;

	private String value;

	public NameValuePair(final String name, final String value) {
		if (TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getValue() {
		return this.value;
	}
}
