/*
 * Click handler whose onClick throws a NullPointerException on every click.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.view.View;

class SavenewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw new NullPointerException();
    }
}
