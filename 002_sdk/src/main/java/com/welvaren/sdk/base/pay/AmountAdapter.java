/*
 * Adapter that shows each list item as a centred black TextView, reading its text through getLabel
 * so that subclasses can take labels from other item types; a null list counts as empty.
 */
package com.welvaren.sdk.base.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

import java.util.List;

/**
 * Rows of the recharge dropdown: one centred line of text for each AmountItem.
 */
public class AmountAdapter extends BaseAdapter {
    final Context context;
    final List items;

    public AmountAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Casts each item to AmountItem; because the list is raw, a list of another type needs a
     * subclass that overrides this, as CurrencyAdapter does.
     */
    CharSequence getLabel(int position) {
        return ((AmountItem) items.get(position)).getLabel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are TextViews this adapter created, so the cast holds; a new row is styled
        // once, and a reused row only gets new text.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
            row.setPadding(0, UiHelper.dp(8), 0, UiHelper.dp(8));
        }
        row.setText(getLabel(position));
        return row;
    }
}
