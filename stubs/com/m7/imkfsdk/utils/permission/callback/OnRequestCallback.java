// Stand-in for the 7moor customer-service SDK's permission helper (vendor SDK, not served).
package com.m7.imkfsdk.utils.permission.callback;

public interface OnRequestCallback {
    void requestSuccess();
}
