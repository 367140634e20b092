/*
 * Abstract base that keeps the q2 given to its constructor in a public final field; subclasses
 * supply send, which receives a JSON body and an s2.
 */
package outcomes.sender;

import c.e.q2;
import c.e.s2;

import org.json.JSONObject;

/**
 * Posts an outcome body to one endpoint of the outcomes API (v1 measure or v2 measure_sources).
 */
public abstract class MeasureSender {
    // The request client the reply is passed through.
    public final q2 requestClient;

    public MeasureSender(q2 requestClient) {
        this.requestClient = requestClient;
    }

    public abstract void send(JSONObject jsonObject, s2 callback);
}
