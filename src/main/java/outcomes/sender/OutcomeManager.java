package outcomes.sender;

import c.e.j1;
import c.e.q2;
import c.e.x2;
import c.e.z1;

/**
 * Creates the outcome sender that matches the outcomes version
 * enabled in the prefs and keeps it until the version changes.
 */
public class OutcomeManager {
    public final OutcomeSettings settings;
    public final j1 context;
    public final q2 requestClient;

    // will be re-create if changed from v1 to v2 vice versa
    public OutcomeService service;

    public OutcomeManager(j1 context, q2 requestClient, x2 logger, z1 prefs) {
        this.context = context;
        this.requestClient = requestClient;
        settings = new OutcomeSettings(context, logger, prefs);
    }

    // Get the service instance used for sending the outcomes
    public OutcomeService getService() {
        // create if not instantiated
        if (service == null) {
            // The first call builds the sender for whichever version the prefs give at that
            // moment.
            createService();
            return service;
        }

        // re-create if there is mismatch
        if (!settings.isOutcomeV2Enabled() &&
                service instanceof DirectOutcomeSender)
            return service;

        // The current sender is kept only when its type matches the flag; any other pairing falls
        // through and is replaced.
        if (settings.isOutcomeV2Enabled() &&
                service instanceof IndirectOutcomeSender)
            return service;

        // create if other
        createService();

        // The previous service is dropped, not reused.
        return service;
    }

    // Picks the sender for the outcomes version set in the prefs
    public final void createService() {
        MeasureSender measureSender;

        // The request sender and the service are chosen as a pair: v2 posts to measure_sources, v1
        // to measure.
        if (settings.isOutcomeV2Enabled()) {
            // Use version 2, IndirectOutcomeSender
            measureSender = new MeasureSourcesSender(requestClient);
            service = new IndirectOutcomeSender(context, settings, measureSender);
        } else {
            // Use version 1
            measureSender = new DirectMeasureSender(requestClient);
            service = new DirectOutcomeSender(context, settings, measureSender);
        }
    }
}
