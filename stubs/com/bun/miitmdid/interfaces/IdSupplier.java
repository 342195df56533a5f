// Stand-in for the MSA OAID SDK (vendor SDK, not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
