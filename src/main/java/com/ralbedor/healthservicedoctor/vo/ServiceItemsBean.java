/*
 * Carries the three String values ItemId, BagId and ServiceCount, each with a plain getter and
 * setter. The class does no parsing or checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 服务项目的拼接
 */

public class ServiceItemsBean  implements Serializable {
	
	private String ItemId;
	
	private String BagId;
	
	private String ServiceCount;

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	public String getBagId() {
		return BagId;
	}

	public void setBagId(String bagId) {
		BagId = bagId;
	}

	public String getServiceCount() {
		return ServiceCount;
	}

	public void setServiceCount(String serviceCount) {
		ServiceCount = serviceCount;
	}

}
