/*
 * Turns text into an Aztec symbol and renders it as a bit image at least as large as requested.
 * encodeWithHints reads the charset, error-correction percentage and layer count from the hints,
 * falling back to ISO-8859-1, 33 and 0. It passes them to encodeAztec, which encodes the text's
 * bytes and hands the symbol to renderMatrix for scaling and centring.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Этот класс сгенерирует двумерный матричный код в формате Aztec.
 */
public final class AztecMatrixWriter implements CodeWriter
{
	public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

	/**
	 * Создание нового {@code AztecMatrixWriter}.
	 */
	public AztecMatrixWriter()
	{
	}

	public static BinaryImage encodeAztec(String contents,
		SymbolFormat format,
		int width,
		int height,
		Charset charset,
		int eccPercent,
		int layers)
	{
		// Any format other than AZTEC is rejected before any encoding work.
		if (format != SymbolFormat.AZTEC)
			throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);

		AztecSymbol aztec = AztecEncoder.encode(
			contents.getBytes(charset),
			eccPercent,
			layers);

		return AztecMatrixWriter.renderMatrix(aztec, width, height);
	}

	public static BinaryImage renderMatrix(AztecSymbol aztec, int width, int height)
	{
		// -- матрица символа масштабируется целым множителем и центрируется
		BinaryImage originalMatrix = aztec.getMatrix();
		if (originalMatrix == null)
			throw new IllegalStateException();

		int matrixWidth = originalMatrix.getWidth();
		int matrixHeight = originalMatrix.getHeight();
		// The output is never smaller than the symbol, so a requested size of 0 yields the bare
		// matrix at scale 1.
		int outputWidth = Math.max(width, matrixWidth);
		int outputHeight = Math.max(height, matrixHeight);

		// One integer scale for both axes keeps modules square; e.g. a 23x23 matrix in 100x120
		// gives min(4, 5) = 4, a 92x92 image area, left padding (100-92)/2 = 4 and top padding
		// (120-92)/2 = 14.
		int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
		int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
		int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

		BinaryImage output = new BinaryImage(outputWidth, outputHeight);

		for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += scale)
		{
			for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += scale)
			{
				if (originalMatrix.get(inputX, inputY))
				{
					// Each set module becomes a scale-by-scale block of set pixels; unset modules
					// leave the output untouched.
					output.setRegion(outputX, outputY, scale, scale);
				}
			}
		}

		return output;
	}

	@Override
	public BinaryImage encode(String contents,
		SymbolFormat format,
		int width,
		int height)
	{
		return this.encodeWithHints(contents, format, width, height, null);
	}

	@Override
	public BinaryImage encodeWithHints(String contents,
		SymbolFormat format,
		int width,
		int height,
		Map<EncodeHint, ?> hints)
	{
		// The casts expect a String charset hint and Number values for the other two; a hint of
		// another type raises ClassCastException.
		String charsetName = hints == null ? null : (String) hints.get(EncodeHint.CHARACTER_SET);
		Number eccPercent = hints == null ? null : (Number) hints.get(EncodeHint.ERROR_CORRECTION);
		Number layers = hints == null ? null : (Number) hints.get(EncodeHint.AZTEC_LAYERS);

		return encodeAztec(
			contents,
			format,
			width,
			height,
			charsetName == null ? ISO_8859_1 : Charset.forName(charsetName),
			eccPercent == null ? 33 : eccPercent.intValue(),
			layers == null ? 0 : layers.intValue());
	}
}
