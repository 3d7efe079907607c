/*
 * Moves bytes between an okio Buffer, used as the byte channel on the other side, and a
 * FileChannel at an absolute file offset. Both methods loop over FileChannel transfers and advance
 * the offset by the count each transfer moves until the requested count is used up. These
 * positional transfers leave the channel's own position unchanged.
 */
package io.channel;

import okio.Buffer;

import java.io.IOException;
import java.nio.channels.FileChannel;

final class ChannelTransfer {
    private final FileChannel channel;

    ChannelTransfer(FileChannel channel) {
        this.channel = channel;
    }

    public void copyFrom(long offset, Buffer source, long byteCount) throws IOException {
        // The count must fit in the source; asking for 10 bytes from a 6-byte buffer throws here
        // before anything is written.
        if (byteCount < 0 || byteCount > source.size()) {
            throw new IndexOutOfBoundsException();
        }

        // A single transfer may move fewer bytes than requested, so repeat until done.
        while (byteCount > 0) {
            long bytesWritten = channel.transferFrom(source, offset, byteCount);
            offset += bytesWritten;
            byteCount -= bytesWritten;
        }
    }
    public void copyTo(long offset, Buffer target, long byteCount) throws IOException {
        // Only a negative count is rejected here, and a count of zero skips the loop and does
        // nothing.
        if (byteCount < 0) {
            throw new IndexOutOfBoundsException();
        }

        while (byteCount > 0) {
            // For example, offset 100 with a count of 50 that moves 30 bytes continues at offset
            // 130 for the remaining 20.
            long bytesRead = channel.transferTo(offset, byteCount, target);
            offset += bytesRead;
            byteCount -= bytesRead;
        }
    }
}
