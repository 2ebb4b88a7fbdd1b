/*
 * Holds one node of a knowledge map as a LitePal row: the student and course context, the node's
 * identity and tier, its drawing position together with its parent's, and its question counts.
 * Extending DataSupport lets LitePal map the private fields to table columns and gives each object
 * save and query methods. Every method is a plain accessor, so nothing is validated or derived and
 * callers must keep related fields consistent. toString prints every field except videoInfos.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

import org.litepal.crud.DataSupport;

public class KnowledgeMapDataBaseV3 extends DataSupport {
   /**
    * Each node row carries its own copy of vipId, subject, semester, grade and school, so rows for
    * different students or terms share one table and are told apart only by these values.
    */
   private String vipId;
   private String subject;
   private String semester;
   private String grade;
   private String school;
   /**
    * Stays 0 until set; nothing here compares versions, so detecting a stale map is left to
    * callers.
    */
   private int knowledgeVersion;
   private int orderIndex;
   /**
    * Read through both getPlayAnimation and isPlayAnimation, which return this same field.
    */
   private boolean playAnimation;
   /**
    * Plain int with no constants or checks in this class, so its meaning comes entirely from the
    * code that sets it.
    */
   private int crudType;
   private String nodeId;
   private String nodeName;
   /**
    * tier and hasChild are set independently; marking hasChild true adds no child rows, and tier
    * is not derived from parentId.
    */
   private int tier;
   private boolean hasChild;
   private String rootTierName;
   /**
    * pointx, pointy and rounds default to 0.0f, so a node that was never placed reads as sitting
    * at the origin.
    */
   private float pointx;
   private float pointy;
   private float rounds;
   private String parentId;
   private String parentName;
   /**
    * Copies of the parent's position kept in this row; nothing here updates them when the parent
    * row changes, so they match only if callers rewrite both.
    */
   private float parentx;
   private float parenty;
   private float parentRounds;
   /**
    * Held as one String; any list inside it is encoded by callers, and this class never parses it.
    */
   private String lineStringArray;
   private String firstTime;
   private int status;
   /**
    * allQuestionCount and wrongQuestionCount are independent ints, and nothing here keeps the
    * wrong count at or below the total.
    */
   private int allQuestionCount;
   private int wrongQuestionCount;
   /**
    * Like lineStringArray, an opaque String whose inner format belongs to the code that writes it.
    */
   private String kdListString;
   private boolean needAttention;
    /**
     * A list of another class's beans; it is held by reference only and is left out of toString.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoInfos;
    private boolean select;
    private long lastTime;
    /**
     * Returns 0 until setLastTime is called.
     */
    public long getLastTime() {
        return lastTime;
    }

    /**
     * Same field as isSelect; both names return select.
     */
    public boolean getSelect() {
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

    public boolean getPlayAnimation() {
        return playAnimation;
    }

    public int getCrudType() {
        return crudType;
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

    /**
     * Same value as isHasChild.
     */
    public boolean getHasChild() {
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

    public boolean isSelect() {
        return select;
    }

    public boolean isNeedAttention() {
        return needAttention;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isPlayAnimation() {
        return playAnimation;
    }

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

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    public void setCrudType(int crudType) {
        this.crudType = crudType;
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

    public void setNeedAttention(boolean needAttention) {
        this.needAttention = needAttention;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<WrongBookDataV1.videoLinkVoListBean> getVideoInfos() {
        return videoInfos;
    }

    /**
     * Stores the caller's list reference without copying; later edits to that list are seen here.
     */
    public void setVideoInfos(List<WrongBookDataV1.videoLinkVoListBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    @Override
    public String toString() {
        // Builds a one-line dump such as KnowledgeMapDataBaseV3{lastTime=0, select=false,
        // vipId='null', …}, where unset strings print as null.
        return "KnowledgeMapDataBaseV3{" +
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
                ", needAttention=" + needAttention +
                '}';
    }
}
