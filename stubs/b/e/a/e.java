// Stand-in for the push-down button animation library, which no registry here serves:
// holds the view weakly, the mode (0 scales to c, 1 scales to d) and the two amounts.
package b.e.a;

import android.view.View;

import java.lang.ref.WeakReference;

public class e {
    public WeakReference<View> i;
    public int b;
    public float c = 1f;
    public float d = 1f;

    public e(View view) {
        i = new WeakReference<>(view);
    }
}
