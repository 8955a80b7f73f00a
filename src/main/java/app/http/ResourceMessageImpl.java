/*
 * HTTP message with a resource string that starts as "*" and can be replaced by any non-null
 * string.
 */
package app.http;

public class ResourceMessageImpl extends HttpMessageBase implements MutableResourceMessage {
	private String resource;
	
	/** Creates instance with resource = "*" */
	public ResourceMessageImpl() {
		resource = "*";
	}

	@Override
	public String getResource() {
		return resource;
	}

	@Override
	public void setResource(String resource) throws IllegalArgumentException {
		// Null is refused so that getResource never returns null.
		if (resource == null) {
			throw new IllegalArgumentException("http resource descriptor must not be null");
		}
		this.resource = resource;
	}

}
