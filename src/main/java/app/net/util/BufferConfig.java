/*
 * Plain settings holder with a start offset, a 4096 chunk size, and a size fixed from DataBuffer's
 * default at construction.
 */
package app.net.util;

import app.net.core.DataBuffer;

public class BufferConfig {

    public int offset = 0;
    public int chunkSize = 4096;
    public final int size;

    public BufferConfig() {
        this.size = DataBuffer.defaultSize;
    }
}
