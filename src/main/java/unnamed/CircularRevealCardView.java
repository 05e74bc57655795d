/*
 * Lets a MaterialCardView take part in a circular reveal by handing its reveal cache, overlay
 * drawable, scrim color and reveal geometry to one CircularRevealHelper built around this card.
 * The helper reaches back into the card through actualDraw and actualIsOpaque, which run the
 * inherited drawing and opacity directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

/**
 * A card view that implements {@link CircularRevealView}.
 */
public class CircularRevealCardView extends MaterialCardView implements CircularRevealView {

    /**
     * Created during field initialization, before either constructor body runs, with this card as
     * its delegate; each card owns one helper, which holds the reveal state.
     */
    private final CircularRevealHelper helper = new CircularRevealHelper(this);

    /**
     * Passes null attributes, so both constructors end in MaterialCardView(context, attrs).
     */
    public CircularRevealCardView(Context context) {
        this(context, null);
    }

    public CircularRevealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

        @Override
        public void buildCircularRevealCache() {
            helper.buildCircularRevealCache();
        }

        @Override
        public void destroyCircularRevealCache() {
            helper.destroyCircularRevealCache();
        }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Calls the inherited draw rather than this class's draw, so the helper can paint the card
     * itself without coming back into this class.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }

    @Nullable
    @Override
    public Drawable getCircularRevealOverlayDrawable() {
        return helper.getCircularRevealOverlayDrawable();
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        helper.setCircularRevealOverlayDrawable(drawable);
    }

    @Override
    public int getCircularRevealScrimColor() {
        return helper.getCircularRevealScrimColor();
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        helper.setCircularRevealScrimColor(color);
    }

    @Nullable
    @Override
    public RevealState getRevealInfo() {
        // Null when the helper has no reveal info; otherwise each call wraps it in a new
        // RevealState, so two calls never return the same object.
        RevealInfo info = helper.getRevealInfo();
        return info == null ? null : new RevealState(info);
    }

    @Override
    public void setRevealInfo(@Nullable RevealState revealInfo) {
        helper.setRevealInfo(revealInfo);
    }
}
