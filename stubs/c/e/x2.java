// Stands in for OneSignal's logger, which OutcomeSettings only holds.
package c.e;

public class x2 {
}
