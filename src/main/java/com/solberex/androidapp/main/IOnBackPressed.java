/*
 * Contract for objects that report through the boolean result whether they handled a back press.
 */
package com.solberex.androidapp.main;

public  interface IOnBackPressed {
    boolean onBackPressed();
}
