/*
 * Tracks texture handles and queues texture and buffer ids for deferred deletion. The queues are
 * drained together by flushDeletions. The queues and the handle registry are guarded by one
 * ReentrantLock. The two bitmap caches are not locked. unregister and clearAll queue only
 * allocated handles and remove handles from the registry. queueForDeletion queues an id but leaves
 * the handle registered.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

public abstract class TextureManager implements BitmapCanvas {
    public final StateStack texturesToDelete = new StateStack();
    public final StateStack pendingBuffers = new StateStack();
    public final SparseArray<BitmapTile> resourceCache = new SparseArray<>();
    public final SparseArray<BitmapTile> bitmapCache = new SparseArray<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final TextureSparseArray<CompatUtils> textures = new TextureSparseArray<>();

    @Override
    public final boolean queueForDeletion(final CompatUtils outHandle) {
        // Unallocated handles have no texture id to free, so false is returned and nothing is
        // queued.
        if (!outHandle.isAllocated())
            return false;
        lock.lock();
        try {
            texturesToDelete.push(outHandle.getTextureId());
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public final void flushDeletions() {
        lock.lock();
        try {
            final StateStack deleteTexture = texturesToDelete;
            final int count = deleteTexture.size();
            if (count > 0) {
                // Only the first count ids of the array are passed, starting at offset 0.
                deleteTextures(count, deleteTexture.toArray(), 0);
                // Cleared after deletion so the same ids are not deleted twice.
                deleteTexture.clear();
                if (Canvas2.logger.isEnabled())
                    Canvas2.logger.log("Released textures: " + count + ", existing: " + textures.size());
            }
            final StateStack deleteBuffers = pendingBuffers;
            final int size = deleteBuffers.size();
            if (size > 0) {
                deleteBuffers(size, deleteBuffers.toArray(), 0);
                deleteBuffers.clear();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final BitmapTile getResourceImage(final int resourceId) {
        BitmapTile texture = resourceCache.get(resourceId, null);
        // A cached tile that is no longer valid is recycled and rebuilt from the drawable.
        if (texture != null && !texture.isValid()) {
            texture.recycle();
            texture = null;
        }
        if (texture == null) {
            Bitmap bitmap = BitmapUtils.toBitmap(BaseDroidApp.context.getResources().getDrawable(resourceId));
            texture = new BitmapTile(bitmap);
            resourceCache.put(resourceId, texture);
        }
        return texture;
    }

    @Override
    public BitmapTile getBitmap(int id, Bitmap bitmap) {
        // On a cache hit with a valid tile, the bitmap argument is ignored.
        BitmapTile texture = bitmapCache.get(id, null);
        if (texture != null && !texture.isValid()) {
            texture.recycle();
            texture = null;
        }
        if (texture == null) {
            texture = new BitmapTile(bitmap);
            bitmapCache.put(id, texture);
        }
        return texture;
    }

    @Override
    public final void releaseBuffer(final int id) {
        lock.lock();
        try {
            pendingBuffers.push(id);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void unregister(final CompatUtils handle) {
        lock.lock();
        try {
            if (handle.isAllocated())
                texturesToDelete.push(handle.getTextureId());
            // Removed from the registry even when it was not allocated.
            textures.delete(handle.getKey());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void register(final CompatUtils ref) {
        lock.lock();
        try {
            // A key that already exists is stored again, without checking for it.
            textures.append(ref.getKey(), ref);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean clearAll() {
        int count = 0;
        lock.lock();
        try {
            final Iterator iterator = textures.iterator();
            while (iterator.hasNext()) {
                final CompatUtils handle = (CompatUtils) iterator.next();
                if (handle.isAllocated()) {
                    texturesToDelete.push(handle.getTextureId());
                    count++;
                }
            }
            // The registry is emptied, so later clearAll calls return false until handles are
            // registered again.
            textures.clear();
        } finally {
            lock.unlock();
        }
        // Called after unlocking; the reentrant lock is taken again inside for the actual
        // deletion.
        flushDeletions();
        return count > 0;
    }
}
