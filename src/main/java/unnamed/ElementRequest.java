/*
 * Base for layer requests that carry an AddSymbolCallback. A request counts as successful only
 * when resultCode is non-negative and statusCode equals 200.
 */
package unnamed;

public abstract class ElementRequest extends BaseLayerRequest {
   public final AddSymbolCallback dataSource;

   public ElementRequest(ApiContext apiContext, AddSymbolCallback callback, MapPoint mapPoint, String command) {
      super(apiContext, mapPoint, command);
      this.dataSource = callback;
   }

   @Override
   public boolean isSuccess() {
      return this.resultCode >= 0 && this.statusCode == 200;
   }
}
