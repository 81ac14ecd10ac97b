/*
 * Runnable that redraws the male creature list by calling notifyDataSetChanged on the owning
 * CrossTypeDialog's maleAdapter.
 */
package garteto.breeding2;

 class ListRefreshTask implements Runnable {
    final CrossTypeDialog.CreatureMaleAdapter holder;

    ListRefreshTask(CrossTypeDialog.CreatureMaleAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.maleAdapter.notifyDataSetChanged();
    }
}
