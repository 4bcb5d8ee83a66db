/*
 * Image view whose measured height is always derived from the width it is offered, so the height
 * given by layout parameters is ignored.
 */
package com.quaveza.freesound.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class Ration2to3ImageView extends AppCompatImageView {
    public Ration2to3ImageView(Context context) {
        super(context);
    }

    public Ration2to3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ration2to3ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Height is width times 300 divided by 600, which is half the width; a 400px width gives a
        // 200px height.
        int originalHeight = MeasureSpec.getSize(widthMeasureSpec) * 300 / 600;
        // Passing the derived height as EXACTLY lets the parent class measure the drawable against
        // that fixed height before the final size is set.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(originalHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(originalWidth, originalHeight);
    }
}
