/*
 * A click on any view it is attached to sets result code 222 and then finishes the web payment
 * activity, so the activity that started it receives 222.
 */
package com.jalvetra.pay.ui;

import android.view.View;

/**
 * 手机银行WEB支付页面点击事件监听器<p>
 * 
 */
final class MobileBankWebClickListener implements View.OnClickListener {

    /** 外部Activity引用 */
    final MobileBankWebActivity activity;
    
    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MobileBankWebClickListener(MobileBankWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         activity.setResult(222);
         activity.finish();
    }

}
