/*
 * A Runnable built from the service itself that hides both the floating icon and the large panel
 * using the service's application context.
 */
package com.xj.gamesir.floatwindow;

final class RefreshRunnable
    implements Runnable
{

    public final void run()
    {
        FloatWindowManager.hideFloatWindow(service.getApplicationContext());
        FloatWindowManager.hideBigWindow(service.getApplicationContext());
    }

    RefreshRunnable(FloatWindowService service)
    {
        super();
        this.service = service;
    }

    final FloatWindowService service;
}
