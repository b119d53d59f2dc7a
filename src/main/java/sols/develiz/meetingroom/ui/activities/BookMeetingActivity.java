/*
 * Screen that shows the book meeting layout and keeps the display on while open.
 */
package sols.develiz.meetingroom.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import app.base.BaseActivity;

import sols.develiz.meetingroom.R;

public class BookMeetingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_meeting;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // The flag applies only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
