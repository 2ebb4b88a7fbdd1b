/*
 * Pairs a jigsaw number, kept as text, with an integer count; a plain mutable bean with no logic.
 */
package com.bralavio.fullparent.Parent.Data;

public class SelectJigsawListBean {
	private String jigsawNo;
	private int num;
	public String getJigsawNo() {
		return jigsawNo;
	}
	public int getNum() {
		return num;
	}
	public void setJigsawNo(String jigsawNo) {
		this.jigsawNo = jigsawNo;
	}
	public void setNum(int num) {
		this.num = num;
	}

}
