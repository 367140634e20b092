package outcomes.sender;

import c.e.q2;
import c.e.s2;

import org.json.JSONObject;

/**
 * Posts an outcome body to one endpoint of the outcomes API (v1 measure or v2 measure_sources).
 */
public abstract class b_2 {
    // The request client the reply is passed through.
    public final q2 a;

    public b_2(q2 requestClient) {
        a = requestClient;
    }

    public abstract void a(JSONObject jsonObject, s2 callback);
}
