/*
 * Describes one nearby point of interest: name, coordinates, description, phone, type and address.
 * All fields are private, each with one getter and one setter and no checks on the values.
 */
package com.belronex.niushoushan.Niushoushan.Model.Surrounding;

public class SurroundPOIEntity {
	
	
	private String name;
	/**
	 * Longitude and latitude are separate doubles with no range check. Both stay 0.0 until set, so
	 * an unset point reads as 0.0, 0.0.
	 */
	private double longitude;
	private double latitude;
	private String description;
	private String telephone;
	private String type;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
