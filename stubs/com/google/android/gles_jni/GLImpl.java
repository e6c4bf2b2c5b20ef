// Stands in for the device's GL binding (com.google.android.gles_jni.GLImpl), whose native part the JVM lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/** No GL calls are made: the CGE stand-in renders in Java. */
public class GLImpl implements GL {
}
