package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Базовый класс преобразования изображения в черно-белое.
 */
public abstract class ImageBinarizer {
    public final GrayImage source;

    /**
     * @param source исходное изображение
     */
    public ImageBinarizer(GrayImage source){
        this.source = source;
    }

    public final GrayImage getLuminanceSource() {
        return this.source;
    }

    /**
     * Преобразует одну строку пикселей изображения в биты.
     *
     * @param y Номер строки для получения битов.
     * @param row строка для заполнения
     * @return строка битов
     * @throws NotFoundException если преобразование невозможно
     */
    public abstract BitRow getBlackRow(int y, BitRow row) throws NotFoundException;

    /**
     * Преобразует всё изображение в бинарную версию.
     */
    public abstract BinaryImage getBinaryBitmap()
            throws NotFoundException;

    /**
     * Создает новый объект того же типа для другого изображения.
     *
     * @param source Источник изображения для применения бинаризации
     * @return новый бинаризатор
     */
    public abstract ImageBinarizer createBinarizer(GrayImage source);

    /**
     * Width and height always come from the source image.
     */
    public final int getWidth() {
        return this.source.getWidth();
    }

    public final int getHeight() {
        return this.source.getHeight();
    }
}
