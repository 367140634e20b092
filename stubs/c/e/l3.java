// Stands in for OneSignal's response handler: passes an HTTP reply to the s2 callback.
package c.e;

public class l3 {
    public final m3 client;
    public final s2 callback;

    public l3(m3 client, s2 callback) {
        this.client = client;
        this.callback = callback;
    }

    /** Called on the request's thread: 2xx goes to success, anything else to failure. */
    public void a(int statusCode, String response, Throwable throwable) {
        if (callback == null) {
            return;
        }
        if (throwable == null && statusCode >= 200 && statusCode < 300) {
            callback.success(response);
        } else {
            callback.failure(statusCode, response, throwable);
        }
    }
}
