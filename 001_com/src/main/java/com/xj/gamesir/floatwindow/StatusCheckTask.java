/*
 * A TimerTask that runs on the timer's thread and keeps window visibility in step with whether the
 * app is in the foreground. It posts the actual show or hide to the service's handler. Showing
 * requires FloatIconConfig.enabled; hiding does not.
 */
package com.xj.gamesir.floatwindow;

import java.util.TimerTask;

final class StatusCheckTask extends TimerTask {
  StatusCheckTask(FloatWindowService service) {
    super();
    this.service = service;
  }

  public final void run()
  {
    if (FloatWindowService.isAppOnForeground(this.service) && !FloatWindowManager.isWindowShowing() && FloatIconConfig.enabled) {
      this.service.handler.post(new ShowIconRunnable(this));
    } else if (!FloatWindowService.isAppOnForeground(this.service) && FloatWindowManager.isWindowShowing()) {
      this.service.handler.post(new HideIconRunnable(this));
    }
  }

  final FloatWindowService service;
}
