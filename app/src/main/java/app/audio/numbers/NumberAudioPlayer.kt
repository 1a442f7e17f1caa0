/*
 * Turns a decimal number string into a sequence of Chinese numeral characters and queues one raw
 * audio resource per character on a single ExoPlayer playlist. The constructor builds the
 * character-to-resource table, the data source factory, the audio focus request and a player
 * listener. After that, speakNumber and playResource only append media sources. resetPlaylist must
 * be called to play: it empties the playlist, runs the caller's queuing code, then prepares the
 * player. Playback itself starts from the listener, which asks for transient audio focus once the
 * player reaches STATE_READY and gives it back at STATE_ENDED.
 */
package app.audio.numbers

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import app.soundclip.MySoundClip
import com.alvinor.cyrivia.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource

class NumberAudioPlayer(private val context: Context) {
    /**
     * Maps each character that can be spoken to its raw resource; speakNumber reads it with
     * getValue, so any character missing here throws NoSuchElementException.
     */
    private val numberRawIds: Map<Char, Int>
    private val clips: List<MySoundClip>
    private val player: SimpleExoPlayer
    /**
     * One queue shared by speakNumber, playResource and resetPlaylist; the player is prepared with
     * it only in resetPlaylist.
     */
    private val playlist: ConcatenatingMediaSource
    private val dataSourceFactory: DefaultDataSourceFactory
    private lateinit var audioManager: AudioManager
    private lateinit var afChangeListener: AudioManager.OnAudioFocusChangeListener
    private lateinit var focusRequest: AudioFocusRequest

