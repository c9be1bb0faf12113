/* Stand-in for the GDT ad SDK (com.qq.e), which is not rebuilt: its full-screen ad activity shows a plain placeholder. */
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** The ad SDK's full-screen ad screen: a grey "广告" placeholder that closes when tapped. */
public class ADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("广告");
        placeholder.setTextSize(24f);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(view -> finish());
        setContentView(placeholder);
    }
}
