/*
 * Help button handler: closes the large panel, then opens a fixed web page with an ACTION_VIEW
 * intent. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. A failure, such
 * as no app able to open the page, is only printed.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HelpClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    	FloatWindowManager.hideBigWindow(context);
    	try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/help/sdk/"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
    }

    HelpClickListener(BluetoothPanelView panel, Context context)
    {
        super();
        this.panel = panel;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final Context context;
}
