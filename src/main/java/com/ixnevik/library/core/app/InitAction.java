/*
 * Contract for a startup task: an ordering key, the init call, and opt-ins for background and
 * multi-process runs.
 */
package com.ixnevik.library.core.app;

import android.content.Context;

/**
 * 应用初始化支持动作
 */

public interface InitAction {

  int initOrder();

  void onInit(Context context);

  default boolean canOnBackground() {
    return false;
  }

  default boolean initOnMultiProcess() {
    return false;
  }
}
