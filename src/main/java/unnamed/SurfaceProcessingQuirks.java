/*
 * Camera quirk helpers. hasSurfaceProcessingWorkaround returns true as soon as any registered
 * SurfaceProcessingQuirk asks for surface processing, and false when none does or none is
 * registered.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.internal.compat.quirk.SurfaceProcessingQuirk;

import java.util.Iterator;

public final class SurfaceProcessingQuirks {
    public static boolean hasSurfaceProcessingWorkaround(@NonNull Quirks quirks) {
        Iterator it = quirks.getAll(SurfaceProcessingQuirk.class).iterator();
        while (it.hasNext()) {
            if (((SurfaceProcessingQuirk) it.next()).workaroundBySurfaceProcessing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores its argument and accepts every quirk.
     */
    public static boolean matchesQuirk(SurfaceProcessingQuirk quirk) {
        return true;
    }
}
