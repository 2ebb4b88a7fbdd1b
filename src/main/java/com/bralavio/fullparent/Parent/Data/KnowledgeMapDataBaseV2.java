/*
 * Holds the same fields and accessors as KnowledgeMapDataBase, but as a separate DataSupport
 * subclass. LitePal therefore keeps its rows in their own table, and queries on one class do not
 * return rows saved through the other. A row carries the user and course scope (vipId, subject,
 * semester, grade, school), a knowledgeVersion, the orderIndex, lastTime and playAnimation, plus
 * the node's id, name, tier, own and parent positions and radii, status and question counts. The
 * lists of KnowledgeMapData are flattened into the lineStringArray and kdListString strings.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class KnowledgeMapDataBaseV2 extends DataSupport {

    /**
     * The class never stamps this value itself; it is written only by setLastTime, so a row saved
     * without that call stores 0.
     */
    private long lastTime; // 存储时间

    private boolean select;  // 是否选中
    private String vipId; //  用户ID
    private String subject; //  学科
    private String semester;   // 学段
    private String grade; // 版本
    private String school;     // 年级
    private int knowledgeVersion; // 该数据的版本号
    private int orderIndex; //  从服务器获取每个节点时后告诉节点的顺序

    private boolean playAnimation; // 是否应该播放动画
    private int crudType; //  这个数据处理的状态

    /**
     * isPlayAnimation and getPlayAnimation read one field, so callers using either boolean naming
     * style see the same value.
     */
    public boolean isPlayAnimation() {
        return playAnimation;
    }

    public boolean getPlayAnimation() {
        return playAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    public int getCrudType() {
        return crudType;
    }

    public void setCrudType(int crudType) {
        this.crudType = crudType;
    }

    /**
     * The node fields from here on mirror KnowledgeMapData by name and type, so a node can be
     * copied into a row setter by setter. The one exception is setAllQuestionCount, which
     * KnowledgeMapData names setAllQuestionCounts.
     */
    private String nodeId;
    private String nodeName;
    private int tier;
    private boolean hasChild;
    private String rootTierName;
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    private float pointx;
    private float pointy;
    private float rounds;

    private String parentId;
    private String parentName;

    private float parentx;
    private float parenty;
    private float parentRounds;

    /**
     * The nested integer list line from KnowledgeMapData is kept as one text column, because
     * LitePal columns take plain types; the encoding belongs to whoever calls the setter.
     */
    private String lineStringArray;

    private String firstTime;

    /**
     * An unchecked int; the named status codes live on KnowledgeMapData, and setStatus accepts any
     * value.
     */
    private int status;

    public long getLastTime() {
        return lastTime;
    }

    /**
     * getSelect and isSelect return the same select field.
     */
    public boolean getSelect() {
        return select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getVipId() {
        return vipId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSemester() {
        return semester;
    }

    public String getGrade() {
        return grade;
    }

    public String getSchool() {
        return school;
    }

    public int getKnowledgeVersion() {
        return knowledgeVersion;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getTier() {
        return tier;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public String getRootTierName() {
        return rootTierName;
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

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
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

    public String getLineStringArray() {
        return lineStringArray;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public int getStatus() {
        return status;
    }

    public int getAllQuestionCount() {
        return allQuestionCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public String getKdListString() {
        return kdListString;
    }

    /**
     * Both counts default to 0, and no accessor keeps wrongQuestionCount from exceeding
     * allQuestionCount.
     */
    private int allQuestionCount;
    private int wrongQuestionCount;
    /**
     * The string list kdList of KnowledgeMapData is kept as one string column here.
     */
    private String kdListString;



    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setKnowledgeVersion(int knowledgeVersion) {
        this.knowledgeVersion = knowledgeVersion;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setRootTierName(String rootTierName) {
        this.rootTierName = rootTierName;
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

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentx(float parentx) {
        this.parentx = parentx;
    }

    public void setParenty(float parenty) {
        this.parenty = parenty;
    }

    public void setParentRounds(float parentRounds) {
        this.parentRounds = parentRounds;
    }

    public void setLineStringArray(String lineStringArray) {
        this.lineStringArray = lineStringArray;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAllQuestionCount(int allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public void setKdListString(String kdListString) {
        this.kdListString = kdListString;
    }
    @Override
    public String toString() {
        // Lists every field under the label KnowledgeMapDataBaseV2, quoting string values and
        // leaving numbers bare. For example, a null parentId prints as parentId='null', and a
        // rounds value of 12.5 prints as rounds=12.5.
        return "KnowledgeMapDataBaseV2{" +
                "lastTime=" + lastTime +
                ", select=" + select +
                ", vipId='" + vipId + '\'' +
                ", subject='" + subject + '\'' +
                ", semester='" + semester + '\'' +
                ", grade='" + grade + '\'' +
                ", school='" + school + '\'' +
                ", knowledgeVersion=" + knowledgeVersion +
                ", orderIndex=" + orderIndex +
                ", playAnimation=" + playAnimation +
                ", crudType=" + crudType +
                ", nodeId='" + nodeId + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", tier=" + tier +
                ", hasChild=" + hasChild +
                ", rootTierName='" + rootTierName + '\'' +
                ", pointx=" + pointx +
                ", pointy=" + pointy +
                ", rounds=" + rounds +
                ", parentId='" + parentId + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentx=" + parentx +
                ", parenty=" + parenty +
                ", parentRounds=" + parentRounds +
                ", lineStringArray='" + lineStringArray + '\'' +
                ", firstTime='" + firstTime + '\'' +
                ", status=" + status +
                ", allQuestionCount=" + allQuestionCount +
                ", wrongQuestionCount=" + wrongQuestionCount +
                ", kdListString='" + kdListString + '\'' +
                '}';
    }
}
