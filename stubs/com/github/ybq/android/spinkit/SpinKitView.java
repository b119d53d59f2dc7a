// Stand-in for the SpinKit library's spinner view, which no registry here serves:
// a plain indeterminate ProgressBar that the login layout inflates.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
