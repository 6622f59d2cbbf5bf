package cn.galvizo;

/**
 * Maps the name of the mobile access point in use to the HTTP proxy that its WAP gateway needs.
 * Access points that need no proxy (net access points, Wi-Fi, none) give "".
 */
public class APNMatchTools
{
	/**
	 * Only a lower-cased prefix is matched, so "CMWAP" or "cmwap:gprs" get this proxy too.
	 */
	public static final String CMWAP_PROXY = "http://10.0.0.172:80";
	public static final String CTWAP_PROXY = "http://10.0.0.200:80";

	public static String getApnProxy(String strApn)
	{
		// Null, or any name that matches no prefix, gives "", meaning no proxy.
		if (strApn == null)
			return "";
		String strName = strApn.toLowerCase();
		if (strName.startsWith("cmwap") || strName.startsWith("uniwap") || strName.startsWith("3gwap"))
			return CMWAP_PROXY;
		if (strName.startsWith("ctwap"))
			return CTWAP_PROXY;
		return "";
	}
}
