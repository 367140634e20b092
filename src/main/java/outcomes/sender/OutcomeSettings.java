package outcomes.sender;

import c.e.a3;
import c.e.j1;
import c.e.x2;
import c.e.z1;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the objects the outcome senders need and reads from the prefs
 * whether outcomes v2 is enabled.
 */
public class OutcomeSettings {
    public j1 context;
    public x2 logger;
    public z1 prefs;

    // If enabled, outcomes are sent to the v2 "measure_sources" endpoint.
    public boolean isOutcomeV2Enabled() {
        // Read on every call and not cached, so the next check sees a prefs change.
        return a3.b(a3.a, "PREFS_OS_OUTCOMES_V2", false);
    }

    public OutcomeSettings(j1 context, x2 logger, z1 prefs) {
        this.context = context;
        this.logger = logger;
        this.prefs = prefs;
    }

    // Adds an outcome event for each name in the array, skipping entries that cannot be read
    public final void addOutcomesFromJson(List<c.e.v4.j.a_2> eventList, JSONArray outcomeArray, c.e.u4.f.b_2 sourceBody) {
        // A null array adds nothing and leaves eventList untouched.
        if (outcomeArray == null)
            return;

        // An unreadable entry drops only that entry; the rest are still added in array order.
        for (int i = 0; i < outcomeArray.length(); i++) {
            try {
                String outcomeName = outcomeArray.getString(i);
                c.e.v4.j.a_2 event = new c.e.v4.j.a_2(outcomeName, sourceBody);
                eventList.add(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
