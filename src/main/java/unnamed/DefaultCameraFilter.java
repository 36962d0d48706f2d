/*
 * Supplies a CameraX camera filter that passes the camera list straight to CameraFilters.a and
 * builds its identifier through IdentifierFactory from this instance.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;
import androidx.camera.core.impl.Identifier;

import java.util.List;

/**
 * An implementation of {@link CameraFilter} that delegates to {@link CameraFilters}.
 */
public final class DefaultCameraFilter implements CameraFilter {
    @Override
    public final List filter(List cameraInfos) {
        return CameraFilters.a(cameraInfos);
    }

    @Override
    public Identifier getIdentifier() {
        return IdentifierFactory.create(this);
    }
}
