package app.http;

/**
 * Modify the resource string of the HTTP-message.
 */
public interface MutableResourceMessage extends MutableHttpMessage, ResourceMessage {

	/**
	 * Set the resource string of the HTTP-message.
	 */
	public void setResource(String resource);
	
}
