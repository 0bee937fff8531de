/*
 * Shows a list of maps as rows, each row displaying the values under the map's bankName, flag and
 * bankCode keys. getCount reports the list size. getView inflates the bank_list layout only when
 * no row is offered for reuse, and stores a holder with the three TextViews as the row's tag so
 * that reused rows skip the findViewById lookups.
 */
package com.jalvetra.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.R;

import java.util.List;
import java.util.Map;

public final class BankListAdapter extends BaseAdapter {

    /** The inflater. */
    private LayoutInflater inflater;
    
    /** The bank list. */
    private List bankList;
    
    /**
     * The caller's list is kept by reference, so the adapter always reads its current contents; a
     * null list makes getCount throw.
     */
    public BankListAdapter(Context context, List bankList) {
        super();
        inflater = LayoutInflater.from(context);
        this.bankList = bankList;
    }

    @Override
    public final int getCount() {
        return bankList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BankItemHolder item;
       
        // With no recycled row, a new row is inflated and its holder is attached as the tag;
        // otherwise the holder tagged on the earlier pass is reused.
        if (convertView == null) {
        	item = new BankItemHolder(this);
            convertView = inflater.inflate(
                    R.layout.bank_list, null);
            //初始化组件
            item.bankNameView = (TextView) convertView
                    .findViewById(R.id.bank_menu);
            item.bankTypeView = (TextView) convertView
                    .findViewById(R.id.mobile_flag);
            item.bankCodeView = (TextView) convertView
                    .findViewById(R.id.mobile_bankcode);

            convertView.setTag(item);
        } else {
            item = (BankItemHolder) convertView.getTag();
        }

       // Each element must be a Map that holds all three keys, because a missing key returns null
       // and its toString throws a NullPointerException.
       item.bankNameView.setText(((Map) bankList.get(position)).get("bankName").toString());
       item.bankTypeView.setText(((Map) bankList.get(position)).get("flag").toString());
       item.bankCodeView.setText(((Map) bankList.get(position)).get("bankCode").toString());
       
       return convertView;
    }
}
