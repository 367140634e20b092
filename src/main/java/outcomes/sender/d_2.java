package outcomes.sender;

import c.e.j1;
import c.e.s2;

/**
 * An outcomes service: builds the body of an outcome event and hands it to its sender, c_4.
 * OutcomeManager creates the v1 (e_2) or v2 (IndirectOutcomeSender) one.
 */
public abstract class d_2 {
    public final j1 context;
    public final OutcomeSettings settings;
    // The sender that posts the body.
    public final b_2 c_4;

    public d_2(j1 context, OutcomeSettings settings, b_2 measureSender) {
        this.context = context;
        this.settings = settings;
        this.c_4 = measureSender;
    }

    public abstract void a(String appId, int deviceType, c.e.v4.j.b_2 eventParams, s2 callback);
}
