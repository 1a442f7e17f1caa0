/*
 * Constant lookup tables: numbers has ten entries indexed by digit value 0 to 9, and units has
 * nine entries covering places 0 to 8.
 */
package app.audio.numbers

/**
 * The numerals and the place units that NumberAudioPlayer.speakNumber builds a number from. The
 * unit of a digit is picked by its place, counted from the right: units[0] is the ones place.
 */
object NumberSymbols {
    val numbers = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')
    val units = arrayOf("", "十", "百", "千", "万", "十万", "百万", "千万", "亿")
}
