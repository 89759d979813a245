package cl.turismo.santabarbara.presentation.planner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Pin for one itinerary stop: a circle in the stop's category colour with its stop number, and a
 * tip below it. A selected pin is larger and dark-ringed. The second value is the vertical anchor,
 * the tip's position as a fraction of the height, for Marker.setAnchor.
 */
internal fun createNumberedCategoryPinDrawable(
    context: Context,
    stop: ItineraryStop,
    isSelected: Boolean
): Pair<Drawable, Float> {
    val density = context.resources.displayMetrics.density
    val meta = resolveStopCategoryMeta(stop)
    // A bad hex falls back to slate grey.
    val fillColor = try {
        android.graphics.Color.parseColor(meta.colorHex)
    } catch (e: Exception) {
        0xFF475569.toInt()
    }
    val scale = if (isSelected) 1.25f else 1f
    val radius = 14f * density * scale
    val ring = (if (isSelected) 3.5f else 2.5f) * density
    val tipLength = 9f * density * scale
    val w = (2 * (radius + ring) + 2 * density).toInt()
    val h = (2 * (radius + ring) + tipLength + 2 * density).toInt()
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val cx = w / 2f
    val cy = ring + radius + 1f * density
    val tipY = cy + radius + tipLength

    val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isSelected) 0xFF0F172A.toInt() else 0xFFFFFFFF.toInt()
        style = Paint.Style.FILL
    }
    val tipPath = Path().apply {
        moveTo(cx - radius * 0.55f, cy + radius * 0.6f)
        lineTo(cx + radius * 0.55f, cy + radius * 0.6f)
        lineTo(cx, tipY)
        close()
    }
    canvas.drawPath(tipPath, ringPaint)
    canvas.drawCircle(cx, cy, radius + ring, ringPaint)

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
        style = Paint.Style.FILL
    }
    canvas.drawCircle(cx, cy, radius, fillPaint)

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textSize = 14f * density * scale
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }
    // The baseline sits below the centre by half the glyph height so the number is centred.
    val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
    canvas.drawText(stop.stopNumber.toString(), cx, baseline, textPaint)

    return BitmapDrawable(context.resources, bitmap) to (tipY / h)
}
