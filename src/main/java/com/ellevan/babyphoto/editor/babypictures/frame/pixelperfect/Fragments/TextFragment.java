/*
 * Shows a full-screen dialog where the user types a piece of text and styles it. Every choice is
 * kept in one shared Text record, textModel, and each change is also drawn at once on previewText.
 * The text field, the seek bars, the check box and four adapters (fonts, shadows, text colors,
 * background colors) all call back into this class and write into that record. onClick switches
 * between keyboard, color, style and background modes by showing and hiding panels. The confirm
 * button hands the record to the TextEditor callback, or asks it to discard the text when nothing
 * was typed; textEditor must therefore be assigned by the caller before the dialog is shown.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters.FontAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters.ShadowAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters.TextBackgroundAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters.TextColorAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets.BrushColorAsset;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets.FontFileAsset;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor.EditText;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor.Text;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Utils.SystemUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener for its own views and as the listener for all four adapters, so
 * each adapter's listener field is pointed back at this instance. A caller can assign textModel
 * before the view is created to open an existing text for editing.
 */
public class TextFragment extends DialogFragment implements View.OnClickListener, FontAdapter.ItemClickListener, ShadowAdapter.ShadowItemClickListener, TextColorAdapter.ColorListener, TextBackgroundAdapter.BackgroundColorListener {
    public static final int DEFAULT_VALUE = 0;
    public ScrollView shadowPanel;
    public EditText editText;
    public ImageView keyboardToolIcon;
    public ImageView styleToolIcon;
    /**
     * Receives the finished record on confirm, or a discard call when the text is empty; it is
     * never assigned in this class.
     */
    public TextEditor textEditor;
    public FontAdapter fontAdapter;
    public RecyclerView fontRecycler;
    public ImageView alignLeftIcon;
    public ImageView alignCenterIcon;
    public ImageView alignRightIcon;
    public ScrollView editPanel;
    public TextView fontTab;
    public TextView colorTab;
    public TextView shadowTab;
    public TextView alignTab;
    public SeekBar cornerRadiusSeekBar;
    /**
     * The single record of the text and its style; the seek bar handlers, adapter callbacks and
     * applyTextStyle all read and write this same instance.
     */
    public Text textModel;
    public TextView previewText;
    public LinearLayout toolRow;
    public ScrollView colorPanel;
    public RecyclerView colorRecycler;
    public ImageView colorToolIcon;
    public RecyclerView backgroundRecycler;
    public ScrollView backgroundPanel;
    public ConstraintLayout toolbarLayout;
    public ImageView confirmButton;
    public TextView sizeValueText;
    public SeekBar sizeSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar backgroundAlphaSeekBar;
    public CheckBox backgroundCheckBox;
    public ImageView backgroundToolIcon;
    public SeekBar paddingXSeekBar;
    public SeekBar paddingYSeekBar;
    public TextView paddingXValueText;
    public TextView paddingYValueText;
    /**
     * Obtained in onViewCreated; the keyboard is forced open there and by the keyboard tool, and
     * hidden by every other tool and by confirm.
     */
    public InputMethodManager inputMethodManager;
    public ShadowAdapter shadowAdapter;
    public RecyclerView shadowRecycler;
    public TextView backgroundAlphaValueText;
    public ConstraintLayout rootLayout;
    public TextView opacityValueText;
    public TextView cornerRadiusValueText;

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout with attachToRoot set to false, because the fragment system attaches
        // the returned view itself.
        return inflater.inflate(2131558492, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Drop the top system inset so the dialog content can extend under the status bar
        ViewCompat.setOnApplyWindowInsetsListener(getDialog().getWindow().getDecorView(), (view, insets1) -> {

            // Keeps the left, right and bottom system insets but sets the top one to zero.
            WindowInsetsCompat insets2 = insets1.replaceSystemWindowInsets(insets1.getSystemWindowInsetLeft(), 0, insets1.getSystemWindowInsetRight(), insets1.getSystemWindowInsetBottom());
            // Passes the reduced insets on to the decor view's default handling, so its children
            // lay out with no top inset.
            WindowInsetsCompat view1 = ViewCompat.onApplyWindowInsets(getDialog().getWindow().getDecorView(), insets2);
            return view1;
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT for both dimensions, so the dialog window fills the screen.
            dialog.getWindow().setLayout(-1, -1);
            // A ColorDrawable of 0 is fully transparent, so the window's default dialog background
            // does not show behind the layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Defaults are built only when no record was supplied. Alpha values of 255 mean fully
        // opaque, and textAlign 4 matches the centre icon that applyTextStyle marks as chosen.
        if (textModel == null) {
            textModel = new Text();
            textModel.textSize = 30;
            textModel.fontName = "36.ttf";
            textModel.textColor = Color.WHITE;
            textModel.textAlpha = 255;
            textModel.backgroundAlpha = 255;
            textModel.paddingWidth = 12;
            textModel.fontIndex = 0;
            textModel.showBackground = false;
            textModel.backgroundCornerRadius = 8;
            textModel.textAlign = 4;

        }
        // Each lookup returns null if the id is absent from the inflated layout, and the listener
        // calls below would then throw, so these ids must stay in step with the layout.
        editText = view.findViewById(2131361903);
        keyboardToolIcon = view.findViewById(2131362253);
        styleToolIcon = view.findViewById(2131362252);
        alignLeftIcon = view.findViewById(2131362246);
        alignCenterIcon = view.findViewById(2131362245);
        alignRightIcon = view.findViewById(2131362247);
        fontTab = view.findViewById(2131362722);
        colorTab = view.findViewById(2131362721);
        shadowTab = view.findViewById(2131362720);
        alignTab = view.findViewById(2131362723);
        colorPanel = view.findViewById(2131362075);
        toolbarLayout = view.findViewById(2131362072);
        editPanel = view.findViewById(2131362195);
        shadowPanel = view.findViewById(2131362003);
        sizeValueText = view.findViewById(2131362621);
        opacityValueText = view.findViewById(2131362618);
        backgroundAlphaValueText = view.findViewById(2131362617);
        cornerRadiusValueText = view.findViewById(2131362620);
        paddingXValueText = view.findViewById(2131362622);
        paddingYValueText = view.findViewById(2131362619);
        colorToolIcon = view.findViewById(2131362249);
        confirmButton = view.findViewById(2131362254);
        backgroundToolIcon = view.findViewById(2131362255);
        toolRow = view.findViewById(2131362603);
        backgroundPanel = view.findViewById(2131362602);
        rootLayout = view.findViewById(2131362333);
        fontRecycler = view.findViewById(2131362526);
        shadowRecycler = view.findViewById(2131362527);
        opacitySeekBar = view.findViewById(2131362628);
        previewText = view.findViewById(2131362730);
        LinearLayout textEditLayout = view.findViewById(2131362334);
        backgroundCheckBox = view.findViewById(2131362060);
        paddingXSeekBar = view.findViewById(2131362630);
        paddingYSeekBar = view.findViewById(2131362625);
        backgroundAlphaSeekBar = view.findViewById(2131362623);
        sizeSeekBar = view.findViewById(2131362629);
        cornerRadiusSeekBar = view.findViewById(2131362627);
        colorRecycler = view.findViewById(2131362524);
        {
            // one horizontal row
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
            colorRecycler.setLayoutManager(layoutManager);

            // Taps on a swatch in this row reach onColorSelected through the listener field.
            TextColorAdapter shapeColorAdapter = new TextColorAdapter();
            shapeColorAdapter.items = new ArrayList<>();
            shapeColorAdapter.listener = this;
            ArrayList colorCodes = BrushColorAsset.listColors();
            // the last two color codes are left out
            for (int i = 0; i < colorCodes.size() - 2; i++) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so every listed code must be a valid colour string.
                int color = Color.parseColor((String) colorCodes.get(i));
                TextColorAdapter.SquareView squareView = shapeColorAdapter.new SquareView();
                squareView.color = color;
                // Swatches start with selected set to true; onColorSelected branches on this flag
                // to decide whether the model's text alpha is kept.
                squareView.selected = true;
                shapeColorAdapter.items.add(squareView);
            }
            colorRecycler.setAdapter(shapeColorAdapter);
        }

        // A second palette built from the same colour list, with the same last two codes left out;
        // taps reach onBackgroundSelected.
        backgroundRecycler = view.findViewById(2131362523);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        backgroundRecycler.setLayoutManager(layoutManager);

        TextBackgroundAdapter shapeColorAdapter = new TextBackgroundAdapter();
        shapeColorAdapter.items = new ArrayList<>();
        shapeColorAdapter.listener = this;
        ArrayList backgroundColorCodes = BrushColorAsset.listColors();
        for (int i = 0; i < backgroundColorCodes.size() - 2; i++) {
            int color = Color.parseColor((String) backgroundColorCodes.get(i));
            TextBackgroundAdapter.SquareView squareView = shapeColorAdapter.new SquareView();
            squareView.color = color;
            squareView.selected = true;
            shapeColorAdapter.items.add(squareView);
        }
        backgroundRecycler.setAdapter(shapeColorAdapter);
        // Gives the custom EditText a reference back to this fragment.
        editText.setTextFragment(this);

        ArrayList<ImageView> others = new ArrayList<>();
        others.add(keyboardToolIcon);
        others.add(styleToolIcon);
        others.add(colorToolIcon);
        others.add(confirmButton);

        // Every view registered here is handled by the single onClick method, which tells them
        // apart by comparing view ids.
        keyboardToolIcon.setOnClickListener(this);
        fontTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        shadowTab.setOnClickListener(this);
        alignTab.setOnClickListener(this);
        colorToolIcon.setOnClickListener(this);
        styleToolIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backgroundToolIcon.setOnClickListener(this);
        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);

        // The dialog opens in keyboard mode, so the tool row and the background panel start
        // hidden.
        toolRow.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        // The padding listener is only attached further down, so this setProgress call updates the
        // bar alone and does not touch the preview.
        paddingXSeekBar.setProgress(textModel.paddingWidth);


        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);


        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focuses the text field and forces the soft keyboard open; a keyboard shown with
        // SHOW_FORCED stays up until it is hidden explicitly, which the tool handlers do.
        editText.requestFocus();
        editText.setTextSize(20);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        editText.setTextColor(Color.parseColor("#ffffff"));
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // The font row is a one-row horizontal grid; selectedIndex starts at 0 and is set to
        // textModel.fontIndex again whenever the style tool opens.
        GridLayoutManager layoutManagerFont = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        fontRecycler.setLayoutManager(layoutManagerFont);


