package outcomes.sender;

import c.e.h2;
import c.e.j1;
import c.e.s2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends outcomes when v1 of outcomes is enabled (the "measure" endpoint).
 */
public class e_2 extends d_2 {

    public e_2(j1 context, OutcomeSettings settings, b_2 measureSender) {
        super(context, settings, measureSender);
    }

    @Override
    public void a(String appId, int deviceType, c.e.v4.j.b_2 eventParams, s2 callback) {
        try {
            // app_id and device_type are put into the event's own JSON, overwriting any keys of
            // the same name.
            JSONObject postBody = eventParams.a();

            postBody.put("app_id", appId);
            postBody.put("device_type", deviceType);

            c_4.a(postBody, callback);
        } catch (JSONException e) {
            // On a JSON error nothing is posted and callback is not called here.
            h2.a(h2.k.ERROR, "Generating direct outcome:JSON Failed.", e);
        }
    }
}
