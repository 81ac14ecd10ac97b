/*
 * Captures a notification code, a payload and a message, so the stage can pass them to its
 * listeners later when this runnable runs.
 */
package garteto.stage;

class DeferredCallRunnable implements Runnable { 
  final GameStage stage;
  
  private final int what;
  
  private final Object param;
  
  private final String message;
  
  DeferredCallRunnable(GameStage stage, int what, Object param, String message) {
    this.stage = stage;
    this.what = what;
    this.param = param;
    this.message = message;
  }
  
  @Override
  public void run() {
    this.stage.notifyListeners(this.what, this.param, this.message);
  }
}
