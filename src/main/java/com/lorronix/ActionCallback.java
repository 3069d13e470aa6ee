/*
 * Contract for a parameterless callback that is run when some action happens.
 */
package com.lorronix;

public interface ActionCallback {
  void onAction();
}
