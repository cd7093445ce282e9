package ui.colorspace

import java.util.function.DoubleUnaryOperator

/**
 * A Compose transfer function handed to the platform as a DoubleUnaryOperator; [kind] 0 wraps an
 * opto-electronic (oetf), 1 an electro-optical (eotf) function, both applied as they are.
 */
internal class TransferFunctionAdapter(
    private val function: (Double) -> Double,
    private val kind: Int,
) : DoubleUnaryOperator {
    override fun applyAsDouble(x: Double): Double = function(x)
}
