/*
 * Blurs a bitmap off-screen with the CGE native image handler, which needs a current OpenGL ES 2
 * context. applyBlur first builds that context step by step through EGL: it gets the display,
 * initializes it, chooses an RGBA8888 pbuffer config, creates the context and a small pbuffer
 * surface, and makes them current. Any failing step logs the EGL error, calls a() on the holder
 * and nulls it, and the method then returns null. On success the bitmap is loaded, the blur config
 * string is set and processed, and the result is read back before the handler is released.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets;

import android.graphics.Bitmap;
import android.util.Log;

import java.text.MessageFormat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class FilterFileAsset {
    public static class FiltersCode{



    }
    public static Bitmap applyBlur(Bitmap original , float progress){
        SharedContext sharedContext = new SharedContext();

        // Version 2 goes into contextAttrs under attribute 12440 and requests an ES 2 context,
        // which matches the ES2 renderable type asked for in the config list.
        int clientVersion = 2;
        int[] contextAttrs = new int[]{
                12440, clientVersion,
                EGL10.EGL_NONE
        };
        // The config must be pbuffer-capable, ES 2 renderable and 8 bits per RGBA channel. Like
        // every EGL attribute list, it ends with EGL_NONE.
        int[] s_configAttribs2 = new int[]{
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, 4, //EGL_OPENGL_ES2_BIT
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_NONE
        };

        // Only one matching config is requested. eglChooseConfig writes it to configs[0] and the
        // match count to configNum[0].
        EGLConfig[] configs = new EGLConfig[1];
        int[] configNum = new int[1];
        int[] version = new int[2]; // Version. [0] is majorVersion. [1] is minorVersion
        int[] surfaceAttribs = new int[] {
                EGL10.EGL_WIDTH, 64, // Choose small size.
                EGL10.EGL_HEIGHT, 64, // Choose small size.
                EGL10.EGL_NONE
        };

        sharedContext.e = (EGL10) EGLContext.getEGL();
        sharedContext.c = sharedContext.e.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // The nested chain stops at the first failing EGL step. Each failure branch leaves the
        // holder null, which the check after the chain turns into a null return.
        if (sharedContext.c == EGL10.EGL_NO_DISPLAY) {
            Log.e("libCGE_java", String.format("eglGetDisplay() returned error 0x%x", sharedContext.e.eglGetError()));
            sharedContext.a();
            sharedContext = null;

        }else if(!sharedContext.e.eglInitialize(sharedContext.c, version)){
            Log.e("libCGE_java", String.format("eglInitialize() returned error 0x%x", sharedContext.e.eglGetError()));
            sharedContext.a();
            sharedContext = null;

        }else{
            Log.i("libCGE_java", String.format("eglInitialize - major: %d, minor: %d", version[0], version[1]));
            if (!sharedContext.e.eglChooseConfig(sharedContext.c, s_configAttribs2, configs, 1, configNum)) {
                Log.e("libCGE_java", String.format("eglChooseConfig() returned error 0x%x", sharedContext.e.eglGetError()));
                sharedContext.a();
                sharedContext = null;

            }else{
                Log.i("libCGE_java", String.format("Config num: %d, has sharedContext: %s", configNum[0], "NO"));
                sharedContext.b = configs[0];
                // Passing EGL_NO_CONTEXT as the share argument creates a context that shares no
                // objects with another context, which is why the log line above prints NO.
                sharedContext.a = sharedContext.e.eglCreateContext(sharedContext.c, sharedContext.b, EGL10.EGL_NO_CONTEXT, contextAttrs);

                if (sharedContext.a == EGL10.EGL_NO_CONTEXT) {
                    Log.e("libCGE_java", "eglCreateContext Failed!");
                    sharedContext.a();
                    sharedContext = null;

                }else {

                    // The 64×64 pbuffer gives the context an off-screen surface to be made current
                    // on, with no window needed.
                    EGLSurface surface = sharedContext.e.eglCreatePbufferSurface(sharedContext.c, sharedContext.b, surfaceAttribs);
                    sharedContext.d = surface;
                    if (surface == EGL10.EGL_NO_SURFACE) {
                        Log.e("libCGE_java", "eglCreatePbufferSurface Failed!");
                        sharedContext.a();
                        sharedContext = null;

                    } else {

                        // The same pbuffer is bound as both the draw and the read surface.
                        if (!sharedContext.e.eglMakeCurrent(sharedContext.c, surface, surface, sharedContext.a)) {
                            Log.e("libCGE_java", "eglMakeCurrent failed:" + sharedContext.e.eglGetError());
                            sharedContext.a();
                            sharedContext = null;

                        } else {

                            int[] clientVersionArray = new int[1];
                            // 12440 is EGL_CONTEXT_CLIENT_VERSION
                            sharedContext.e.eglQueryContext(sharedContext.c, sharedContext.a, 12440, clientVersionArray);
                            Log.i("libCGE_java", "EGLContext created, client version " + clientVersionArray[0]);
                            GL10 gl = (GL10) sharedContext.a.getGL();

                        }
                    }
                }
            }
        }

        // Without a context the filter cannot run: no result, and the caller keeps its picture.
        if (sharedContext == null) {
            return null;
        }
        // The context is made current again on the stored surface. A failure here is only logged,
        // and processing still goes ahead.
        if (!sharedContext.e.eglMakeCurrent(sharedContext.c, sharedContext.d, sharedContext.d, sharedContext.a)) {
            Log.e("libCGE_java", "eglMakeCurrent failed:" + sharedContext.e.eglGetError());
        }



        final CGEImageHandler imageHandler = new CGEImageHandler();
        if (original != null) {
            Bitmap temp;
            // The native handler is given ARGB_8888 only: other configs are copied into an
            // immutable ARGB_8888 bitmap, and an ARGB_8888 input is passed as is. A null input
            // loads nothing into the handler.
            if(original.getConfig() != Bitmap.Config.ARGB_8888) {
                temp = original.copy(Bitmap.Config.ARGB_8888, false);
            }
            else {
                temp = original;
            }
            imageHandler.nativeInitWithBitmap(imageHandler.a, temp);
        }
        String filterCode = "@blur lerp {0}";
        // Progress is divided by 10 and turned into text. For example, progress 50 gives 5.0 and
        // the config "@blur lerp 5.0".
        String msgText = MessageFormat.format(filterCode, (progress/10)+"");
        // The order matters here: the filter config is installed, then processed, and the result
        // is taken before nativeRelease frees the handler.
        imageHandler.nativeSetFilterWithConfig(imageHandler.a,msgText,true,true);
        imageHandler.nativeProcessingFilters(imageHandler.a);
        Bitmap resultBmp = imageHandler.nativeGetResultBitmap(imageHandler.a);
        // The handler and its buffers are released once the result is out.
        imageHandler.nativeRelease(imageHandler.a);

        sharedContext.a();
        return resultBmp;
    }

}
