package com.bralavio.fullparent.Parent.Data;

/**
 * What the server gives for one upload to Aliyun OSS: the STS credentials, the bucket and the
 * object key (uploadImgPath). filePath is the local file to send, set by the caller.
 */
public class OssEntity {
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String uploadImgPath;
    private String filePath;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getUploadImgPath() {
        return uploadImgPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "OssEntity{" +
                "endpoint='" + endpoint + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", bucket='" + bucket + '\'' +
                ", uploadImgPath='" + uploadImgPath + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
