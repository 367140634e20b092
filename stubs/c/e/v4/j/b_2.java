// Stands in for OneSignal's outcome event params: the JSON body of an outcome request.
package c.e.v4.j;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public final String id;
    public final c.e.u4.f.b_2 source;
    public final float weight;

    /** id: the outcome's name; source may be null; weight 0 leaves it out. */
    public b_2(String id, c.e.u4.f.b_2 source, float weight) {
        this.id = id;
        this.source = source;
        this.weight = weight;
    }

    public JSONObject a() throws JSONException {
        JSONObject json = new JSONObject().put("id", id);
        if (source != null) json.put("sources", source.a());
        if (weight > 0) json.put("weight", weight);
        return json;
    }
}
