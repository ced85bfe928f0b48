/*
 * Takes HTML text handed in from page JavaScript, pulls out runs of Chinese ideographs together
 * with any letters that directly follow them, and passes them one per line to the SourceCallback
 * stored by setData, which must be called before any page calls getSource.
 */
package cn.lantatra.libv.data

import android.webkit.JavascriptInterface

import java.util.regex.Matcher
import java.util.regex.Pattern

import callback.SourceCallback

import image.ImageLoadResult

class HtmlData {
    lateinit var result: SourceCallback // 存储返回结果

    @JavascriptInterface
    fun getSource(s: String) { // 接口
        // 处理抓取的HTML
        ImageLoadResult.post {
            // 对HTML源代码进行处理，使用正则表达式提取文本
            val regex = Pattern.compile("([\\u4e00-\\u9fa5])+(([a-zA-Z]*)|([\\d]*))")
            val matcher: Matcher = regex.matcher(s)
            var str = ""
            // Each find() resumes after the previous match, so "<b>你好abc</b>世界" yields
            // "你好abc\n世界\n".
            while (matcher.find()) {
                // 获取匹配到的文字字母
                val group: CharSequence = s.subSequence(matcher.start(), matcher.end())
                // 将匹配到的文字字母添加到str字符串中
                if (group.isNotEmpty()) {
                    str += group as String
                    str += '\n'
                }
            }
            // 输出提取出的文本
            result.onResult(str)
        }
    }

    fun setData(result: SourceCallback) {
        this.result = result
    }
}
