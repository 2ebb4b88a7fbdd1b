package com.evbelor.lib_ft800.utils

import a.c.d.a.b_2
import android.graphics.RectF

// Reports where matching XObjects drawn with the "Do" operator land on the page
internal class ImageRectTracker : b_2() {
    var rectCallback: (RectF) -> Unit = {}

    init {
        a(k0.a_2())
        a(j0.a_2())
        a(k0.e_2())
        a(k0.d_2())
        a(k0.c_2())
        a(k0.f_2())
    }

    override fun a(operator: j0.c_2, operands: List<l0.b_2>) {
        try {
            // "Do" is handled here and never passed to super. Every other operator is forwarded.
            if ("Do" == operator.e()) {
                // A first operand of another type throws and is caught below.
                val objectName = operands[0] as l0.i_2
                if (h().g(objectName) is y0.a_2) {
                    val graphicsState: a1.b_2 = f()
                    val ctmNew: c1.b_2 = graphicsState.w()
                    val scale = ctmNew.p()
                    // acos only yields 0 to π, so the sign is taken from the off-diagonal entries.
                    var angle = Math.acos((ctmNew.a(0, 0) / ctmNew.n()).toDouble()).toFloat()
                    if (ctmNew.a(0, 1) < 0.0f && ctmNew.a(1, 0) > 0.0f) {
                        angle = -angle
                    }

                    val page: p0.d_2 = d()
                    val mediaBox: q0.c_2 = page.j()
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
