// Stand-in for the letter-avatar library, which is not served here: it draws a letter on a circle.
package avatar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AvatarHelper {

    private static final AvatarHelper INSTANCE = new AvatarHelper();

    private final AvatarGenerator generator = new AvatarGenerator();

    private AvatarHelper() {
    }

    public static AvatarHelper getInstance() {
        return INSTANCE;
    }

    public AvatarGenerator getGenerator() {
        return generator;
    }

    public static class AvatarGenerator {

        /** A filled circle of the given colour with the letter centred on it in white. */
        public Drawable generate(String letter, int color) {
            return new LetterDrawable(letter, color);
        }
    }

    private static class LetterDrawable extends Drawable {

        // Intrinsic size in px, the size the app scales contact photos to.
        private static final int SIZE = 150;

        private final String letter;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(String letter, int color) {
            this.letter = letter;
            circlePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(cx, cy, radius, circlePaint);
            textPaint.setTextSize(radius);
            // The baseline is moved down by half the glyph height so the letter sits in the middle.
            float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(letter, cx, baseline, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return SIZE;
        }

        @Override
        public int getIntrinsicHeight() {
            return SIZE;
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
