/*
 * Holds the parts of a task detail response (learning status, work response, member, push and
 * list), each as an unparsed JSON tree. The class only stores and prints them, and nothing here
 * parses them further.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PTaskDetailBaseData {

    private JsonElement learningStatus;
    private JsonElement workResponse;
    private JsonElement vip;
    private JsonElement push;
    private JsonElement list;

    /**
     * Prints each part as its JSON text, or as null when unset, with each label run straight on
     * after the previous value and no separators.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("learningStatus:");
        sb.append(learningStatus);
        sb.append("workResponse:");
        sb.append(workResponse);
        sb.append("vip:");
        sb.append(vip);
        sb.append("push:");
        sb.append(push);
        sb.append("list:");
        sb.append(list);
        return sb.toString();
    }

    public JsonElement getLearningStatus() {
        return learningStatus;
    }

    public void setLearningStatus(JsonElement learningStatus) {
        this.learningStatus = learningStatus;
    }

    public JsonElement getWorkResponse() {
        return workResponse;
    }

    public void setWorkResponse(JsonElement workResponse) {
        this.workResponse = workResponse;
    }

    public JsonElement getVip() {
        return vip;
    }

    public void setVip(JsonElement vip) {
        this.vip = vip;
    }

    public JsonElement getPush() {
        return push;
    }

    public void setPush(JsonElement push) {
        this.push = push;
    }

    public JsonElement getList() {
        return list;
    }

    public void setList(JsonElement list) {
        this.list = list;
    }
}
