// Stand-in for Matisse's CaptureStrategy: where a camera shot would be stored (the shared picker takes none).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
