/*
 * Runnable that refreshes the fragment's graphs only on its first run. It sets refreshStarted
 * before calling refreshGraphsOnUi, so any later run does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

class RealTimeRefreshTask implements Runnable {
  final RealTimeFragment fragment;

  RealTimeRefreshTask(RealTimeFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void run() {
    // Starts the refresh only once
    if (!fragment.refreshStarted) {
      fragment.refreshStarted = true;
      fragment.refreshGraphsOnUi();
    }
  }
}
