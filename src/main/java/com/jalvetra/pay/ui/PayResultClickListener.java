/*
 * Stores the pay result activity as a click listener; onClick has an empty body, so clicks on
 * views using it do nothing.
 */
package com.jalvetra.pay.ui;

import android.view.View;

/**
 * 认证支付结果页面点击事件监听器<p>
 *
 */
final class PayResultClickListener implements View.OnClickListener {

    /** 外部Activity引用 */
    final MiscPayResultActivity activity;
    
    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    PayResultClickListener(MiscPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        
    }
}
