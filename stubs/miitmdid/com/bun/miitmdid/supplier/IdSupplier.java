// Stand-in for the MSA device-identifier (OAID) SDK's id supplier.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
