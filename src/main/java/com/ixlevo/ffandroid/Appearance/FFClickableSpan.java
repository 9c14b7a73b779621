package com.ixlevo.ffandroid.Appearance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span for the ayet texts. The text keeps its own colour and gets no underline, unlike
 * the link look of ClickableSpan.
 */
public abstract class FFClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
