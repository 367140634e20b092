/*
 * Abstract base that fixes its three collaborators (a j1, the OutcomeSettings and the
 * MeasureSender) in public final fields at construction. Subclasses implement sendOutcomeEvent,
 * which takes an app id, a device type, event parameters and an s2.
 */
package outcomes.sender;

import c.e.j1;
import c.e.s2;

/**
 * An outcomes service: builds the body of an outcome event and hands it to its measureSender.
 * OutcomeManager creates the v1 (DirectOutcomeSender) or v2 (IndirectOutcomeSender) one.
 */
public abstract class OutcomeService {
    public final j1 context;
    public final OutcomeSettings settings;
    // The sender that posts the body.
    public final MeasureSender measureSender;

    public OutcomeService(j1 context, OutcomeSettings settings, MeasureSender measureSender) {
        this.context = context;
        this.settings = settings;
        this.measureSender = measureSender;
    }

    public abstract void sendOutcomeEvent(String appId, int deviceType, c.e.v4.j.b_2 eventParams, s2 callback);
}
