/*
 * Carries one exam paper entry (its region, course, grade, year, creation time and file path) as a
 * Serializable bean that can be passed between components whole; every method only reads or writes
 * one field, and toString prints them all.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class LatestRealQuestion implements Serializable {
	private String area;

	private String bookName;

	private String city;

	private String courseName;

	/**
	 * Creation time as a long; createTimeString is stored separately and neither setter derives
	 * one from the other, so the two can disagree.
	 */
	private long createTime;

	private String createTimeString;

	private String grade;

	/**
	 * Kept as a String, so ids compare as text and never overflow.
	 */
	private String id;

	private String province;

	/**
	 * Stored exactly as given; nothing here adds a host or prefix to it.
	 */
	private String realQuestionPath;

	private String year;

	public void setArea(String area){
		this.area = area;
	}
	public String getArea(){
		return this.area;
	}
	public void setBookName(String bookName){
		this.bookName = bookName;
	}
	public String getBookName(){
		return this.bookName;
	}
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
	public void setCourseName(String courseName){
		this.courseName = courseName;
	}
	public String getCourseName(){
		return this.courseName;
	}
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	public long getCreateTime(){
		return this.createTime;
	}
	public void setCreateTimeString(String createTimeString){
		this.createTimeString = createTimeString;
	}
	public String getCreateTimeString(){
		return this.createTimeString;
	}
	public void setGrade(String grade){
		this.grade = grade;
	}
	public String getGrade(){
		return this.grade;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setProvince(String province){
		this.province = province;
	}
	public String getProvince(){
		return this.province;
	}
	public void setRealQuestionPath(String realQuestionPath){
		this.realQuestionPath = realQuestionPath;
	}
	public String getRealQuestionPath(){
		return this.realQuestionPath;
	}
	public void setYear(String year){
		this.year = year;
	}
	public String getYear(){
		return this.year;
	}

	/**
	 * Lists every field in declaration order, with string fields wrapped in single quotes.
	 */
	@Override
	public String toString() {
		return "LatestRealQuestion{" +
				"area='" + area + '\'' +
				", bookName='" + bookName + '\'' +
				", city='" + city + '\'' +
				", courseName='" + courseName + '\'' +
				", createTime=" + createTime +
				", createTimeString='" + createTimeString + '\'' +
				", grade='" + grade + '\'' +
				", id='" + id + '\'' +
				", province='" + province + '\'' +
				", realQuestionPath='" + realQuestionPath + '\'' +
				", year='" + year + '\'' +
				'}';
	}
}
