package com.xj.gamesir.floatwindow;

/**
 * Opens the big panel using the application context rather than the service itself.
 */
final class ShowBigWindowRunnable
    implements Runnable
{

    public final void run()
    {
        FloatWindowManager.showBigWindow(service.getApplicationContext());
    }

    ShowBigWindowRunnable(FloatWindowService service)
    {
        super();
        this.service = service;
    }

    final FloatWindowService service;
}
