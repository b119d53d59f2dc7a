// Stand-in for the push-down button animation library's touch listener: pressing scales the
// view down by the wrapper's mode and amount, releasing restores it; the click still goes through.
package b.e.a;

import android.view.MotionEvent;
import android.view.View;

public class b_2 implements View.OnTouchListener {
    public final e pushDown;

    public b_2(e pushDown) {
        this.pushDown = pushDown;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float scale = pushDown.b == 0 ? pushDown.c : pushDown.d;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(scale).scaleY(scale);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f);
        }
        return false;
    }
}
