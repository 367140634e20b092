// Stands in for OneSignal's HTTP response callback.
package c.e;

public interface s2 {

    /** A 2xx reply with its body. */
    void success(String response);

    /** Any other reply (statusCode 0 and throwable set when the request failed). */
    void failure(int statusCode, String response, Throwable throwable);
}
