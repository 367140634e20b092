/*
 * Sends outcome JSON to the outcomes/measure_sources path, passing the caller's callback on to the
 * request client.
 */
package outcomes.sender;

import c.e.l3;
import c.e.m3;
import c.e.q2;
import c.e.s2;

import org.json.JSONObject;

// Posts outcomes to the v2 "measure_sources" endpoint
public class MeasureSourcesSender extends MeasureSender {
    public MeasureSourcesSender(q2 requestClient) {
        super(requestClient);
    }

    @Override
    public void send(JSONObject jsonObject, final s2 callback) {
        // The q2 given to the constructor must also be an m3, as it is cast here.
        c.c.b.c.a_2.N("outcomes/measure_sources", jsonObject, new l3((m3) requestClient, callback));
    }


}
