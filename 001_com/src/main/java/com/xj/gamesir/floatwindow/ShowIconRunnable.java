/*
 * Posted by StatusCheckTask when the app is in the foreground with the icon allowed; it shows the
 * floating icon.
 */
package com.xj.gamesir.floatwindow;

final class ShowIconRunnable
    implements Runnable
{

    public final void run()
    {
        FloatWindowManager.showFloatWindow(task.service.getApplicationContext());
    }

    ShowIconRunnable(StatusCheckTask task)
    {
        super();
        this.task = task;
    }

    final StatusCheckTask task;
}
