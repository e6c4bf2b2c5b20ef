// Stands in for org.wysaid's SharedContext (gpuimage-plus): the EGL context holder that FilterFileAsset fills.
package org.wysaid.common;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SharedContext {
    public EGLContext a;
    public EGLConfig b;
    public EGLDisplay c;
    public EGLSurface d;
    public EGL10 e;

    /** Releases the context; the Java renderer holds no GL state. */
    public void a() {
        a = null;
        d = null;
    }
}
