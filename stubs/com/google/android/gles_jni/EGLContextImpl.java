package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the platform's EGLContextImpl, which builds a GL (GLImpl) whose native side is
 * missing under Robolectric. EGL10 builds one for its EGL_NO_CONTEXT constant when it is first
 * used, outside Robolectric's sandbox, so this class replaces the platform's on the class path. It
 * keeps the handle only; the GL is renderer.GLSurfaceViewStandIn's.
 */
public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
