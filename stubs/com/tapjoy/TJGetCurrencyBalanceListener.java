/*
 * Stand-in for the Tapjoy offerwall SDK's currency balance listener (see README.md).
 */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
