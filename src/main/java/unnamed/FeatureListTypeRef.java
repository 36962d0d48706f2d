/*
 * Jackson type token whose generic supertype captures List<RRFeature>, so deserialization keeps
 * the element type; it also holds the given RrInfoDialogFragment.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;

public class FeatureListTypeRef extends TypeReference<List<RRFeature>> {

    public final RrInfoDialogFragment fragment;

    public FeatureListTypeRef(RrInfoDialogFragment rrInfoDialogFragment) {
        this.fragment = rrInfoDialogFragment;
    }
}
