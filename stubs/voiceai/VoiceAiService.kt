package voiceai

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the remote voice/AI chat service, which can't be had here: it answers each scene
 * of the focus session with one plain sentence and a short tone as the "voice" (a WAV file in
 * the temporary folder), and keeps nothing but a record counter.
 */
object VoiceAiService {
    class Answer(val text: String, val voicePath: String?, val recordId: String?)

    private val records = AtomicInteger()

    /** Blocking; [scene] is the AIScene value, [history] the record ids of earlier answers. */
    @JvmStatic
    fun reply(userId: Int?, agentId: Int, scene: Int, history: List<String>): Answer {
        Thread.sleep(50)
        val text = when (scene) {
            200 -> "我在这里陪你，准备好就开始吧。"
            201, 301 -> "别戳啦，我们专心一点～"
            202 -> "开始啦，我会一直陪着你。"
            300 -> "已经坚持十五分钟了，继续加油！"
            400, 401 -> "再坚持一下好不好？"
            402, 403 -> "别分心哦，快回来继续专注。"
            404 -> "当然可以，你已经超额完成啦！"
            500, 501 -> "太棒了，你完成了这次专注！"
            510 -> "没关系，下次我们一起做得更好。"
            else -> "嗯嗯。"
        }
        return Answer(text, tone().path, "record-$agentId-${records.incrementAndGet()}-${history.size}")
    }

    /** Half a second of a 440 Hz tone, 16-bit mono PCM at 8 kHz. */
    private fun tone(): File {
        val rate = 8000
        val samples = rate / 2
        val file = File.createTempFile("voice", ".wav")
        RandomAccessFile(file, "rw").use { out ->
            fun le(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it) and 0xFF) }
            out.writeBytes("RIFF"); le(36 + samples * 2, 4); out.writeBytes("WAVEfmt ")
            le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2)
            out.writeBytes("data"); le(samples * 2, 4)
            for (i in 0 until samples) le((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt(), 2)
        }
        return file
    }
}
