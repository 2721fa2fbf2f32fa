package com.belronex.hmandlib.util.HmNetwork.NetworkUtil;

/**
 * @Description: network state change observer
 */
public interface NetChangeObserver {
	/**
	 * network connected
	 */
	public void onConnect(NetworkUtil.NetType type);

	/**
	 * network disconnected
	 */
	public void onDisConnect();

}
