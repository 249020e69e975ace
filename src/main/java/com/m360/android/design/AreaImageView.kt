/*
 * A custom image view holds one area-question model and keeps the bitmap shown, the view's height
 * and the overlay drawn on top in step with it. setAreaImage stores the model and requests a new
 * measure and draw. onMeasure, onTouchEvent and onDraw all read image.width and image.height to
 * map between view pixels and image coordinates, and they skip that mapping when the dimensions
 * are not positive.
 */
package com.m360.android.design

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.m360.mobile.design.AreaImageUiModel
import com.m360.mobile.util.ui.setImage

/**
 * Shows the image of an area question, scaled to the view's width, with the correction zones and
 * the learner's point drawn over it. A tap places the point: the listener gets it in the image's
 * own coordinates.
 */
class AreaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    interface OnAnswerClickListener {
        fun onAnswerClick(answer: AreaImageUiModel.Answer.Point)
    }

    private var listener: OnAnswerClickListener? = null
    private var areaImage: AreaImageUiModel? = null

    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val zonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is given in dp and converted once to pixels with the display density, so 2dp
        // at density 3 gives 6px.
        strokeWidth = ZONE_STROKE_DP * resources.displayMetrics.density
    }

    init {
        // FIT_XY stretches the bitmap to the full view bounds, which lets one scale per axis map
        // between image and view. Because onMeasure sets the height from the image ratio, the
        // stretch does not distort the image.
        scaleType = ScaleType.FIT_XY
    }

    fun setListener(listener: OnAnswerClickListener?) {
        this.listener = listener
    }

    fun setAreaImage(areaImage: AreaImageUiModel?) {
        // The image is reloaded only when it differs, so new answers or corrections on the same
        // image only redraw.
        val imageChanged = areaImage?.image != this.areaImage?.image
        this.areaImage = areaImage
        if (imageChanged) setImage(areaImage?.image)
        // A new model can change the image ratio and so the measured height.
        requestLayout()
        invalidate()
    }

    /** Height follows the image's ratio. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = areaImage
        if (image == null || image.width <= 0 || image.height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer maths: a width of 1080 with an 800×600 image gives 1080*600/800 = 810 px. The
        // height spec is ignored here.
        setMeasuredDimension(width, width * image.height / image.width)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val image = areaImage ?: return super.onTouchEvent(event)
        if (!isEnabled || width == 0 || height == 0) return super.onTouchEvent(event)
        // Every event is consumed so the gesture reaches ACTION_UP; only the release places a
        // point.
        if (event.action == MotionEvent.ACTION_UP) {
            // The touch is clamped to the view, then scaled to image coordinates: x 540 in a
            // 1080px-wide view of an 800px image becomes 400.
            val point = AreaImageUiModel.Answer.Point(
                x = event.x.coerceIn(0f, width.toFloat()) * image.width / width,
                y = event.y.coerceIn(0f, height.toFloat()) * image.height / height,
            )
            performClick()
            listener?.onAnswerClick(point)
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = areaImage ?: return
        if (image.width <= 0 || image.height <= 0) return
        // Image-to-view scale, the inverse of the touch mapping, so zones stored in image
        // coordinates line up with the stretched bitmap.
        val scaleX = width.toFloat() / image.width
        val scaleY = height.toFloat() / image.height
        image.corrections.forEach { correction ->
            zonePaint.color = correction.color.toColorInt(context)
            with(correction.position) {
                canvas.drawRect(startX * scaleX, startY * scaleY, endX * scaleX, endY * scaleY, zonePaint)
            }
        }
        image.answer?.let { answer ->
            pointPaint.color = answer.color.toColorInt(context)
            canvas.drawCircle(
                answer.point.x * scaleX,
                answer.point.y * scaleY,
                POINT_RADIUS_DP * resources.displayMetrics.density,
                pointPaint,
            )
        }
    }

    private companion object {
        const val POINT_RADIUS_DP = 8f
        const val ZONE_STROKE_DP = 2f
    }
}
