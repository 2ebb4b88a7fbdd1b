/*
 * Describes one subject with a VIP flag and a list of versions, where each VersionItem holds an
 * id, a name and a list of UnitItem entries. Data is reached top down, from subject to versions to
 * units, each level through its list getter. VersionItem and UnitItem are inner rather than static
 * classes, so each instance is bound to an enclosing UnitPractiseVersionData.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class UnitPractiseVersionData implements Serializable{

    /**
     * The field is named isVipSubject but the accessors are isVipSubject() and setVipSubject(), so
     * JavaBeans introspection sees a property called vipSubject, while field-based access uses the
     * name isVipSubject.
     */
    private boolean isVipSubject;
    private String subject;
    /**
     * Stored by reference and null until set; each element's unitList may also be null.
     */
    private List<VersionItem> versionInfos;

    public String getSubject() {
        return subject;
    }

    public List<VersionItem> getVersionInfos() {
        return versionInfos;
    }

    public boolean isVipSubject() {
        return isVipSubject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersionInfos(List<VersionItem> versionInfos) {
        this.versionInfos = versionInfos;
    }

    public void setVipSubject(boolean vipSubject) {
        isVipSubject = vipSubject;
    }
    /**
     * As an inner class it can only be created through an outer instance, e.g. data.new
     * VersionItem(). It keeps a hidden reference to that instance, which Java serialization writes
     * along with it.
     */
    public class VersionItem implements Serializable
    {
        private List<UnitItem> unitList;
        private int versionId;
        private String versionName;

        public List<UnitItem> getUnitList() {
            return unitList;
        }

        public int getVersionId() {
            return versionId;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setUnitList(List<UnitItem> unitList) {
            this.unitList = unitList;
        }

        public void setVersionId(int versionId) {
            this.versionId = versionId;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            return "VersionItem{" +
                    "unitList=" + unitList +
                    ", versionId=" + versionId +
                    ", versionName='" + versionName + '\'' +
                    '}';
        }
    }
    /**
     * Also an inner class bound to an outer instance. In toString, unitId prints without quotes
     * while unitName is quoted.
     */
    public class UnitItem implements Serializable
    {
        private String unitId;
        private String unitName;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        @Override
        public String toString() {
            return "UnitItem{" +
                    "unitId=" + unitId +
                    ", unitName='" + unitName + '\'' +
                    '}';
        }
    }

    /**
     * Prints the flag, the subject and the versions list, which in turn prints each VersionItem
     * and its units, so one call dumps the whole tree.
     */
    @Override
    public String toString() {
        return "UnitPractiseVersionData{" +
                "isVipSubject=" + isVipSubject +
                ", subject='" + subject + '\'' +
                ", versionInfos=" + versionInfos +
                '}';
    }
}
