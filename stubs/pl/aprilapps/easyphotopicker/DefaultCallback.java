// Stand-in for EasyImage 1.x (pl.aprilapps.easyphotopicker, not served here): the picker's result callback,
// under the names the app calls: a = onCanceled, b = onImagePicked, c = onImagePickerError.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {
    public void a(EasyImage.ImageSource source) {
    }

    public abstract void b(File imageFile);

    public void c(Exception exception) {
    }
}
