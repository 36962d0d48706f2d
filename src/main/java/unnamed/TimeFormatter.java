package unnamed;

/**
 * Интерфейс, преобразующий значение типа long в строку.
 */
@ExperimentalAnnotation
public interface TimeFormatter extends BaseFormatter {

    /**
     * @param timestamp значение для преобразования.
     * @return строковое представление.
     */
    @NotNull
    String format(long timestamp);

}
