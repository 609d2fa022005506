/*
 * Multipart request body that, while it is written, passes every byte through a counting stream,
 * so the listener receives a running total of bytes sent.
 */
package synotor.myproject.Custom;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each writeTo wraps the target in a new counter, so a body written twice reports from
        // zero again.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    // Reports the total number of bytes written after every write
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The range goes to the wrapped stream in one call, not byte by byte as
            // FilterOutputStream would. The total is cumulative, so chunks of 4096 and 100 bytes
            // report 4096 and then 4196.
            out.write(b, off, len);
            this.transferred += len;
            this.listener.onProgress(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.onProgress(this.transferred);
        }

    }

    public interface ProgressListener {
        void onProgress(long transferred);
    }

}
