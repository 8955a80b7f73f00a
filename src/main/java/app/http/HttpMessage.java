package app.http;

import java.util.Iterator;

/**
 * Read access to headers and body; the setters are in MutableHttpMessage.
 */
public interface HttpMessage {

	/**
	 * Show headers names in the HTTP-message.
	 */
	public Iterator<String> headerNames();

	/**
	 * Get an entity of the HTTP-message.
	 */
	public byte[] getBody();

	/**
	 * Check if the HTTP-message contains the header field specified by
	 * {@code key}.
	 */
	public boolean hasHeader(String key);

	/**
	 * Get the value of the header field specified by {@code key}.
	 */
	public String getHeader(String key);
}
