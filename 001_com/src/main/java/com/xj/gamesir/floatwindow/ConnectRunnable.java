/*
 * A Runnable that opens the large panel window through FloatWindowManager, using the service's
 * application context.
 */
package com.xj.gamesir.floatwindow;

final class ConnectRunnable
    implements Runnable
{

    public final void run()
    {
        FloatWindowManager.showBigWindow(service.getApplicationContext());
    }

    ConnectRunnable(FloatWindowService service)
    {
        super();
        this.service = service;
    }

    final FloatWindowService service;
}
