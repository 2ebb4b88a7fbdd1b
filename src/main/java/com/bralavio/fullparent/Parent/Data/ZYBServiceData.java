package com.bralavio.fullparent.Parent.Data;

/**
 * A service package of the child: type, name, dates, status and league.
 * status -1 asks for qualification, 1 is running; other values mean it has ended.
 */
public class ZYBServiceData {
    private int type;
    private String name;
    private String beginDate;
    private String endDate;
    private int status;
    private String leagueName;
    private boolean isValid;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public boolean getIsValid() {
        return isValid;
    }

    @Override
    public String toString() {
        return "ZYBServiceData{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", status=" + status +
                ", leagueName='" + leagueName + '\'' +
                ", isValid=" + isValid +
                '}';
    }
}
