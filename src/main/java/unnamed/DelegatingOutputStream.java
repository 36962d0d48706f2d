/*
 * Output stream that forwards each write, flush, equals, hashCode and toString call to a wrapped
 * stream while close does nothing, so closing the wrapper leaves the wrapped stream open.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class DelegatingOutputStream extends OutputStream {
    public final OutputStream delegate;

    public DelegatingOutputStream(OutputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        // NOOP
    }

    @Override
    public boolean equals(Object obj) {
        // The result is the delegate's equality with obj; the wrapper itself is not compared.
        return delegate.equals(obj);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        delegate.write(buf, off, len);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        delegate.write(buffer);
    }

    @Override
    public void write(int oneByte) throws IOException {
        delegate.write(oneByte);
    }
}
