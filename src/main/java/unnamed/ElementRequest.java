package unnamed;

public abstract class ElementRequest extends BaseLayerRequest {
   public final ElementRequestCallback dataSource;

   public ElementRequest(ApiContext apiContext, ElementRequestCallback dataSource, MapPoint mapPoint, String contextInfo) {
      super(apiContext, mapPoint, contextInfo);
      this.dataSource = dataSource;
   }

   @Override
   public boolean isSuccess() {
      // Success needs both a non-negative resultCode and HTTP 200.
      return this.resultCode >= 0 && this.httpCode == 200;
   }
}
