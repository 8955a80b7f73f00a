/*
 * Adds setters for header fields and the body to a readable HTTP message.
 */
package app.http;

public interface MutableHttpMessage extends HttpMessage {
	
	public void setHeader(String key, String value);
	public void setBody(byte[] body);

}