    init {
        clips = listOf(
            MySoundClip("chinese_numerals.mp3", 0, 453),   // 零 - Zero
            MySoundClip("chinese_numerals.mp3", 0, 396),   // 一 - One
            MySoundClip("chinese_numerals.mp3", 0, 394),   // 二 - Two
            MySoundClip("chinese_numerals.mp3", 0, 425),   // 三 - Three
            MySoundClip("chinese_numerals.mp3", 0, 440),   // 四 - Four
            MySoundClip("chinese_numerals.mp3", 0, 400),   // 五 - Five
            MySoundClip("chinese_numerals.mp3", 0, 402),   // 六 - Six
            MySoundClip("chinese_numerals.mp3", 0, 399),   // 七 - Seven
            MySoundClip("chinese_numerals.mp3", 0, 400),   // 八 - Eight
            MySoundClip("chinese_numerals.mp3", 0, 408),   // 九 - Nine
            MySoundClip("chinese_numerals.mp3", 0, 399),   // 点 - dot
            MySoundClip("chinese_numerals.mp3", 0, 429),   // 十 - Ten
            MySoundClip("chinese_numerals.mp3", 0, 391),   // 百 - Hundred
            MySoundClip("chinese_numerals.mp3", 0, 402),   // 千 - Thousand
            MySoundClip("chinese_numerals.mp3", 0, 406),    // 万 - Ten thousand
            MySoundClip("chinese_numerals.mp3", 0, 421)     // 亿 - Hundred million
        )

        // Clips keyed by the numeral they contain
        val clipsByNumeral = mapOf(
            '零' to clips[0],
            '一' to clips[1],
            '二' to clips[2],
            '三' to clips[3],
            '四' to clips[4],
            '五' to clips[5],
            '六' to clips[6],
            '七' to clips[7],
            '八' to clips[8],
            '九' to clips[9],
            '点' to clips[10],
            '十' to clips[11],
            '百' to clips[12],
            '千' to clips[13],
            '万' to clips[14],
            '亿' to clips[15]
        )

        numberRawIds = mapOf(
            '零' to R.raw.num_zero,
            '一' to R.raw.num_one,
            '二' to R.raw.num_two,
            '三' to R.raw.num_three,
            '四' to R.raw.num_four,
            '五' to R.raw.num_five,
            '六' to R.raw.num_six,
            '七' to R.raw.num_seven,
            '八' to R.raw.num_eight,
            '九' to R.raw.num_nine,
            '点' to R.raw.num_point,
            '十' to R.raw.num_ten,
            '百' to R.raw.num_hundred,
            '千' to R.raw.num_thousand,
            '万' to R.raw.num_wan,
            '亿' to R.raw.num_yi
        )


        player = SimpleExoPlayer.Builder(context).build()
        playlist = ConcatenatingMediaSource()

        val pkgName = context.packageName
        // Stays "?" when the package lookup fails; the value is used only in the user agent string
        // below.
        var versionName: String? = "?"
        try {
            versionName = context.packageManager.getPackageInfo(
                pkgName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            //ignore
        }
        val osVersion = Build.VERSION.RELEASE

        val userAgent = "cyrivia/$versionName (Linux;Android $osVersion) ExoPlayerLib/2.11.3"

        // Every media source built in this class reads through this factory.
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)

        // Each clip starts where the previous one ends
        clips.forEachIndexed { index, clip ->
            if (index != 0) {
                // Runs in list order, so each clip adds to a start time already updated in the
                // step before: clip 1 starts at 0 + 453 = 453, clip 2 at 453 + 396 = 849, and so
                // on.
                clip.startTime = clips.get(index - 1).startTime + clips.get(index - 1).duration
            }
        }

        //----------------focus ----------------------
        audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val handler = Handler()
        // A delayed focus grant starts the playback that STATE_READY held back.
        afChangeListener =
            AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) player.playWhenReady = true
            }

        // Asks for transient gain with navigation-guidance usage and sonification content. Delayed
        // grants are accepted, so requestAudioFocus can return a delayed result, which the
        // STATE_READY check below treats like a refusal until afChangeListener sees
        // AUDIOFOCUS_GAIN.
        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(afChangeListener, handler)
            .build()


        //-----------------------listener------------------------------------
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

                when (playbackState) {
                    Player.STATE_BUFFERING -> Unit
                    Player.STATE_IDLE -> Log.d("PlaySoundHelper", "STATE_IDLE")
                    Player.STATE_READY -> {
                        // Runs on every entry into STATE_READY, so focus is requested only once
                        // the playlist has been prepared.
                        val res: Int = audioManager.requestAudioFocus(focusRequest)
                        if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // Without a grant playWhenReady is left unchanged, and the prepared
                            // playlist waits for the focus listener.
                            return
                        }
                        Log.d("PlaySoundHelper", "STATE_READY")
                        player.playWhenReady = true
                    }
                    Player.STATE_ENDED -> {
                        Log.d("PlaySoundHelper", "STATE_ENDED")
                        // Focus is given back once the whole playlist has played through.
                        audioManager.abandonAudioFocusRequest(focusRequest)
                    }
                    else -> Unit
                }
            }
        })

    }

    // Speaks a decimal number string in Chinese numerals
    fun speakNumber(numberString: String) {
        // The integer part is built in two passes. First, each digit becomes
        // NumberSymbols.numbers[digit] followed by the unit for its place. Then the characters
        // that are not spoken are filtered out. Decimal digits are appended after 点 one by one,
        // and each character of the result becomes one queued source.
        var strCenter = ""
        var decimalDigits = ""
        // Split into integer part and decimal part
        if (numberString.indexOf('.') >= 0) {
            // Only the text before the first dot and between the first and second dot is used; any
            // later dot-separated part is ignored.
            strCenter = numberString.split('.')[0]
            decimalDigits = numberString.split('.')[1]
        } else {
            strCenter = numberString
        }

        // An integer part that is too long is spoken as the first numeral only
        val chars = strCenter.toCharArray()
        val builder = StringBuilder()
        // In this branch the decimal part is never appended.
        if (chars.size > 9) {
            strCenter = builder.append(NumberSymbols.numbers[0]).toString()
        } else {
            var index = 0
            for (p in chars) {
                // toInt throws NumberFormatException for any character that is not a digit, such
                // as a sign.
                val num = p.toString().toInt()

                var zero = false  // a single digit zero is spoken as is
                if (0 == num && chars.size > 1) {
                    zero = true
                }
                // Place value is counted from the right: for "205", index 0 takes units[2], index
                // 1 units[1], index 2 units[0].
                var unit = NumberSymbols.units[chars.size - 1 - index]
                if (zero) {
                    // A zero never gets its unit. In "205" the 0 adds only numbers[0], while 2 and
                    // 5 each add their numeral plus unit.
                    if ('0' != chars[index - 1]) {   // consecutive zeros are spoken once
                        builder.append(NumberSymbols.numbers[num])
                    }
                } else {
                    builder.append(NumberSymbols.numbers[num]).append(unit)
                }
                ++index
            }
            strCenter =
                builder.toString()
            val charsToChinese =
                strCenter.toCharArray()
            // Every branch yields the same characters as charsToChinese, including an empty list
            // for an empty string.
            val listToC: List<Char> = when {
                charsToChinese.size != 0 -> {
                    when {
                        charsToChinese.size != 1 -> charsToChinese.toList()
                        else -> listOf(charsToChinese[0])
                    }
                }
                else -> emptyList()
            }

            // Drop the numerals that are not spoken
            builder.setLength(0)
            // index is advanced on every path, including each continue, so it always equals the
            // position of c in listToC; the position checks below depend on that.
            index = 0
            for (c in listToC) {
                // Only the last 万 is kept; any 万 at a lower index is dropped.
                if (c == '万' && index < listToC.lastIndexOf('万')) {
                    ++index
                    continue
                }

                // A 零 is dropped when it lies between the last 万 and the last 千, both inclusive;
                // if 千 comes before 万 the range is empty and nothing is dropped.
                if (c == '零' && listToC.contains('万') && listToC.contains('千')) {
                    val wan = listToC.lastIndexOf('万')
                    val qian = listToC.lastIndexOf('千')
                    if (index in wan..qian) {
                        ++index
                        continue
                    }
                }
                // Applies only to three-character results, for example 一十五 becomes 十五.
                if (index == 0 && listToC.size == 3 && listToC[0] == '一' && listToC[1] == '十') {
                    // leading '一' before '十' is not spoken
                    index++
                    continue
                } else if (index == listToC.lastIndex && listToC.size > 1 && listToC[listToC.lastIndex] == '零') {
                    // trailing '零' is not spoken
                    index++
                    continue
                } else if (listToC.size > 2 &&
                    index == 0 && listToC[0] == '一' &&
                    listToC[1] == '十' && listToC[2] == '万'
                ) {
                    // Covers longer results starting with 一十万, such as 一十万五 becoming 十万五; the
                    // three-character case is already caught by the first rule.
                    index++
                    continue
                } else {
                    builder.append(c.toString() + "")
                }
                ++index
            }
            // Append the decimal digits, if any
            if (decimalDigits != "") {
                // Decimal digits are spoken one numeral each with no units, so "3.14" adds 点 then
                // numbers[1] and numbers[4].
                builder.append("点")
                for (ch in decimalDigits.toCharArray()) {
                    val num = ch
                        .toString().toInt()
                    builder.append(NumberSymbols.numbers[num])
                }
            }
            strCenter = builder.toString()
        }
        // Queue one sound per numeral
        for (i in strCenter.indices) {
            // Each character of the final string becomes its own progressive source, appended in
            // order.
            val mediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(rawResourceUri(numberRawIds.getValue(strCenter[i])))
            playlist.addMediaSource(mediaSource)
        }
    }

    fun playResource(resourceId: Int) {

        // Only appends to the shared playlist; playback begins after resetPlaylist prepares the
        // player with it.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(rawResourceUri(resourceId))
        playlist.addMediaSource(mediaSource)
    }

    private fun rawResourceUri(resourceId: Int): Uri {
        // open throws if the resource cannot be opened, so a bad id fails here before anything is
        // queued.
        val spec = DataSpec(RawResourceDataSource.buildRawResourceUri(resourceId))
        val asset = RawResourceDataSource(context)

        // Opened only to check the resource and read its URI, then closed again.
        asset.open(spec)
        // uri is read before also runs close, so the returned value is taken while the source is
        // still open.
        return asset.uri!!.also { asset.close() }
    }


    fun resetPlaylist(callback: () -> Unit) {
        with(playlist) {
            val size: Int
            // Every current source is removed under the playlist's lock; size is read inside the
            // lock so the range matches what is removed.
            synchronized(this) {
                size = playlist.size
                removeMediaSourceRange(0, size)
            }
        }
        // Runs after the playlist is emptied and before prepare, so the sources the callback
        // queues through speakNumber or playResource are the ones that play.
        callback()

        with(player) {
            // Both flags reset position and state, so playback restarts from the first queued
            // source; the listener then starts it once focus is granted.
            prepare(playlist, true, true)
        }

    }

}
