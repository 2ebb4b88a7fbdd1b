/*
 * Holds one school's id, name, address and a distance kept as text. Accessor names differ from
 * field names: getName and setName use schoolname, getAddress and setAddress use schooladd, and
 * getSchoolID and setSchoolID use schoolId.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class SchoolInfoData implements Serializable {
	private String schoolId;
	private String schoolname;
	private String schooladd;
	private String distance; //距离

	
	
	/**
	 * For a school named A at address B, distance 2 and id 7, this prints
	 * name:A,address:B,distance:2,schoolId:7.
	 */
	@Override
	public String toString() {
		return "name:"+schoolname+",address:"+schooladd+",distance:"+distance+",schoolId:"+schoolId;
	}

	public String getAddress() {
		return schooladd;
	}

	 public String getDistance() {
		return distance;

	 }

	public String getName() {
		return schoolname;
	}


	public String getSchoolID() {
	    return schoolId;
    }

	public void setAddress(String address) {
		schooladd = address;
	}

	public void setDistance(String distance) {
	    this.distance = distance;
    }

	public void setName(String name) {
		schoolname = name;
	}

	public void setSchoolID(String schoolID) {
	    schoolId = schoolID;
    }
}
