/*
 * Base activity that gives subclasses a title bar: its setContentView override hides the window
 * title, inflates the layout, finds the title text and back button, fills the title through
 * applyTitle and wires the back button to finish the activity.
 */
package com.jalvetra.pay.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetra.pay.R;

public class BaseResultActivity extends Activity {
    TextView titleView;
    ImageButton backButton;

    /**
     * Subclasses may override this to set their own title text; setContentView calls it once the
     * title view is found.
     */
    public void applyTitle(TextView title) {
        title.setText("示例支付");
    }

    private View.OnClickListener backListener = new BaseTitleClickListener(this);

    public void setContentView(int layoutViewId) {
        // Must run before super.setContentView, because Android rejects window feature requests
        // after content is set; the layout must contain R.id.title and R.id.back.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutViewId);
        this.titleView = ((TextView) findViewById(R.id.title));
        this.backButton = ((ImageButton) findViewById(R.id.back));
        applyTitle(this.titleView);

        this.backButton.setOnClickListener(this.backListener);
    }
}
