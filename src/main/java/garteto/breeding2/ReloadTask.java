/*
 * Runnable that shows the logs tab of the CrossTypeDialog it was built with.
 */
package garteto.breeding2;

class ReloadTask implements Runnable {
    final CrossTypeDialog parent;

    ReloadTask(CrossTypeDialog crossTypeDialog) {
        this.parent = crossTypeDialog;
    }

    @Override
    public void run() {
        this.parent.showLogsTab();
    }
}
