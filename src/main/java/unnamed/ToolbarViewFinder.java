package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class finds hidden views for various sub elements that may exist within a
 * {@link Toolbar}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ToolbarViewFinder {

    /**
     * Compares the top edge of two views for ordering.
     */
    private static final Comparator<View> topComparator = new Comparator<View>() {
        @Override
        public int compare(View o1, View o2) {
            // The smaller top sorts first, so min picks the highest view on screen and max the
            // lowest.
            return o1.getTop() - o2.getTop();
        }
    };

    /**
     * Returns the logo ImageView if one can be found.
     * @param toolbar The toolbar that is being searched.
     * @return The most likely candidate for the logo, or null.
     */
    @Nullable
    public static ImageView getLogoView(@NonNull Toolbar toolbar) {
        Drawable logoDrawable = toolbar.getLogo();
        return findImageViewByDrawable(toolbar, logoDrawable);
    }

    @Nullable
    private static ImageView findImageViewByDrawable(@NonNull Toolbar toolbar, @Nullable Drawable drawable) {
        // Without a logo drawable there is nothing to match, so the children are not scanned.
        if (drawable == null) {
            return null;
        }

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View candidate = toolbar.getChildAt(i);
            if (candidate instanceof ImageView) {
                ImageView imageView = (ImageView) candidate;
                final Drawable imageViewDrawable = imageView.getDrawable();

                // Matching goes by constant state, so a child holding a different Drawable
                // instance with the same state still matches. Views without a constant state never
                // match.
                if (imageViewDrawable != null
                        && imageViewDrawable.getConstantState() != null
                        && imageViewDrawable.getConstantState().equals(drawable.getConstantState())) {
                    return imageView;
                }
            }
        }

        return null;
    }

    /**
     * Returns the title TextView if a candidate can be found.
     * @param toolbar The toolbar that is being searched.
     * @return The most likely candidate for the title, or null.
     */
    @Nullable
    public static TextView getTitleTextView(@NonNull Toolbar toolbar) {
        final List<TextView> candidates = findTextViewsWithText(toolbar, toolbar.getTitle());
        // The topmost match is taken. When the title and subtitle text are equal, both searches
        // return the same views and only min or max tells them apart.
        return candidates.isEmpty() ? null : Collections.min(candidates, topComparator);
    }

    /**
     * Returns the subtitle TextView if a candidate can be found.
     * @param toolbar The toolbar that is being searched.
     * @return The most likely candidate for the subtitle, or null.
     */
    @Nullable
    public static TextView getSubtitleTextView(@NonNull Toolbar toolbar) {
        final List<TextView> candidates = findTextViewsWithText(toolbar, toolbar.getSubtitle());
        // The lowest match is taken, the opposite of the title lookup.
        return candidates.isEmpty() ? null : Collections.max(candidates, topComparator);
    }

    @NonNull
    private static List<TextView> findTextViewsWithText(@NonNull Toolbar toolbar, CharSequence text) {
        final List<TextView> viewCandidates = new ArrayList<>();

        // Only direct children are examined; views nested deeper are never found.
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View candidate = toolbar.getChildAt(i);
            if (candidate instanceof TextView) {
                TextView textView = (TextView) candidate;
                // TextUtils.equals allows null on either side; null text matches only a view whose
                // text is also null.
                if (TextUtils.equals(textView.getText(), text)) {
                    viewCandidates.add(textView);
                }
            }
        }

        return viewCandidates;
    }
}
