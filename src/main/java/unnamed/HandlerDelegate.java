package unnamed;

/**
 * Прокси-класс, позволяющий удобнее управлять слушателем результатов распознавания маркера.
 */
public class HandlerDelegate implements OnResultListener
{
	/**
	 * Обработчик, на который происходит делегирование.
	 */
	public ResultParser handler;

	/**
	 * Конструктор {@link HandlerDelegate}.
	 */
	public HandlerDelegate()
	{
	}

	/**
	 * Конструктор {@link HandlerDelegate}.
	 * @param handler Обработчик, на который происходит делегирование.
	 */
	public HandlerDelegate(ResultParser handler)
	{
		this.handler = handler;
	}

	/**
	 * Передаёт результат распознавания обработчику, если он задан.
	 */
	@Override
	public void onResult(FloatPoint barcodeResult)
	{
		// Reading the field once means the same handler is both checked and called. With no
		// handler set, the result is dropped.
		ResultParser handler = this.handler;
		if (handler != null)
		{
			handler.onResult(barcodeResult);
		}
	}

	public ResultParser getHandler()
	{
		return handler;
	}

	public void setHandler(ResultParser handler)
	{
		this.handler = handler;
	}
}
