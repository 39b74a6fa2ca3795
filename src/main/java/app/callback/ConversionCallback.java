/*
 * Receives attribution outcomes: conversion data or failure text, install status, Facebook flag
 * and adset.
 */
package app.callback;

import java.util.Map;

public interface ConversionCallback {
    void onConversionData(Map<String, String> conversionData);
    void onConversionFailure(String errorMessage);
    void setInstallStatus(int status);
    void setFacebookBuy(boolean status);
    void setAdset(String adset);
}
