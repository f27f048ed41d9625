package sdk.internal.core.ui.widget.refresh.header;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

/**
 * One dot of a store-house header, drawn where the header has moved the canvas; its animation fades it between two
 * alphas.
 */
public class StoreHousePart extends Animation {
    public PointF position = new PointF();
    public float translationX;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float fromAlpha = 1f;
    public float toAlpha = 0.4f;

    /** A new random sideways start within the given distance, for the next fly-in. */
    public void reset(int horizontalRandomness) {
        translationX = (new Random().nextFloat() * 2 - 1) * horizontalRandomness;
    }

    public void setAlpha(float alpha) {
        paint.setAlpha((int) (alpha * 255));
    }

    public void draw(Canvas canvas) {
        canvas.drawPoint(0, 0, paint);
    }

    public void start(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        super.start();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        setAlpha(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
    }
}
