/*
 * Server task that fetches a layer's offline templates. fillCommand writes the selected layer and
 * the mode into the request, onResult turns each Template entry under Templates into a
 * TypeRegistry, and doCallback reports success together with the collected list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * Запрос к серверу для получения шаблонов слоя, которыми можно воспользоваться
 * для работы в оффлайне.
 */
public class GetLayerOfflineTemplatesRequest extends ZuluServerTask
{
	public final List<TypeRegistry> templates = new ArrayList<>();

	public final ResultCallback9 callback;

	public GetLayerOfflineTemplatesRequest(ApiContext context, ResultCallback9 callback, ZwsLayer layer)
	{
		super(context, layer, "GetLayerOfflineTemplates");
		this.callback = callback;
	}

	@Override
	public void doCallback(boolean success)
	{
		super.doCallback(success);
		// The callback is optional and runs after the base class has handled the result.
		if (callback != null)
			callback.onResult(success, mapPoint, templates);
	}

	@Override
	public boolean isSuccess()
	{
		// Success depends only on whether StringUtils.isNotEmpty accepts the collected list, not
		// on any status in the reply.
		return StringUtils.isNotEmpty(templates);
	}

	@Override
	public void fillCommand(Element command)
	{
		addTextChild(command, "Layer", mapPoint.getSelectedLayer());
		addModeImage(command);
	}

	@Override
	public void onResult(JsonObject result)
	{
		JsonArray items = JsonStrings.getArray(JsonStrings.getObject(result, "Templates"), "Template");
		if (items != null)
		{
			// A JSON error stops parsing but keeps the templates already added, so a partly
			// malformed reply can still count as success.
			try
			{
				for (int i = 0; i < items.length(); i++)
				{
					templates.add(new TypeRegistry(items.getObject(i)));
				}
			}
			catch (JSONException ignored)
			{
			}
		}
	}
}
