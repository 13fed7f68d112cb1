// Stand-in for AndroidPicker's wheel item text contract (not served).
package com.github.gzuliyujiang.wheelview.contract

interface TextProvider {
    fun provideText(): String
}
