/*
 * Posts an outcome event: it takes the event parameters' JSON, adds the app id and device type,
 * and hands the body with the caller's callback to the inherited measureSender. The constructor
 * only forwards its arguments to OutcomeService.
 */
package outcomes.sender;

import c.e.h2;
import c.e.j1;
import c.e.s2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends outcomes when v1 of outcomes is enabled (the "measure" endpoint).
 */
public class DirectOutcomeSender extends OutcomeService {

    public DirectOutcomeSender(j1 context, OutcomeSettings settings, MeasureSender measureSender) {
        super(context, settings, measureSender);
    }

    @Override
    public void sendOutcomeEvent(String appId, int deviceType, c.e.v4.j.b_2 eventParams, s2 callback) {
        try {
            // app_id and device_type are put into the event's own JSON, overwriting any keys of
            // the same name.
            JSONObject postBody = eventParams.a();

            postBody.put("app_id", appId);
            postBody.put("device_type", deviceType);

            // The callback is passed on untouched, so any reply to it comes from measureSender.
            measureSender.send(postBody, callback);
        } catch (JSONException e) {
            // On a JSON error nothing is posted and callback is not called here.
            h2.a(h2.k.ERROR, "Generating direct outcome:JSON Failed.", e);
        }
    }
}
