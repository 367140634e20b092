// Stands in for OneSignal's outcome source body: the notification and in-app message ids an outcome is attributed to.
package c.e.u4.f;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public JSONArray a;
    public JSONArray b;

    /** a: notification ids, b: in-app message ids (either may be null). */
    public b_2(JSONArray notificationIds, JSONArray inAppMessageIds) {
        a = notificationIds;
        b = inAppMessageIds;
    }

    public JSONObject a() throws JSONException {
        JSONObject json = new JSONObject();
        if (a != null) json.put("notification_ids", a);
        if (b != null) json.put("in_app_message_ids", b);
        return json;
    }
}
