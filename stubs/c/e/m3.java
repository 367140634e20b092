// Stands in for OneSignal's request client: the senders post through c.c.b.c.a_2.N with it.
package c.e;

public class m3 implements q2 {
}
