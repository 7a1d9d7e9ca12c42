/*
 * Reports upload progress for a multipart entity. writeTo wraps the target stream in a counting
 * filter that passes each write through and then tells the listener the running total of bytes
 * written.
 */
package com.jalrivik.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity( ProgressListener progressListener) {
        super();
        listener = progressListener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new counting stream is made on every call, so the total restarts at zero if the entity
        // is written again.
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long bytesWritten;

        public ProgressOutputStream( OutputStream out,
                                     ProgressListener listener) {
            super(out);
            this.listener = listener;
            bytesWritten = 0;

        }

        /*
         * (non-Javadoc)
         * 
         * @see java.io.FilterOutputStream#write(byte[], int, int)
         */
        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {

            // Forwarding the whole block skips FilterOutputStream's default of writing one byte at
            // a time through write(int), and gives one listener call per block.
            out.write(buffer, offset, length);
            // The listener gets a cumulative count: blocks of 4096 and 100 bytes report 4096 and
            // then 4196.
            bytesWritten += length;
            listener.onProgress(bytesWritten);
        }

        /*
         * (non-Javadoc)
         * @see java.io.FilterOutputStream#write(int)
         */
        @Override
        public void write( int oneByte) throws IOException {

            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }
    }

	public interface ProgressListener {
        void onProgress(long progress);
    }

}