        Context fontContext = getContext();
        // onFontSelected reads FontFileAsset.listFonts again and indexes it by the tapped
        // position, so that list must return the fonts in the same order on every call.
        ArrayList fonts = FontFileAsset.listFonts(getContext());
        fontAdapter = new FontAdapter();
        fontAdapter.selectedIndex = 0;
        fontAdapter.inflater = LayoutInflater.from(fontContext);
        fontAdapter.context = fontContext;
        fontAdapter.fonts = fonts;
        fontAdapter.clickListener = this;

        fontRecycler.setAdapter(fontAdapter);


        GridLayoutManager shadowLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        shadowRecycler.setLayoutManager(shadowLayoutManager);


        Context shadowContext = getContext();
        // onShadowSelected indexes Text.getTextShadows() with the tapped position, so the adapter
        // and the callback must use the same list order.
        ArrayList shadows = Text.getTextShadows();
        shadowAdapter = new ShadowAdapter();
        shadowAdapter.selectedIndex = 0;
        shadowAdapter.inflater = LayoutInflater.from(shadowContext);
        shadowAdapter.context = shadowContext;
        shadowAdapter.shadows = shadows;
        shadowAdapter.clickListener = this;

        shadowRecycler.setAdapter(shadowAdapter);

        // The opacity bar is inverted: progress 0 gives alpha 255, fully opaque, and progress 55
        // gives alpha 200. Only the alpha changes; red, green and blue come from
        // textModel.textColor.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String alphaString = String.valueOf(progress);
                opacityValueText.setText(alphaString);
                int opacity = 255 - progress;
                textModel.textAlpha = opacity;

