/*
 * Back-button handler for BaseResultActivity: it finishes the activity only when the clicked view
 * is its backButton and ignores any other view.
 */
package com.jalvetra.pay.ui;

import android.view.View;

final class BaseTitleClickListener implements View.OnClickListener {
    final BaseResultActivity activity;

    BaseTitleClickListener(BaseResultActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v == this.activity.backButton)
            this.activity.finish();
    }
}
