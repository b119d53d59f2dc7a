package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.NetworkUtils;

/**
 * Base screen: sets the layout from getLayoutId(), then lets the screen set up its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void setupViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupViews(savedInstanceState);
    }

    public void showMessage(String message) {
        NetworkUtils.showMessage(this, message);
    }
}
