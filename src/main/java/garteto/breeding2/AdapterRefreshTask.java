/*
 * Runnable that tells the owning CrossTypeDialog's breed-log adapter its data changed;
 * notifyDataSetChanged must run on the UI thread.
 */
package garteto.breeding2;

 class AdapterRefreshTask implements Runnable {
    final CrossTypeDialog.BreedLogAdapter holder;

    AdapterRefreshTask(CrossTypeDialog.BreedLogAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.logAdapter.notifyDataSetChanged();
    }
}
