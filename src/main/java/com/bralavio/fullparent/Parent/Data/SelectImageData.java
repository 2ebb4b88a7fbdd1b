/*
 * Describes one selected question image from a homework: knowledge point name, position, homework
 * and picture ids, an image key, difficulty, a recommendation flag, the question as a JSON string,
 * wrong-reason codes, a question-type code, an error rate, a recommendation object and a module
 * name. It is a mutable bean without logic. List and object fields are held by reference, so
 * getters expose the caller's own instances.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class SelectImageData {
	private String knowledgeName;  //知识点名称
	/**
	 * A plain int defaulting to 0, so an unset position looks the same as the first index.
	 */
	private int position;
	private String homeworkId;
	private String filekey;   //图片地址
	private String homeworkPictureId; 
	/**
	 * select and recommed are int codes, not booleans; the class assigns no meaning to any value
	 * beyond storing it.
	 */
	private int select;
	private int difficultyLevel; //难度
	private int recommed; //是否推荐
	/**
	 * The question body is a raw JSON String here, not a parsed element, so it must be parsed
	 * before fields inside it can be read.
	 */
	private String questionJson;
	/**
	 * Null until setReson runs; it holds integer reason codes whose meanings this class does not
	 * define.
	 */
	private List<Integer> reson; //错误原因
	private int catetype; //题型
	private String howDetailSortIdStr;
	/**
	 * An int, so any fractional rate has to be rounded or scaled before it is stored.
	 */
	private int errorRate; //错误率
	private PCuotiRecommdData recommdData; //智能推荐
	private String moduleName; // 模块名称
	private int isAll;
	
	
	public int getCatetype() {
		return catetype;
	}
	public int getDifficultyLevel() {
		return difficultyLevel;
	}
	public int getErrorRate() {
		return errorRate;
	}
	public String getFilekey() {
		return filekey;
	}
	public String getHomeworkId() {
		return homeworkId;
	}
	public String getHomeworkPictureId() {
		return homeworkPictureId;
	}
	public String getHowDetailSortIdStr() {
		return howDetailSortIdStr;
	}
	public String getKnowledgeName() {
		return knowledgeName;
	}
	public String getModuleName() {
		return moduleName;
	}
	public int getPosition() {
		return position;
	}
	public String getQuestionJson() {
		return questionJson;
	}
	public PCuotiRecommdData getRecommdData() {
		return recommdData;
	}
	public int getRecommed() {
		return recommed;
	}
	public List<Integer> getReson() {
		return reson;
	}
	public int getSelect() {
		return select;
	}
	public void setCatetype(int catetype) {
		this.catetype = catetype;
	}
	public void setDifficultyLevel(int difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}
	public void setErrorRate(int errorRate) {
		this.errorRate = errorRate;
	}
	public void setFilekey(String filekey) {
		this.filekey = filekey;
	}
	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}
	public void setHomeworkPictureId(String homeworkPictureId) {
		this.homeworkPictureId = homeworkPictureId;
	}
	public void setHowDetailSortIdStr(String howDetailSortIdStr) {
		this.howDetailSortIdStr = howDetailSortIdStr;
	}
	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setQuestionJson(String questionJson) {
		this.questionJson = questionJson;
	}
	public void setRecommdData(PCuotiRecommdData recommdData) {
		this.recommdData = recommdData;
	}
	public void setRecommed(int recommed) {
		this.recommed = recommed;
	}
	public void setReson(List<Integer> reson) {
		this.reson = reson;
	}
	public void setSelect(int select) {
		this.select = select;
	}
	/**
	 * Includes recommdData by calling its toString, and prints null for any object field that was
	 * never set.
	 */
	@Override
	public String toString() {
		return "SelectImageData{" +
				"knowledgeName='" + knowledgeName + '\'' +
				", position=" + position +
				", homeworkId='" + homeworkId + '\'' +
				", filekey='" + filekey + '\'' +
				", homeworkPictureId='" + homeworkPictureId + '\'' +
				", select=" + select +
				", difficultyLevel=" + difficultyLevel +
				", recommed=" + recommed +
				", questionJson='" + questionJson + '\'' +
				", reson=" + reson +
				", catetype=" + catetype +
				", howDetailSortIdStr='" + howDetailSortIdStr + '\'' +
				", errorRate=" + errorRate +
				", recommdData=" + recommdData +
				", moduleName='" + moduleName + '\'' +
				", isAll=" + isAll +
				'}';
	}
}
