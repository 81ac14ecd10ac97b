/*
 * UI-thread step after BreedLogResponse has stored the logs: it reaches the CrossTypeDialog
 * through the response handler and shows its logs tab.
 */
package garteto.breeding2;

class RefreshBreedTask implements Runnable {
    final BreedLogResponse parent;

    RefreshBreedTask(BreedLogResponse breedLogResponse) {
        this.parent = breedLogResponse;
    }

    @Override
    public void run() {
        this.parent.parent.showLogsTab();
    }
}
