/*
 * Describes one selectable item: an id and name, a select flag, an int type that starts at 0, and
 * a list of nested Subitem entries, each holding a lastId and a lastName. Subitem is a non-static
 * inner class, so each Subitem needs an enclosing MasterSubData object to be created with new.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class MasterSubData {

    private List<Subitem> lastList;
    private String subId;
    private String subName;
    private boolean select;
    /**
     * The explicit 0 is the same as the int default; a new object reports type 0 until setType is
     * called.
     */
    private int type=0;

    public List<Subitem> getLastList() {
        return lastList;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setLastList(List<Subitem> lastList) {
        this.lastList = lastList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public class Subitem {
        private String lastId;
        private String lastName;

        public String getLastId() {
            return lastId;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
    }
}
