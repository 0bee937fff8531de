/*
 * Keeps the bank card field in the layout returned by LogUtils.formatCardNumber while the user
 * types or deletes, and puts the cursor back near where the edit left it. beforeTextChanged
 * records the length and cursor before each edit; afterTextChanged compares them with the new text
 * to tell growth from deletion, and rewrites the field only when its text differs from the
 * formatted form.
 */
package com.jalvetra.pay.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.jalvetra.pay.utils.LogUtils;

/**
 * 银行卡号监听器，用于在输入过程中产生空格<p>
 * 
 */
final class MiscCardNumberTextWatcher implements TextWatcher {

    /** 输入文本的长度(输入之前) */
    int previousLength;
    
    /** 光标位置 */
    int selectionStart;
    
    /** 外部Activity引用 */
    final MiscShortcutPayActivity activity;

    /**
     * 构造方法
     * @param activity 外部Activity引用
     */
    MiscCardNumberTextWatcher(MiscShortcutPayActivity activity) {
        this.activity = activity;
        this.previousLength = 0;
        this.selectionStart = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Read before the edit lands, because by afterTextChanged the field already holds the new
        // text and cursor.
        previousLength = s.length();
        selectionStart = activity.bankCardInput.getSelectionStart();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String format = LogUtils.formatCardNumber(s.toString());
        //自动加空格分隔银行卡号
        if (s.length() > previousLength && !s.toString().equals(format)) {
            activity.bankCardInput.setText(format);
            Editable etext = activity.bankCardInput.getText();
            // Growth: the cursor moves one past its old place when it was at the old end or at 5,
            // 10, 15 or 20, e.g. 5 becomes 6; otherwise it keeps its old index.
            if (s.length() == selectionStart || selectionStart == 5 
                    || selectionStart == 10 || selectionStart == 15 || selectionStart == 20) {
                Selection.setSelection(etext, selectionStart + 1);
            } else {
                Selection.setSelection(etext, selectionStart);
            }
            
        }
        // Deletion is compared with the trimmed formatted text, so whitespace at either end of the
        // formatted form is dropped rather than written back.
        if (s.length() < previousLength && !s.toString().equals(format.trim())) {
            activity.bankCardInput.setText(format.trim());
            Editable etext = activity.bankCardInput.getText();
            // The cursor stays at its old index if that still fits inside the new text and isn't
            // 5, 10, 15 or 20; otherwise it goes back one, e.g. 10 becomes 9.
            if (etext.length() > selectionStart && selectionStart != 5
                    && selectionStart != 10 && selectionStart != 15 && selectionStart != 20) {
                Selection.setSelection(etext, selectionStart);
            } else {
                Selection.setSelection(etext, selectionStart - 1);
            }            
        }
        // Deletion whose text already matches the format: a cursor that was at 6, 11, 16 or 21
        // moves back two, e.g. 6 becomes 4, and any other cursor is left alone.
        if (s.length() < previousLength && s.toString().equals(format.trim()) && s.length() >= selectionStart) {
            Editable etext = activity.bankCardInput.getText();
            if (selectionStart == 6 || selectionStart == 11 
                    || selectionStart == 16 || selectionStart == 21) {
                Selection.setSelection(etext, selectionStart - 2);
            }
        }
    }
}
