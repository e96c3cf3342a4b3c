/*
 * Stand-in for the Tapjoy offerwall SDK's earned currency listener (see README.md).
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
