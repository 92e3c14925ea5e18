// Stand-in for the AppUpdate library's UpdateAppBean (com.vector.update_app): what the update dialog shows and downloads.
package com.vector.update_app;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
    String apkFileUrl;
    String newVersion;
    String isForce;
    String updateLog;
    String targetPath;
    // Not serialisable: the bean travels in a Bundle, the manager only by reference.
    transient HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}
