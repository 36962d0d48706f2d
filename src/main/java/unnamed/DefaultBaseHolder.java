/*
 * BaseHolder built with a new DefaultMapper for each instance.
 */
package unnamed;

@ConfigAnnotation
public class DefaultBaseHolder extends BaseHolder {
    public DefaultBaseHolder() {
        super(new DefaultMapper());
    }
}
