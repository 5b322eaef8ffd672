package com.dotools.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: its privacy policy
 * screen. The vendor's text is not here, so the screen shows its title only.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私政策");
        TextView title = new TextView(this);
        title.setText("隐私政策");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
