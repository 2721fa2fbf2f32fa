/*
 * Holds one surrounding-place row as five private Strings (distence, adress, name, typeName, tel),
 * each with a plain getter and setter and no checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.Surrounding;

public class SurroundingEntity {
	/**
	 * distence is kept as a String, so its unit and format are whatever the caller sets; nothing
	 * here parses it.
	 */
	private String distence;
	private String adress;
	private String name;
	private String typeName;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDistence() {
		return distence;
	}

	public void setDistence(String distence) {
		this.distence = distence;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
