package garteto.game;

import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.ItemTable;
import garteto.data.PlayerData;
import garteto.data.StockEntry;

/**
 * Runs on the UI thread after a level-up. It refreshes the top panel when one exists, updates coin
 * prices for the player's level and then opens dialog 7.
 */
class RefreshTopPanelTask implements Runnable
{
    final ResourceRewardManager host;
    private final PlayerData player;
    
    RefreshTopPanelTask(final ResourceRewardManager host, final PlayerData player) {
        this.host = host;
        this.player = player;
    }
    
    @Override
    public void run() {
        if (TopPanelDialog.instance != null) {
            TopPanelDialog.instance.refresh();
        }
        // For each coin SKU, the amount found for the player's level is written to
        // ItemTable.prices and to the config's coinPackages at the same index, keeping both tables
        // in step. SKUs with no entry keep their previous price.
        for (int i = 0; i < GameState.getInstance().player.config.coinSkus.length; ++i) {
            final StockEntry entry = GameState.getInstance().player.findPaymentLevel(this.player.level, GameState.getInstance().player.config.coinSkus[i]);
            if (entry != null) {
                final int coins = entry.amount;
                ItemTable.prices[i][0] = coins;
                GameState.getInstance().player.config.coinPackages[i][0] = coins;
            }
        }
        MonsterGame.getInstance().activity.showDialog(7);
    }
}
