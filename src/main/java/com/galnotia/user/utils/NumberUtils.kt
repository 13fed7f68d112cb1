/*
 * Formats doubles so whole values show as Int: toIntIfWhole scans the digits after the dot in
 * toString(). fen2yuan divides by 100 first, so 1250.0 gives 12.5 and 1200.0 gives 12.
 */
package com.galnotia.user.utils

class NumberUtils {

    companion object {
        // 如果末尾是0直接去掉显示Int，否则显示Double
        fun Double.toIntIfWhole(): Number {
            val numStr = this.toString()
            val decimals = numStr.substring(numStr.indexOf(".") + 1)
            for (digit in decimals) {
                if (digit != '0') {
                    return this
                }
            }
            return this.toInt()
        }

        // 分转元, e.g. 1250 -> 12.5, 1200 -> 12
        fun fen2yuan(fen: Double): Number = (fen / 100).toIntIfWhole()
    }
}
