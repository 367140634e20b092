// Stands in for OneSignal's preferences object, which OutcomeSettings only holds.
package c.e;

public class z1 {
}
