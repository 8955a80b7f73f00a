package app.http;

/**
 * Modify the status code and the reason string of the HTTP-message.
 */
public interface MutableStatusMessage extends MutableHttpMessage, ReasonMessage {
	
	/**
	 * Set the status code of HTTP-message.
	 */
	public void setStatusCode(short statusCode);
	
	/**
	 * Set the reason string of the HTTP-message.
	 */
	public void setReason(String reason);

}
