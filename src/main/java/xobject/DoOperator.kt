/*
 * Walks a PDF page's content stream with PdfBox-Android and reports where each image is drawn.
 * When a Do operator names an image XObject, it copies the current transformation matrix and
 * derives a rotation angle from it. It then rewrites the translation and flips the signs of the
 * off-diagonal entries so y is measured from the top of the media box. The result is passed as a
 * RectF to the callback set through setCallback. Form XObjects are handed back to the engine, so
 * their content streams go through this same processOperator. The operators registered in init
 * keep the graphics state and matrix current while the stream is processed.
 */
package xobject

import android.graphics.RectF
import com.tom_roush.pdfbox.contentstream.operator.state.Restore
import com.tom_roush.pdfbox.contentstream.operator.state.Save
import com.tom_roush.pdfbox.contentstream.operator.state.SetGraphicsStateParameters
import com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix
import com.tom_roush.pdfbox.cos.COSName
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

/**
 * 处理图片的Do操作符，根据当前变换矩阵计算图片在页面上的位置，通过回调返回
 * image小图片new box上有旋转角度 angel
 * scaleX是缩放，unsignedAngle、angle是三角函数计算的结果
 */
class DoOperator : com.tom_roush.pdfbox.contentstream.PDFStreamEngine() {
    /**
     * Defaults to a no-op, so images met before setCallback is called are dropped without error.
     */
    private var callback: (rect: RectF) -> Unit = NoOpRectCallback
    override fun processOperator(operator: com.tom_roush.pdfbox.contentstream.operator.Operator, operands: List<com.tom_roush.pdfbox.cos.COSBase>) {
        try {

            if ("Do" == operator.name) {
                val xobject = operands[0] as COSName
                val value = resources.getXObject(xobject)
                // A callback is made only when the resolved XObject is a com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject; a form XObject
                // is passed to the superclass so its content is processed, and any other value is skipped.
                if (value is com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject) {
                    val gState = graphicsState
                    // Cloned so the edits below leave the engine's live graphics state untouched.
                    val ctm = gState.currentTransformationMatrix.clone()

                    val scaleY = ctm.scalingFactorY
                    val m00 = ctm.getValue(0, 0)
                    val scaleX = ctm.scalingFactorX
                    // acos only returns values from 0 to π, so the sign is restored from the
                    // off-diagonal entries below; a 90° rotation with scale 100 gives m00 = 0 and
                    // acos(0) = π/2.
                    val unsignedAngle = acos((m00 / scaleX).toDouble()).toFloat()
                    var angle =
                        if ((ctm.getValue(0, 1) < 0) && (ctm.getValue(1, 0) > 0)) unsignedAngle * -1 else unsignedAngle
                    // 修改translate位置
                    val mediaBox = currentPage.mediaBox

                    // Example: media box height 800, translateY 100, angle 0 and scaleY 50 give a
                    // new y of 800 - 100 - 50 = 650, the image's top edge measured from the page
                    // top.
                    ctm.setValue(
                        2,
                        1,
                        (mediaBox.height.toDouble() - ctm.translateY - cos(angle.toDouble()) * scaleY.toDouble()).toFloat()
                    )
                    ctm.setValue(
                        2,
                        0,
                        (ctm.translateX - sin(angle.toDouble()) * scaleY.toDouble()).toFloat()
                    )
                    // angle was already computed from the original (0,1) and (1,0) entries, so these
                    // entries are negated only after the translation has been rewritten.
                    ctm.setValue(0, 1, ctm.getValue(0, 1) * -1f)
                    ctm.setValue(1, 0, ctm.getValue(1, 0) * -1f)
                    // Width and height come from the matrix's scaleX and scaleY entries, which
                    // match the image's side lengths only when it is not rotated.
                    callback(
                        RectF(
                            ctm.translateX,
                            ctm.translateY,
                            ctm.translateX + ctm.scaleX,
                            ctm.translateY + ctm.scaleY
                        )
                    )
                } else if (value is com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject) {
                    super.processOperator(operator, operands)
                }
            } else {
                super.processOperator(operator, operands)
            }
        } catch (e: Exception) {
            // Any exception, such as a failed COSName cast, is printed and that operator is
            // skipped so processing continues.
            e.printStackTrace()
        }
    }

    fun setCallback(callback: (RectF) -> Unit) {
        this.callback = callback
    }

    private object NoOpRectCallback : (RectF) -> Unit {
        override fun invoke(rect: RectF) {
        }
    }

    init {
        addOperator(com.tom_roush.pdfbox.contentstream.operator.state.Concatenate())
        addOperator(com.tom_roush.pdfbox.contentstream.operator.DrawObject())
        addOperator(SetGraphicsStateParameters())
        addOperator(Save())
        addOperator(Restore())
        addOperator(SetMatrix())

    }


}
