// Stands in for OneSignal's outcome event: a name and the source it is attributed to.
package c.e.v4.j;

public class a_2 {
    /** The outcome's name. */
    public final String a;
    /** Its source body (may be null). */
    public final c.e.u4.f.b_2 b;

    public a_2(String name, c.e.u4.f.b_2 source) {
        a = name;
        b = source;
    }
}
