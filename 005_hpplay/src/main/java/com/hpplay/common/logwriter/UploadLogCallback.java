package com.hpplay.common.logwriter;

public interface UploadLogCallback {
    /** 1 uploaded, 2 an upload is already being prepared, 3 failed. */
    void uploadStatus(int status);
}
