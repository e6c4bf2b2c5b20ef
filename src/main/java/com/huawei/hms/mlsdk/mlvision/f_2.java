/*
 * Provides one shared initializer for a dynamically loaded OCR module. It names the module, its
 * creator class and a minimum APK version, and turns a remote binder into a text recognizer
 * delegate through IRemoteTextCreator. The instance is built once, when holder class b
 * initialises, and is reached through a().
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class f_2 extends AbstractInitializer {
    /**
     * Private, so the instance created in b is the only one.
     */
    private f_2() { }

    @Override
    public IInterface generateDynamicDelegateBridge(IBinder remoteBinder) throws Exception {
        // Wraps the binder as an IRemoteTextCreator and asks it for a recognizer delegate on each
        // call.
        return IRemoteTextCreator.Stub.asInterface(remoteBinder).newRemoteTextRecognizerDelegate();
    }

    @Override
    public void release() { }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_ocr";
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.ocr.Creator";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    public static f_2 a() {
        // Reading b.a triggers b's static initializer on first use, which creates the instance.
        return f_2.b.a;
    }

    public static final class b {
        static f_2 a = null;

        static {
            a = new f_2();
        }
    }
}
