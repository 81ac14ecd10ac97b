/*
 * Receives Tapjoy's earned-currency callbacks after TapjoyManager.requestPlacement registers it,
 * and only logs them. The feathers themselves are granted through the server reply handled by
 * RewardResponseListener.
 */
package garteto.game;

import com.socialin.android.Logger;
import com.tapjoy.TJEarnedCurrencyListener;

class TapjoyCurrencyListener implements TJEarnedCurrencyListener
{
    final TapjoyManager manager;
    
    TapjoyCurrencyListener(final TapjoyManager manager) {
        this.manager = manager;
    }
    
    public void onEarnedCurrency(final String str, final int i) {
        // For example, the name "coins" with amount 5 logs "onEarnedCurrency currencyName=coins,
        // amount=5".
        final StringBuilder sb = new StringBuilder("onEarnedCurrency currencyName=");
        sb.append(str);
        sb.append(", ");
        sb.append("amount=");
        sb.append(i);
        Logger.log("Tapjoy", sb.toString());
    }
}
