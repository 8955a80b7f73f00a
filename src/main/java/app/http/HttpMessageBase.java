/*
 * Holds an HTTP message's body bytes and its header fields. Header keys compare without regard to
 * case, so "Content-Type" and "content-type" name one field. setHeader replaces any earlier value,
 * and the body array is stored and returned by reference.
 */
package app.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class HttpMessageBase implements MutableHttpMessage {
	private byte[] payload;
	/** Headers mapping */
	private TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	@Override
	public Iterator<String> headerNames() {
		// Callers get an iterator over a read-only view, so they cannot remove header keys through
		// it.
		Set<String> names = Collections.unmodifiableSet(headers.keySet());
		return names.iterator();
	}

	@Override
	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public byte[] getBody() {
		return payload;
	}

	@Override
	public boolean hasHeader(String key) {
		return headers.containsKey(key);
	}

	@Override
	public void setBody(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public String getHeader(String key) {
		String value = headers.get(key);
		// An absent header reads as an empty string rather than null; use hasHeader to tell
		// absence from an empty value.
		return (value != null ? value : "");
	}

}
