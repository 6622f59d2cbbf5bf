/*
 * Holds one CustomerInfo table row: an Integer id plus imei, randomcode and otaurl strings. The
 * three-argument constructor leaves id null, and the service's save() never writes id.
 */
package com.talrilia.moble.xct;

public class CustomerInfo {
	public Integer id ;
	public String imei;
	public String randomcode ;
	public String otaurl;
	
	public CustomerInfo(){
		
	}
	
	public CustomerInfo(String imei,String randomcode,String otaurl){
		super();
		this.imei = imei;
		this.randomcode = randomcode;
		this.otaurl = otaurl;
	}
	public CustomerInfo(Integer id,String imei,String randomcode,String otaurl){
		this.id = id;
		this.imei = imei;
		this.randomcode = randomcode;
		this.otaurl = otaurl;
	}
	@Override
	public String toString() {
		return "CustomerInfo [id=" + id + ", imei=" + imei + ", randomcode="
				+ randomcode + ", otaurl=" + otaurl + "]";
	}

}
