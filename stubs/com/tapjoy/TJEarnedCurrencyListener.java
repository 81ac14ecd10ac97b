// Stand-in for the Tapjoy SDK's com.tapjoy.TJEarnedCurrencyListener: told of earned currency.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
