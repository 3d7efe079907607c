/*
 * Tests ChannelTransfer, which moves bytes between an okio Buffer and a FileChannel at a given
 * file position. One test writes a buffer into an empty temporary file and then reads part of it
 * back. The other asks to copy more bytes than the buffer holds.
 */
package io.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import okio.Buffer;

public class ChannelTransferTest {

    @Test
    public void copiesFromBufferToFileAndBack() throws Exception {
        File file = File.createTempFile("channel", ".bin");
        file.deleteOnExit();
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE)) {
            ChannelTransfer transfer = new ChannelTransfer(channel);
            Buffer source = new Buffer().writeUtf8("hello channel");
            // copyFrom consumes the bytes it writes, leaving the source buffer empty.
            transfer.copyFrom(0, source, source.size());
            assertEquals(0, source.size());
            assertEquals("hello channel", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

            Buffer target = new Buffer();
            // Position 6 skips "hello ", and 7 bytes read back "channel".
            transfer.copyTo(6, target, 7);
            assertEquals("channel", target.readUtf8());
        }
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void refusesMoreThanTheBufferHolds() throws Exception {
        File file = File.createTempFile("channel", ".bin");
        file.deleteOnExit();
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE)) {
            // The buffer holds 2 bytes but 3 are requested, which throws
            // IndexOutOfBoundsException.
            new ChannelTransfer(channel).copyFrom(0, new Buffer().writeUtf8("ab"), 3);
        }
    }
}
