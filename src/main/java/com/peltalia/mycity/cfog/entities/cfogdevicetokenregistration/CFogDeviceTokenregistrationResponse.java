package com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration;

/**
 * Answer of the device token registration; only its success is used.
 */
public class CFogDeviceTokenregistrationResponse {
}
