/*
 * Server task that turns a JSON reply into an array of LayerQuery results and, once the task
 * completes, reports them with the original flags to an optional listener.
 */
package unnamed;

public abstract class BookListRequest extends ZuluServerTask {

  public static final int FLAG_1 = 1;
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
  public static final int FLAG_8 = 8;
  public static final int FLAG_16 = 16;
  public static final int FLAG_32 = 32;
  public static final int FLAG_64 = 64;
  public static final int FLAG_128 = 128;

  /**
   * Starts as a one-slot array holding null, so a listener called before any usable reply receives
   * that.
   */
  public LayerQuery[] results = new LayerQuery[1];
  public ElementsCallback listener;
  public int flags;
  public int requestedFlags;

  public BookListRequest(ApiContext context, MapPoint point, int flags, String command) {
    super(context, point, command);
    this.flags = flags;
    // requestedFlags keeps the constructor value for the callback even if the public flags field
    // is reassigned.
    this.requestedFlags = flags;
  }

  @Override
  public void doCallback(boolean success) {
    super.doCallback(success);

    ElementsCallback callback = listener;
    if (callback != null) {
      callback.onResult(success, results, requestedFlags);
    }
  }

  @Override
  public boolean isSuccess() {
    // Any non-negative result code counts as success, zero included.
    return resultCode >= 0;
	}

  @Override
  public void onResult(JsonObject result){
    JsonArray bookElements = JsonStrings.getArray(JsonStrings.getObject(result, "Books"), "Book");
    JsonArray items = JsonStrings.getArray(result, "Element");
    int length = StringUtils.size(items);

    // An empty or missing Element array keeps the previous results.
    if (length > 0) {
      results = new LayerQuery[length];

      for (int i = 0; i < length; i++) {
        JsonObject item = items.getObject(i);

        if (item != null) {
          // Each element becomes a LayerQuery at this request's map point, read from the element
          // and the shared Books/Book array; null elements leave a null slot.
          LayerQuery book = results[i] = new LayerQuery(mapPoint);
          book.readFrom(item, bookElements);
        }
      }
    }
  }
}
