/*
 * Shows only a fixed text; nothing can be written or sent.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the feedback SDK's screen: it says that feedback is not sent from here.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("意见反馈 (stand-in: the feedback service is not part of this build)");
        setContentView(text);
    }
}
