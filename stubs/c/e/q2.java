// Stands in for OneSignal's request client interface (the outcome senders hold one).
package c.e;

public interface q2 {
}
