/*
 * Represents an HTTP request record (URL, method, headers, body, timeouts, retry counts and
 * attached ResponseRecord callbacks) on top of the RecordBase fields, and converts it to and from
 * a binary stream. RequestSerializer.write emits the fields in a fixed order through a
 * DataOutputStream view, then passes the same underlying stream to a ListSerializer for the
 * callbacks. read consumes the bytes in the same order and rebuilds the object. A null URL or body
 * is written as an empty string and read back as null.
 */
package agent.core.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest2 extends RecordBase {
	public String url;
	public final long timestamp2;
	public final int retries;
	public final int retryCount;
	public final HttpMethod method;
	public final Map<String, String> headers;
	public int connectTimeout;
	public int readTimeout;
	public String body;
	public long timeout;
	public SessionData sessionData;
	public boolean retryable;
	public ArrayList<ResponseRecord> callbacks;

	public HttpRequest2(String url, long timestamp2, String requestUid, long timestamp, int retries, int retryCount, HttpMethod method, Map<String, String> headers, int connectTimeout, int readTimeout, String body) {
		super();
		// The request id goes into both sessionId and errorMessage, so the second string write
		// emits is this id, and read passes it back in as requestUid.
		this.sessionId = requestUid;
		this.errorMessage = requestUid;
		this.timestamp = timestamp;
		// Whatever timeout becomes here is replaced by 30000 at the end of the constructor.
		if(++this.priority != 1) {
			this.timeout *= 3;
		}
		this.url = url;
		this.timestamp2 = timestamp2;
		// status takes the retries value.
		this.status = retries;
		this.retries = retries;
		this.retryCount = retryCount;
		this.method = method;
		this.headers = headers;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.body = body;
		this.timeout = 30000;
		// Starts empty; read replaces it with the deserialized callback list.
		this.callbacks = new ArrayList();
	}

	public static final class RequestSerializer implements ObjectSerializer {
		public ListSerializer<ResponseRecord> callbackSerializer;

		public RequestSerializer() {
			super();
			this.callbackSerializer = new ListSerializer<ResponseRecord>(new ResponseRecord.RecordSerializer());
		}

		@Override
		public final void write(OutputStream out, Object value) {
			try {
				final HttpRequest2 request = (HttpRequest2)value;
				// A null stream or request writes nothing and returns silently.
				if(out == null || request == null) {
					return;
				}
				DataOutputStream data = new RequestOutputStream(this, out);
				if(request.url != null) {
					data.writeUTF(request.url);
				}
				else {
					data.writeUTF("");
				}
				if(request.errorMessage != null) {
					data.writeUTF(request.errorMessage);
				}
				else {
					data.writeUTF("");
				}
				data.writeLong(request.timestamp);
				data.writeInt(request.priority);
				data.writeLong(request.timestamp2);
				data.writeInt(request.retries);
				data.writeInt(request.retryCount);
				data.writeInt(request.method.code);
				// A null map is written as count 0, and read turns count 0 into a null map, so
				// empty and null header maps both come back null.
				if(request.headers != null) {
					data.writeInt(request.headers.size());
					for(Object key: request.headers.keySet()) {
						String name = (String)key;
						// writeUTF throws UTFDataFormatException for a string whose modified UTF-8
						// form exceeds 65535 bytes.
						data.writeUTF(name);
						data.writeUTF(request.headers.get(name));
					}
				}
				else {
					data.writeInt(0);
				}
				data.writeLong(request.timeout);
				data.writeInt(request.connectTimeout);
				data.writeInt(request.readTimeout);
				if(request.body != null) {
					data.writeUTF(request.body);
				}
				else {
					data.writeUTF("");
				}
				data.writeBoolean(request.retryable);
				// Pushes the field bytes through to out before the callback list is appended
				// directly to out.
				data.flush();
				this.callbackSerializer.write(out, request.callbacks);
			}
			catch(IOException e) {
				// The original IOException propagates unchanged, without being wrapped.
				throw sneakyThrow(e);
			}
		}

		@Override
		public final Object read(InputStream in) {
			try {
				if(in == null) {
					return null;
				}
				DataInputStream data = new RequestInputStream(this, in);
				String url = data.readUTF();
				if(url.equals("")) {
					url = null;
				}
				String requestUid = data.readUTF();
				long timestamp = data.readLong();
				int priority = data.readInt();
				long timestamp2 = data.readLong();
				int retries = data.readInt();
				int retryCount = data.readInt();
				int methodCode = data.readInt();
				// For example, code 1 gives PUT and code 3 gives null.
				HttpMethod method = methodCode == 0 ? HttpMethod.GET : (methodCode == 1 ? HttpMethod.PUT : (methodCode == 2 ? HttpMethod.POST : null));
				int headerCount = data.readInt();
				Map<String, String> headers;
				if(headerCount != 0) {
					headers = new HashMap<String, String>();
					for(int i = 0; i < headerCount; ++i) {
						// Java evaluates the arguments left to right, so the key is read before
						// its value, matching the write order.
						headers.put(data.readUTF(), data.readUTF());
					}
				}
				else {
					headers = null;
				}

				long timeout = data.readLong();
				int connectTimeout = data.readInt();
				int readTimeout = data.readInt();
				String body = data.readUTF();
				if(body.equals("")) {
					body = null;
				}

				boolean retryable = data.readBoolean();
				HttpRequest2 request = new HttpRequest2(url, timestamp2, requestUid, timestamp, retries, retryCount, method, headers, connectTimeout, readTimeout, body);
				// The constructor sets its own timeout, retryable and priority values, so the
				// stored ones are assigned afterwards.
				request.timeout = timeout;
				request.retryable = retryable;
				request.priority = priority;
				// Reads from in directly, continuing where the wrapper stopped; DataInputStream
				// does not read ahead, so no bytes are lost between the two.
				request.callbacks = ((ArrayList)this.callbackSerializer.readList(in));
				// Each callback's owner is pointed at the rebuilt request.
				for(Object callback: request.callbacks) {
					((ResponseRecord)callback).owner = request;
				}

				return request;
			}
			catch(IOException e) {
				throw sneakyThrow(e);
			}
		}

		// Rethrows a checked exception without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
