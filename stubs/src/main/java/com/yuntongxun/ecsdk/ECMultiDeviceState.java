/*
 * Stand-in for the Yuntongxun IM SDK's ECMultiDeviceState: one device of the account and whether it
 * is online, as passed to ECNotifyReceiver.onReceiveMultiDeviceState. The stand-in reports none.
 */
package com.yuntongxun.ecsdk;

public class ECMultiDeviceState {
}
