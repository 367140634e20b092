// Stands in for EasyImage's callback class: hears the picked files, or a cancel.
package j.a.a;

import java.io.File;
import java.util.List;

public abstract class a_2 {

    /** The pick was cancelled (nothing by default). */
    public void a(c_2 source, int type) {
    }

    /** The picked (or photographed) files, copied into the app's cache dir. */
    public abstract void b(List<File> files, c_2 source, int type);
}
