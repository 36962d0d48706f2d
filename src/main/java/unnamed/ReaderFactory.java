/*
 * Builds barcode decoders from stored formats, hints, a character set and a decoder type.
 * createDecoder merges the hints into a fresh map, gives it to a CompositeBarcodeReader and wraps
 * that reader in the decoder class that decoderType selects.
 */
package unnamed;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ReaderFactory implements DecoderFactory
{
	public Collection<BarcodeFormat>	formats;
	public Map< DecodeHintType, ? >    hints;
	public String                      characterSet;
	public int                         decoderType;

	public ReaderFactory()
	{
	}

	public ReaderFactory( Collection< BarcodeFormat > Formats )
	{
		this.formats = Formats;
	}

	public ReaderFactory( Collection< BarcodeFormat > Formats, Map< DecodeHintType, ? > Hints, String CharacterSet, int DecoderType )
	{
		this.formats = Formats;
		this.hints = Hints;
		this.characterSet = CharacterSet;
		this.decoderType = DecoderType;
	}

	@Override
	public ResultParser createDecoder( Map< DecodeHintType, ? > baseHints )
	{
		// A new EnumMap per call leaves baseHints unchanged, and baseHints must be non-null
		// because putAll is called on it. Later puts override earlier ones: a base CHARACTER_SET
		// of "A" with characterSet "B" ends as "B".
		Map<DecodeHintType,Object> hints = new EnumMap<>( DecodeHintType.class );
		hints.putAll( baseHints );

		if ( this.hints != null )
		{
			hints.putAll( this.hints );
		}

		if ( formats != null )
		{
			hints.put( DecodeHintType.POSSIBLE_FORMATS, formats );
		}

		if ( characterSet != null )
		{
			hints.put( DecodeHintType.CHARACTER_SET, characterSet );
		}

		CompositeBarcodeReader barcodeReader = new CompositeBarcodeReader();
		barcodeReader.setHints( hints );

		ResultParser decoder;

		// 1 gives a PointMapper and 2 an AlternatingWrapper; 0, the value left by the other
		// constructors, and any unlisted value give a plain ResultParser.
		switch ( decoderType )
		{
			case 0:
				decoder = new ResultParser( barcodeReader );
				break;
			case 1:
				decoder = new PointMapper( barcodeReader );
				break;
			case 2:
				decoder = new AlternatingWrapper( barcodeReader );
				break;
			default:
				decoder = new ResultParser( barcodeReader );
		}

		return decoder;
	}

}
