/*
 * Applies a contract picked in the contract list: run passes the WorldFood bound to the clicked
 * row to selectFood on the dialog's farm, which must be a FoodSpawner or the cast throws.
 */
package garteto.breeding2;

import com.calnoria.android.view.flingview.FarmContractItem;

import garteto.breeding.FoodSpawner;

class AddContractRunnable implements Runnable {
    final FarmContractDialog.ContractAdapter contractAdapter;
    private final FarmContractItem contractItem;


    AddContractRunnable(FarmContractDialog.ContractAdapter contractAdapter, FarmContractItem farmContractItem) {
        this.contractAdapter = contractAdapter;
        this.contractItem = farmContractItem;
    }


    @Override
    public void run() {
        ((FoodSpawner) this.contractAdapter.getDialog().farm).selectFood(this.contractItem.getFarmContractData());
    }
}
