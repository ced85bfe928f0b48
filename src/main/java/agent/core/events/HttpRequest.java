/*
 * An HttpTask that carries typed request and response objects, their serializers and a typed
 * response callback. When it runs, doWork first installs a PrepareHandler bound to this request as
 * the inherited listener and then does the base task's work.
 */
package agent.core.events;

public final class HttpRequest<RequestObjectType, ResponseObjectType> extends HttpTask {

    public ObjectSerializer<RequestObjectType> requestSerializer;
    public ObjectSerializer<ResponseObjectType> responseSerializer;
    public ResponseListener<RequestObjectType, ResponseObjectType> listener2;
    public RequestObjectType requestObject;
    public ResponseObjectType responseObject;

    @Override
    public final void doWork() {
        super.listener = new PrepareHandler(this);
        super.doWork();
    }

    public interface ResponseListener<RequestObjectType, ResponseObjectType> {
        public void onResponse(HttpRequest<RequestObjectType, ResponseObjectType> request, ResponseObjectType responseObject);
    }
}
