/*
 * Confirms leaving the editor without saving. It closes the dialog, clears the shared editing
 * flag, opens the start screen, deletes the temporary cut-out file and finishes the editor with no
 * transition.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

import java.io.File;

class DiscardYesListener implements View.OnClickListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.discardDialog.dismiss();
        Intent intent = new Intent(activity, StartScreenActivity.class);
        // CLEAR_TOP closes the screens that sit above a start screen already in the task, so back
        // does not lead into the discarded edit.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MyApplication.instance.isEditing = false;
        activity.startActivity(intent);
        (new File((new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/")).getAbsolutePath(), (new StringBuilder()).append("/").append("temporary_new_cut_out_text_tai.png").toString())).delete();
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_no_animation, R.anim.anim_no_animation);
    }

    public DiscardYesListener(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;
    }
}
