package com.evbelor.lib_ft800.utils

import com.tom_roush.pdfbox.contentstream.PDFStreamEngine
import android.graphics.RectF

// Reports where matching XObjects drawn with the "Do" operator land on the page
internal class ImageRectTracker : b_2() {
    var rectCallback: (RectF) -> Unit = {}

    init {
        a(com.tom_roush.pdfbox.contentstream.operator.state.Concatenate())
        a(com.tom_roush.pdfbox.contentstream.operator.DrawObject())
        a(com.tom_roush.pdfbox.contentstream.operator.state.SetGraphicsStateParameters())
        a(com.tom_roush.pdfbox.contentstream.operator.state.Save())
        a(com.tom_roush.pdfbox.contentstream.operator.state.Restore())
        a(com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix())
    }

    override fun a(operator: com.tom_roush.pdfbox.contentstream.operator.Operator, operands: List<com.tom_roush.pdfbox.cos.COSBase>) {
        try {
            // "Do" is handled here and never passed to super. Every other operator is forwarded.
            if ("Do" == operator.e()) {
                // A first operand of another type throws and is caught below.
                val objectName = operands[0] as com.tom_roush.pdfbox.cos.COSName
                if (h().g(objectName) is com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject) {
                    val graphicsState: com.tom_roush.pdfbox.pdmodel.graphics.state.PDGraphicsState = f()
                    val ctmNew: com.tom_roush.pdfbox.util.Matrix = graphicsState.w()
                    val scale = ctmNew.p()
                    // acos only yields 0 to π, so the sign is taken from the off-diagonal entries.
                    var angle = Math.acos((ctmNew.a(0, 0) / ctmNew.n()).toDouble()).toFloat()
                    if (ctmNew.a(0, 1) < 0.0f && ctmNew.a(1, 0) > 0.0f) {
                        angle = -angle
                    }

                    val page: com.tom_roush.pdfbox.pdmodel.PDPage = d()
                    val mediaBox: com.tom_roush.pdfbox.pdmodel.common.PDRectangle = page.j()
                    // The matrix is changed in place before the rectangle is read from it.
                    ctmNew.f(2, 1, (mediaBox.f().toDouble() - ctmNew.v().toDouble() - Math.cos(angle.toDouble()) * scale.toDouble()).toFloat())
                    ctmNew.f(2, 0, (ctmNew.u().toDouble() - Math.sin(angle.toDouble()) * scale.toDouble()).toFloat())
                    ctmNew.f(0, 1, -1.0f * ctmNew.a(0, 1))
                    ctmNew.f(1, 0, -1.0f * ctmNew.a(1, 0))

                    rectCallback.invoke(
                        RectF(
                            ctmNew.u(),
                            ctmNew.v(),
                            ctmNew.u() + ctmNew.q(),
                            ctmNew.v() + ctmNew.r()
                        )
                    )
                }
            } else {
                super.a(operator, operands)
            }
        } catch (ex: Exception) {
            // Any failure is printed, and the operator is skipped.
            ex.printStackTrace()
        }
    }
}
