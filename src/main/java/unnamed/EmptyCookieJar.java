/*
 * Cookie jar that stores nothing. Saved cookies are dropped, and every load returns an empty list.
 */
package unnamed;

import java.util.List;

public final class EmptyCookieJar implements CookieJar {
   @Override
   public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
      // Null arguments still throw here, even though the cookies are then ignored.
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(cookies, "cookies");
   }

   @Override
   @NotNull
   public List<Cookie> loadForRequest(@NotNull HttpUrl url) {
      Intrinsics.checkNotNullParameter(url, "url");
      return ListUtils.emptyList();
   }
}
