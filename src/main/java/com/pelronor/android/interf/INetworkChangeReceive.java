/*
 * Callback reporting whether a network is available, with its type.
 */
package com.pelronor.android.interf;

public interface INetworkChangeReceive {

	void isAvailable(boolean isAvailable, int networkType);
}
