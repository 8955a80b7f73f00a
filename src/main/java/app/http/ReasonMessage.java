package app.http;

/**
 * Retrieve a reason string of the HTTP-message.
 */
public interface ReasonMessage extends HttpMessage {

	/**
	 * Get the reason string of the HTTP-message.
	 */
	public String getReason();
}
