package com.crrepa.ble;

/** Stand-in for the BLE band SDK's client: the app only holds a reference of this type. */
public class CRPBleClient {
}
