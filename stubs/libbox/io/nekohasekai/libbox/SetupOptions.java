/*
 * Stand-in for io.nekohasekai.libbox.SetupOptions of sing-box's libbox: the folders and switches
 * handed to Libbox.setup. Written from this project's calls only.
 */
package io.nekohasekai.libbox;

public final class SetupOptions {
    private String basePath;
    private String workingPath;
    private String tempPath;
    private boolean fixAndroidStack;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getWorkingPath() {
        return workingPath;
    }

    public void setWorkingPath(String workingPath) {
        this.workingPath = workingPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public boolean getFixAndroidStack() {
        return fixAndroidStack;
    }

    public void setFixAndroidStack(boolean fixAndroidStack) {
        this.fixAndroidStack = fixAndroidStack;
    }
}
