package s4e.pvsoft.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws a piece of text, used for the font icons (IconHelper). Its intrinsic size
 * is the measured size of the text. The colour is usually set through a colour filter.
 */
public class TextDrawable extends Drawable {

    /**
     * 15 sp, the size used until setTextSize is called.
     */
    private static final float DEFAULT_TEXT_SIZE = 15;

    private final Resources _resources;
    private final TextPaint _textPaint;

    private CharSequence _text = "";
    private Layout.Alignment _textAlign = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout _textLayout;
    private int _intrinsicWidth;
    private int _intrinsicHeight;

    public TextDrawable(Context context) {
        _resources = context.getResources();
        _textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        _textPaint.density = _resources.getDisplayMetrics().density;
        _textPaint.setColor(Color.BLACK);
        _textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                _resources.getDisplayMetrics()));
        measure();
    }

    public void setText(CharSequence text) {
        _text = text == null ? "" : text;
        measure();
    }

    /**
     * The size is converted to pixels like TextView.setTextSize(unit, size).
     */
    public void setTextSize(int unit, float size) {
        _textPaint.setTextSize(TypedValue.applyDimension(unit, size, _resources.getDisplayMetrics()));
        measure();
    }

    public void setTextAlign(Layout.Alignment align) {
        _textAlign = align;
        measure();
    }

    public void setTypeface(Typeface typeface) {
        _textPaint.setTypeface(typeface);
        measure();
    }

    /**
     * Lays the text out on one line as wide as the text, and takes that size as the intrinsic
     * size.
     */
    private void measure() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(_text, _textPaint));
        _textLayout = StaticLayout.Builder.obtain(_text, 0, _text.length(), _textPaint, width)
                .setAlignment(_textAlign)
                .setIncludePad(false)
                .build();
        _intrinsicWidth = width;
        _intrinsicHeight = _textLayout.getHeight();
        invalidateSelf();
    }

    /**
     * The text is placed in the bounds by the alignment (left, centre or right) and centred
     * vertically.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float dx = 0;
        if (_textAlign == Layout.Alignment.ALIGN_CENTER) {
            dx = (bounds.width() - _intrinsicWidth) / 2f;
        } else if (_textAlign == Layout.Alignment.ALIGN_OPPOSITE) {
            dx = bounds.width() - _intrinsicWidth;
        }
        int save = canvas.save();
        canvas.translate(bounds.left + dx, bounds.top + (bounds.height() - _intrinsicHeight) / 2f);
        _textLayout.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return _intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return _intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        if (_textPaint.getAlpha() != alpha) {
            _textPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return _textPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        _textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return _textPaint.getColorFilter();
    }

    /**
     * Only the glyphs are painted, so the rest of the bounds stays see-through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
