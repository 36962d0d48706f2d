/*
 * A point in time that can be shifted by a duration and compared with the present moment.
 */
package unnamed;

@Marker
@SinceVersion(
        version = "1.3"
)
public interface TimeMark {
    @NotNull
    TimeMark plus( long duration);

    @NotNull
    TimeMark minus( long duration);

    boolean hasPassedNow();

    long elapsedNow();

    boolean hasNotPassedNow();

}
