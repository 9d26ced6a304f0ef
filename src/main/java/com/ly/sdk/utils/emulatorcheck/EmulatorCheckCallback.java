/*
 * Receives the matched Build fields as one string when a check finds emulator signs.
 */
package com.ly.sdk.utils.emulatorcheck;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
