/*
 * Holds the three TextViews of one bank-list row; BankListItemClickListener reads their text back
 * from the row's view tag.
 */
package com.jalvetra.pay.ui;

import android.widget.TextView;

public final class BankItemHolder {
    public TextView bankNameView;
    public TextView bankTypeView;
    public TextView bankCodeView;
    final BankListAdapter adapter;

    public BankItemHolder(BankListAdapter adapter) {
        this.adapter = adapter;
    }
}
