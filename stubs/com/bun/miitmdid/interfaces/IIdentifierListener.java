package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
