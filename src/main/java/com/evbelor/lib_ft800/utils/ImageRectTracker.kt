/*
 * Walks a PDF page's content stream and, for each image XObject painted with "Do", turns the
 * current transformation matrix into a rectangle measured from the page's top-left corner and
 * passes it to rectCallback. Only the operators registered in init are processed, so the graphics
 * state follows matrix concatenation, save/restore and extended state. Other operators are
 * skipped. A "Do" on a non-image object goes to the default handling. The caller sets rectCallback
 * before processing a page.
 */
package com.evbelor.lib_ft800.utils

import com.tom_roush.pdfbox.contentstream.PDFStreamEngine
import android.graphics.RectF

// Reports where matching XObjects drawn with the "Do" operator land on the page
internal class ImageRectTracker : PDFStreamEngine() {
    /**
     * The default does nothing, so "Do" handling can call it without a null check.
     */
    var rectCallback: (RectF) -> Unit = {}

    init {
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.Concatenate())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.DrawObject())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.SetGraphicsStateParameters())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.Save())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.Restore())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix())
    }

    override fun processOperator(operator: com.tom_roush.pdfbox.contentstream.operator.Operator, operands: List<com.tom_roush.pdfbox.cos.COSBase>) {
        try {
            // "Do" on an image is handled here and not passed to super. Every other operator is forwarded.
            if ("Do" == operator.name) {
                // A failed cast or a missing operand is caught below, and only this operator is
                // skipped.
                val objectName = operands[0] as com.tom_roush.pdfbox.cos.COSName
                if (resources.getXObject(objectName) is com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject) {
                    val graphicsState: com.tom_roush.pdfbox.pdmodel.graphics.state.PDGraphicsState = graphicsState
                    val ctmNew: com.tom_roush.pdfbox.util.Matrix = graphicsState.currentTransformationMatrix.clone()
                    val scale = ctmNew.scalingFactorY
                    // Math.acos gives 0 to π, so the rotation sign is lost. It is restored when b
                    // < 0 and c > 0. An unrotated image has a equal to its x scale, which gives an
                    // angle of 0.
                    var angle = Math.acos((ctmNew.getValue(0, 0) / ctmNew.scalingFactorX).toDouble()).toFloat()
                    if (ctmNew.getValue(0, 1) < 0.0f && ctmNew.getValue(1, 0) > 0.0f) {
                        angle = -angle
                    }

                    val page: com.tom_roush.pdfbox.pdmodel.PDPage = currentPage
                    val mediaBox: com.tom_roush.pdfbox.pdmodel.common.PDRectangle = page.mediaBox
                    // A copy of the matrix is changed before the rectangle is read from it.
                    ctmNew.setValue(2, 1, (mediaBox.height.toDouble() - ctmNew.translateY.toDouble() - Math.cos(angle.toDouble()) * scale.toDouble()).toFloat())
                    // The x shift is sin(angle)·scale, which is 0 for an unrotated image.
                    ctmNew.setValue(2, 0, (ctmNew.translateX.toDouble() - Math.sin(angle.toDouble()) * scale.toDouble()).toFloat())
                    // Negating b and c reverses the rotation direction to match the flipped y
                    // axis.
                    ctmNew.setValue(0, 1, -1.0f * ctmNew.getValue(0, 1))
                    ctmNew.setValue(1, 0, -1.0f * ctmNew.getValue(1, 0))

                    // With tx 50, a 300, d 200 and the y of 542 above, the rectangle is 50..350 by
                    // 542..742, and the bottom is 842 − 100.
                    rectCallback.invoke(
                        RectF(
                            ctmNew.translateX,
                            ctmNew.translateY,
                            ctmNew.translateX + ctmNew.scaleX,
                            ctmNew.translateY + ctmNew.scaleY
                        )
                    )
                } else {
                    super.processOperator(operator, operands)
                }
            } else {
                super.processOperator(operator, operands)
            }
        } catch (ex: Exception) {
            // Exceptions are only printed, so processing continues with the next operator.
            ex.printStackTrace()
        }
    }
}
