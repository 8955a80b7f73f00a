/*
 * HTTP message holding a status code and a reason string. Both start unset, as zero and null, and
 * are set independently of each other.
 */
package app.http;

public class StatusMessageImpl extends HttpMessageBase implements MutableStatusMessage {
	private short statusCode;
	private String reason;

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public void setReason(String reason) {
		this.reason = reason;
	}
}
