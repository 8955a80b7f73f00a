package app.http;

/**
 * Retrieve the resource string of the HTTP-message.
 */
public interface ResourceMessage extends HttpMessage {
	
	/**
	 * Get the resource string of the HTTP-message.
	 */
	public String getResource();

}
