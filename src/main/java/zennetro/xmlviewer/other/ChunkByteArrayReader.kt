/*
 * Splits an InputStream into byte arrays of at most chunkSize bytes, reading bufferSize bytes at a
 * time, and callers loop on hasNext and next until eof is set. A chunk is shorter only when the
 * stream ends: chunkSize 8 and bufferSize 4 over 10 bytes give 8 bytes, then 2. A stream of
 * exactly 8 bytes gives 8 bytes, then an empty array.
 */
package zennetro.xmlviewer.other

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Класс для чтения чанков байтами.
 * ChunkByteArrayReader
 *
 * @property input
 * @property chunkSize
 * @property bufferSize
 * @property eof
 */
class ChunkByteArrayReader(
    val input: InputStream,
    val chunkSize: Int,
    val bufferSize: Int = DEFAULT_BUFFER_SIZE
) : Iterator<ByteArray> {

    var eof = false

    init {
        if (chunkSize % bufferSize != 0) {
            throw RuntimeException("ChunkSize(${chunkSize}) should be a multiple of bufferSize (${bufferSize})")
        }
    }

    override fun hasNext(): Boolean = !eof

    override fun next(): ByteArray {
        val buffer = ByteArray(bufferSize)

        ByteArrayOutputStream(chunkSize).use { output ->
            var currChunkSize = 0
            while (true) {
                // A read never goes past chunkSize, even after a short read.
                val size = input.read(buffer, 0, minOf(bufferSize, chunkSize - currChunkSize))
                // A read of zero bytes ends the stream just as -1 does, so chunkSize 0 yields one
                // empty chunk.
                if (size <= 0) {
                    eof = true
                    break
                }

                output.apply {
                    write(buffer, 0, size)
                    flush()
                }

                currChunkSize += size
                if (currChunkSize == chunkSize) {
                    break
                }
            }

            return output.toByteArray()
        }
    }
}
