/*
 * Image view that clips its drawing to a rectangle with rounded corners, using the dimen_8dp
 * resource as the radius.
 */
package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.renlatec.passenger.taximachine.R;

public class RoundedCornerImageView extends AppCompatImageView {

    private float radius;
    private Path path;

    public RoundedCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
        radius = getResources().getDimension(R.dimen.dimen_8dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the current size on every draw, so resizes are followed.
        // The single Path is reset and reused, and the clip must be set before super.onDraw paints
        // the image.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
