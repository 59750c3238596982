/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread.
 */
package com.ixnevik.library.core.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InitService {

  private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

  public static void execute(Runnable runnable) {
    mExecutorService.execute(runnable);
  }

}
