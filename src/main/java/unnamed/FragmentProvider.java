package unnamed;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds a fragment companion carrying the arguments collected in args.
 */
public abstract class FragmentProvider<I extends FragmentProvider<I, F>, F> extends FragmentBuilder<I, F> {

    public abstract F createFragment();

    @Override
    public F build() {
        return createFragment();
    }
}
