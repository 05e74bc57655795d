package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.android.material.card.B8ZH;

/**
 * A card view that implements {@link CircularRevealView}.
 */
public class CircularRevealCardView extends B8ZH implements CircularRevealView {

        @Override
        public void buildCircularRevealCache() {
            throw null;
        }

        @Override
        public void destroyCircularRevealCache() {
            throw null;
        }

    /**
     * Only delegates to the superclass, so opacity matches the parent card exactly.
     */
    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    /**
     * Drawing passes straight through; this override adds no reveal clipping or overlay of its
     * own.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Nullable
    @Override
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        throw null;
    }

    @Nullable
    @Override
    public RevealState getRevealInfo() {
        throw null;
    }

    @Override
    public void setRevealInfo(@Nullable RevealState revealInfo) {
        throw null;
    }
}
