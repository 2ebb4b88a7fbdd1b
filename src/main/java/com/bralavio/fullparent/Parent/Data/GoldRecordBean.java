/*
 * Plain data holder for one gold balance change: the balance before and after, the amount changed,
 * a creation time string, a description and two integer type codes, with getters, setters and a
 * readable toString.
 */
package com.bralavio.fullparent.Parent.Data;

public class GoldRecordBean{

	/**
	 * The three counts are stored independently; nothing here checks that afterGoldNum equals
	 * beforeGoldNum combined with changeGoldNum, so the sign of changeGoldNum is whatever the
	 * source supplies.
	 */
	private int afterGoldNum;
	private int beforeGoldNum;
	private int changeGoldNum;
	private String createTime;
	private String description;
	private int operateType;
	private int type;

	public void setAfterGoldNum(int afterGoldNum){
		this.afterGoldNum = afterGoldNum;
	}
	public int getAfterGoldNum(){
		return afterGoldNum;
	}

	public void setBeforeGoldNum(int beforeGoldNum){
		this.beforeGoldNum = beforeGoldNum;
	}
	public int getBeforeGoldNum(){
		return beforeGoldNum;
	}

	public void setChangeGoldNum(int changeGoldNum){
		this.changeGoldNum = changeGoldNum;
	}
	public int getChangeGoldNum(){
		return changeGoldNum;
	}

	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	public String getCreateTime(){
		return createTime;
	}

	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return description;
	}

	public void setOperateType(int operateType){
		this.operateType = operateType;
	}
	public int getOperateType(){
		return operateType;
	}

	public void setType(int type){
		this.type = type;
	}
	public int getType(){
		return type;
	}

	/**
	 * Only the String fields are quoted, so an unset createTime prints as createTime='null'.
	 */
	@Override
 	public String toString(){
		return "GoldRecordBean{" +
				"afterGoldNum=" + afterGoldNum +
				", beforeGoldNum=" + beforeGoldNum +
				", changeGoldNum=" + changeGoldNum +
				", createTime='" + createTime + '\'' +
				", description='" + description + '\'' +
				", operateType=" + operateType +
				", type=" + type +
				'}';
	}
}
