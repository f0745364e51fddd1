/*
 * Posted by StatusCheckTask when the app is not in the foreground. It hides both the icon and the
 * large panel using the service's application context.
 */
package com.xj.gamesir.floatwindow;

final class HideIconRunnable
    implements Runnable
{

    public final void run()
    {
        FloatWindowManager.hideFloatWindow(task.service.getApplicationContext());
        FloatWindowManager.hideBigWindow(task.service.getApplicationContext());
    }

    HideIconRunnable(StatusCheckTask task)
    {
        super();
        this.task = task;
    }

    final StatusCheckTask task;
}
