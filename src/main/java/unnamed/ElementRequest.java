package unnamed;

public abstract class ElementRequest extends BaseLayerRequest {
   public final AddSymbolCallback dataSource;

   public ElementRequest(ApiContext apiContext, AddSymbolCallback dataSource, MapPoint mapPoint, String contextInfo) {
      super(apiContext, mapPoint, contextInfo);
      this.dataSource = dataSource;
   }

   @Override
   public boolean isSuccess() {
      // Success needs both a non-negative resultCode and HTTP 200.
      return this.resultCode >= 0 && this.statusCode == 200;
   }
}
