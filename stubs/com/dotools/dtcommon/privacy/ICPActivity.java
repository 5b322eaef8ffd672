package com.dotools.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the maker's common library (dtcommon), which no registry serves: its ICP filing lookup
 * screen. The vendor's text is not here, so the screen shows its title only.
 */
public class ICPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("ICP备案查询");
        TextView title = new TextView(this);
        title.setText("ICP备案查询");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
