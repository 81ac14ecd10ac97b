/*
 * Asks the contract dialog's farm to refresh its selection; FarmContractDialog queues this each
 * time it is dismissed.
 */
package garteto.breeding2;

class ContractRefreshRunnable implements Runnable {
    final FarmContractDialog dialog;


    ContractRefreshRunnable(FarmContractDialog farmContractDialog) {
        dialog = farmContractDialog;
    }


    @Override
    public void run() {
        dialog.farm.refreshSelection();
    }
}
