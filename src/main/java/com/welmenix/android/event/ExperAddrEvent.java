/*
 * Immutable event pairing an id with an address name, both fixed at construction.
 */
package com.welmenix.android.event;

public class ExperAddrEvent {
	
	private String id, addrName;
	
	public ExperAddrEvent(String id, String addrName){
		this.id = id;
		this.addrName = addrName;
	}

	public String getId() {
		return id;
	}

	public String getAddrName() {
		return addrName;
	}
	
	
}
