package com.norvarel.bridge.base.model;

/**
 * Payloads of the bridge's JS apis.
 */
public class ApiResponse {

    /**
     * Where an uploaded image can be read.
     */
    public static class ImageUrls {
        public String url;

        public ImageUrls(String url) {
            this.url = url;
        }
    }

    /**
     * A position, or the error that stopped it.
     */
    public static class PositionInfo {
        public ErrorInfo errorInfo;
        public CoordInfo coordInfo;
        public long timestamp;
    }

    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }

    public static class CoordInfo {
        public String lat;
        public String lon;
        public String speed;
        public String accuracy;
        public String altitudeAccuracy;
    }
}
