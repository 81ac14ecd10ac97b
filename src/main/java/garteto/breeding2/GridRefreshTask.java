/*
 * Runnable that redraws the female creature list by calling notifyDataSetChanged on the owning
 * CrossTypeDialog's femaleAdapter.
 */
package garteto.breeding2;

 class GridRefreshTask implements Runnable {
    final CrossTypeDialog.CreatureFemaleAdapter holder;

    GridRefreshTask(CrossTypeDialog.CreatureFemaleAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.femaleAdapter.notifyDataSetChanged();
    }
}
