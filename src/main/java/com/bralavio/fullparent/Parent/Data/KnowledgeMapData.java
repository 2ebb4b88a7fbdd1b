/*
 * Holds one node of a tiered map in memory: its id and name, its tier, whether it has children,
 * its own position and radius, and its parent's id, name, position and radius. It also carries a
 * nested integer list in line, a status code, question counts and a kdList of strings. Every
 * accessor only reads or writes a field; nothing is computed or checked. The LitePal row classes
 * carry the same node fields but keep line and kdList as single strings and have no needAttention
 * field, so that flag exists only on this object.
 */
package com.bralavio.fullparent.Parent.Data;

import com.bralavio.fullparent.View.KnowledgePath;

import java.io.Serializable;
import java.util.List;

public class KnowledgeMapData implements Serializable{
    private String nodeId;
    private String nodeName;
    private int tier;
    private boolean hasChild;
    private float parentx;
    private float parenty;
    private float parentRounds;
    /**
     * Nested integer lists are kept as received; the row classes flatten them into
     * lineStringArray.
     */
    private List<List<Integer>> line;
    private String parentId;
    private boolean select;

    public String getRootTierName() {
        return rootTierName;
    }

    public void setRootTierName(String rootTierName) {
        this.rootTierName = rootTierName;
    }

    /**
     * The int default 0 equals NO_INVOLVE, so a node whose status is never set compares equal to
     * NO_INVOLVE.
     */
    private int status;
    private int allQuestionCount;
    private int wrongQuestionCount;
    private List<String> kdList;
    private String firstTime;
    private boolean needAttention;

    public boolean isNeedAttention() {
        return needAttention;
    }

    public void setNeedAttention(boolean needAttention) {
        this.needAttention = needAttention;
    }

    private String rootTierName;

    public int getCrudType() {
        return crudType;
    }

    public void setCrudType(int crudType) {
        this.crudType = crudType;
    }

    /**
     * No constants for crudType are defined in this class; the row classes have a field of the
     * same name.
     */
    private int crudType;

    // the path is not stored
    public void setKonwLedgePath(KnowledgePath konwLedgePath) {
    }

    private KnowledgePath konwLedgePath;

    public KnowledgePath getKonwLedgePath() {
        return null;
    }



    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public int getStatus() {
        return status;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    private String parentName;

    /**
     * Exposed only as getSelect, whereas the row classes offer both getSelect and isSelect.
     */
    public boolean getSelect() {
        return select;
    }

    public float getParentx() {
        return parentx;
    }

    public float getParenty() {
        return parenty;
    }

    public float getParentRounds() {
        return parentRounds;
    }

    public float getPointx() {
        return pointx;
    }

    public float getPointy() {
        return pointy;
    }

    public float getRounds() {
        return rounds;
    }

    public int getTier() {
        return tier;
    }

    public List<List<Integer>> getLine() {
        return line;
    }


    /**
     * Status codes defined here are 0 NO_INVOLVE, 1 NO_GRASP, 2 HAIF_GRASP and 3 HAS_GRASP;
     * setStatus accepts any int, so other values can appear.
     */
    public static final int NO_GRASP =1;

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public int getAllQuestionCount() {
        return allQuestionCount;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * The name is plural here, while the row classes use setAllQuestionCount, so code copying
     * counts between them must call each class by its own method name.
     */
    public void setAllQuestionCounts(int allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setParentRounds(float parentRounds) {
        this.parentRounds = parentRounds;
    }

    public void setParentx(float parentx) {
        this.parentx = parentx;
    }

    public void setParenty(float parenty) {
        this.parenty = parenty;
    }

    public void setPointx(float pointx) {
        this.pointx = pointx;
    }

    public void setPointy(float pointy) {
        this.pointy = pointy;
    }

    public void setRounds(float rounds) {
        this.rounds = rounds;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setLine(List<List<Integer>> line) {
        this.line = line;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public static final int NO_INVOLVE = 0;
    public static final int HAIF_GRASP = 2;


    public static final int HAS_GRASP = 3;


    private float pointx;
    private float pointy;

    public List<String> getKdList() {
        return kdList;
    }

    public void setKdList(List<String> kdList) {
        this.kdList = kdList;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    private float rounds; //节点半径

    @Override
    public String toString() {
        // Builds a one-line dump of the fields for logging; line and kdList print through
        // List.toString, for example [[1, 2]] and [a, b].
        return "crudType:" + crudType + ", nodeId:" + nodeId + ", nodeName:" + nodeName
                + ", tier:" + tier + ", hasChild:" + hasChild + ", rootTierNmae:" + rootTierName + ", pointx:" + pointx + ", pointy:" + pointy + ", rounds:" + rounds
                 + ", parentId:" + parentId + ", parentName:" + parentName + ", parentx:" + parentx + ", parenty:" + parenty
                + ", parentRounds:" + parentRounds + ", line:" + line + ", status:" + status + ", firstTime:" + firstTime + ", allQuestionCount:" + allQuestionCount + ", wrongQuestionCount:" + wrongQuestionCount
                + ", kdList:" + kdList + ", select:" + select + ", konwLedgePath:" + null + ", needAttention:" + needAttention;
    }
}
