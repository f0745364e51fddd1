/*
 * A Binder that gives a locally bound client direct access to the FloatWindowService that created
 * it.
 */
package com.xj.gamesir.floatwindow;

import android.os.Binder;

public final class FloatWindowBinder extends Binder {
  final FloatWindowService service;

  public FloatWindowBinder(FloatWindowService service)
  {
    this.service = service;
  }

  public final FloatWindowService getService()
  {
    return this.service;
  }
}
