package com.welvaren.sdk.base.pay;

import android.content.Context;

import java.util.List;

/**
 * The same dropdown rows for a list of CurrencyItem (payment methods or pay types).
 */
public class CurrencyAdapter extends AmountAdapter {

    public CurrencyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    CharSequence getLabel(int position) {
        return ((CurrencyItem) items.get(position)).getLabel();
    }
}
