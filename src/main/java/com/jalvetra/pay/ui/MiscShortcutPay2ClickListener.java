/*
 * Stores the activity it was built for as a click listener; onClick has an empty body, so clicks
 * on any view it is attached to have no effect.
 */
package com.jalvetra.pay.ui;

import android.view.View;

/**
 * MiscShortcutPay2Activity页面点击事件监听器<p>
 *
 */
final class MiscShortcutPay2ClickListener implements View.OnClickListener {
   
    /** 外部Activity引用 */
    final MiscShortcutPay2Activity activity;
    
    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MiscShortcutPay2ClickListener(MiscShortcutPay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        
    }

}
