/*
 * Hide button handler: closes the large panel and brings back the floating icon only when
 * FloatIconConfig.enabled is set. Otherwise neither window is left showing.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

final class HideClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    	FloatWindowManager.hideBigWindow(context);
    	if (FloatIconConfig.enabled)
    	FloatWindowManager.showFloatWindow(context);
    }

    HideClickListener(BluetoothPanelView panel, Context context)
    {
        super();
        this.panel = panel;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final Context context;
}