                previewText.setTextColor(Color.argb(opacity, Color.red(textModel.textColor),
                        Color.green(textModel.textColor),
                        Color.blue(textModel.textColor)));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Every edit is copied both to the preview and into textModel.text, so confirm always sees
        // the latest text. applyTextStyle also calls editText.setText, which runs this watcher
        // again with the same value.
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(s.toString());
                textModel.text = s.toString();

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Unchecking clears the background and resets the preview to wrap_content (-2) in both
        // dimensions. Checking is kept only when the user pressed the box or the model already
        // shows a background. onBackgroundSelected sets showBackground to true before it checks
        // the box, so its call goes through the middle branch.
        backgroundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) {
                    textModel.showBackground = false;
                    previewText.setBackgroundResource(0);
                    previewText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                } else if (backgroundCheckBox.isPressed() || textModel.showBackground) {
                    textModel.showBackground = true;
                    applyTextStyle();
                } else {
                    // checked programmatically without a background chosen: undo it
                    backgroundCheckBox.setChecked(false);
                    textModel.showBackground = false;
                    applyTextStyle();
                }
            }
        });


        // The progress is converted with SystemUtil.dpToPx and applied to the left and right
        // padding, keeping the current top and bottom padding; the model stores the unconverted
        // progress.
        paddingXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String q = String.valueOf(progress);
                paddingXValueText.setText(q);
                previewText.setPadding(SystemUtil.dpToPx(requireContext(), progress),
                        previewText.getPaddingTop(), SystemUtil.dpToPx(getContext(), progress),
                        previewText.getPaddingBottom());
                textModel.paddingWidth = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same as the horizontal bar, but for top and bottom padding, which are stored in
        // paddingHeight.
        paddingYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String q = String.valueOf(progress);
                paddingYValueText.setText(q);
                previewText.setPadding(previewText.getPaddingLeft(), SystemUtil.dpToPx(requireContext(), progress),
                        previewText.getPaddingRight(), SystemUtil.dpToPx(getContext(), progress));
                textModel.paddingHeight = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Inverted like the opacity bar: progress 55 stores backgroundAlpha 200. The model is
        // updated even while no background is shown, so the alpha takes effect when a background
        // colour is picked later.
        backgroundAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String progressString = String.valueOf(progress);
                backgroundAlphaValueText.setText(progressString);
                textModel.backgroundAlpha = 255 - progress;


                int r = Color.red(textModel.backgroundColor);
                int g = Color.green(textModel.backgroundColor);
                int blue = Color.blue(textModel.backgroundColor);


                // Rebuilds the rounded background from the current colour, the new alpha and the
                // current corner radius, because a GradientDrawable holds all three together.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.argb(textModel.backgroundAlpha, r, g, blue));
                gd.setCornerRadius(SystemUtil.dpToPx(requireContext(), textModel.backgroundCornerRadius));


                if (!textModel.showBackground) {
                    return;
                }
                previewText.setBackground(gd);
            }


            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The label shows the raw progress, but the size is raised to at least 15: progress 10
        // shows "10" yet applies and stores 15. An int passed to setTextSize is taken as scaled
        // pixels (sp).
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String sizeString = String.valueOf(progress);
                sizeValueText.setText(sizeString);
                if (progress < 15) {
                    progress = 15;
                }
                previewText.setTextSize(progress);
                textModel.textSize = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Stores the radius before checking showBackground, so a radius chosen while the
        // background is off is used by the next background drawable.
        cornerRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String sizeString = String.valueOf(progress);
                cornerRadiusValueText.setText(sizeString);
                textModel.backgroundCornerRadius = progress;


                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(SystemUtil.dpToPx(requireContext(), progress));
                gd.setColor(Color.argb(textModel.backgroundAlpha, Color.red(textModel.backgroundColor),
                        Color.green(textModel.backgroundColor), Color.blue(textModel.backgroundColor)));
                if (!textModel.showBackground) {
                    return;
                }
                previewText.setBackground(gd);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Lift the tool panels above the keyboard once its height is known
        if (requireContext().getSharedPreferences(
                "APP_EDITOR", Context.MODE_PRIVATE).getInt("height_of_keyboard", -1) > 0) {
            // The stored height is written outside this class; -1 means it was never stored, and
            // the check above lets only positive values through.
            int heightOfKeyboard = getContext().getSharedPreferences(
                    "APP_EDITOR", Context.MODE_PRIVATE).getInt("height_of_keyboard", -1);
            // Posted to the main-thread handler so the margin change runs after onViewCreated
            // returns. The cast requires rootLayout's parent to be a ConstraintLayout, or a
            // ClassCastException is thrown.
            new Handler().post(() -> {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
                params.bottomMargin = heightOfKeyboard;
                rootLayout.setLayoutParams(params);
                rootLayout.invalidate();
                toolRow.invalidate();
                backgroundPanel.invalidate();
                Log.i("HIHIH", "" + params.bottomMargin);
            });
        }
        // Runs after all listeners are attached, so the setProgress calls inside applyTextStyle
        // also fire the seek bar handlers and keep the labels in step with the model.
        applyTextStyle();
    }

    /**
     * Applies the typeface to the preview and stores both the file name, which applyTextStyle
     * uses, and the index, which restores the font row's highlight when the style tool opens.
     */
    @Override
    public final void onFontSelected(int selectedIndex) {
        FontFileAsset.applyFont(requireContext(), previewText, (String) FontFileAsset.listFonts(getContext()).get(selectedIndex));
        textModel.fontName = (String) FontFileAsset.listFonts(getContext()).get(selectedIndex);
        textModel.fontIndex = selectedIndex;
    }

    /**
     * Both branches do the same steps. showBackground is set to true before the check box is
     * checked, so the box's listener keeps it checked and calls applyTextStyle. The flat colour
     * set first is then replaced by a GradientDrawable that carries the model's alpha and corner
     * radius.
     */
    @Override
    public final void onBackgroundSelected(TextBackgroundAdapter.SquareView item) {
        if (item.selected) {
            previewText.setBackgroundColor(item.color);
            textModel.backgroundColor = item.color;
            cornerRadiusSeekBar.setEnabled(true);
            textModel.showBackground = true;
            if (!backgroundCheckBox.isChecked()) {
                backgroundCheckBox.setChecked(true);
            }


            int r = Color.red(textModel.backgroundColor);
            int g = Color.green(textModel.backgroundColor);
            int b = Color.blue(textModel.backgroundColor);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(textModel.backgroundAlpha, r, g, b));
            gd.setCornerRadius(SystemUtil.dpToPx(requireContext(), textModel.backgroundCornerRadius));
            previewText.setBackground(gd);
        } else {
            previewText.setBackgroundColor(item.color);
            textModel.backgroundColor = item.color;
            cornerRadiusSeekBar.setEnabled(true);
            textModel.showBackground = true;
            if (!backgroundCheckBox.isChecked()) {
                backgroundCheckBox.setChecked(true);
            }


            int r = Color.red(textModel.backgroundColor);
            int green = Color.green(textModel.backgroundColor);
            int blue = Color.blue(textModel.backgroundColor);


            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.argb(textModel.backgroundAlpha, r, green, blue));
            gd.setCornerRadius(SystemUtil.dpToPx(requireContext(), textModel.backgroundCornerRadius));
            previewText.setBackground(gd);
        }
    }

    /**
     * With selected set, the swatch's RGB is combined with the model's text alpha; without it, the
     * swatch colour is applied exactly as it is. In both cases any shader is cleared from the
     * paint and the model, because a shader would override the flat colour.
     */
    @Override
    public final void onColorSelected(TextColorAdapter.SquareView item) {
        if (item.selected) {
            previewText.setTextColor(Color.argb(textModel.textAlpha, Color.red(item.color), Color.green(item.color), Color.blue(item.color)));
            textModel.textColor = item.color;
            previewText.getPaint().setShader(null);
            textModel.shader = null;
        } else {
            previewText.setTextColor(item.color);
            textModel.textColor = item.color;
            previewText.getPaint().setShader(null);
            textModel.shader = null;
        }
    }

    /**
     * Draws the shadow with the entry's radius, x and y offset and colour, then stores that entry;
     * the style tool finds its position again with indexOf on the shadow list.
     */
    @Override
    public final void onShadowSelected(int position) {
        Text.TextShadow textShadow = (Text.TextShadow) Text.getTextShadows().get(position);
        previewText.setShadowLayer(textShadow.radius, textShadow.dx, textShadow.dy, textShadow.color);
        previewText.invalidate();
        textModel.textShadow = textShadow;
    }

    /**
     * Copies every value of textModel onto the preview and the seek bars. It is used once the view
     * is built and again when the check box turns the background on or off.
     */
    public final void applyTextStyle() {
        // The background is set in up to three steps, and each later step replaces the earlier
        // one. With a radius above 0, which includes the default of 8, the rounded drawable is
        // what remains. With radius 0 and backgroundAlpha 128, a flat colour with alpha 128
        // remains. With colour 0 and alpha 255, nothing is set.
        if (textModel.showBackground) {
            if (textModel.backgroundColor != 0) {
                previewText.setBackgroundColor(textModel.backgroundColor);
            }
            if (textModel.backgroundAlpha < 255) {
                previewText.setBackgroundColor(Color.argb(textModel.backgroundAlpha, Color.red(textModel.backgroundColor),
                        Color.green(textModel.backgroundColor),
                        Color.blue(textModel.backgroundColor)));
            }
            if (textModel.backgroundCornerRadius > 0) {


                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(SystemUtil.dpToPx(requireContext(), textModel.backgroundCornerRadius));
                gd.setColor(Color.argb(textModel.backgroundAlpha, Color.red(textModel.backgroundColor),
                        Color.green(textModel.backgroundColor), Color.blue(textModel.backgroundColor)));
                previewText.setBackground(gd);
            }
        }
        // Vertical padding is applied only for positive values; setProgress here also fires the
        // vertical padding listener, which applies the same value again.
        if (textModel.paddingHeight > 0) {
            previewText.setPadding(previewText.getPaddingLeft(), SystemUtil.dpToPx(getContext(), textModel.paddingHeight),
                    previewText.getPaddingRight(), SystemUtil.dpToPx(getContext(), textModel.paddingHeight));
            paddingYSeekBar.setProgress(textModel.paddingHeight);
        }
        // The horizontal padding set in this block is replaced further down by the dp-converted
        // value; syncing the seek bar is what lasts.
        if (textModel.paddingWidth > 0) {
            previewText.setPadding(textModel.paddingWidth, previewText.getPaddingTop(),
                    textModel.paddingWidth, previewText.getPaddingBottom());
            paddingXSeekBar.setProgress(textModel.paddingWidth);
        }


        // editText.setText fires the text watcher, which writes the same text back into the model
        // and the preview.
        if (textModel.text != null) {
            previewText.setText(textModel.text);
            editText.setText(textModel.text);
        }
        // Draws the stored shader on a software layer for this view.
        if (textModel.shader != null) {
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            previewText.getPaint().setShader(textModel.shader);
        }


        // 4 = center, 3 = right, 2 = left
        if (textModel.textAlign == 4) {
            // Only the icon for the stored alignment is switched to its chosen drawable; the other
            // two keep the drawables set by the layout.
            alignCenterIcon.
                    setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231087));
        } else if (textModel.textAlign == 3) {
            alignRightIcon.
                    setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231091));
        } else if (textModel.textAlign == 2) {
            alignLeftIcon.
                    setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231089));
        }


        // Sets the final horizontal padding as the dp-converted paddingWidth on both sides,
        // keeping whatever vertical padding was applied above.
        previewText.setPadding(SystemUtil.dpToPx(getContext(), textModel.paddingWidth),
                previewText.getPaddingTop(), SystemUtil.dpToPx(getContext(), textModel.paddingWidth),
                previewText.getPaddingBottom());
        // Combines the stored RGB with the stored alpha, so textAlpha 200 draws the text colour at
        // alpha 200.
        previewText.setTextColor(Color.argb(textModel.textAlpha, Color.red(textModel.textColor), Color.green(textModel.textColor), Color.blue(textModel.textColor)));
        // The stored value is passed straight to setTextAlignment, so textAlign must hold one of
        // View's text-alignment constants.
        previewText.setTextAlignment(textModel.textAlign);
        previewText.setTextSize(textModel.textSize);


        FontFileAsset.applyFont(getContext(), previewText, textModel.fontName);

        previewText.invalidate();
    }

    /**
     * Turns focusability, touch focus and clickability on or off together; the tool panels pass
     * false so the hidden field cannot take input, and the keyboard tool passes true.
     */
    public final void setEditTextFocusable(boolean isFocusable) {
        editText.setFocusable(isFocusable);
        editText.setFocusableInTouchMode(isFocusable);
        editText.setClickable(isFocusable);
    }

    /**
     * Compares the clicked id against each known view in turn. The four tabs only swap their
     * highlight drawables; among them, only the colour and shadow tabs also switch panels, showing
     * one of the two and hiding the other.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == fontTab.getId()) {
            fontTab.setBackgroundResource(2131230997);
            alignTab.setBackgroundResource(2131230999);
            colorTab.setBackgroundResource(2131230999);
            shadowTab.setBackgroundResource(2131230999);
        } else if (view.getId() == alignTab.getId()) {
            fontTab.setBackgroundResource(2131230999);
            alignTab.setBackgroundResource(2131230997);
            colorTab.setBackgroundResource(2131230999);
            shadowTab.setBackgroundResource(2131230999);
        } else if (view.getId() == colorTab.getId()) {
            fontTab.setBackgroundResource(2131230999);
            colorTab.setBackgroundResource(2131230997);
            alignTab.setBackgroundResource(2131230999);
            shadowTab.setBackgroundResource(2131230999);
            colorPanel.setVisibility(View.VISIBLE);
            shadowPanel.setVisibility(View.GONE);
        } else if (view.getId() == shadowTab.getId()) {
            fontTab.setBackgroundResource(2131230999);
            shadowTab.setBackgroundResource(2131230997);
            colorTab.setBackgroundResource(2131230999);
            alignTab.setBackgroundResource(2131230999);
            colorPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.VISIBLE);
        } else if (view.getId() == alignLeftIcon.getId()) {
            // Nothing changes when left alignment is already chosen; otherwise the model is set to
            // left and all three icons are redrawn to show it.
            if (textModel.textAlign == 3 || textModel.textAlign == 4) {
                textModel.textAlign = 2;
                alignLeftIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231089));
                alignCenterIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231086));
                alignRightIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231090));
            }
            previewText.setTextAlignment(textModel.textAlign);
            // re-set the text so the new alignment is laid out
            previewText.setText(previewText.getText().toString().trim() + " ");
            // Trimming after the added space returns the original trimmed text, so the net effect
            // is a fresh layout at the new alignment, with any leading or trailing spaces removed.
            previewText.setText(previewText.getText().toString().trim());
        } else if (view.getId() == alignCenterIcon.getId()) {
            // Centre alignment follows the same pattern: a change happens only when left or right
            // is currently chosen.
            if (textModel.textAlign == 2 || textModel.textAlign == 3) {
                textModel.textAlign = 4;
                alignCenterIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231087));
                alignLeftIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231088));
                alignRightIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231090));
            }
            previewText.setTextAlignment(textModel.textAlign);
            previewText.setText(previewText.getText().toString().trim() + " ");
            previewText.setText(previewText.getText().toString().trim());
        } else if (view.getId() == alignRightIcon.getId()) {
            // Right alignment follows the same pattern: a change happens only when centre or left
            // is currently chosen.
            if (textModel.textAlign == 4 || textModel.textAlign == 2) {
                textModel.textAlign = 3;
                alignLeftIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231088));
                alignCenterIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231086));
                alignRightIcon.
                        setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231091));


            }
            previewText.setTextAlignment(textModel.textAlign);
            previewText.setText(previewText.getText().toString().trim() + " ");
            previewText.setText(previewText.getText().toString().trim());
        } else if (view.getId() == colorToolIcon.getId()) {
            // Colour tool: hides the keyboard, the text field and the edit panel, then shows the
            // tool row with the colour panel.
            keyboardToolIcon.setBackgroundResource(2131230999);
            colorToolIcon.setBackgroundResource(2131230998);
            styleToolIcon.setBackgroundResource(2131230999);
            backgroundToolIcon.setBackgroundResource(2131230999);
            keyboardToolIcon.setColorFilter(getResources().getColor(2131100506));
            backgroundToolIcon.setColorFilter(getResources().getColor(2131100506));
            colorToolIcon.setColorFilter(getResources().getColor(2131100248));
            styleToolIcon.setColorFilter(getResources().getColor(2131100506));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            backgroundPanel.setVisibility(View.GONE);
            toolRow.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            colorTab.setBackgroundResource(2131230997);
            shadowTab.setBackgroundResource(2131230999);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
            // Syncs every seek bar from the model, inverting the two alpha bars: textAlpha 200
            // sets the opacity bar to 55. Each setProgress that changes the bar fires its
            // listener, which writes the same value back into the model and the preview.
            backgroundAlphaSeekBar.setProgress(255 - textModel.backgroundAlpha);
            sizeSeekBar.setProgress(textModel.textSize);
            cornerRadiusSeekBar.setProgress(textModel.backgroundCornerRadius);
            paddingXSeekBar.setProgress(textModel.paddingWidth);
            paddingYSeekBar.setProgress(textModel.paddingHeight);
            opacitySeekBar.setProgress(255 - textModel.textAlpha);
            setEditTextFocusable(false);
        } else if (view.getId() == styleToolIcon.getId()) {
            // Style tool: hides the colour, shadow and background panels and the text field, and
            // shows the tool row with the edit panel.
            backgroundToolIcon.setBackgroundResource(2131230999);
            backgroundToolIcon.setColorFilter(getResources().getColor(2131100506));
            keyboardToolIcon.setBackgroundResource(2131230999);
            colorToolIcon.setBackgroundResource(2131230999);
            styleToolIcon.setBackgroundResource(2131230998);
            keyboardToolIcon.setColorFilter(getResources().getColor(2131100506));
            colorToolIcon.setColorFilter(getResources().getColor(2131100506));
            sizeSeekBar.setProgress(textModel.textSize);
            styleToolIcon.setColorFilter(getResources().getColor(2131100248));
            toolbarLayout.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            toolRow.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            setEditTextFocusable(false);
            editText.setVisibility(View.GONE);
            // Restores the font and shadow highlights from the model; indexOf gives -1 when the
            // stored shadow is not in the list.
            shadowAdapter.selectedIndex = Text.getTextShadows().indexOf(this.textModel.textShadow);
            fontAdapter.selectedIndex = this.textModel.fontIndex;
            // Checking the box runs its listener, which keeps the box checked only if the model
            // already shows a background.
            backgroundCheckBox.setChecked(textModel.showBackground);
            backgroundCheckBox.setChecked(this.textModel.showBackground);
        } else if (view.getId() == confirmButton.getId()) {
            // Text that is null or empty is discarded instead of saved. In both cases the keyboard
            // is hidden before the callback and the dialog is dismissed after it.
            if (this.textModel.text == null ||
                    this.textModel.text.length() == 0) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                this.textEditor.discardText();
                dismiss();
            } else {
                // Records the preview's last measured size in the model, so the receiver gets the
                // styled text's dimensions together with its style.
                this.textModel.textWidth = previewText.getMeasuredWidth();
                this.textModel.textHeight = previewText.getMeasuredHeight();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Passes the same textModel instance this fragment has been editing, not a new
                // record.
                this.textEditor.saveText(this.textModel);
                dismiss();
            }
        } else if (view.getId() == backgroundToolIcon.getId()) {
            // Background tool: shows the background panel and hides the tool row, the edit panel
            // and the text field, then syncs the seek bars from the model exactly as the colour
            // tool does.
            keyboardToolIcon.setBackgroundResource(2131230999);
            colorToolIcon.setBackgroundResource(2131230999);
            styleToolIcon.setBackgroundResource(2131230999);
            backgroundToolIcon.setBackgroundResource(2131230998);
            keyboardToolIcon.setColorFilter(getResources().getColor(2131100506));
            backgroundToolIcon.setColorFilter(getResources().getColor(2131100248));
            colorToolIcon.setColorFilter(getResources().getColor(2131100506));
            styleToolIcon.setColorFilter(getResources().getColor(2131100506));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            backgroundPanel.setVisibility(View.VISIBLE);
            toolRow.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            colorTab.setBackgroundResource(2131230997);
            shadowPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
            backgroundAlphaSeekBar.setProgress(255 - textModel.backgroundAlpha);
            sizeSeekBar.setProgress(textModel.textSize);
            cornerRadiusSeekBar.setProgress(textModel.backgroundCornerRadius);
            paddingXSeekBar.setProgress(textModel.paddingWidth);
            paddingYSeekBar.setProgress(textModel.paddingHeight);
            opacitySeekBar.setProgress(255 - textModel.textAlpha);
            setEditTextFocusable(false);
        } else if (view.getId() == keyboardToolIcon.getId()) {


            // Keyboard tool: re-enables the text field, shows and focuses it, hides the tool row
            // and the background panel, and forces the soft keyboard open again.
            keyboardToolIcon.setBackgroundResource(2131230998);
            colorToolIcon.setBackgroundResource(2131230999);
            styleToolIcon.setBackgroundResource(2131230999);
            keyboardToolIcon.setColorFilter(getResources().getColor(2131100248));
            colorToolIcon.setColorFilter(getResources().getColor(2131100506));
            backgroundToolIcon.setBackgroundResource(2131230999);
            backgroundToolIcon.setColorFilter(getResources().getColor(2131100506));
            styleToolIcon.setColorFilter(getResources().getColor(2131100506));
            setEditTextFocusable(true);
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            toolRow.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            rootLayout.invalidate();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Callback through which the dialog returns its result: saveText with the styled record when
     * confirm is tapped with text, discardText when the text is empty.
     */
    public interface TextEditor {
        void saveText(Text model);

        void discardText();
    }
}
