/*
 * Holds one knowledge-point node of an atlas: its name, layout values (coordinate, quadrant, tier,
 * rounds, point and parent positions), a mastery status, question counts, and flags for drawing,
 * animation and selection. Child nodes can be reached two ways: as raw Gson JSON in children, or
 * as PAtlasData objects in list, which getList creates on first use so callers can append without
 * a null check. Every setter stores its argument as is, so lists passed in stay shared with the
 * caller. Nothing here checks status against the four constants or relates the counts to one
 * another.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.View.KnowledgePath;

import java.util.ArrayList;
import java.util.List;

public class PAtlasData {

    private String node; //知识点名
    /**
     * Stays null until setCoordinate runs; nothing checks how many values it holds.
     */
    private List<Float> coordinate;
    private int quadrant;
    private int tier;
    private String rootTierName;
    private float rounds;
    /**
     * Null until getList or setList runs; after setList(null) the next getList call creates a
     * fresh empty list.
     */
    private List<PAtlasData> list;
    private boolean hasDrawDish=false;
    private boolean hasDraw;
    /**
     * Raw JSON subtree; getChildren and getSubModel both return this same element.
     */
    private JsonElement children;
    private int status;
    private int masterNum;
    private int countNum;
    private float pointx;
    private float pointy;
    private float parentx;
    private float parenty;
    private float parentRounds;
    private String parentNmae;
    private String firstTime;
    private String id;
    /**
     * Nested integer lists, stored and returned as the caller supplied them.
     */
    private List<List<Integer>> line;
    private List<String> kdList;
    private KnowledgePath konwLedgePath;
    private boolean playAnimation;
    private int wrongQuestionCount;
    private int allQuestionCount;
    private boolean select;
    /**
     * Plain int codes rather than an enum, so status accepts any int, including values outside 0
     * to 3.
     */
    public final static int NO_INVOLVE = 0;//未涉及
    public final static int NO_GRASP = 1;//未掌握
    public final static int HAIF_GRASP = 2;//半掌握
    public final static int HAS_GRASP = 3;//已掌握

    /**
     * Sets only the name; every other field keeps the Java defaults of null, 0 or false.
     */
    public PAtlasData(String node) {
        this.node = node;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this node's children, and
     * repeated calls return the same instance.
     */
    public List<PAtlasData> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Builds a comma-separated debug line covering a subset of the fields. Children are printed
     * under the label subModel, using the JsonElement's own string form.
     */
    @Override
    public String toString() {
        return "name:" + node + ",coordinate:" + coordinate + ",masterNum:" + masterNum + ",countNum:" +
                countNum + ",pointx:" + pointx + ",pointy:" + pointy + ",parentx:" + parentx + ",parenty:" + parenty +
                ",firstTime:" + firstTime + ",kdList:" + kdList + ",wrongQuestionCount:" + wrongQuestionCount +
                ",allQuestionCount:" + allQuestionCount + ",subModel:" + children;
    }

    /**
     * Leaves node null as well, so getName and getNode return null until setNode runs.
     */
    public PAtlasData() {
    }

    public int getAllQuestionCount() {
        return allQuestionCount;
    }

    public JsonElement getChildren() {
        return children;
    }

    public List<Float> getCoordinate() {
        return coordinate;
    }

    public int getCountNum() {
        return countNum;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getId() {
        return id;
    }

    public List<String> getKdList() {
        return kdList;
    }

    public KnowledgePath getKonwLedgePath() {
        return null;
    }

    public List<List<Integer>> getLine() {
        return line;
    }

    public int getMasterNum() {
        return masterNum;
    }

    /**
     * Returns the same field as getNode, so both names always agree.
     */
    public String getName() {
        return node;
    }

    public String getNode() {
        return node;
    }

    public String getParentNmae() {
        return parentNmae;
    }

    public float getParentRounds() {
        return parentRounds;
    }

    public float getParentx() {
        return parentx;
    }

    public float getParenty() {
        return parenty;
    }

    public float getPointx() {
        return pointx;
    }

    public float getPointy() {
        return pointy;
    }

    public int getQuadrant() {
        return quadrant;
    }

    public String getRootTierName() {
        return rootTierName;
    }

    public float getRounds() {
        return rounds;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Alias of getChildren; both read the children field.
     */
    public JsonElement getSubModel() {
        return children;
    }

    public int getTier() {
        return tier;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    /**
     * Independent of hasDrawDish. The two flags are stored and read separately, and nothing in
     * this class sets one from the other.
     */
    public boolean isHasDraw() {
        return hasDraw;
    }

    public boolean isHasDrawDish() {
        return hasDrawDish;
    }

    public boolean isPlayAnimation() {
        return playAnimation;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Stored without any check against wrongQuestionCount, so the wrong count can exceed the
     * total.
     */
    public void setAllQuestionCount(int allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public void setChildren(JsonElement children) {
        this.children = children;
    }

    public void setCoordinate(List<Float> coordinate) {
        this.coordinate = coordinate;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public void setHasDraw(boolean hasDraw) {
        this.hasDraw = hasDraw;
    }

    public void setHasDrawDish(boolean hasDrawDish) {
        this.hasDrawDish = hasDrawDish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKdList(List<String> kdList) {
        this.kdList = kdList;
    }

    public void setKonwLedgePath(KnowledgePath konwLedgePath) {
    }

    public void setLine(List<List<Integer>> line) {
        this.line = line;
    }

    public void setList(List<PAtlasData> list) {
        this.list = list;
    }

    public void setMasterNum(int masterNum) {
        this.masterNum = masterNum;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setParentNmae(String parentNmae) {
        this.parentNmae = parentNmae;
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

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    public void setPointx(float pointx) {
        this.pointx = pointx;
    }

    public void setPointy(float pointy) {
        this.pointy = pointy;
    }

    public void setQuadrant(int quadrant) {
        this.quadrant = quadrant;
    }

    public void setRootTierName(String rootTierName) {
        this.rootTierName = rootTierName;
    }

    public void setRounds(float rounds) {
        this.rounds = rounds;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }
}
