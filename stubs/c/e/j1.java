// Stands in for OneSignal's outcome context object, which OutcomeManager and OutcomeSettings only hold.
package c.e;

public class j1 {
}
