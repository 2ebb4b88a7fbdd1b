package com.bralavio.fullparent.Parent.Data;

/**
 * A parent bound to the child: the role (father, mother ...), the name and the avatar.
 */
public class RoleData {
    private String roleUserId;
    private String roleName;
    private String name;
    private String imgUrl;

    public String getRoleUserId() {
        return roleUserId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "RoleData{" +
                "roleUserId='" + roleUserId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
