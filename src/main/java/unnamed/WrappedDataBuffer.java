/*
 * Forwards each DataBuffer call to the value held by the ValueHolder3 base, fetched with getValue
 * and cast to DataBuffer on every call. The buffer constructor can cast to Releasable because R is
 * bound to both DataBuffer and Releasable. The no-argument constructor stores nothing, so
 * forwarding then depends on what the base's getValue returns.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

/**
 * A simple DataBuffer that delegates all work to a wrapped buffer.
 * Subclasses may override DataBuffer methods to provide additional or specialized functionality.
 */
@PublicApi
public class WrappedDataBuffer<T, R extends DataBuffer<T> & Releasable> extends ValueHolder3<R> implements BufferContract<T> {
	@PublicApi
	public WrappedDataBuffer(@NonNull R buffer) {
		super((Releasable) buffer);
	}

	@PublicApi
	public WrappedDataBuffer() {
		super();
	}

	@Override
	public int getCount() {
		return ((DataBuffer)getValue()).getCount();
	}

	@Override
	@Nullable
	public Bundle getMetadata() {
		return ((DataBuffer)getValue()).getMetadata();
	}

	@Override
	public boolean isClosed() {
		return ((DataBuffer)getValue()).isClosed();
	}

	/**
	 * release and close are forwarded separately, so what each frees is decided by the wrapped
	 * buffer.
	 */
	@Override
	public void release() {
		((DataBuffer)getValue()).release();
	}

	@Override
	public Iterator<T> iterator() {
		return ((DataBuffer)getValue()).iterator();
	}

	@Override
	public T get(final int i) {
		return (T) ((DataBuffer)getValue()).get(i);
	}

	@Override
	public Iterator<T> getIterator() {
		return ((DataBuffer)getValue()).getIterator();
	}

	@Override
	public void close() {
		((DataBuffer)getValue()).close();
	}
}
