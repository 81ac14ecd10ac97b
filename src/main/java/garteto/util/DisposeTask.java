/*
 * Runnable that calls dispose() on the TimedTrigger passed in; TimedTrigger builds one that points
 * at itself.
 */
package garteto.util;

class DisposeTask implements Runnable {
    final TimedTrigger owner;

    DisposeTask(TimedTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dispose();
    }
}
