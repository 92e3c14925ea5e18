// Stand-in for Matisse's GlideEngine: the shared picker loads its thumbnails with Glide itself.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
