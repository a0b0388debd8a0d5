package com.lorvetia.doorsone.scenes;

/**
 * Told by the code tab once the digits entered match its code.
 */
public interface ICodeTabListener {
	void onCodeVerified();
}
