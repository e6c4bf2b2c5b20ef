package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;

public class ImageEditorActivity extends AppCompatActivity {
    public static CutView activeCutView;
}
