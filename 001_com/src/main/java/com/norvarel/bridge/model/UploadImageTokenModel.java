/*
 * A Gson-mapped response that carries temporary storage upload credentials: a code, a message, and
 * a nested data block with keys, token, bucket, endpoint, file name, file domain and an expiration
 * time. isValidResponse accepts the response only when the code is 0, every data field is present,
 * and the credentials have not expired. isExpired treats a missing block, or an expiration less
 * than 5000 ms away, as expired. Every getter returns null when the data block is absent.
 */
package com.norvarel.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadImageTokenModel implements Serializable{

    /**
     * Fixes the serialized form so stored or passed instances stay compatible.
     */
    private static final long serialVersionUID = -5438939073657870626L;

    private int code;                       //返回值
    private TokenData data;                 //数据
    private String msg;                     //提示信息

    public int getCode() {
        return code;
    }

    public boolean isValidResponse() {

        if (code != 0)
            return false;

        if (data == null)
            return false;

        // An expiration of 0 is the long default, which a response without that field leaves in
        // place.
        if (data.accessKeyId == null || data.accessKeySecret == null ||
                data.expiration == 0 || data.securityToken == null ||
                data.bucketName == null || data.endPoint == null ||
                data.fileName == null || data.fileDomain == null) {
            return false;
        }

        return !isExpired();
    }

    public boolean isExpired() {

        if (data == null)
            return true;

        // Expiration is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds; now+4000 counts as expired and now+6000 does not.
        return (data.expiration - System.currentTimeMillis() < 5000);
    }

    public String getAccessKeyId() {

        if (data == null)
            return null;
        return data.accessKeyId;
    }

    public String getAccessKeySecret() {

        if (data == null)
            return null;

        return data.accessKeySecret;
    }

    public String getSecurityToken() {

        if (data == null)
            return null;

        return data.securityToken;
    }

    public String getBucketName() {

        if (data == null)
            return null;

        return data.bucketName;
    }

    public String getEndPoint() {

        if (data == null)
            return null;

        return data.endPoint;
    }

    public String getFileName() {

        if (data == null)
            return null;

        return data.fileName;
    }

    public String getFileDomain() {

        if (data == null)
            return null;

        return data.fileDomain;
    }

    /**
     * SerializedName maps the snake_case JSON keys onto these fields.
     */
    private class TokenData implements Serializable {
        @SerializedName("access_key_id")
        private String accessKeyId;
        @SerializedName("access_key_secret")
        private String accessKeySecret;
        @SerializedName("expiration")
        private long expiration;
        @SerializedName("security_token")
        private String securityToken;
        @SerializedName("bucket_name")
        private String bucketName;
        @SerializedName("end_point")
        private String endPoint;
        @SerializedName("file_name")
        private String fileName;
        @SerializedName("file_domain")
        private String fileDomain;
    }
}
