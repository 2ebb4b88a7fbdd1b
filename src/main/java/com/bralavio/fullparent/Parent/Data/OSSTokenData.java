/*
 * Holds a set of storage-upload credentials, namely an access key id, a secret and a security
 * token, together with a directory and a type. It is filled either through the five-argument
 * constructor or through setters on an instance made with the no-argument constructor.
 */
package com.bralavio.fullparent.Parent.Data;

public class OSSTokenData {

    private String accessKeyID;
    private String secretKeyID;
    private String securityToken;
    private String Dir;
    private String type;

    @Override
    public String toString() {
        String.valueOf(type);
        return super.toString();
    }

    public OSSTokenData() {
    }

    /**
     * The parameter order differs from the field order: type comes first and dir third, between
     * accessKeyID and secretKeyID, so callers passing strings by position must follow exactly this
     * order.
     */
    public OSSTokenData(String type,String accessKeyID,String dir, String secretKeyID, String securityToken) {
        this.type = type;
        this.accessKeyID = accessKeyID;
        Dir = dir;
        this.secretKeyID = secretKeyID;
        this.securityToken = securityToken;
    }

    public String getAccessKeyID() {
        return accessKeyID;
    }

    public String getDir() {
        return Dir;
    }

    public String getSecretKeyID() {
        return secretKeyID;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public Object getType() {
        return type;
    }

    public void setAccessKeyID(String accessKeyID) {
        this.accessKeyID = accessKeyID;
    }

    public void setDir(String dir) {
        Dir = dir;
    }

    public void setSecretKeyID(String secretKeyID) {
        this.secretKeyID = secretKeyID;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setType(String type) {
        this.type = type;
    }
}
